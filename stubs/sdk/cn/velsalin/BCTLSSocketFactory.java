/*
 * Stand-in for the payment SDK's class of that name: only the flag that Lequ's support check sets and the
 * jobs check. It is on until the support check turns it off.
 */
package cn.velsalin;

public class BCTLSSocketFactory {
    private static volatile boolean isSafe = true;

    public static boolean getIsSafe() {
        return isSafe;
    }

    public static void setIsSafe(boolean safe) {
        isSafe = safe;
    }
}
