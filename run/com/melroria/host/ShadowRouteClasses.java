// The host's side of ARouter under Robolectric (the device here): on a device ARouter finds its generated route
// classes by reading the APK's dex files, which Robolectric doesn't have; this shadow of that one lookup lists
// the same classes from the class path instead.
package com.melroria.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;

@Implements(ClassUtils.class)
public class ShadowRouteClasses {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        Enumeration<URL> dirs = ShadowRouteClasses.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            List<String> files = new ArrayList<>();
            if ("file".equals(dir.getProtocol())) {
                files.addAll(Arrays.asList(new File(dir.toURI()).list()));
            } else if ("jar".equals(dir.getProtocol())) {
                // ARouter's own routes (its interceptor and autowired services) come in the arouter-api jar
                String prefix = packageName.replace('.', '/') + "/";
                for (JarEntry entry : Collections.list(((JarURLConnection) dir.openConnection()).getJarFile().entries())) {
                    if (entry.getName().startsWith(prefix)) files.add(entry.getName().substring(prefix.length()));
                }
            }
            for (String file : files) {
                if (file.endsWith(".class") && !file.contains("/")) names.add(packageName + "." + file.substring(0, file.length() - 6));
            }
        }
        return names;
    }
}
