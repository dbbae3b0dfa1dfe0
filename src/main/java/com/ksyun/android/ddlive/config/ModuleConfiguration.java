package com.ksyun.android.ddlive.config;

/**
 * SDK的配置文件
 */
public class ModuleConfiguration {
	/**
	 * 默认模式
	 */
	public static int MODE_DEFAULT = 0;
	
	/**
	 * These mode constants are public, mutable and static, so any caller can change what
	 * MODE_DEFAULT and MODE_ALTERNATE mean.
	 */
	public static int MODE_ALTERNATE = 1;
	
	/**
	 * 缓存是否可用
	 */
	private boolean cacheEnabled = true;
	
	/**
	 * 遇到网络异常是否重试
	 */
	private boolean retryEnabled = true;

	/**
	 * 是否打印日志
	 */
	private boolean logEnabled = true;

	/**
	 * 是否为debug版本
	 */
	private boolean debug = false;

	/**
	 * Builder defaults mode to 0, which matches MODE_DEFAULT, so an unset mode and MODE_DEFAULT
	 * are the same.
	 */
	private int mode = MODE_DEFAULT;

	/**
	 * 初始化配置
	 * @param debug                 是否为debug版本，默认为false
	 * @param isCacheEnable         无用
	 * @param enableRetry           遇到网络异常是否重试
	 * @param enableLog             无用
	 * @param mode                  模式
	 */
	public ModuleConfiguration(boolean debug, boolean isCacheEnable,
								boolean enableRetry, boolean enableLog, int mode) {
		this.debug = debug;
		this.cacheEnabled = isCacheEnable;
		this.retryEnabled = enableRetry;
		this.logEnabled = enableLog;
		this.mode=mode;
	}

	/**
	 * 配置类的builder
	 *
	 */
	public static class Builder {
		/**
		 * 是否是debug版本
		 */
		private boolean debug = false;
		
		/**
		 * 缓存是否可用
		 */
		private boolean cacheEnabled;
		
		/**
		 * 遇到网络异常是否重试
		 */
		private boolean retryEnabled;

		/**
		 * 是否打印日志
		 */
		private boolean logEnabled;
		
		/**
		 * Unlike the outer class, Builder leaves cacheEnabled, retryEnabled and logEnabled false
		 * unless set, so build() without setters turns retry off.
		 */
		private int mode;

		/**
		 * 设置模式
		 * @param mode 模式
		 * @return Builder
		 */
		public Builder setMode(int mode) {
			this.mode = mode;
			return this;
		}

		/**
		 * 设置缓存是否可用
		 * @param caheEnabled 缓存是否可用
		 * @return Builder
		 */
		public Builder setCacheEnabled(boolean caheEnabled) {
			this.cacheEnabled = caheEnabled;
			return this;
		}

		/**
		 * 根据上面设置的信息，生成最终的配置
		 * @return 配置数据
		 */
		public ModuleConfiguration build() {

			// Only the flags set on this Builder are passed on; the outer class's field
			// initializers are overwritten by the constructor.
			return new ModuleConfiguration(debug,
					cacheEnabled, retryEnabled, logEnabled, mode);
		}

		/**
		 * 设置遇到网络异常是否重试
		 * @param retryEnabled 是否重试
		 * @return Builder
		 */
		public Builder setRetryEnabled(boolean retryEnabled) {
			this.retryEnabled = retryEnabled;
			return this;
		}

		/**
		 * 设置是否打印日志
		 * @param logEnabled 是否打印日志
		 * @return Builder
		 */
		public Builder setLogEnabled(boolean logEnabled) {
			this.logEnabled = logEnabled;
			return this;
		}

		/**
		 * 是否为Debug模式
		 * @param debug 是否为Debug模式
		 * @return Builder
		 */
		public Builder setDebug(boolean debug) {
			this.debug = debug;
			return this;
		}
	}

	public boolean isRetryEnabled() {
		return retryEnabled;
	}

	public boolean isDebug() {
		return debug;
	}

}
