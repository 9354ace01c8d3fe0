/*
 * Stand-in for the payment SDK's result type: what BCCallback and CoinPayCallback receive.
 */
package cn.velsalin.async;

public interface BCResult {
}
