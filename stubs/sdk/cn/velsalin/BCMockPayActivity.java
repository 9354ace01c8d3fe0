/*
 * Stand-in for the payment SDK's class of that name: only the base URL of the support service, which
 * follows the SDK server's setting (system property lequ.base_url, else MainService.BASE_URL).
 */
package cn.velsalin;

import cn.velsalin.dankal.http.MainService;

public class BCMockPayActivity {
    public static String getURL() {
        return System.getProperty("lequ.base_url", MainService.BASE_URL);
    }
}
