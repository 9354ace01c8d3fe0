/*
 * Numeric error codes passed to SDK callbacks, counting up from 9000: 9001, 9002, 9003.
 */
package cn.velsalin.dankal;

public class ErrorCode {
    public static int UN_EXCETED_ERROR=9000;
    public static int USER_INFO_UNVERIFY=UN_EXCETED_ERROR+1;
    public static int USER_INFO_SAVE_FAIL=UN_EXCETED_ERROR+2;
    public static int INIT_SDK_FAIL=UN_EXCETED_ERROR+3;

}
