/*
 * Accepts exactly 11 digits starting 13 to 19: "13800138000" passes, "12800138000" and
 * "1380013800" fail; a null argument makes matcher throw.
 */
package cn.velsalin.dankal.utils;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {
    private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为大陆11位手机号
     */
    public static boolean isPhoneLegal(String str) {
        return MAINLAND_MOBILE.matcher(str).matches();
    }
}
