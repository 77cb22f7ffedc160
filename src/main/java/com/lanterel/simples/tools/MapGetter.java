/*
 * Strips every trailing plus sign from a key, so "a++" gives "a".
 */
package com.lanterel.simples.tools;

public class MapGetter
{
	public String getKey(String key)
	{
		while (key.endsWith("+"))
		{
			key = key.substring(0, key.length() - 1);
		}
		return key;
	}
}
