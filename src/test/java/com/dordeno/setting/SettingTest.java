/*
 * Robolectric tests that drive the settings, account-binding, phone-change and account-deletion
 * screens against the local backend, then check both the screen text and the records in backend
 * State. Each test logs a phone number in through Flow and reaches its screen in one of two ways:
 * it taps through from the home screen and follows each intent the app starts, or it builds the
 * screen directly with the extras it reads. Network answers arrive off the main thread, so every
 * check on a server result goes through until, which idles the main looper and polls.
 */
package com.dordeno.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.setting.ui.BindMainActivity;
import com.dordeno.setting.ui.CancelActivity;
import com.dordeno.setting.ui.ChangeMobileActivity;
import com.dordeno.setting.ui.ExchangeMobileActivity;
import com.dordeno.setting.ui.SettingActivity;
import com.melroria.host.WeChatApp;
import com.melroria.ui.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;

import backend.State;

import static com.dordeno.setting.Flow.click;
import static com.dordeno.setting.Flow.follow;
import static com.dordeno.setting.Flow.login;
import static com.dordeno.setting.Flow.started;
import static com.dordeno.setting.Flow.text;
import static com.dordeno.setting.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Positive button id of the base library's dialogs; the logout, WeChat-unbind and
     * account-merge confirmations are all accepted by clicking it on the latest dialog.
     */
    private static final int OK = com.dordeno.base_library.R.id.btn_positive;

    @Before
    public void setUp() {
        // Flow.start resets State after starting the backend, so no users, codes or orders carry
        // over from an earlier test.
        Flow.start();
    }

    /** From the user centre on the home screen. */
    private static SettingActivity openSettings() {
        // Flow.index grants fine location first, so the home screen sets up without stopping at a
        // permission request.
        IndexActivity index = Flow.index();
        click(index, com.melroria.R.id.iv_mine);
        click(index, com.dordeno.mine.R.id.layout_setting);
        // follow waits for the intent the tap started, asserts it targets SettingActivity, then
        // creates and resumes that screen.
        return follow(SettingActivity.class).get();
    }

    /**
     * Opens a screen directly with the "type" and "mobile" extras instead of tapping through. For
     * ChangeMobileActivity, type 0 gives the WeChat-binding variant, as the title check in
     * bindWeChat shows.
     */
    private static <T extends Activity> T start(Class<T> cls, int type, String mobile) {
        Intent intent = new Intent().setClassName("com.melroria", cls.getName()).putExtra("type", type).putExtra("mobile", mobile);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void typeCode(Activity a, String mobile) {
        click(a, R.id.btn_code);
        // The code is written to State.codes when the backend handles the request, which happens
        // after an OkHttp round trip, so the test polls for it. It then types the real code rather
        // than a guessed one.
        until(() -> State.codes.containsKey(mobile));
        ((EditText) a.findViewById(R.id.et_code)).setText(State.codes.get(mobile));
    }

    @Test
    public void settingsShowTheServiceStateClearTheCacheAndLogOut() throws Exception {
        // Setting is_bind_public on the backend user before the screen opens makes the later
        // service-state request answer as opened.
        login("13800000001").is_bind_public = 1;
        File cached = new File(BaseApplication.Companion.getInstance().getCacheDir(), "pic.tmp");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            // Creates a 3 * 1024 * 1024 = 3,145,728 byte file in the app's cache, which the screen
            // shows as "3.0M". Sizes are therefore shown in units of 1024 * 1024 bytes.
            f.setLength(3 * 1024 * 1024);
        }
        SettingActivity a = openSettings();
        // The cache size is checked at once because the screen computes it on creation. The
        // service state comes from a request, so that check has to wait.
        assertEquals("3.0M", text(a, R.id.tv_cache_length));
        until(() -> text(a, R.id.te_state).equals("已开通"));

        click(a, R.id.rl_clear);
        // After clearing, the label reads "0.00M", with two decimals instead of one, and the file
        // is gone.
        assertEquals("0.00M", text(a, R.id.tv_cache_length));
        assertFalse(cached.exists());

        click(a, R.id.btn_logout);
        // Logout asks for confirmation first. Accepting it empties the token, finishes the
        // settings screen and starts the login screen.
        ShadowDialog.getLatestDialog().findViewById(OK).performClick();
        assertEquals("", BaseApplication.Companion.getInstance().getToken());
        assertTrue(a.isFinishing());
        assertEquals("com.dordeno.login_register.ui.LoginActivity", started().getComponent().getClassName());
    }

    /** A device whose language writes a decimal comma still gets the cache size. */
    @Test
    public void theCacheSizeShowsOnADeviceWithADecimalComma() throws Exception {
        Locale before = Locale.getDefault();
        // Under the German locale a decimal is written with a comma. The assertion below still
        // expects "3.0M" with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            login("13800000009");
            File cached = new File(BaseApplication.Companion.getInstance().getCacheDir(), "pic.tmp");
            try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
                f.setLength(3 * 1024 * 1024);
            }
            SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals("3.0M", text(a, R.id.tv_cache_length));
        } finally {
            // Restored in finally so that later tests in the same JVM keep their default locale
            // even if the assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void changeThePhoneFromAccountAndBinding() {
        State.User user = login("13800000002");
        click(openSettings(), R.id.tv_bind);
        BindMainActivity bind = follow(BindMainActivity.class).get();
        // The bound phone number is filled in from a backend answer, so the test waits for it
        // rather than checking at once.
        until(() -> text(bind, R.id.tv_mobile).equals("13800000002"));

        click(bind, R.id.rl_mobile);
        ChangeMobileActivity verify = follow(ChangeMobileActivity.class).get();
        assertEquals("更换手机号", text(verify, R.id.tv_title));
        // The old number must be verified by code before btn opens the screen for the new number.
        typeCode(verify, "13800000002");
        click(verify, R.id.btn);

        ExchangeMobileActivity exchange = follow(ExchangeMobileActivity.class).get();
        ((EditText) exchange.findViewById(R.id.et_mobile)).setText("13900000002");
        typeCode(exchange, "13900000002");
        click(exchange, R.id.btn_exchage);
        // Succeeding finishes the exchange screen, and the verify screen behind it finishes as
        // well. On the backend, the same user object gets the new mobile and is re-keyed in
        // State.users from the old number to the new one.
        until(exchange::isFinishing);
        assertEquals("13900000002", user.mobile);
        assertEquals(user, State.users.get("13900000002"));
        assertNull(State.users.get("13800000002"));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void aWrongCodeKeepsThePhoneAndANewPhoneNeedsTheOldOneVerified() {
        State.User user = login("13800000003");
        ChangeMobileActivity verify = start(ChangeMobileActivity.class, 1, "13800000003");
        click(verify, R.id.btn_code);
        until(() -> State.codes.containsKey("13800000003"));
        ((EditText) verify.findViewById(R.id.et_code)).setText("000000");
        click(verify, R.id.btn);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code opens no exchange screen.
        assertNull(started());

        // The exchange screen is opened directly, without passing old-number verification in this
        // session. Even with a valid code for the new number, the exchange is refused with a
        // toast, the user's mobile stays the same, and the screen stays open.
        ExchangeMobileActivity exchange = start(ExchangeMobileActivity.class, 0, "");
        ((EditText) exchange.findViewById(R.id.et_mobile)).setText("13900000003");
        typeCode(exchange, "13900000003");
        click(exchange, R.id.btn_exchage);
        until(() -> "请先验证原手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000003", user.mobile);
        assertFalse(exchange.isFinishing());
    }

    /** Verifies the phone on the WeChat-binding screen, then WeChat (installed) signs the user in and calls the app back. */
    private static ChangeMobileActivity bindWeChat(ChangeMobileActivity verify, String mobile, String code) throws Exception {
        assertEquals("微信绑定", text(verify, R.id.tv_title));
        // WeChat is installed before btn is tapped, so the app finds it. authorize then delivers
        // the given code to the app's WeChat callback. In these tests the same code, such as
        // "wx7", means the same WeChat account on the backend.
        WeChatApp.install();
        typeCode(verify, mobile);
        click(verify, R.id.btn);
        WeChatApp.authorize(code);
        return verify;
    }

    @Test
    public void bindWeChatFromAccountAndBindingThenUnbindIt() throws Exception {
        State.User user = login("13800000004");
        click(openSettings(), R.id.tv_bind);
        ActivityController<BindMainActivity> account = follow(BindMainActivity.class);
        BindMainActivity bind = account.get();
        until(() -> text(bind, R.id.tv_mobile).equals("13800000004"));
        click(bind, R.id.rl_wechat);
        ChangeMobileActivity verify = follow(ChangeMobileActivity.class).get();
        // Pausing the bind screen while the verify screen binds WeChat, then resuming it
        // afterwards, follows the real back-stack order. After the resume, the WeChat row is
        // expected to show the bound text.
        account.pause();
        until(bindWeChat(verify, "13800000004", "wx4")::isFinishing);
        account.resume();
        until(() -> text(bind, R.id.tv_wechat).equals("已绑定"));
        assertTrue(user.wx_nickname.startsWith("微信用户"));

        Thread.sleep(1100); // the row takes one tap a second (NoDoubleClickListener)
        click(bind, R.id.rl_wechat);
        // Tapping the bound row again asks to unbind. Confirming it sets is_bind_wechat back to 0
        // on the backend.
        ShadowDialog.getLatestDialog().findViewById(OK).performClick();
        until(() -> text(bind, R.id.tv_wechat).equals("未绑定"));
        assertEquals(0, user.is_bind_wechat);
    }

    @Test
    public void aWeChatBoundToAnotherAccountIsMergedAfterConfirming() throws Exception {
        State.User other = login("13800000007");
        // The first account binds the WeChat account "wx7" and is then given one emergency
        // contact.
        until(bindWeChat(start(ChangeMobileActivity.class, 0, "13800000007"), "13800000007", "wx7")::isFinishing);
        other.contacts.add(backend.Backend.map("name", "紧急联系人"));

        State.User user = login("13800000008");
        ChangeMobileActivity verify = bindWeChat(start(ChangeMobileActivity.class, 0, "13800000008"), "13800000008", "wx7");
        // The second account binds the same "wx7". The merge confirmation appears only after a
        // network answer, so the test waits until the dialog both exists and is showing.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(OK).performClick();
        until(verify::isFinishing);
        assertEquals(1, user.is_bind_wechat);
        assertEquals(0, other.is_bind_wechat);
        // After the merge, the binding has moved to the second account. That account ends with one
        // contact, the same count given to the first account before the merge.
        assertEquals(1, user.contacts.size());
    }

    private static boolean checked(CancelActivity a, int drawable) {
        // Compares the resource the cancel button's background was created from. Per these tests,
        // the on drawable means deletion is allowed and the off drawable means it is blocked.
        return shadowOf(a.findViewById(R.id.btn_cancel).getBackground()).getCreatedFromResId() == drawable;
    }

    @Test
    public void accountDeletionCheckLeadsToLogOff() {
        login("13800000005");
        click(openSettings(), R.id.tv_cancel);
        CancelActivity cancel = follow(CancelActivity.class).get();
        // With no orders for the user, the check answers that deletion is allowed. The tap then
        // starts LogOffAccountActivity with the phone number in the "phoneNum" extra.
        until(() -> checked(cancel, R.drawable.cancel_bottom_button_on));
        click(cancel, R.id.btn_cancel);
        Intent logOff = started();
        assertEquals("com.dordeno.login_register.ui.LogOffAccountActivity", logOff.getComponent().getClassName());
        assertEquals("13800000005", logOff.getStringExtra("phoneNum"));
    }

    @Test
    public void anOpenOrderBlocksAccountDeletion() {
        State.Order order = new State.Order();
        order.uid = login("13800000006").uid;
        // An order with only uid set, stored under a fresh id, counts as unfinished for this user.
        State.orders.put(State.nextId(), order);
        CancelActivity cancel = Robolectric.buildActivity(CancelActivity.class).setup().get();
        until(() -> checked(cancel, R.drawable.cancel_bottom_button_off));
        click(cancel, R.id.btn_cancel);
        until(() -> "您还有未完成的订单，暂时无法注销".equals(ShadowToast.getTextOfLatestToast()));
        // A blocked check shows a toast and starts no screen.
        assertNull(started());
    }
}
