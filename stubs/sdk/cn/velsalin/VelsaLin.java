/*
 * Stand-in for the payment SDK's entry class, which can't be had here: it only keeps the app id and secret.
 */
package cn.velsalin;

public class VelsaLin {
    private static String appId;
    private static String appSecret;

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
