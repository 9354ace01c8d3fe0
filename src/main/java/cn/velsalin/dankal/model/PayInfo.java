/*
 * Describes one order as it passes through recharge or pay. The caller fills orderName and
 * orderFee, and the shown tests find the payment flow writing back the payer's userId, the
 * caller's extension string, a non-empty orderNo and a status of "支付成功" or "支付失败". The same object
 * comes back in the result callback.
 */
package cn.velsalin.dankal.model;

public class PayInfo {
    private String orderName;
    /**
     * Fees and coin balances are floats, so amounts like 0.1 are not exact; 60f turns into the
     * string "60.0".
     */
    private float orderFee;
    private float accountGoldCoin;
    private float accountSilverCoin;
    private String orderNo;
    private String userId;
    private String status;
    private String extension;

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public float getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(float orderFee) {
        this.orderFee = orderFee;
    }

    public float getAccountGoldCoin() {
        return accountGoldCoin;
    }

    public void setAccountGoldCoin(float accountGoldCoin) {
        this.accountGoldCoin = accountGoldCoin;
    }

    public float getAccountSilverCoin() {
        return accountSilverCoin;
    }

    public void setAccountSilverCoin(float accountSilverCoin) {
        this.accountSilverCoin = accountSilverCoin;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
