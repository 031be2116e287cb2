// The WeChat app on the device under Robolectric (a host outside the app): the com.tencent.mm package, signed with
// WeChat's certificate as the open SDK checks it, and its answer to an auth request: once the user agrees, WeChat sends
// a SendAuth.Resp with a code back to the requesting app's WXEntryActivity through the open SDK's message channel.
package com.melroria.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** Installs WeChat on the device. */
    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(certificate())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat gets the app's auth request (the next started activity), the user agrees, and WeChat calls the app back
     * with the code; returns the app's WXEntryActivity that the call-back started. */
    public static Activity authorize(String code) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent request = Host.nextStarted(10_000);
        if (request == null || !PACKAGE.equals(request.getComponent().getPackageName())) throw new AssertionError("no request to WeChat: " + request);
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = req.state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra("_mmessage_appPackage");
        args.content = request.getStringExtra("_mmessage_content").replace("sendreq", "sendresp");
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        return Host.start(Host.nextStarted(10_000));
    }

    /** WeChat's signing certificate, the one the open SDK compares an installed WeChat's signature with. */
    private static String certificate() {
        try {
            java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
