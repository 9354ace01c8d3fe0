/*
 * Stand-in for the payment SDK's payment result: "SUCCESS", "CANCEL" or "FAIL", with a code and messages.
 */
package cn.velsalin.entity;

import cn.velsalin.async.BCResult;

public class BCPayResult implements BCResult {
    private final String result;
    private final int errCode;
    private final String errMsg;
    private final String detailInfo;

    public BCPayResult(String result, int errCode, String errMsg, String detailInfo) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
    }

    public String getResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }
}
