/*
 * Exercises the account flows as a game and a player would: SDK start-up, phone registration with
 * an SMS code, generated-account registration and login. Each runs through the dialogs the SDK
 * shows, against the local server that SdkTestBase starts. Results are read from the Events queue
 * and the latest toast, and what the SDK remembers is checked through Lequ.getSPInfo.
 */
package cn.velsalin.dankal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import cn.velsalin.BCTLSSocketFactory;
import cn.velsalin.dankal.dialog.LoginDialogFragment;
import cn.velsalin.dankal.dialog.RegisterByPhoneDialogFragment;
import cn.velsalin.dankal.dialog.RegisterGenerateDialogFragment;
import cn.velsalin.dankal.model.AccountInfo;
import cn.velsalin.dankal.utils.StoreUtils;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LequAccountTest extends SdkTestBase {

    @Test
    public void initValidatesTheGameAndSupportLeavesSdkOn() throws Exception {
        // The flag starts off here to show that the support check run by init turns it back on;
        // waitUntil polls because that may finish after the validate callback.
        BCTLSSocketFactory.setIsSafe(false);
        assertEquals("validateSuccess", init("g1")[0]);
        assertEquals("g1", Lequ.getSPInfo("gameId"));
        waitUntil(BCTLSSocketFactory::getIsSafe);

        assertArrayEquals(new Object[] {"validateFail", ErrorCode.INIT_SDK_FAIL, "初始化SDK失败，请检查gameId是否正确"}, init("nope"));
    }

    @Test
    public void initWithoutServerFails() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a local port nothing listens on, so
        // init fails to connect and reports the network message instead of the gameId one.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("lequ.base_url", "http://127.0.0.1:" + closedPort + "/");
        assertArrayEquals(new Object[] {"validateFail", ErrorCode.INIT_SDK_FAIL, "获取信息失败，请检查网络"}, init("g1"));
    }

    @Test
    public void registerByPhoneSendsCodeThenRegisters() throws Exception {
        init("g1");
        Lequ.register_phone(activity, events);
        Dialog dialog = dialogOf(RegisterByPhoneDialogFragment.class);

        // Empty fields, and below them mismatched passwords, stop at a toast; the assertNone after
        // both shows that no callback fired.
        view(dialog, "bt_key").performClick();
        assertEquals("手机号、密码，再次输入密码不能为空", ShadowToast.getTextOfLatestToast());
        type(dialog, "edt_user_phone", "13800138000");
        type(dialog, "edt_pasdword", "secret1");
        type(dialog, "edt_repasdword", "secret2");
        view(dialog, "bt_key").performClick();
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        events.assertNone();

        type(dialog, "edt_repasdword", "secret1");
        view(dialog, "bt_key").performClick();
        // A valid form first requests the SMS code: that success carries no phone or password,
        // only the step key "sendSMS".
        assertArrayEquals(new Object[] {"registerPhoneSuccess", null, null, "sendSMS"}, events.next());
        // The countdown starts only after the send succeeds, so the test polls for the button to
        // become unclickable instead of checking at once.
        waitUntil(() -> !view(dialog, "bt_key").isClickable());
        assertTrue(text(dialog, "bt_key").endsWith("秒后重新获取"));

        type(dialog, "edt_key", "wrong");
        view(dialog, "bt_login").performClick();
        assertArrayEquals(new Object[] {"registerPhoneFail", "0003", "验证码错误"}, events.next());

        // codeSentTo reads back the code the server issued for this phone, as the player would
        // read it from the SMS.
        type(dialog, "edt_key", server.codeSentTo("13800138000"));
        view(dialog, "bt_login").performClick();
        assertArrayEquals(new Object[] {"registerPhoneSuccess", "13800138000", "secret1", "RegisterPhone"}, events.next());
        waitGone(dialog);
        // Phone and password are remembered after registering, and the login test relies on them
        // to prefill its dialog.
        assertEquals("13800138000", Lequ.getSPInfo("phone"));
        assertEquals("secret1", Lequ.getSPInfo("password"));
    }

    @Test
    public void registerGenerateRemembersTheAccountInsteadOfAPhone() throws Exception {
        init("g1");
        // A remembered phone is planted first; registering a generated account must clear it, so
        // the later login dialog shows the account instead.
        StoreUtils.save(activity, "phone", "13900000000");
        Lequ.register_generate(activity, events);
        Dialog dialog = dialogOf(RegisterGenerateDialogFragment.class);
        String account = text(dialog, "edt_user_name");
        assertTrue(account, account.startsWith("lq"));

        view(dialog, "bt_register_generate").performClick();
        assertEquals("账号或密码为空", ShadowToast.getTextOfLatestToast());
        events.assertNone();

        type(dialog, "edt_pasdword", "pw123");
        view(dialog, "bt_register_generate").performClick();
        assertEquals("registerGenerateSuccess", events.next()[0]);
        // The password must not appear in the server's access log, and the log is printed as the
        // message if it does.
        assertFalse(server.accessLog(), server.accessLog().contains("pw123"));
        waitGone(dialog);
        assertNull(Lequ.getSPInfo("phone"));

        Lequ.login(events, activity);
        Dialog loginDialog = dialogOf(LoginDialogFragment.class);
        assertEquals(account, text(loginDialog, "edt_user_name"));
        assertEquals("pw123", text(loginDialog, "edt_pasdword"));
    }

    @Test
    public void recreatedRegisterGenerateDialogClosesInsteadOfCrashing() throws Exception {
        init("g1");
        Lequ.register_generate(activity, events);
        dialogOf(RegisterGenerateDialogFragment.class);
        // Recreating the activity while the dialog shows must end with no fragments: the dialog
        // the framework restores closes itself instead of crashing. Idling the looper first runs
        // the pending transactions.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void loginWithRememberedPhoneStoresThePlayer() throws Exception {
        init("g1");
        // Registration leaves phone and password remembered, so the login dialog opens with both
        // filled in.
        registerByPhone("13700137000", "pw1");
        Lequ.login(events, activity);
        Dialog dialog = dialogOf(LoginDialogFragment.class);
        assertEquals("13700137000", text(dialog, "edt_user_name"));
        assertEquals("pw1", text(dialog, "edt_pasdword"));

        type(dialog, "edt_pasdword", "");
        view(dialog, "bt_login").performClick();
        assertEquals("账号或密码为空", ShadowToast.getTextOfLatestToast());
        events.assertNone();

        type(dialog, "edt_pasdword", "bad");
        view(dialog, "bt_login").performClick();
        // A wrong password fails with USER_INFO_UNVERIFY, while the empty one above only toasted.
        assertArrayEquals(new Object[] {"loginFail", ErrorCode.USER_INFO_UNVERIFY, "用户名或密码错误"}, events.next());

        type(dialog, "edt_pasdword", "pw1");
        view(dialog, "bt_login").performClick();
        // Success hands over an AccountInfo and stores its id, its nickname and a token for later
        // getSPInfo reads.
        Object[] event = events.next();
        assertEquals("loginSuccess", event[0]);
        AccountInfo accountInfo = (AccountInfo) event[1];
        assertNotNull(accountInfo.getAccountId());
        assertEquals(accountInfo.getAccountId(), Lequ.getSPInfo("id"));
        assertEquals("13700137000", accountInfo.getNickName());
        assertEquals("13700137000", Lequ.getSPInfo("nickName"));
        assertNotNull(Lequ.getSPInfo("token"));
        waitGone(dialog);
    }
}
