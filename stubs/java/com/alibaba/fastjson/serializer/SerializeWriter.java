// Replacement for the older fastjson writer API's SerializeWriter (no served fastjson has it): collects the JSON
// text; toString() gives it.
package com.alibaba.fastjson.serializer;

/**
 * Unlike fastjson's SerializeWriter, which extends java.io.Writer, this one only appends to an
 * in-memory StringBuilder.
 */
public class SerializeWriter
{
	private final StringBuilder buf = new StringBuilder();

	public void write(char c)
	{
		buf.append(c);
	}

	public void write(String text)
	{
		buf.append(text);
	}

	/** text between the quotes, with the quote, backslash and control characters escaped */
	public void writeString(String text, char quote)
	{
		buf.append(quote);
		for (char c : text.toCharArray())
		{
			switch (c)
			{
			case '\\': buf.append("\\\\"); break;
			case '\b': buf.append("\\b"); break;
			case '\f': buf.append("\\f"); break;
			case '\n': buf.append("\\n"); break;
			case '\r': buf.append("\\r"); break;
			case '\t': buf.append("\\t"); break;
			default:
				if (c == quote)
					buf.append('\\').append(c);
				else if (c < 0x20)
					buf.append(String.format("\\u%04x", (int) c));
				else
					buf.append(c);
			}
		}
		buf.append(quote);
	}

	public void writeKeyWithDoubleQuote(String key)
	{
		writeKey(key, '"', true);
	}

	public void writeKeyWithSingleQuote(String key)
	{
		writeKey(key, '\'', true);
	}

	public void writeKeyWithDoubleQuoteIfHashSpecial(String key)
	{
		writeKey(key, '"', false);
	}

	public void writeKeyWithSingleQuoteIfHashSpecial(String key)
	{
		writeKey(key, '\'', false);
	}

	/** the key and ':'; without always, the key is quoted only when it holds more than letters, digits, '_' and '$' */
	private void writeKey(String key, char quote, boolean always)
	{
		boolean special = always;
		for (char c : key.toCharArray())
			special |= !(Character.isLetterOrDigit(c) || c == '_' || c == '$');
		if (special)
			writeString(key, quote);
		else
			buf.append(key);
		buf.append(':');
	}

	@Override
	public String toString()
	{
		return buf.toString();
	}
}
