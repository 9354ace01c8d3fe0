/*
 * Covers payments: what the recharge dialog shows, the choice of method, gold settled from the
 * balance, Alipay results, the direct Lequ.pay and Pay.recharge calls, and the success and failure
 * dialogs. Most tests first make a logged-in player through player(), starting from the server's
 * 100 gold and 50 silver. Alipay and WeChat answers come from BCPay.setPayResult, which stopServer
 * resets to "FAIL" after each test.
 */
package cn.velsalin.dankal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import cn.velsalin.BCPay;
import cn.velsalin.ResourceUtil;
import cn.velsalin.dankal.dialog.RechargeDialogFragment;
import cn.velsalin.dankal.dialog.RechargeFailDialogFragment;
import cn.velsalin.dankal.dialog.RechargeSuccessDialogFragment;
import cn.velsalin.dankal.model.AccountInfo;
import cn.velsalin.dankal.model.PayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends SdkTestBase {

    @Test
    public void goldRechargeSettlesFromTheBalance() throws Exception {
        AccountInfo player = player("g1");
        PayInfo payInfo = payInfo("60元宝", 60f);
        Lequ.recharge(payInfo, activity, events, "ext1");
        Dialog dialog = dialogOf(RechargeDialogFragment.class);
        assertEquals("60元宝", text(dialog, "tv_game_name"));
        assertEquals("60.0", text(dialog, "tv_orderFee"));
        // The remaining balances come from the server set up in SdkTestBase: 100 gold and 50
        // silver.
        assertEquals("100.0", text(dialog, "tv_remain"));
        assertEquals("50.0", text(dialog, "tv_remain2"));

        view(dialog, "parentPanel_goldCoin").performClick();
        // A fee of 60 exceeds the 50 silver, so choosing silver only shows a toast and gold stays
        // ticked.
        view(dialog, "parentPanel_silverCoin").performClick();
        assertEquals("银币不足，请切换其他支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(ticked(dialog, "iv_goldChecked"));
        assertFalse(ticked(dialog, "iv_silverChecked"));

        // Paying with gold settles on the server and fills the same PayInfo with the status, the
        // payer's id, "ext1" and an order number, then opens the success dialog.
        view(dialog, "bt_pay").performClick();
        Object[] event = events.next();
        assertEquals("onSuccess", event[0]);
        assertSame(payInfo, event[1]);
        assertEquals("支付成功", payInfo.getStatus());
        assertEquals(player.getAccountId(), payInfo.getUserId());
        assertEquals("ext1", payInfo.getExtension());
        assertFalse(payInfo.getOrderNo().isEmpty());
        dialogOf(RechargeSuccessDialogFragment.class);

        // A second order shows the gold left after the first: 100 - 60 = 40.
        Lequ.recharge(payInfo("60元宝", 60f), activity, events, "ext1");
        assertEquals("40.0", text(dialogOf(RechargeDialogFragment.class), "tv_remain"));
    }

    @Test
    public void coinChoicesNeedTheGamesCoinPayment() throws Exception {
        // For game "g0" both coin choices are refused with a toast and neither gets ticked, while
        // Alipay can still be chosen.
        player("g0");
        Lequ.recharge(payInfo("60元宝", 6f), activity, events, null);
        Dialog dialog = dialogOf(RechargeDialogFragment.class);

        view(dialog, "parentPanel_goldCoin").performClick();
        assertEquals("金币支付功能未开启，请切换其他支付方式", ShadowToast.getTextOfLatestToast());
        view(dialog, "parentPanel_silverCoin").performClick();
        assertEquals("银币支付功能未开启，请切换其他支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(ticked(dialog, "iv_goldChecked") || ticked(dialog, "iv_silverChecked"));
        view(dialog, "parentPanel_alipay").performClick();
        assertTrue(ticked(dialog, "iv_alipayChecked"));

        // Closing without paying sends no callback at all.
        view(dialog, "iv_close").performClick();
        waitGone(dialog);
        events.assertNone();
    }

    @Test
    public void recreatedRechargeDialogClosesInsteadOfCrashing() throws Exception {
        player("g1");
        // Recreating the activity mid-recharge must leave no fragments behind, as in the register
        // test.
        Lequ.recharge(payInfo("60元宝", 6f), activity, events, null);
        dialogOf(RechargeDialogFragment.class);
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void alipayGivesWhatTheBillingServiceAnswers() throws Exception {
        player("g1");
        PayInfo payInfo = payInfo("60元宝", 6f);
        // With the default answer "FAIL", Alipay gives onFailure, sets status "支付失败" and opens the
        // failure dialog; "SUCCESS" and "CANCEL" map to onSuccess and onUserCancel.
        assertEquals("onFailure", payByAlipay(payInfo));
        assertEquals("支付失败", payInfo.getStatus());
        dialogOf(RechargeFailDialogFragment.class);

        BCPay.setPayResult("SUCCESS");
        assertEquals("onSuccess", payByAlipay(payInfo("60元宝", 6f)));
        BCPay.setPayResult("CANCEL");
        assertEquals("onUserCancel", payByAlipay(payInfo("60元宝", 6f)));
    }

    @Test
    public void directPayCallsReachTheSameResults() throws Exception {
        player("g1");
        // An empty order name makes both calls return without any callback or dialog.
        Lequ.pay(payInfo("", 6f), activity, events, null);
        // Pay.recharge and Lequ.pay report through the no-argument callbacks, queued as
        // paySuccess, payCancel and payFailure.
        Pay.recharge(activity, Pay.PAY_TYPE_GOLD_COIN, 6f, "", events, null);
        events.assertNone();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());

        Lequ.pay(payInfo("60元宝", 6f), activity, events, "ext1");
        Dialog dialog = dialogOf(RechargeDialogFragment.class);
        view(dialog, "parentPanel_goldCoin").performClick();
        view(dialog, "bt_pay").performClick();
        assertEquals("paySuccess", events.next()[0]);

        // WeChat answers "FAIL" by default, and 500 silver exceeds the 50 held, so both fail; 6
        // silver fits and succeeds.
        Pay.recharge(activity, Pay.PAY_TYPPE_WX, 6f, "60元宝", events, null);
        assertEquals("payFailure", events.next()[0]);
        Pay.recharge(activity, Pay.PAY_TYPE_SIlVER_COIN, 500f, "60元宝", events, null);
        assertEquals("payFailure", events.next()[0]);
        Pay.recharge(activity, Pay.PAY_TYPE_SIlVER_COIN, 6f, "60元宝", events, null);
        assertEquals("paySuccess", events.next()[0]);
    }

    @Test
    public void resultDialogsShowAndClose() {
        Lequ.recharge_success(activity);
        Dialog success = dialogOf(RechargeSuccessDialogFragment.class);
        view(success, "iv_close").performClick();
        waitGone(success);

        Lequ.recharge_fail(activity);
        Dialog failure = dialogOf(RechargeFailDialogFragment.class);
        view(failure, "iv_close").performClick();
        waitGone(failure);
    }

    /**
     * Validates the game, registers 13600136000 by phone and logs in, returning the account the
     * payments are made for.
     */
    private AccountInfo player(String gameId) throws InterruptedException {
        assertEquals("validateSuccess", init(gameId)[0]);
        registerByPhone("13600136000", "pw");
        return login();
    }

    /**
     * Opens the recharge dialog, picks Alipay, pays and returns the name of the first callback.
     */
    private String payByAlipay(PayInfo payInfo) throws InterruptedException {
        Lequ.recharge(payInfo, activity, events, null);
        Dialog dialog = dialogOf(RechargeDialogFragment.class);
        view(dialog, "parentPanel_alipay").performClick();
        view(dialog, "bt_pay").performClick();
        return (String) events.next()[0];
    }

    /**
     * A mark counts as ticked only when its drawable was created from the tick_pressed resource;
     * no drawable means unticked.
     */
    private boolean ticked(Dialog dialog, String name) {
        Drawable drawable = ((ImageView) view(dialog, name)).getDrawable();
        return drawable != null && shadowOf(drawable).getCreatedFromResId() == ResourceUtil.getDrawableId(activity, "tick_pressed");
    }
}
