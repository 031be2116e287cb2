#!/bin/sh
# Makes every R class of the app (com.melroria, com.dordeno.<part>) and of its AARs with the same ids, the resource
# package that Robolectric loads, and the test config that points Robolectric at it.
# Usage: aapt.sh <project root> <app build directory>
set -e
root=$1; out=$2
aars=$root/deps/target/aar
res="-S $root/src/main/res"
pkgs="com.dordeno.base_library:com.dordeno.login_register:com.dordeno.auth:com.dordeno.mine:com.dordeno.city_main:com.dordeno.city_order:com.dordeno.intercity_main:com.dordeno.intercity_order:com.dordeno.setting:com.dordeno.message"
for d in "$aars"/*/; do
    case $d in *androidx.test.monitor*) continue;; esac
    [ -d "$d/res" ] && res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ -d "$d/res" ] && pkgs="$pkgs:$p"
done
mkdir -p "$out/generated-sources/r" "$out/test-config/com/android/tools"
assets=; [ -d "$root/src/main/assets" ] && assets="-A $root/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" $res $assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -F "$out/app.ap_" --extra-packages "$pkgs"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.melroria
PROPS
