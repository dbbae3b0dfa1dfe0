package com.ksyun.android.ddlive.config;

import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;

/**
 * SDK的配置文件存储类
 */
public class ModuleConfigHolder {
	/**
	 * SDK的配置文件
	 */
	private static ModuleConfiguration configuration;

	/**
	 * 设置SDK的配置文件
	 * @param config SDK的配置文件
	 * @throws KsyunLiveException 异常信息
	 */
	public static void setConfiguration(ModuleConfiguration config) throws KsyunLiveException {
		// A null configuration is rejected here so that the static getters can dereference it
		// without a check.
		if (config == null) {
			throw new KsyunLiveException("KsyunModuleConfiguration can not be null");
		}
		configuration = config;
	}

	/**
	 * 判断SDK遇到网络异常是否重试
	 * @return 是否重试
	 */
	public static boolean isRetryEnabled(){
		// Throws NullPointerException if setConfiguration has not been called first; there is no
		// default configuration.
		return configuration.isRetryEnabled();
	}

	/**
	 * 判断SDK是否为Debug模式
	 * @return 是否为Debug模式
	 */
	public static boolean isDebug(){
		return configuration.isDebug();
	}
}
