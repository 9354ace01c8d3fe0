/*
 * Receives the game info when an app id validates, or an int error code and message.
 */
package cn.velsalin.dankal.callback;

import cn.velsalin.dankal.model.GameInfo;

public interface ValidateAppIdCallBack {
	void validateSuccess(GameInfo gameInfo);
	void validateFail(int errorCode, String errorMessage);
}
