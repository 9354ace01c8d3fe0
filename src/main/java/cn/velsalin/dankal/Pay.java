/*
 * Starts a recharge: it reads the game id and user id from the "data" shared preferences, asks the
 * server for an order id through MainService, saves that id, then hands the order to BCPay for
 * Alipay, WeChat or coin payment. BCPay reports back to bcCallback or bcCallback_coin, and both
 * forward the outcome to the RechargeCallback held in the static mRechargeCallback. That field is
 * overwritten each time an order id arrives, so only the latest recharge's callback hears results;
 * start one recharge at a time. genBillNum separately builds a timestamp string.
 */
package cn.velsalin.dankal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.velsalin.BCPay;
import cn.velsalin.BCTLSSocketFactory;
import cn.velsalin.async.BCCallback;
import cn.velsalin.async.BCResult;
import cn.velsalin.async.CoinPayCallback;
import cn.velsalin.dankal.http.MainService;
import cn.velsalin.dankal.utils.StoreUtils;
import cn.velsalin.entity.BCPayResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Pay {
    private static final String TAG_PAY = "Lequ Pay";
	/**
	 * Shared by both BCPay listeners below; set in onResponse before any payment starts, so the
	 * listeners always have a target once BCPay is called.
	 */
	private static RechargeCallback mRechargeCallback;
    public static final int PAY_TYPPE_WX = 1;
    public static final int PAY_TYPE_ALIPAY = 2;
    public static final int PAY_TYPE_GOLD_COIN = 3;
    public static final int PAY_TYPE_SIlVER_COIN = 4;

    public static void recharge(final Context context, final int paytype, float price, String orderName, RechargeCallback rechargeCallback,String extension) {
    	final MainService mainService=MainService.Factory.getInstance();
    	SharedPreferences sp=context.getSharedPreferences("data",Context.MODE_PRIVATE);
    	// Both ids default to an empty string when missing; only the game id is checked, so an
    	// empty uid is still sent.
    	String gameId=sp.getString("gameId", "");
    	String uid=sp.getString("id", "");
    	// A missing or empty game id, the unsafe-connection flag or an empty order name all return
    	// quietly, and the RechargeCallback is never called in those cases.
    	if (gameId==null){
    		return;
    	}else if (gameId.length()==0){
    		return;
    	}
    	if (!BCTLSSocketFactory.getIsSafe()){
    		return;
    	}
    	if (orderName==null){
    		return;
    	}else if (orderName.length()==0){
    		return;
    	}
    	String orderExtension=extension;
    	// Null or empty extensions become "000"; "".equals(null) is false, so the null case falls
    	// through to the second test without throwing.
    	if ("".equals(extension)||extension==null){
    		orderExtension="000";
    	}
    	// Every value is sent as a string, e.g. paytype 2 becomes "2" and price 6.0f becomes
    	// "6.0".
    	final Call<ResponseBody> call =mainService.getOrderId(uid,gameId,String.valueOf(paytype),String.valueOf(price),orderName,orderExtension);
    	call.enqueue(new Callback<ResponseBody>() {

			@Override
			public void onResponse(Call<ResponseBody> call,
					Response<ResponseBody> response) {
				String billTitle="玩家支付";
				try {
					// Retrofit gives a null body for an unsuccessful HTTP response; the
					// NullPointerException that follows lands in the catch below like any parse
					// error.
					JSONObject jsonObject=new JSONObject(response.body().string());
					// The "data" field holds JSON as a string, so it is parsed a second time; get
					// plus String.valueOf accepts orderid as either a number or a string.
					String data=jsonObject.getString("data");//获取orderId
					JSONObject dataObject=new JSONObject(data);
					String orderId=String.valueOf(dataObject.get("orderid"));
					StoreUtils.save(context, "orderNo", orderId);
					mRechargeCallback = rechargeCallback;//保存支付结果回调
		            if (paytype == PAY_TYPE_ALIPAY && BCTLSSocketFactory.getIsSafe()) {
		                // The price is in yuan and BCPay takes whole cents, so it is scaled by 100
		                // and the cast drops any fraction, e.g. 12.5 becomes 1250.
		                BCPay.getInstance(context).reqAliPaymentAsync(billTitle, (int) (100 * price) , orderId, null, bcCallback);
		            } else if (paytype == PAY_TYPPE_WX && BCTLSSocketFactory.getIsSafe()) {
		                BCPay.getInstance(context).reqWXPaymentAsync(billTitle, (int) (100 * price), orderId, null, bcCallback);
		            } else if (paytype == PAY_TYPE_GOLD_COIN || paytype == PAY_TYPE_SIlVER_COIN && BCTLSSocketFactory.getIsSafe()) {
		                // Coin payments need no cents amount; BCPay is given only the order id and
		                // reports through the coin listener.
		                BCPay.getInstance(context).rechargeCallback(orderId, bcCallback_coin);
		            }
				} catch (Exception e) {
					// The callback is stored here too, so bcCallback_coin has a target; its error
					// code -1 is not 200, which makes it call onFailure.
					mRechargeCallback = rechargeCallback;
					bcCallback_coin.done(new BCPayResult("FAIL", -1, "获取数据格式有误",null));
				}
			}
			
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable throwable) {
				// A network failure is only logged; the RechargeCallback gets no call on this
				// path.
				Log.d(TAG_PAY,"获取订单号失败");
			}
		});
    }

    //获取订单号回调
    public interface RechargeOrderIdCallback {
    	void onSuccess(final String orderId);
    	
    	void onUserCancel(final String orderId);
    	
    	void onFailure(final String orderId);
    }

    //支付结果回调
    public interface RechargeCallback {
        /**
         * Carries no details; onFailure covers both a "FAIL" result and any coin error code other
         * than 200.
         */
        void onSuccess();

        void onUserCancel();

        void onFailure();
    }

    /**
     * Maps BCPay's result string to the stored callback; any string other than "CANCEL", "SUCCESS"
     * or "FAIL" is ignored and no callback fires.
     */
    static BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            final BCPayResult payResult = (BCPayResult) bcResult;
            final String result = payResult.getResult();
            if (result.equals("CANCEL")) {
                mRechargeCallback.onUserCancel();
            } else if (result.equals("SUCCESS")) {
                mRechargeCallback.onSuccess();
            } else if (result.equals("FAIL")) {
                Log.d("PAY", "支付失败, 原因: " + payResult.getErrCode() +
                        " # " + payResult.getErrMsg() +
                        " # " + payResult.getDetailInfo());
                mRechargeCallback.onFailure();
            }
        }
    };

    /**
     * Treats error code 200 as success and every other code, including the -1 from a parse
     * failure, as failure.
     */
    public static CoinPayCallback bcCallback_coin = new CoinPayCallback() {
        @Override
        public void done(BCResult bcResult) {
            final BCPayResult coinResult = (BCPayResult) bcResult;
            final int result = coinResult.getErrCode();
            if (result == 200) {
                mRechargeCallback.onSuccess();
            } else {
                mRechargeCallback.onFailure();
            }
        }
    };

    static SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.CHINA);
    /**
     * Gives a 17-digit local timestamp down to milliseconds, so two calls within the same
     * millisecond return the same number.
     */
    public static String genBillNum() {
        return simpleDateFormat.format(new Date());
    }

}
