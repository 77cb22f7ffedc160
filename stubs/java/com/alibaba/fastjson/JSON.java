// Replacement for the older fastjson API's JSON entry point, which cannot share a class path with the three
// serializers in com.alibaba.fastjson.serializer: parsing is handed on to the served fastjson2.
package com.alibaba.fastjson;

import java.util.List;

public abstract class JSON
{
	public static <T> List<T> parseArray(String text, Class<T> clazz)
	{
		return com.alibaba.fastjson2.JSON.parseArray(text, clazz);
	}

	public static <T> T parseObject(String text, Class<T> clazz)
	{
		return com.alibaba.fastjson2.JSON.parseObject(text, clazz);
	}
}
