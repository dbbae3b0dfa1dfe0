package com.ksyun.android.ddlive.jsbridge;

/**
 * The callback may be kept and answered after handler returns, as DefaultHandler does by posting
 * it on.
 */
public interface BridgeHandler {
    /**
     * Native 处理 JS 发来的数据
     * @param data - JS 传输过来的数据
     * @param function - 如果 JS 那边需要 Java 这边回调，可以交由 CallBackFunction 类来回传消息
     */
    void handler(String data, CallBackFunction function);
}
