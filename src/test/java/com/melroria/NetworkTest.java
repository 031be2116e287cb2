/*
 * Tests how the app's HTTP layer handles two kinds of answers from the local backend. In the
 * first, the server returns the -3 code for a token that a later login replaced; the app logs out
 * and shows a dialog that leads to the login screen. In the second, a 404 answer on a form GET
 * reaches the caller's requestError.
 */
package com.melroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.dialog.KickTipDialog;
import com.dordeno.base_library.net_work.OkHttpUtil;
import com.dordeno.login_register.ui.LoginActivity;
import com.melroria.host.Host;
import com.melroria.ui.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** -3: the account logged in on another device; the index screen's request logs this one out and offers to log in again. */
    @Test
    public void aKickedUserIsLoggedOutAndAskedToLogInAgain() throws Exception {
        BaseApplication app = BaseApplication.Companion.getInstance();
        // The app holds the token from the first login. The second login of the same number makes
        // that token stale, so the index screen's request is answered with -3.
        app.setToken(State.login("13900000003"));
        State.login("13900000003");

        Host.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof KickTipDialog, 20_000);
        Dialog kick = ShadowDialog.getLatestDialog();
        assertTrue(kick.isShowing());
        // The token is already cleared before the dialog is answered. Its positive button then
        // starts LoginActivity.
        assertEquals("", app.getToken());
        kick.findViewById(com.dordeno.base_library.R.id.rl_positive).performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(5_000).getComponent().getClassName());
    }

    /** A page the server answers with 404 reports an error to its caller instead of leaving it waiting. */
    @Test
    public void aGetAnsweredWith404ReportsAnError() {
        // A one-element array lets the anonymous callback, which runs on another thread, set a
        // flag that the waiting lambda reads.
        boolean[] error = {false};
        OkHttpUtil.getFormRequest(RuntimeEnvironment.getApplication(), Backend.base + "no/such/page", new OkHttpUtil.DataCallBack() {
            @Override public void requestSuccess(String result) {}
            @Override public void requestError() { error[0] = true; }
            @Override public void requestFailure(okhttp3.Request request, IOException e) {}
        });
        Host.waitFor(() -> error[0], 5_000);
    }
}
