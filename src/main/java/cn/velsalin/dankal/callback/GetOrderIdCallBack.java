/*
 * Reports whether an order number was obtained, with error details on failure.
 */
package cn.velsalin.dankal.callback;

public interface GetOrderIdCallBack {
	/** 获取订单号成功*/
	void getOrderIdSuccess();
	
	/** 获取订单号失败
	 * @param errorId 错误码
	 * @param errorMessage 错误信息
	 */
	void getOrderIdFailed(int errorId, String errorMessage);
}
