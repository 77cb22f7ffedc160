/*
 * Reflection helpers for ${...} placeholders: getPropertyValue resolves a field path on an object
 * and returns non-placeholder text unchanged, and getSetMethodName builds setter names.
 */
package com.lanterel.simples.tools;

import java.lang.reflect.Field;
import java.util.List;
import java.util.StringTokenizer;

public class SimplesTools
{
	public static Object getPropertyValue(Class<?> objUserClazz, Object objUser, String content) throws Exception
	{
		if (isProperty(content))
		{
			return getObject(objUser, getProperty(content));
		}
		else
		{// 已不存在${}结构
			return content;
		}
	}
	private static Object getObject(Object objUser, String content) throws Exception
	{
		// Path segments split on ":" each name a field declared on the current object's class;
		// "name.N" then takes element N of that List. E.g. "user:tags.1" reads user, then its tags
		// list, then element 1. A null field, an index past the end or an indexed non-List gives
		// null; a missing field throws NoSuchFieldException.
		Object obj = objUser;
		Field fi = null;

		StringTokenizer tokener = new StringTokenizer(content, ":");
		while (tokener.hasMoreTokens())
		{
			String attr = tokener.nextToken();
			String vector = null;
			int pos = attr.indexOf(".");
			if (pos != -1)
			{
				vector = attr.substring(pos + 1);
				attr = attr.substring(0, pos);
			}
			fi = obj.getClass().getDeclaredField(attr);
			if (fi != null)
			{
				fi.setAccessible(true);
				obj = fi.get(obj);
				if (obj == null)
				{
					obj = null;
					break;
				}
				if (vector != null)
				{
					if (obj instanceof List<?>)
					{
						List<?> list = (List<?>) obj;
						int index = Integer.valueOf(vector);
						if (index < list.size())
						{
							obj = list.get(index);
						}
						else
						{
							obj = null;
							break;
						}
					}
					else
					{
						obj = null;
						break;
					}
				}
			}
			else
			{
				obj = null;
				break;
			}
		}
		return obj;
	}
	public static boolean isProperty(String content)
	{
		// content must be non-null; "${x}" is true and "x" is false.
		return content.startsWith("${") && content.endsWith("}");
	}
	public static String getProperty(String content)
	{
		// Assumes isProperty holds; "${a:b}" becomes "a:b".
		content = content.substring(2);
		content = content.substring(0, content.length() - 1);
		return content;
	}
	public static String getSetMethodName(String realtag)
	{
		String setname = "set";
		// "title" becomes "setTitle"; an empty string throws.
		String realname = realtag.substring(0, 1).toUpperCase().concat(realtag.substring(1));
		setname = setname.concat(realname);
		return setname;
	}
}
