/*
 * Static entry point for a game SDK that runs login, registration and in-game payment through
 * dialog fragments and asynchronous Retrofit calls. initSdk must run first: it stores the Context
 * in mContext, which the other methods use to read preferences, validates the game id with the
 * server and, through doSupport, sets the BCTLSSocketFactory flag that login and pay check before
 * doing anything. Results come back on callbacks the caller supplies. User, token, game and
 * coin-toggle data are kept in the private SharedPreferences file "data" and through StoreUtils,
 * and recharge reads the order number and user id back from StoreUtils once a payment ends.
 */
package cn.velsalin.dankal;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.velsalin.BCTLSSocketFactory;
import cn.velsalin.VelsaLin;
import cn.velsalin.dankal.callback.LoginCallback;
import cn.velsalin.dankal.callback.RechargeResultCallBack;
import cn.velsalin.dankal.callback.RegisterGenerateCallBack;
import cn.velsalin.dankal.callback.RegisterPhoneCallBack;
import cn.velsalin.dankal.callback.ValidateAppIdCallBack;
import cn.velsalin.dankal.dialog.LoginDialogFragment;
import cn.velsalin.dankal.dialog.RechargeDialogFragment;
import cn.velsalin.dankal.dialog.RechargeFailDialogFragment;
import cn.velsalin.dankal.dialog.RechargeSuccessDialogFragment;
import cn.velsalin.dankal.dialog.RegisterByPhoneDialogFragment;
import cn.velsalin.dankal.dialog.RegisterGenerateDialogFragment;
import cn.velsalin.dankal.http.MainService;
import cn.velsalin.dankal.model.AccountInfo;
import cn.velsalin.dankal.model.GameInfo;
import cn.velsalin.dankal.model.PayInfo;
import cn.velsalin.dankal.utils.GlobalParameters;
import cn.velsalin.dankal.utils.PhoneFormatCheckUtils;
import cn.velsalin.dankal.utils.StoreUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Lequ {
    private static String TAG="LequSDK";
    /**
     * Shared by all the static methods and null until initSdk runs, so getSPInfo, pay and the save
     * helpers throw a NullPointerException if called first.
     */
    static Context mContext;
    //Application
    public  static void initSdk(GameInfo gameInfo, Context context, final ValidateAppIdCallBack validateAppIdCallBack){
        //初始化BeeCloud-->APPID、APPSecret
        VelsaLin.setAppIdAndSecret("YOUR_VELSALIN_APP_ID", "YOUR_VELSALIN_APP_SECRET");
        // Stored before the null check, so a null gameInfo still leaves the SDK with a Context,
        // but then neither validation nor doSupport runs.
        mContext=context;
        if(gameInfo!=null){
            final String gameId=gameInfo.getGameId();
            // Restores the token saved by an earlier login into GlobalParameters, or an empty
            // string if none was saved.
            String token=StoreUtils.get(mContext,"token","");
            GlobalParameters.setToken(token);
            MainService mainService=MainService.Factory.getInstance();
            Call<ResponseBody> call=mainService.validAppId(gameInfo.getGameId());
            // The result arrives later on Retrofit's callback; initSdk returns at once, and
            // doSupport below starts without waiting for it.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body() for non-2xx responses, so this throws and
                        // ends in the catch, which reports -1.
                        JSONObject jsonObject=new JSONObject(response.body().string());
                        String state=jsonObject.getString("status");
                         int data=jsonObject.getInt("data");
                        // Success needs status to be the string "200" and data to equal 1; for
                        // example {"status":"200","data":0} reports INIT_SDK_FAIL (9003), and a
                        // missing key makes the getter throw, which gives -1.
                        if("200".equals(state)&&data==1){
                            //持久化保存gameId
                            saveGameInfo(gameInfo);
                            validateAppIdCallBack.validateSuccess(gameInfo);
                        }else{
                            validateAppIdCallBack.validateFail(ErrorCode.INIT_SDK_FAIL,"初始化SDK失败，请检查gameId是否正确");
                        }
                    }catch (Exception ex){
                        validateAppIdCallBack.validateFail(-1,"服务器问题，请通知管理员");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // Transport errors use the same INIT_SDK_FAIL code as a rejected gameId; only
                    // the message text tells them apart.
                    validateAppIdCallBack.validateFail(ErrorCode.INIT_SDK_FAIL,"获取信息失败，请检查网络");
                }
            });
            //是否支持验证
            doSupport();
        }
    }

    /**
     * 请求支持接口，根据返回结果设置BCTLSSocketFactory的安全标志
     */
    private static void doSupport() {
        // Goes through the factory's separate getInstanceForSupport service instead of the
        // getInstance one used by the other requests.
        MainService supportService = MainService.Factory.getInstanceForSupport();
        // The argument is Integer.MAX_VALUE written as the decimal string "2147483647".
        Call<ResponseBody> call = supportService.support(String.valueOf(Integer.MAX_VALUE));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    String resultStr = response.body().string();
                    // Drops the final character of the body before parsing; an empty body makes
                    // substring(0, -1) throw, the empty catch swallows it, and the flag stays as
                    // it was.
                    String str = resultStr.substring(0,resultStr.length()-1);
                    // Boolean.valueOf is true only for "true" in any letter case, so for example
                    // "1" or "yes" gives false and sets the flag true; a true answer sets the flag
                    // false, which makes login and pay return early.
                    Boolean  bl =  Boolean.valueOf(str);
                    if(bl) {
                        BCTLSSocketFactory.setIsSafe(false);
                    }else{
                        BCTLSSocketFactory.setIsSafe(true);

                    }
                } catch (Exception e) {
                }
            } @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // When the request fails, the flag is set to true, so login and pay stay usable.
                BCTLSSocketFactory.setIsSafe(true);

            }
        });
    }

    /**
     *将gameId信息保存在SharedPreferences
     *
     */
    private static boolean saveGameInfo(GameInfo gameInfo){
        // Writes into the same "data" file that getSPInfo reads; commit writes synchronously and
        // returns whether the write succeeded.
        SharedPreferences sp=mContext.getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor et=sp.edit();
        et.putString("gameId",gameInfo.getGameId());
        return et.commit();
    }
    //用户登陆
    public static void login(final LoginCallback loginCallback, Activity activity){
        //弹出登陆对话框
        final LoginDialogFragment loginDialog=new LoginDialogFragment();
        // The dialog is shown before the checks, so with a null callback or the flag false the
        // user still sees the form, but no listener is attached and submitting sends nothing.
        loginDialog.show(activity.getFragmentManager(),null);
        if(loginCallback==null || !BCTLSSocketFactory.getIsSafe()){
            return;
        }
        loginDialog.setOnLoginClickListener(new LoginDialogFragment.OnLoginClickListener() {
            @Override
            public void onLogin(final String userName, final String password, boolean isRemember) {
                MainService mainService=MainService.Factory.getInstance();
                Call<ResponseBody> call=mainService.login(userName, password);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        JSONObject jsonObject= null;

                        try {
                            jsonObject = new JSONObject(response.body().string());
                            // This endpoint puts its outcome in a "state" string, unlike initSdk's
                            // "status": "0001" is success, "0010" is a bad user name or password,
                            // and any other state passes the server's message on with
                            // UN_EXCETED_ERROR (9000).
                            String state=jsonObject.getString("state");
                            //登陆成功
                               if(state.equals("0001")){
                                  // "result" and then "customer" are read as strings and parsed
                                  // again, which works whether the server sends nested objects or
                                  // JSON text.
                                  String customer=new JSONObject(jsonObject.getString("result")).getString("customer");
                                   JSONObject custmerObj=new JSONObject(customer);
                                   String id=custmerObj.getString("id");
                                  String nickName=custmerObj.getString("nick_name");
                                  String token=custmerObj.getString("token");
                                       AccountInfo accountInfo=new AccountInfo();
                                        accountInfo.setAccountId(id);
                                        accountInfo.setNickName(nickName);
                                        // saveUserInfo also returns false when the flag has turned
                                        // false since the dialog opened; the token has still been
                                        // written, but the caller gets USER_INFO_SAVE_FAIL (9002)
                                        // and the dialog stays open.
                                        if(saveUserInfo(id,nickName,token)){
                                            // The user name and password are saved only after the
                                            // user data saved, through the helper that picks the
                                            // phone or account slot.
                                            saveUserLoginMessage(userName,password);
                                          //登录成功，调用游戏方接口loginSuccess(accountInfo)
                                            loginCallback.loginSuccess(accountInfo);
                                            //关闭对话框
                                            loginDialog.dismiss();
                                        }else{
                                            loginCallback.loginFail(ErrorCode.USER_INFO_SAVE_FAIL,"用户信息存储失败");
                                        }
                                   }
                             //用户名或密码错误
                               else if(state.equals("0010")){
                                   loginCallback.loginFail(ErrorCode.USER_INFO_UNVERIFY,"用户名或密码错误");
                            }else{
                                   loginCallback.loginFail(ErrorCode.UN_EXCETED_ERROR,jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            // Any parse failure, including a null body or a missing key, is
                            // reported as -1 instead of a code from ErrorCode.
                            loginCallback.loginFail(-1,"服务器错误，请联系管理员");

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        // Transport errors report UN_EXCETED_ERROR (9000), the same code as an
                        // unknown server state.
                        loginCallback.loginFail(ErrorCode.UN_EXCETED_ERROR,"网络请求失败");
                    }
                });
            }
        });
    }
    //将用户信息持久化保存于SharedPreferences
    private static boolean saveUserInfo(String id, String nickName,String token){
        // The token is written three ways: through StoreUtils under the TOKEN parameter's key,
        // into the "data" file, and through StoreUtils under "token", which initSdk reads back;
        // GlobalParameters holds it for the running session.
        StoreUtils.save(mContext,GlobalParameters.CommonParameters.TOKEN.getParameter(),token);
        SharedPreferences sp=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor et=sp.edit();
        et.putString("id",id);
        et.putString("nickName",nickName);
        et.putString("token",token);
        StoreUtils.save(mContext,"token",token);
        GlobalParameters.setToken(token);
        // Returns false if the commit fails or the flag is false; the StoreUtils writes and the
        // in-memory token have already taken effect either way.
        return  et.commit() && BCTLSSocketFactory.getIsSafe();
    }

    //用户登陆或注册成功后，将用户名和密码保存在本地
    private static void saveUserLoginMessage(String userName, String password){
        // A phone-shaped name goes under "phone" and anything else under "account"; with a
        // password the other slot is cleared to null, so only one identifier stays saved, while a
        // null password writes only the identifier and leaves the password and the other slot as
        // they were.
        if(PhoneFormatCheckUtils.isPhoneLegal(userName)){
            StoreUtils.save(mContext,"phone",userName);
            if(password!=null) {
                StoreUtils.save(mContext, "password", password);
                StoreUtils.save(mContext, "account", null);
            }
        }else{
            StoreUtils.save(mContext,"account",userName);
            if(password!=null) {
                StoreUtils.save(mContext, "password", password);
                StoreUtils.save(mContext, "phone", null);
            }
        }
    }
    //支付集成
    public static void pay(final PayInfo payInfo, final Activity activity, final Pay.RechargeCallback rechargeCallback, final String extension){

        // These three checks return without calling rechargeCallback, so the game gets no result
        // when the order is missing, the name is empty or the flag is false.
        if (payInfo==null){
            return;
        }
        if(TextUtils.isEmpty(payInfo.getOrderName())){
            return;
        }
        if(!BCTLSSocketFactory.getIsSafe()){
            return;
        }

        final MainService mainService=MainService.Factory.getInstance();
       // The user id comes from the "data" file written by saveUserInfo; with no earlier login it
       // is null, and the method ends without a request or a callback.
       final String id=getSPInfo("id");

        if(!TextUtils.isEmpty(id)) {
           // Written by initSdk only after a successful validation; otherwise it is null and is
           // sent as null.
           final String gameId=getSPInfo("gameId");
            Call<ResponseBody> callPayFeatureToggle=mainService.getPayFeatureToggle(gameId);
            callPayFeatureToggle.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject jsonObject= null;
                    try {
                        jsonObject = new JSONObject(response.body().string());
                        String status=jsonObject.getString("status");
                        String dataStr=jsonObject.getString("data");
                        JSONObject data=new JSONObject(dataStr);
                     // "data" is read and parsed before status is checked, so it must be present
                     // and valid JSON even on an error reply; a status other than "200" ends the
                     // flow without calling rechargeCallback.
                     if("200".equals(status)) {
                         SharedPreferences sp=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                         SharedPreferences.Editor et=sp.edit();
                         // Both toggle values are cached as ints in "data" before the balance
                         // request; nothing else in this class reads them.
                         et.putInt("slivercoin_pay", data.getInt("slivercoin_pay"));
                         et.putInt("goldcoin_pay", data.getInt("goldcoin_pay"));
                         et.commit();
                         // Only runs after the toggles are saved, so the balance request and the
                         // dialog always follow a successful toggle reply.
                         Call<ResponseBody> callUserMoney=mainService.getUserMoney(id);
                         callUserMoney.enqueue(new Callback<ResponseBody>() {
                             @Override
                             public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                 try {
                                    String str=response.body().string();
                                     JSONObject moneyObj=new JSONObject(str);
                                     String assetStr=moneyObj.getString("asset");
                                     // Only the first element of the asset array is used, and its
                                     // coin amounts are strings turned into floats, so "12.5"
                                     // becomes 12.5f; a non-numeric value or an empty array throws
                                     // into the catch below.
                                     if (assetStr!=null){
                                         JSONArray jsonArray=new JSONArray(assetStr);
                                         JSONObject assetData= (JSONObject) jsonArray.get(0);
                                         String goldCoin=assetData.getString("c_goldcoin");
                                         String silverCoin=assetData.getString("slivercoin");
                                         payInfo.setAccountGoldCoin(Float.valueOf(goldCoin));
                                         payInfo.setAccountSilverCoin(Float.valueOf(silverCoin));
                                         RechargeDialogFragment dialogFragment=new RechargeDialogFragment();
                                         dialogFragment.initDialog(payInfo);
                                         //弹出充值对话框
                                         dialogFragment.show(activity.getFragmentManager(),null);
                                         // The chosen pay type goes to Pay.recharge with the order
                                         // fee, the order name, the caller's rechargeCallback and
                                         // the extension; the dialog closes right after
                                         // submission, before any payment result.
                                         dialogFragment.setOnPaySubmitListener(new RechargeDialogFragment.OnPaySubmitListener() {
                                             @Override
                                             public void onPaySubmit(int payType) {
                                                 Pay.recharge(mContext,payType,payInfo.getOrderFee(),payInfo.getOrderName(),rechargeCallback,extension);
                                                 dialogFragment.dismiss();
                                             }
                                         });
                                     }else{
                                         Log.d(TAG, "获取用户资产信息失败");
                                     }

                                 } catch (Exception e) {
                                     // Errors in the balance reply are only printed, and
                                     // rechargeCallback is not called on this path.
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                                 // A failed balance request is only logged, so the caller gets no
                                 // result on this path either.
                                 Log.d(TAG, throwable.getMessage());
                             }
                         });
                       }
                    } catch (Exception e) {
                        // Reached when the toggle reply has no body, no status, or a data field
                        // that is not a JSON object.
                        rechargeCallback.onFailure();

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    rechargeCallback.onFailure();
                }
            });
        }
    }
    //从SharedPreferences中获取信息
    public static String getSPInfo(String key){
        // Returns null when the key is absent; every read uses the same private "data" file that
        // the save helpers write.
        SharedPreferences sp=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
      return   sp.getString(key,null);
    }
    /**
     * 手机注册
     */
    public static void register_phone(final Activity activity, final RegisterPhoneCallBack registerPhoneCallBack){
        //弹出对话框
        final RegisterByPhoneDialogFragment registerByPhoneDialogFragment=new RegisterByPhoneDialogFragment();
        registerByPhoneDialogFragment.show(activity.getFragmentManager(),null);
        if(registerByPhoneDialogFragment==null){
            return;
        }
        // One service instance is shared by both listeners below, and both report through the
        // single registerPhoneCallBack.
        final MainService mainService=MainService.Factory.getInstance();
        registerByPhoneDialogFragment.setOnSMSVerificationClickListener(new RegisterByPhoneDialogFragment.OnSMSVerificationClickListener() {
            @Override
            public void onSMSVerification(String phone) {
                // Sends the phone number with the purpose "register"; on state "0001" success is
                // reported with null phone and password and the tag "sendSMS", so the callback can
                // tell this step from registration.
                Call<ResponseBody> call=mainService.sendSMS(phone,"register");
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        JSONObject jsonObject= null;
                        try {
                            jsonObject = new JSONObject(response.body().string());
                            String state=jsonObject.getString("state");
                            if("0001".equals(state)){
                                registerPhoneCallBack.sendSMSOrRegisterPhoneSuccess(null,null,"sendSMS");
                            }else{
                                String message=jsonObject.getString("message");
                                // Failures pass the server's state string as the code, not a value
                                // from ErrorCode; a network failure passes "9000".
                                registerPhoneCallBack.sendSMSOrRegisterPhoneFail(state,message);
                            }
                        } catch (Exception e) {
                            registerPhoneCallBack.sendSMSOrRegisterPhoneFail("-1","服务器问题，请通知管理员");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        registerPhoneCallBack.sendSMSOrRegisterPhoneFail(String.valueOf(ErrorCode.UN_EXCETED_ERROR),"网络请求失败");
                    }
                });
            }

        });

        registerByPhoneDialogFragment.setOnRegisterByPhoneClickListener(new RegisterByPhoneDialogFragment.OnRegisterByPhoneClickListener() {
            @Override
            public void onRegisterByPhone(final String phone, final String password, String key) {
                // Sends the phone, the password and the key taken from the dialog.
                Call<ResponseBody> call=mainService.registerByPhone(phone,password,key);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        JSONObject jsonObject= null;
                        try {
                            jsonObject = new JSONObject(response.body().string());
                            String state=jsonObject.getString("state");

                            if("0001".equals(state)){
                                // The caller hears of success before the credentials are saved and
                                // the dialog closes; registering stores no token or id, so login
                                // state stays as it was.
                                registerPhoneCallBack.sendSMSOrRegisterPhoneSuccess(phone,password,"RegisterPhone");
                                //保存用户名、密码
                                saveUserLoginMessage(phone,password);
                                registerByPhoneDialogFragment.dismiss();
                            }else{
                                String message=jsonObject.getString("message");
                                registerPhoneCallBack.sendSMSOrRegisterPhoneFail(state,message);
                            }
                        } catch (Exception e) {
                            registerPhoneCallBack.sendSMSOrRegisterPhoneFail("-1","服务器问题，请通知管理员");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        registerPhoneCallBack.sendSMSOrRegisterPhoneFail(String.valueOf(ErrorCode.UN_EXCETED_ERROR),"网络请求失败");
                    }
                });
            }
        });

    }
    /**
     *直接生成账号注册
     */
    public static void register_generate(final Activity activity, final RegisterGenerateCallBack registerGenerateCallBack){

        // Uses getInstance2, a different service instance from the rest of the SDK, and requests
        // an account before any dialog is shown.
        final MainService mainService=MainService.Factory.getInstance2();
        Call<ResponseBody> call=mainService.getAccountForSdk();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject jsonObject=null;
                try {
                    jsonObject=new JSONObject(response.body().string());
                    // This API signals success with code "1"; any other code returns early with
                    // the server's message, and no dialog appears.
                    String code=jsonObject.getString("code");
                    if(!code.equals("1")){
                      registerGenerateCallBack.registerGenerateFail(code,jsonObject.getString("message"));
                      return;
                    }
                    JSONObject data=jsonObject.getJSONObject("data");
                    final String account=data.getString("account");
                    final String password=data.getString("password");
                    AccountInfo accountInfo=new AccountInfo();
                    accountInfo.setAccount(account);
                    accountInfo.setPassword(password);
                    //弹出注册生成账号、密码对话框
                    final  RegisterGenerateDialogFragment registerGenerateDialogFragment=new RegisterGenerateDialogFragment();
                    // The dialog is filled with the server's account and password, but
                    // registration sends the values it hands back (account1, password1), which may
                    // differ.
                    registerGenerateDialogFragment.initDialog(accountInfo);
                    registerGenerateDialogFragment.show(activity.getFragmentManager(),null);
                    if(registerGenerateDialogFragment==null){
                        return;
                    }
                    registerGenerateDialogFragment.setOnGenerateClickListener(new RegisterGenerateDialogFragment.OnGeneraterRegisteClickListener() {
                        @Override
                        public void onGenerateRegiste(final String account1, final String password1) {
                            Call<ResponseBody> call = mainService.registerAccountForSdk(account1,password1);
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                    try {
                                        JSONObject jsonObject=new JSONObject(response.body().string());
                                        String code=jsonObject.getString("code");
                                        if("1".equals(code)){
                                            // After reporting success, the credentials are saved
                                            // through saveUserLoginMessage, which files a
                                            // phone-shaped name under "phone" and any other under
                                            // "account".
                                            registerGenerateCallBack.registerGenerateSuccess();
                                            //保存用户名、密码
                                            saveUserLoginMessage(account1,password1);
                                            registerGenerateDialogFragment.dismiss();

                                        }else{
                                            registerGenerateCallBack.registerGenerateFail(code,jsonObject.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        registerGenerateCallBack.registerGenerateFail("-1","服务器问题，请通知管理员");
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                                    registerGenerateCallBack.registerGenerateFail(String.valueOf(ErrorCode.UN_EXCETED_ERROR),"网络请求失败");
                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    // Covers errors in the first reply and also any exception thrown while
                    // building or showing the dialog.
                    registerGenerateCallBack.registerGenerateFail("-1","服务器问题，请通知管理员");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                registerGenerateCallBack.registerGenerateFail(String.valueOf(ErrorCode.UN_EXCETED_ERROR),"网络请求失败");

            }
        });

    }


    /**
     * Wraps pay in a RechargeCallback that fills payInfo with the order number and user id read
     * through StoreUtils (empty string if absent), a status text and the extension, then forwards
     * it and shows a success or failure dialog. Cancel and failure set the same status and show
     * the same dialog but reach different callback methods. None of them run if pay returns early.
     */
    public static void recharge(final PayInfo payInfo, final Activity activity,  final RechargeResultCallBack rechargeResultCallBack, final String extension){

        pay(payInfo,activity, new Pay.RechargeCallback() {
            @Override
            public void onSuccess() {
                // Read only once the payment has ended; if no order number was stored, the order
                // number is the empty string.
                payInfo.setOrderNo(StoreUtils.get(mContext, "orderNo", ""));//订单号
                payInfo.setUserId(StoreUtils.get(mContext,"id",""));//用户id
                payInfo.setStatus("支付成功");
                payInfo.setExtension(extension);
                rechargeResultCallBack.onSuccess(payInfo);
                recharge_success(activity);
            }

            @Override
            public void onUserCancel() {
                payInfo.setOrderNo(StoreUtils.get(mContext, "orderNo", ""));
                payInfo.setUserId(StoreUtils.get(mContext,"id",""));
                payInfo.setStatus("支付失败");
                payInfo.setExtension(extension);
                rechargeResultCallBack.onUserCancel(payInfo);
                recharge_fail(activity);
            }

            @Override
            public void onFailure() {
                payInfo.setOrderNo(StoreUtils.get(mContext, "orderNo", ""));
                payInfo.setUserId(StoreUtils.get(mContext,"id",""));
                payInfo.setStatus("支付失败");
                payInfo.setExtension(extension);
                rechargeResultCallBack.onFailure(payInfo);
                recharge_fail(activity);
            }
        },extension);
    }
    /**
     * 充值成功后,弹框提示
     */
    public static void recharge_success(Activity activity){
        RechargeSuccessDialogFragment rechargeSuccessDialogFragment=new RechargeSuccessDialogFragment();
        // The dialog is added in a transaction committed with commitAllowingStateLoss, so it does
        // not throw after the activity has saved its state, though it may be lost if the activity
        // is restored.
        FragmentTransaction ft=activity.getFragmentManager().beginTransaction();
        ft.add(rechargeSuccessDialogFragment,null);
        ft.commitAllowingStateLoss();
        if(rechargeSuccessDialogFragment==null){
            return;
        }
    }
    public static void recharge_fail(Activity activity){
        // Shows the failure dialog the same way recharge_success shows the success dialog, also
        // committed with state loss allowed.
        RechargeFailDialogFragment rechargeFailDialogFragment=new RechargeFailDialogFragment();
        FragmentTransaction ft=activity.getFragmentManager().beginTransaction();
        ft.add(rechargeFailDialogFragment,null);
        ft.commitAllowingStateLoss();
        if(rechargeFailDialogFragment==null){
            return;
        }
    }
}
