/*
 * Reports each recharge outcome, success, user cancel or failure, together with the order's
 * PayInfo.
 */
package cn.velsalin.dankal.callback;

import cn.velsalin.dankal.model.PayInfo;

public interface RechargeResultCallBack {
	/**充值成功*/
	void onSuccess(PayInfo payInfo);
	/**用户取消*/
	void onUserCancel(PayInfo payInfo);
	/**充值失败*/
	void onFailure(PayInfo payInfo);
}
