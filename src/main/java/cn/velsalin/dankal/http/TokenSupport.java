/*
 * Gives the HTTP layer the current token by reading it from GlobalParameters on each call.
 */
package cn.velsalin.dankal.http;

import cn.velsalin.dankal.utils.GlobalParameters;

public class TokenSupport {
    /**
     * 获取token
     */
    public static String getToken() {
            return GlobalParameters.getToken();
    }
}
