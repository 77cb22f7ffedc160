// Stand-in for the logame library's PlistHandler (outside code, not served by any registry): a SAX handler that
// turns a plist document into the list of values directly under <plist> (normally one: the root dict or array).
// dict -> Map (keys in order), array -> List, string -> String, integer -> Long, real -> Double,
// true/false -> Boolean, date -> Date (UTC), data -> byte[] (Base64).
package logame.core;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import android.util.Base64;

public class PlistHandler extends DefaultHandler
{
	private List<Object> mapResult;
	private final LinkedList<Object> containers = new LinkedList<Object>();
	private final StringBuilder text = new StringBuilder();
	private String key;

	public List<Object> getMapResult()
	{
		return mapResult;
	}

	// the plist DTD is not fetched
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
	{
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		text.setLength(0);
		if ("plist".equals(qName))
			containers.push(mapResult = new ArrayList<Object>());
		else if ("dict".equals(qName))
			open(new LinkedHashMap<String, Object>());
		else if ("array".equals(qName))
			open(new ArrayList<Object>());
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		String s = text.toString();
		try
		{
			switch (qName)
			{
			case "plist": case "dict": case "array": containers.pop(); break;
			case "key": key = s; break;
			case "string": add(s); break;
			case "integer": add(Long.valueOf(s.trim())); break;
			case "real": add(Double.valueOf(s.trim())); break;
			case "true": add(Boolean.TRUE); break;
			case "false": add(Boolean.FALSE); break;
			case "date":
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				add(format.parse(s.trim()));
				break;
			case "data": add(Base64.decode(s, Base64.DEFAULT)); break;
			}
		}
		catch (Exception e)
		{
			throw new SAXException("bad <" + qName + ">: " + s, e);
		}
	}

	private void open(Object container)
	{
		add(container);
		containers.push(container);
	}

	// into the enclosing array, or the enclosing dict under the last <key>
	@SuppressWarnings("unchecked")
	private void add(Object value)
	{
		Object parent = containers.peek();
		if (parent instanceof Map)
			((Map<String, Object>) parent).put(key, value);
		else
			((List<Object>) parent).add(value);
	}
}
