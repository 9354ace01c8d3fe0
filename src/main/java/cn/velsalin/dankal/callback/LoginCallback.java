/*
 * Receives account info after a successful login, or an error code and message.
 */
package cn.velsalin.dankal.callback;

import cn.velsalin.dankal.model.AccountInfo;

public interface LoginCallback {

	void loginSuccess(AccountInfo accountInfo);

	void loginFail(int errorCode, String errorMessage);

}
