/*
 * Stand-in for the payment SDK's billing service, which can't be had here.
 * Alipay and WeChat answer unpaid ("FAIL") unless a test's own call to setPayResult set another answer;
 * a coin payment asks the SDK server (MainService.rechargecallback) to settle the order from the balance.
 */
package cn.velsalin;

import android.content.Context;

import cn.velsalin.async.BCCallback;
import cn.velsalin.async.CoinPayCallback;
import cn.velsalin.dankal.http.MainService;
import cn.velsalin.entity.BCPayResult;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers payment requests without any payment app: Alipay and WeChat calls ignore every bill
 * argument and call back at once on the caller's thread with the stored result, errCode 0 for
 * "SUCCESS" and -1 otherwise, and one shared instance serves every context.
 */
public class BCPay {
    private static final BCPay INSTANCE = new BCPay();
    private static volatile String payResult = "FAIL";

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    /** 只供测试调用："SUCCESS"、"CANCEL"或"FAIL" */
    public static void setPayResult(String result) {
        payResult = result;
    }

    public void reqAliPaymentAsync(String billTitle, int billTotalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    public void reqWXPaymentAsync(String billTitle, int billTotalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    private static void answer(BCCallback callback) {
        String result = payResult;
        callback.done(new BCPayResult(result, "SUCCESS".equals(result) ? 0 : -1, result, null));
    }

    /**
     * 金币、银币支付：请服务器从余额结算订单，已支付时errCode为200
     */
    public void rechargeCallback(String orderId, final CoinPayCallback callback) {
        MainService.Factory.getInstance().rechargecallback(orderId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    int status = jsonObject.getInt("status");
                    callback.done(new BCPayResult(status == 200 ? "SUCCESS" : "FAIL", status, jsonObject.optString("message"), null));
                } catch (Exception e) {
                    callback.done(new BCPayResult("FAIL", -1, "服务器问题，请通知管理员", null));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.done(new BCPayResult("FAIL", -1, "网络请求失败", null));
            }
        });
    }
}
