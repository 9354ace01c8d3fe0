/*
 * Gives each test a fresh local SDK server and a Robolectric activity, and points the SDK at that
 * server through the lequ.base_url system properties. Helpers act as a game and a player do: start
 * the SDK, register, log in, find a showing dialog by fragment class, and type into, read or click
 * its views by resource name. Every callback lands in one Events queue that tests read in order.
 * SDK work finishes on other threads and on the main looper, so helpers poll with waitUntil, which
 * idles the looper between checks, instead of asserting at once.
 */
package cn.velsalin.dankal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.velsalin.BCPay;
import cn.velsalin.ResourceUtil;
import cn.velsalin.dankal.callback.LoginCallback;
import cn.velsalin.dankal.callback.RechargeResultCallBack;
import cn.velsalin.dankal.callback.RegisterGenerateCallBack;
import cn.velsalin.dankal.callback.RegisterPhoneCallBack;
import cn.velsalin.dankal.callback.ValidateAppIdCallBack;
import cn.velsalin.dankal.dialog.LoginDialogFragment;
import cn.velsalin.dankal.dialog.RegisterByPhoneDialogFragment;
import cn.velsalin.dankal.model.AccountInfo;
import cn.velsalin.dankal.model.GameInfo;
import cn.velsalin.dankal.model.PayInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.SdkServer;

/** Runs the jobs as a game does, against the server stand-in started in this process: 100 gold, 50 silver. */
public abstract class SdkTestBase {
    /**
     * server, controller and activity are replaced before every test; JUnit builds a new instance
     * per test, so events starts empty each time too.
     */
    protected SdkServer server;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected final Events events = new Events();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port; the constructor also gets the 100 gold and 50
        // silver the recharge tests assume and the entries for games "g1" and "g0".
        server = new SdkServer(0, 100, 50, "g1", "g0:00");
        // Set before any SDK call so requests go to this server; a test may override base_url
        // afterwards, as initWithoutServerFails does.
        System.setProperty("lequ.base_url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("lequ.base_url2", "http://127.0.0.1:" + server.port() + "/DouquServer/rest/");
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
        // The pay answer is a static in BCPay and would otherwise carry over into the next test.
        BCPay.setPayResult("FAIL");
    }

    protected Object[] init(String gameId) throws InterruptedException {
        GameInfo gameInfo = new GameInfo();
        gameInfo.setGameId(gameId);
        Lequ.initSdk(gameInfo, activity, events);
        // Returns the first queued callback, so a test can check validateSuccess or validateFail
        // together with its arguments.
        return events.next();
    }

    /** Registers a phone player through the register dialog, as a player does. */
    protected void registerByPhone(String phone, String password) throws InterruptedException {
        Lequ.register_phone(activity, events);
        Dialog dialog = dialogOf(RegisterByPhoneDialogFragment.class);
        type(dialog, "edt_user_phone", phone);
        type(dialog, "edt_pasdword", password);
        type(dialog, "edt_repasdword", password);
        // Two clicks are needed: the first requests the SMS code and the second submits it; the
        // fourth entry of each event is the step key.
        view(dialog, "bt_key").performClick();
        assertEquals("sendSMS", events.next()[3]);
        type(dialog, "edt_key", server.codeSentTo(phone));
        view(dialog, "bt_login").performClick();
        assertEquals("RegisterPhone", events.next()[3]);
        waitGone(dialog);
    }

    /** Logs in with what the login dialog remembers and returns the player's AccountInfo. */
    protected AccountInfo login() throws InterruptedException {
        // The login button is clicked as the dialog opens, so this relies on an earlier
        // registerByPhone having left the credentials filled in.
        Lequ.login(events, activity);
        Dialog dialog = dialogOf(LoginDialogFragment.class);
        view(dialog, "bt_login").performClick();
        Object[] event = events.next();
        assertEquals("loginSuccess", event[0]);
        waitGone(dialog);
        return (AccountInfo) event[1];
    }

    protected static PayInfo payInfo(String orderName, float fee) {
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderName(orderName);
        payInfo.setOrderFee(fee);
        return payInfo;
    }

    protected Dialog dialogOf(Class<? extends DialogFragment> type) {
        // A one-element array lets the lambda pass the match out; if several showing dialogs
        // match, the last one in the fragment list wins.
        DialogFragment[] found = new DialogFragment[1];
        waitUntil(() -> {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    found[0] = (DialogFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0].getDialog();
    }

    protected void waitGone(Dialog dialog) {
        waitUntil(() -> !dialog.isShowing());
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // Polls for up to 10 seconds, idling the main looper before each check so posted UI work
        // and callbacks run; the 10 ms sleep lets background threads move on, and a timeout fails
        // the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected View view(Dialog dialog, String name) {
        // A view missing under that name fails here with the name as the message, not as a
        // NullPointerException later.
        View view = dialog.findViewById(ResourceUtil.getId(activity, name));
        assertNotNull(name, view);
        return view;
    }

    protected String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    protected void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    /** Every callback a game gets, queued as {name, arguments...}. */
    protected static class Events implements ValidateAppIdCallBack, LoginCallback, RegisterPhoneCallBack,
            RegisterGenerateCallBack, RechargeResultCallBack, Pay.RechargeCallback {
        /**
         * Unbounded and thread-safe, so callbacks from any thread are added without blocking.
         */
        private final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        Object[] next() throws InterruptedException {
            // Waits up to 10 seconds for the next callback and fails with "no callback" if none
            // comes.
            Object[] event = queue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no callback", event);
            return event;
        }

        /** Nothing was called back, nor is on its way. */
        void assertNone() throws InterruptedException {
            // Only waits 300 ms, so a callback arriving later goes unnoticed here and is read by
            // the next call to next().
            Object[] event = queue.poll(300, TimeUnit.MILLISECONDS);
            if (event != null) {
                fail("unexpected callback " + event[0]);
            }
        }

        private void add(Object... event) {
            queue.add(event);
        }

        @Override public void validateSuccess(GameInfo gameInfo) { add("validateSuccess", gameInfo); }
        @Override public void validateFail(int errorCode, String errorMessage) { add("validateFail", errorCode, errorMessage); }
        @Override public void loginSuccess(AccountInfo accountInfo) { add("loginSuccess", accountInfo); }
        @Override public void loginFail(int errorCode, String errorMessage) { add("loginFail", errorCode, errorMessage); }
        /**
         * The last argument is the step key: "sendSMS" after the code request and "RegisterPhone"
         * after registering.
         */
        @Override public void sendSMSOrRegisterPhoneSuccess(String phone, String password, String key) { add("registerPhoneSuccess", phone, password, key); }
        @Override public void sendSMSOrRegisterPhoneFail(String errorCode, String errorMessage) { add("registerPhoneFail", errorCode, errorMessage); }
        @Override public void registerGenerateSuccess() { add("registerGenerateSuccess"); }
        @Override public void registerGenerateFail(String errorCode, String errorMessage) { add("registerGenerateFail", errorCode, errorMessage); }
        @Override public void onSuccess(PayInfo payInfo) { add("onSuccess", payInfo); }
        @Override public void onUserCancel(PayInfo payInfo) { add("onUserCancel", payInfo); }
        @Override public void onFailure(PayInfo payInfo) { add("onFailure", payInfo); }
        /**
         * Both result interfaces use onSuccess, onUserCancel and onFailure, so the no-argument
         * versions are queued under their own names to tell them apart.
         */
        @Override public void onSuccess() { add("paySuccess"); }
        @Override public void onUserCancel() { add("payCancel"); }
        @Override public void onFailure() { add("payFailure"); }
    }
}
