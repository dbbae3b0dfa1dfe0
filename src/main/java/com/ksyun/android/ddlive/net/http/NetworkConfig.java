package com.ksyun.android.ddlive.net.http;

/**
 * 网路请求的配置
 */
public class NetworkConfig {

    /**
     * HTTP请求类型
     */
    private int requestType;

    /**
     * 连接超时时间
     */
    private int connectTimeout;

    /**
     * 读超时时间
     */
    private int readTimeout;

    /**
     * 最大重试次数
     */
    private int maxRetryCount;

    /**
     * 写超时时间
     */
    private int writeTimeout;

    /**
     * HTTP连接池的大小
     */
    private int poolSize;
    /**
     * 该类为单例模式
     */
    private static NetworkConfig instance = null;

    /**
     * 初始化网络类配置
     */
    private NetworkConfig() {

    }

    /**
     * 获取NetworkConfig的单实例
     * @return NetworkConfig的单实例
     */
    public static NetworkConfig getInstance() {

        // First use fills in the defaults; later setter calls change the one shared instance for
        // every caller.
        if (instance == null) {

            instance = new NetworkConfig();
            // Request type 2 makes RequestManager pick VolleyWithOkHttpTransport.
            instance.setRequestType(2);
            // All timeouts are in milliseconds: 10 * 1000 = 10 seconds.
            instance.setConnectTimeout(10 * 1000);
            instance.setReadTimeout(10 * 1000);
            // This value is passed to Volley as the retry count.
            instance.setMaxRetryCount(1);
            instance.setWriteTimeout(10 * 1000);
            instance.setPoolSize(10);
        }

        return instance;
    }

    /**
     * 设置HTTP请求类型
     * @param type HTTP请求类型
     */
    public void setRequestType(int type) {
        this.requestType = type;
    }

    /**
     * 获取HTTP请求类型
     * @return HTTP请求类型
     */
    public int getRequestType() {
        return requestType;
    }

    /**
     * 设置连接超时时间
     * @param connectTimeout 连接超时时间
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 获取连接超时时间
     * @return 连接超时时间
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 设置读超时时间
     * @param readTimeout 读超时时间
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }


    /**
     * 获取最大重试次数
     * @return 最大重试次数
     */
    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    /**
     * 设置最大重试次数
     * @param maxRetryCount 最大重试次数
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /**
     * 设置写超时时间
     * @param writeTimeout 写超时时间
     */
    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * 设置HTTP连接池的大小
     * @param poolSize HTTP连接池的大小
     */
    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }
}
