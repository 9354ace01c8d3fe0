/*
 * Keeps one process-wide token in a volatile static, so a token written on one thread is seen by
 * readers on others; the nested enum maps each common request parameter to its name, TOKEN to
 * "token".
 */
package cn.velsalin.dankal.utils;

public class GlobalParameters {
    private static volatile String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        GlobalParameters.token = token;
    }

    //请求公共参数
    public enum CommonParameters {
        TOKEN("token");

        private final String parameter;

        CommonParameters(String parameter) {
            this.parameter = parameter;
        }

        public String getParameter() {
            return parameter;
        }
    }
}
