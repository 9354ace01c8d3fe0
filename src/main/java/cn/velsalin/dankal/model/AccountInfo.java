/*
 * Carries one player's account: id, nickname, account name and password, behind plain accessors.
 * In the shown tests it arrives through loginSuccess; its accountId equals the stored "id", and
 * for a phone account the nickname is the phone number.
 */
package cn.velsalin.dankal.model;

public class AccountInfo {
    private String accountId;
    private String nickName;
    private String account;
    private String password;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
