/*
 * Drives the auth module's screens under Robolectric against a local Backend. Before each test,
 * logIn starts the Backend, creates a fresh user and installs its token. Tests open screens by
 * route, tap views, and check both the UI and the server side (State and the recorded
 * Backend.calls). submit() posts a certification straight through the app's Retrofit service, so
 * status tests can begin in the under-review state. Host.waitFor polls until network results reach
 * the views.
 */
package com.dordeno.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeno.auth.dialog.AuthDialog;
import com.dordeno.auth.network.AuthService;
import com.dordeno.auth.ui.AuthStatusActivity;
import com.dordeno.auth.ui.AuthSuccessActivity;
import com.dordeno.auth.ui.QuicklyAuthActivity;
import com.dordeno.auth.utils.StringUtil;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.net_work.RetrofitServiceManager;
import com.dordeno.base_library.utils.PreferencesService;
import com.gamerole.orcameralib.CameraActivity;
import com.melroria.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import backend.AuthEndpoints;
import backend.Backend;
import backend.Request;
import backend.State;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * An 18-character ID number ending in X, used as the valid number throughout; verForm accepts
     * it in either case.
     */
    private static final String CARD = "11010519491231002X";
    private final Application app = RuntimeEnvironment.getApplication();
    private State.User user;

    @Before
    public void logIn() {
        Backend.start();
        // A new id per test gives each run a distinct phone number, and so a distinct user.
        String token = State.login("1390000" + State.nextId());
        BaseApplication.Companion.getInstance().setToken(token);
        // The server-side user for this token, read back later to check certify_status.
        user = State.tokens.get(token);
    }

    @Test
    public void statusScreenRoutesAnUncertifiedUserToTheForm() {
        AuthStatusActivity status = route("/auth/AuthStatusActivity", AuthStatusActivity.class);
        // The status text arrives over the network, so the test polls for up to ten seconds.
        Host.waitFor(() -> text(status, R.id.tv_real_auth_status).equals("未认证"), 10_000);
        status.findViewById(R.id.rl_real_auth).performClick();
        Intent next = shadowOf(status).getNextStartedActivity();
        assertEquals(QuicklyAuthActivity.class.getName(), next.getComponent().getClassName());
        // The form must receive -1, the same certify_status that route() put on the status
        // screen's intent.
        assertEquals(-1, next.getIntExtra("certify_status", 0));
    }

    @Test
    public void applySendsNameCardAndThreeCameraPhotos() throws Exception {
        QuicklyAuthActivity form = route("/auth/QuicklyAuthActivity", QuicklyAuthActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_card)).setText(CARD);
        // One call per photo slot; the certify request later carries three file[] parts.
        takePhoto(form, R.id.ll_face_card);
        takePhoto(form, R.id.ll_back_card);
        takePhoto(form, R.id.ll_handled_card);
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_handled_card).getVisibility());
        form.findViewById(R.id.btn_submit).performClick();
        ((AuthDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_positive).performClick();
        // The form finishes once the server has answered the submission.
        Host.waitFor(form::isFinishing, 10_000);
        // Takes the newest call to the certify path, so earlier calls cannot mislead the check.
        Request sent = lastCall("passenger/v12.user/certify");
        assertEquals("张三", sent.str("name"));
        assertEquals(CARD, sent.str("card_id"));
        assertEquals(3, sent.fileLists.get("file[]").size());
        // After submitting, both the server user and the locally stored user hold 10.
        assertEquals(10, user.certify_status);
        assertEquals(10, PreferencesService.Companion.getInstance().getPerferencesUser(app).getCertify_status());
    }

    @Test
    public void formRefusesABadIdNumberAndStatusScreenToastsWhileUnderReview() {
        // Accepted: the 18-character number with X last, in either case. Refused: the same number
        // with 1 in place of X, a 17-character number, and an empty string.
        assertTrue(StringUtil.verForm(CARD));
        assertTrue(StringUtil.verForm(CARD.toLowerCase()));
        assertFalse(StringUtil.verForm("110105194912310021"));
        assertFalse(StringUtil.verForm("11010519491231002"));
        assertFalse(StringUtil.verForm(""));

        QuicklyAuthActivity form = route("/auth/QuicklyAuthActivity", QuicklyAuthActivity.class);
        // Submit starts disabled while the fields are empty.
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_card)).setText("110105194912310021");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("身份证号不符合要求", ShadowToast.getTextOfLatestToast());
        // No confirm dialog is shown when the number is refused.
        assertNull(ShadowDialog.getLatestDialog());

        // From here the user has a submission under review, so the status screen shows 审核中.
        submit();
        AuthStatusActivity status = route("/auth/AuthStatusActivity", AuthStatusActivity.class);
        Host.waitFor(() -> text(status, R.id.tv_real_auth_status).equals("审核中"), 10_000);
        status.findViewById(R.id.rl_real_auth).performClick();
        assertEquals("正在审核中,请耐心等待", ShadowToast.getTextOfLatestToast());
        // While under review, a tap only shows a toast and starts no screen.
        assertNull(shadowOf(status).getNextStartedActivity());
    }

    @Test
    public void passedCertificationShowsItsDetail() {
        submit();
        // Passing the review server-side makes the status screen show 已认证.
        AuthEndpoints.review(user.uid, true, null);
        AuthSuccessActivity result = openResult("已认证");
        Host.waitFor(() -> text(result, R.id.tv_status).equals("实名认证成功"), 10_000);
        assertEquals("张三", text(result, R.id.tv_name));
        assertEquals(CARD, text(result, R.id.tv_card));
    }

    @Test
    public void rejectedCertificationShowsTheReasonAndRetriesPrefilled() {
        submit();
        AuthEndpoints.review(user.uid, false, "照片不清晰");
        AuthSuccessActivity result = openResult("未通过");
        // On rejection, the reason is shown in tv_name.
        Host.waitFor(() -> text(result, R.id.tv_name).equals("照片不清晰"), 10_000);
        assertEquals("实名认证失败", text(result, R.id.tv_status));
        result.findViewById(R.id.btn).performClick();
        Intent retry = shadowOf(result).getNextStartedActivity();
        // The retry intent opens the form, which must refill the card and name fields from the
        // server.
        QuicklyAuthActivity form = Robolectric.buildActivity(QuicklyAuthActivity.class, retry).setup().get();
        Host.waitFor(() -> text(form, R.id.et_card).equals(CARD), 10_000);
        assertEquals("张三", text(form, R.id.et_name));
        assertTrue(result.isFinishing());
    }

    private AuthSuccessActivity openResult(String label) {
        AuthStatusActivity status = route("/auth/AuthStatusActivity", AuthStatusActivity.class);
        Host.waitFor(() -> text(status, R.id.tv_real_auth_status).equals(label), 10_000);
        status.findViewById(R.id.rl_real_auth).performClick();
        // Follows the intent started by the status tap into the result screen.
        return Robolectric.buildActivity(AuthSuccessActivity.class, shadowOf(status).getNextStartedActivity()).setup().get();
    }

    /** Opens a screen by its route as the mine tab and the security dialog do. */
    private <T extends Activity> T route(String path, Class<T> screen) {
        // Navigating by route path leaves a started intent on the application, which is read back
        // next.
        ARouter.getInstance().build(path).withInt("certify_status", -1).navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen begins loading.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** One photo slot: the example dialog, then the camera; the device camera writes its photo or answers a thumbnail. */
    private void takePhoto(QuicklyAuthActivity form, int slot) throws Exception {
        form.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_upload).performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(form).getNextStartedActivityForResult();
        // The camera screen is only created, which is enough for it to start its capture intent.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).create().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        // If the capture intent carries EXTRA_OUTPUT, an 80×50 JPEG is written to that file;
        // otherwise only the thumbnail in data is returned.
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888));
        if (out != null) {
            try (OutputStream file = camera.getContentResolver().openOutputStream(out)) {
                ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "jpg", file);
            }
        }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, photo);
        // The camera's own result is handed back to the form as its activity result.
        shadowOf(form).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** A submission under review, sent through the app's own service. */
    private void submit() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", "张三").addFormDataPart("card_id", CARD);
        for (int i = 0; i < 3; i++)
            body.addFormDataPart("file[]", i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        // The server must answer code 1 for the submission to count as placed.
        assertEquals(1, RetrofitServiceManager.Companion.getRetrofit(AuthService.class).auth(body.build()).toBlocking().first().code);
    }

    private static Request lastCall(String path) {
        // Walks backwards so the most recent matching call is returned.
        for (int i = Backend.calls.size() - 1; i >= 0; i--)
            if (Backend.calls.get(i).path.equals(path)) return Backend.calls.get(i);
        throw new AssertionError("no call " + path);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
