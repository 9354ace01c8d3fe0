package cn.velsalin.async;

/**
 * BeeCloud提供的金币接口的结果监听器
 */
public interface CoinPayCallback {
    /**
     * 金币接口调用完成后的操作，当金币接口调用完成时，会调用此方法
     * @param bcResult BCResult对象
     */
    public void done(final BCResult bcResult);
}
