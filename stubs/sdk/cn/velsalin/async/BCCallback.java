/*
 * Stand-in for the payment SDK's listener of a payment's result.
 */
package cn.velsalin.async;

public interface BCCallback {
    void done(BCResult bcResult);
}
