/*
 * One result listener for both sending an SMS and phone registration; on success it returns the
 * phone, password and key.
 */
package cn.velsalin.dankal.callback;

public interface RegisterPhoneCallBack {
	void sendSMSOrRegisterPhoneSuccess(String phone, String password, String key);
	void sendSMSOrRegisterPhoneFail(String errorCode, String errorMessage);
}
