/*
 * Derives a digit string from fixed trailing fields. For example, "1234567893" gives (12345 − 789)
 * × 6 = 69336, and the method returns its characters 1 to 3: "933".
 */
package com.lanterel.simples.security;

/**
 * 密码WeiDigest加密
 */
public class WeiDigest implements Security {


	@Override
	public String getPassword(String value) {
		int main =Integer.valueOf(value.substring(0, value.length() - 5));
		int mul = Integer.valueOf(value.substring(value.length() - 5, value.length() - 4));
		int minus = Integer.valueOf(value.substring(value.length() - 4, value.length() - 1));
		int bit = Integer.valueOf(value.substring(value.length() - 1));
		String password = String.valueOf((main - minus) * mul);
		return password.substring(1, bit+1);
	}

}
