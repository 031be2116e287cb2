// The host's side of ARouter under Robolectric: a device starts the app once per process, while Robolectric starts
// it anew for each test in the same class loader. ARouter keeps its state in static fields and initialises only
// once, so each start of the app here begins with ARouter as a fresh process has it, then runs ARouter's own init.
package com.melroria.host;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) throws Exception {
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
        Shadow.directlyOn(ARouter.class, "init", ClassParameter.from(Application.class, application));
    }
}
