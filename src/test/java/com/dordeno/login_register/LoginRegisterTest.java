/*
 * Exercises SMS and WeChat log-in, binding a phone to a WeChat user, account deletion and WeChat
 * pay results against the backend package. Backend.start runs before each test, and assertions
 * read State's users, codes and tokens and Backend.calls. Steps follow one pattern. text and click
 * act on a view and then idle the main looper so posted work runs. start takes the next launched
 * intent, checks its target class and creates it through Host. WeChat is played by WeChatApp:
 * wechat installs it, taps the WeChat button and has it authorize with a code. Toasts and dialogs
 * are read through Robolectric shadows.
 */
package com.dordeno.login_register;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.dialog.CommonDialog;
import com.dordeno.base_library.event.RefreshOrderPaySuccessBus;
import com.dordeno.base_library.service.WebSocketService;
import com.dordeno.login_register.ui.BindMobileActivity;
import com.dordeno.setting.ui.CancelActivity;
import com.dordeno.login_register.ui.CodeVerificationActivity;
import com.dordeno.login_register.ui.LogOffAccountActivity;
import com.dordeno.login_register.ui.LogOffAccountSuccessActivity;
import com.dordeno.login_register.ui.LoginActivity;
import com.melroria.host.Host;
import com.melroria.host.WeChatApp;
import com.melroria.ui.IndexActivity;
import com.melroria.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    /**
     * Backend.start runs before every test. Phone numbers come from phone(), which builds each one
     * from State.nextId.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    // ---- SMS log-in

    @Test
    public void smsLoginFromTheIndexReturnsToIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location is granted before the index starts. The two unnumbered loops that follow
        // drain every activity and service intent the launch queued, so the later start and
        // service checks see only what the log-in starts.
        Activity index = Host.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        while (next() != null) ;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        // Tapping the message icon while logged out must lead to LoginActivity, which start
        // asserts.
        click(index, com.melroria.R.id.iv_message);
        LoginActivity login = start(LoginActivity.class);
        String mobile = phone();
        text(login, R.id.et_mobile, mobile);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        // The protocol box is checked before asking for a code; loginRules shows that the WeChat
        // button refuses while it is unchecked.
        click(login, R.id.btn_code);
        CodeVerificationActivity verify = start(CodeVerificationActivity.class);
        // State.codes holds the code issued for the number. Typing it in full is enough for the
        // screen to submit, with no button press.
        text(verify, R.id.edit_query, State.codes.get(mobile));
        Host.waitFor(verify::isFinishing, 10_000);
        // Both the code screen and the log-in screen finish, while the index that started the flow
        // stays open. This is how the return to the index is checked.
        assertTrue(login.isFinishing());
        assertFalse(index.isFinishing());
        // The token the app stored must map in State.tokens to the same user that State.users
        // holds for the number.
        String token = app().getToken();
        assertEquals(State.users.get(mobile), State.tokens.get(token));
        // the code went encrypted and the token came back in an encrypted answer
        assertTrue(Backend.calls.stream().anyMatch(c -> c.path.endsWith("v12.User/signByCode") && c.encrypted));
        // After log-in the app asks for the personal profile. The wait matches the new token, so
        // an older call cannot satisfy it.
        Host.waitFor(() -> Backend.calls.stream().anyMatch(c -> c.path.endsWith("v12.user/personal") && token.equals(c.p.get("token"))), 10_000);
        // the log-in starts the push service
        Host.waitFor(() -> {
            // Each poll pops one queued service intent, so the wait walks the queue until a
            // WebSocketService start turns up.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return service != null && WebSocketService.class.getName().equals(service.getComponent().getClassName());
        }, 10_000);
    }

    @Test
    public void loginRules() {
        // buildActivity(...).setup() takes the log-in screen straight to resumed, with no index
        // screen in front of it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A seven-digit number is too short, so the code button stays disabled.
        text(login, R.id.et_mobile, "1380000");
        assertFalse(login.findViewById(R.id.btn_code).isEnabled());
        String mobile = phone();
        text(login, R.id.et_mobile, mobile);
        click(login, R.id.ib_wx_login);
        // With the protocol box unchecked, the WeChat tap only shows a toast and launches nothing.
        assertEquals("请先阅读并同意相关条款", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_code);
        CodeVerificationActivity verify = start(CodeVerificationActivity.class);
        // Picks a code certain to differ from the issued one: 4321 if the issued code is 1234,
        // otherwise 1234.
        String wrong = State.codes.get(mobile).equals("1234") ? "4321" : "1234";
        text(verify, R.id.edit_query, wrong);
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // A wrong code clears the input field and leaves the token empty.
        assertEquals("", ((EditText) verify.findViewById(R.id.edit_query)).getText().toString());
        assertEquals("", app().getToken());
    }

    // ---- WeChat log-in

    @Test
    public void wechatLoginWithoutWeChatAppSaysSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        // WeChatApp is not installed in this test, so the tap toasts that no WeChat client was
        // found and launches nothing.
        click(login, R.id.ib_wx_login);
        assertEquals("未检测到微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void wechatLoginWithARefusedCodeSaysSo() throws Exception {
        // An empty authorization code ends in a server-request-error toast, and no token is
        // stored.
        wechat(Robolectric.buildActivity(LoginActivity.class).setup().get(), "");
        Host.waitFor(() -> "服务器请求错误".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("", app().getToken());
    }

    @Test
    public void wechatUserBindsNewPhoneThenLogsInDirectly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity index = Host.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        while (next() != null) ;
        // The WeChat code is derived from the number, so the second log-in below can reuse the
        // same WeChat identity.
        String mobile = phone(), code = "wx" + mobile;
        click(index, com.melroria.R.id.iv_message);
        // A WeChat user with no phone is sent to BindMobileActivity. askCode then enters the
        // number and opens the code screen.
        BindMobileActivity bind = wechatAnswer(start(LoginActivity.class), code);
        CodeVerificationActivity verify = askCode(bind, mobile);
        // In the binding flow the code screen is started with type 2 in its intent.
        assertEquals(2, verify.getIntent().getIntExtra("type", 0));
        text(verify, R.id.edit_query, State.codes.get(mobile));
        Host.waitFor(verify::isFinishing, 10_000);
        State.User user = State.users.get(mobile);
        // Binding sets is_bind_wechat to 1 on the State user and logs that user in.
        assertEquals(1, user.is_bind_wechat);
        assertEquals(user, State.tokens.get(app().getToken()));

        // Clearing the token logs the app out, so the message icon leads to log-in again.
        app().setToken("");
        sleep(1100); // the button takes one tap a second (NoDoubleClickListener)
        click(index, com.melroria.R.id.iv_message);
        // The phone is already bound now, so the same code logs in directly: a token appears, and
        // assertNull(next()) shows no bind screen follows.
        wechat(start(LoginActivity.class), code);
        Host.waitFor(() -> !app().getToken().isEmpty(), 10_000);
        assertEquals(user, State.tokens.get(app().getToken()));
        assertNull(next());
    }

    @Test
    public void wechatUserWithRegisteredPhoneMergesAccounts() throws Exception {
        String mobile = phone();
        // State.login registers the number beforehand, so the WeChat identity meets an existing
        // phone account.
        State.login(mobile);
        BindMobileActivity bind = wechatAnswer(Robolectric.buildActivity(LoginActivity.class).setup().get(), "wx" + mobile);
        // The bind screen gets a UserAndTokenEntity as its data extra. Its token is kept to
        // compare against the app's token after the merge.
        String ticket = ((com.dordeno.login_register.entity.UserAndTokenEntity) bind.getIntent().getSerializableExtra("data")).getToken();
        CodeVerificationActivity verify = askCode(bind, mobile);
        text(verify, R.id.edit_query, State.codes.get(mobile));
        // A CommonDialog asks for confirmation once the code is entered, and its positive button
        // accepts.
        Host.waitFor(LoginRegisterTest::dialogShown, 10_000);
        click(ShadowDialog.getLatestDialog(), com.dordeno.base_library.R.id.btn_positive);
        Host.waitFor(verify::isFinishing, 10_000);
        // After the merge the app holds the token passed to the bind screen, and State maps that
        // token to the phone's existing user.
        assertEquals(ticket, app().getToken());
        assertEquals(State.users.get(mobile), State.tokens.get(ticket));
        assertEquals(1, State.users.get(mobile).is_bind_wechat);
    }

    @Test
    public void phoneBoundToAnotherWeChatIsRefused() throws Exception {
        String mobile = phone();
        State.login(mobile);
        // Marking the phone as already bound to WeChat makes the bind request fail.
        State.users.get(mobile).is_bind_wechat = 1;
        BindMobileActivity bind = wechatAnswer(Robolectric.buildActivity(LoginActivity.class).setup().get(), "wx" + mobile);
        text(bind, R.id.et_mobile, mobile);
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        click(bind, R.id.btn_code);
        // A CommonDialog appears instead of the code screen. No activity starts and State issues
        // no code for the number.
        Host.waitFor(LoginRegisterTest::dialogShown, 10_000);
        assertNull(next());
        assertNull(State.codes.get(mobile));
    }

    // ---- account deletion

    @Test
    public void deleteAccountAfterTheSettingsCheck() {
        String mobile = phone();
        // State.login returns a token, which is stored in the app so that the settings check runs
        // as this user.
        app().setToken(State.login(mobile));
        CancelActivity check = Robolectric.buildActivity(CancelActivity.class).setup().get();
        // btn_cancel is treated as ready once its background becomes cancel_bottom_button_on. The
        // wait compares the drawable's resource id through its shadow.
        Host.waitFor(() -> shadowOf(check.findViewById(com.dordeno.setting.R.id.btn_cancel).getBackground()).getCreatedFromResId()
                == com.dordeno.setting.R.drawable.cancel_bottom_button_on, 10_000);
        click(check, com.dordeno.setting.R.id.btn_cancel);
        LogOffAccountActivity logOff = start(LogOffAccountActivity.class);
        text(logOff, R.id.et_code, "123");
        // With a three-digit code the confirm button stays disabled.
        assertFalse(logOff.findViewById(R.id.login_off).isEnabled());
        click(logOff, R.id.login_btn_get_code);
        // The code request counts as done once State holds a code and the get-code button has
        // disabled itself.
        Host.waitFor(() -> State.codes.get(mobile) != null && !logOff.findViewById(R.id.login_btn_get_code).isEnabled(), 10_000);
        String code = State.codes.get(mobile);
        // Again a code certain to differ from the issued one, so the first confirm fails.
        text(logOff, R.id.et_code, code.equals("1234") ? "4321" : "1234");
        click(logOff, R.id.login_off);
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        sleep(1100); // the button takes one tap a second (NoDoubleClickListener)

        text(logOff, R.id.et_code, code);
        click(logOff, R.id.login_off);
        // With the right code, a CommonDialog asks for final confirmation. Accepting it removes
        // the user from State before the success screen opens.
        Host.waitFor(LoginRegisterTest::dialogShown, 10_000);
        click(ShadowDialog.getLatestDialog(), com.dordeno.base_library.R.id.btn_positive);
        LogOffAccountSuccessActivity done = start(LogOffAccountSuccessActivity.class);
        assertNull(State.users.get(mobile));
        click(done, R.id.btn_ok);
        // Pressing OK on the success screen clears the token, finishes that screen and starts
        // IndexActivity, which start asserts.
        assertEquals("", app().getToken());
        assertTrue(done.isFinishing());
        start(IndexActivity.class);
    }

    // ---- WeChat pay result

    @Test
    public void payResultPostsRefreshOnlyWhenPaid() {
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        Events events = new Events();
        // Events subscribes on the default EventBus and collects every RefreshOrderPaySuccessBus
        // that gets posted.
        EventBus.getDefault().register(events);
        PayResp resp = new PayResp();
        // A non-zero errCode (-2 here) must toast a payment failure and post nothing.
        resp.errCode = -2;
        pay.onResp(resp);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(events.got.isEmpty());
        // errCode 0 must post an event whose type is rmb.
        resp.errCode = 0;
        pay.onResp(resp);
        assertEquals("rmb", events.got.get(0).getType());
        // Unregistering keeps the subscriber off the shared default bus in later tests.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void weChatPayCallingBackAFreshScreenRefreshesThePaidOrder() throws Exception {
        // Rather than calling onResp, this builds the message and sends it through the SDK's
        // MMessageActV2.send, so the entry activity is created from an intent.
        WeChatApp.install();
        Events events = new Events();
        EventBus.getDefault().register(events);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // The target is this app's wxapi.WXPayEntryActivity, and the content names the app id from
        // BaseApplication.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + BaseApplication.WX_APP_ID;
        args.bundle = bundle;
        // The sending context reports WeChatApp.PACKAGE as its package name, so the message comes
        // from the WeChat package.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return WeChatApp.PACKAGE;
            }
        }, args);
        // The captured intent is launched through Host. The new screen must toast success and post
        // the rmb event.
        Host.start(Host.nextStarted(10_000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("rmb", events.got.get(0).getType());
        EventBus.getDefault().unregister(events);
    }

    /**
     * Records each RefreshOrderPaySuccessBus in arrival order, so got.get(0) is the first one
     * posted.
     */
    public static class Events {
        final List<RefreshOrderPaySuccessBus> got = new ArrayList<>();

        @Subscribe
        public void on(RefreshOrderPaySuccessBus bus) {
            got.add(bus);
        }
    }

    // ---- helpers

    private static String phone() {
        // Each number is 1370000 followed by the value from State.nextId.
        return "1370000" + State.nextId();
    }

    /** The user taps WeChat on the log-in screen; WeChat (installed) signs the user in and calls the app back. */
    private static Activity wechat(LoginActivity login, String code) throws ClassNotFoundException {
        // install makes a WeChat client present. authorize answers with the code and returns the
        // Activity that the callback started.
        WeChatApp.install();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.ib_wx_login);
        return WeChatApp.authorize(code);
    }

    /** A WeChat user not bound to a phone: the server asks for one (302). */
    private static BindMobileActivity wechatAnswer(LoginActivity login, String code) throws ClassNotFoundException {
        Activity entry = wechat(login, code);
        BindMobileActivity bind = start(BindMobileActivity.class);
        // The entry activity that WeChat called back must finish once it has handed over to the
        // bind screen.
        assertTrue(entry.isFinishing());
        return bind;
    }

    /**
     * Fills in the number, checks the agree box and asks for a code, then returns the code screen
     * that the request opens.
     */
    private static CodeVerificationActivity askCode(BindMobileActivity bind, String mobile) {
        text(bind, R.id.et_mobile, mobile);
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        click(bind, R.id.btn_code);
        return start(CodeVerificationActivity.class);
    }

    /** Waits for the next screen the app starts, and starts it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Class<T> type) {
        // Fails if nothing starts within 10_000 ms or if the intent targets another class. A
        // ClassNotFoundException from Host.start is turned into an AssertionError, so callers need
        // no throws clause.
        Intent intent = Host.nextStarted(10_000);
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        try {
            return (T) Host.start(intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next() {
        // Pops the next started-activity intent from the application shadow, or returns null when
        // none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        // Idling the main looper after setting text runs whatever the text watchers posted before
        // the test checks the screen.
        idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void click(Dialog d, int id) {
        // ShadowDialog.getLatestDialog may be null when no dialog has appeared, so that case fails
        // here with a clear assertion.
        assertNotNull(d);
        d.findViewById(id).performClick();
        idle();
    }

    private static boolean dialogShown() {
        // Used as a Host.waitFor condition: it is true once the latest dialog is a showing
        // CommonDialog.
        return ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private static void sleep(long ms) {
        try {
            // A real wall-clock pause, used where a button ignores taps that come within a second
            // of the last one.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static BaseApplication app() {
        // BaseApplication's single instance, reached through its Kotlin companion. All token reads
        // and writes in these tests go through it.
        return BaseApplication.Companion.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
