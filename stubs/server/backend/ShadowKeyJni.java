// Stand-in for KeyJni's native library (not in the tree): hands out the public key of the key pair that the
// replacement backend made when it started. Registered in robolectric.properties.
package backend;

import android.content.Context;

import com.dordeno.base_library.jni.KeyJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(KeyJni.class)
public class ShadowKeyJni {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String getPublicKey(Context context) {
        if (System.getProperty(Backend.PUBLIC_KEY) == null) Backend.start();
        return System.getProperty(Backend.PUBLIC_KEY);
    }
}
