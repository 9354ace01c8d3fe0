/*
 * Declares, through Retrofit, the server endpoints the SDK calls: login, coin and balance lookups,
 * app id checks, recharge orders, SMS codes and both registration flows. Each is a form POST,
 * except the GET that fetches a generated account. Every method returns a raw ResponseBody call,
 * so parsing is left to callers. The nested Factory builds a MainService from one of three
 * Retrofit setups that differ in base URL and client. The main setup appends a token query
 * parameter through Filter, while the other two use a default client.
 */
package cn.velsalin.dankal.http;

import cn.velsalin.BCMockPayActivity;
import cn.velsalin.async.CoinPayCallback;
import cn.velsalin.dankal.utils.GlobalParameters;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MainService {

    /**
     * Default base for getInstance, which the system property lequ.base_url overrides; BASE_URL2
     * plays the same role for getInstance2 with lequ.base_url2.
     */
    String BASE_URL = "https://open.sdkserver.example/";
    String BASE_URL2 = "https://open.sdkserver.example:8888/DouquServer/rest/";

    /**
     * 登录
     *
     */

    @POST("login/userLogin")
    @FormUrlEncoded
    Call<ResponseBody> login(@Field("mobile") String userName, @Field("password") String password);


    /**
     * 获取用户豆币数
     */
    @POST("user/usergod")
    @FormUrlEncoded
    Call<ResponseBody> getUserGoldCoin(@Field("uid") String uid);

    /**
     * 获取用户的余额
     */
    @POST("user/money")
    @FormUrlEncoded
    Call<ResponseBody> getUserMoney(@Field("id") String id);

    /**
     * 验证AppId状态
     *
     */

    @POST("tribe/validstatus")
    @FormUrlEncoded
    Call<ResponseBody> validAppId(@Field("app_id") String appId);

    /**
     * 向支持服务提交app_id
     */
    @POST("/support")
    @FormUrlEncoded
    Call<ResponseBody> support(@Field("app_id") String appId);

    /**
     * 获取支付订单orderid
     *
     */
    @POST("fenhong/recharge")
    @FormUrlEncoded
    Call<ResponseBody> getOrderId(@Field("uid") String uid, @Field("aid") String aid, @Field("channel") String channel, @Field("total_fee") String total_fee, @Field("goods_name") String goods_name, @Field("extension") String extension);

    /**
     * 充值订单更新豆币
     *
     */
    @POST("fenhong/fenhong")
    @FormUrlEncoded
    Call<ResponseBody> updateCoin(@Field("cur_type") String cur_type, @Field("recharge_price") float recharge_price, @Field("aid") String aid, @Field("uid") String uid, @Field("bcCallback") CoinPayCallback mCallback);

    /**
     * 获取游戏可支持的支付方式
     */
    @POST("GameDetails/pay_status")
    @FormUrlEncoded
    Call<ResponseBody> getPayFeatureToggle(@Field("aid") String aid);

    /**
     * 验证订单是否支付成功
     */
    @POST("fenhong/rechargecallback")
    @FormUrlEncoded
    Call<ResponseBody> rechargecallback(@Field("orderid") String orderid);

    /**
     * 发送验证码调用
     */
    @POST("SendSMS/index")
    @FormUrlEncoded
    Call<ResponseBody> sendSMS(@Field("mobile") String mobile,@Field("type") String type);

    /**
     * 短信注册
     */
    @POST("login/Register")
    @FormUrlEncoded
    Call<ResponseBody> registerByPhone(@Field("mobile") String mobile, @Field("password") String password, @Field("key") String key);


    /**
     * 获取生成的一键注册用户名和密码
     */
    @GET("createAccountForSdk")
    Call<ResponseBody> getAccountForSdk();

    /**
     * 一键注册
     */
    @POST("registerAccountForSdk")
    @FormUrlEncoded
    Call<ResponseBody> registerAccountForSdk(@Field("account") String account, @Field("password") String password);

    /**
     * Each getInstance method makes a new MainService proxy from its Retrofit; no converter
     * factory is added, so ResponseBody is the return type Retrofit's built-in converters can
     * serve.
     */
    class Factory {
        private static Retrofit mRetrofit;
        private static Retrofit mRetrofit2;
        private static Retrofit support;

        /**
         * Only services from this method go through Filter, so only their requests carry the token
         * parameter.
         */
        public static MainService getInstance() {
            return getRetrofit().create(MainService.class);
        }

        /**
         * The support endpoint's path begins with a slash, so Retrofit resolves it against the
         * host root of BCMockPayActivity.getURL(), dropping any path that base has.
         */
        public static MainService getInstanceForSupport() {
            return getSupportRetrofit().create(MainService.class);
        }

        /**
         * Its Retrofit has no custom client or interceptor, so calls made through it carry no
         * token parameter.
         */
        public static MainService getInstance2() {
            return getRetrofit2().create(MainService.class);
        }
        /**
         * The base URL is read from the system property lequ.base_url, falling back to BASE_URL.
         * Retrofit rejects a base that does not end in a slash, which relative paths such as
         * login/userLogin rely on to append to it.
         */
        private static Retrofit getRetrofit() {
            if (mRetrofit == null) {
                return new Retrofit.Builder()
                        .baseUrl(System.getProperty("lequ.base_url", BASE_URL))
                        .client(new OkHttpClient.Builder()
                                .addInterceptor(
                                        new Filter()
                                )
                                .build())
                        .build();
            }
            return mRetrofit;
        }
        private static Retrofit getRetrofit2() {
            if (mRetrofit2 == null) {
                return new Retrofit.Builder()
                        .baseUrl(System.getProperty("lequ.base_url2", BASE_URL2))
                        .build();
            }
            return mRetrofit2;
        }

        private static Retrofit getSupportRetrofit() {
            if (support == null) {
                return new Retrofit.Builder()
                        .baseUrl(BCMockPayActivity.getURL())
                        .build();
            }
            return support;
        }

        /**
         * Adds the token to every request sent by the main client, keeping the method, headers and
         * body of the original request.
         */
        static class Filter implements Interceptor {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request oldRequest = chain.request();
                // Scheme and host are copied from the old URL, so only the query changes.
                // addQueryParameter appends, so a request already carrying that parameter name
                // ends up with two values. The token is read at send time, so a token set after
                // the client is built still applies.
                HttpUrl.Builder authorizedUrlBuilder = oldRequest.url()
                        .newBuilder()
                        .scheme(oldRequest.url().scheme())
                        .host(oldRequest.url().host())
                        .addQueryParameter(GlobalParameters.CommonParameters.TOKEN.getParameter(), TokenSupport.getToken());

                // 新的请求
                Request newRequest = oldRequest.newBuilder()
                        .method(oldRequest.method(), oldRequest.body())
                        .url(authorizedUrlBuilder.build())
                        .build();

                // Proceeding with the rebuilt request means later interceptors and the network see
                // only the tokenized URL.
                return chain.proceed(newRequest);
            }
        }
    }
}
