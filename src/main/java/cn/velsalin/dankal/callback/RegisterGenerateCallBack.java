/*
 * Reports a register-generate request's success, or a string error code and message.
 */
package cn.velsalin.dankal.callback;

public interface RegisterGenerateCallBack {
	void registerGenerateSuccess();
	void registerGenerateFail(String errorCode,String errorMessage);
}
