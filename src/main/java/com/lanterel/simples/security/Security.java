package com.lanterel.simples.security;

/**
 * 密码加密接口
 */
public interface Security {
	/**
	 * 加密字符串
	 * @param value 加密前字符串
	 * @return 加密后字符串
	 */
	public String getPassword(String value);
}
