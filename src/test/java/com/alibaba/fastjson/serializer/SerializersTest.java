/*
 * Checks how fastjson's JSONSerializer writes JMX open data. A CompositeData becomes a JSON object
 * of its items that honors the null and quoting features, and a SimpleType becomes its class name.
 */
package com.alibaba.fastjson.serializer;

import static org.junit.Assert.assertEquals;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

import org.junit.Test;

public class SerializersTest {

	private static CompositeData data(String[] names, OpenType<?>[] types, Object[] values) throws Exception {
		return new CompositeDataSupport(new CompositeType("t", "t", names, names, types), names, values);
	}

	private static String json(Object value, SerializerFeature... features) throws Exception {
		JSONSerializer serializer = new JSONSerializer(features);
		serializer.write(value);
		return serializer.getWrier().toString();
	}

	@Test
	public void compositeDataDropsNullsAndWritesNestedValues() throws Exception {
		CompositeData inner = data(new String[] { "f" }, new OpenType<?>[] { SimpleType.BOOLEAN }, new Object[] { true });
		CompositeData outer = data(new String[] { "a", "b", "c", "d", "e" },
				new OpenType<?>[] { SimpleType.STRING, SimpleType.STRING, SimpleType.INTEGER, SimpleType.OBJECTNAME, inner.getCompositeType() },
				new Object[] { null, "say \"hi\"\n", 3, new ObjectName("d:type=x"), inner });
		// As plain JSON this is {"b":"say \"hi\"\n","c":3,"d":"d:type=x","e":{"f":true}}. Item a
		// is dropped for being null, the quote and newline are escaped, 3 stays a number and the
		// ObjectName is written as its string.
		assertEquals("{\"b\":\"say \\\"hi\\\"\\n\",\"c\":3,\"d\":\"d:type=x\",\"e\":{\"f\":true}}",
				json(outer, SerializerFeature.QuoteFieldNames));
	}

	@Test
	public void compositeDataWritesNullsAndSingleQuotes() throws Exception {
		CompositeData value = data(new String[] { "a", "it's" }, new OpenType<?>[] { SimpleType.STRING, SimpleType.STRING },
				new Object[] { null, "o'k" });
		// Without QuoteFieldNames the plain key a goes bare, while it's needs quoting and gets
		// single quotes with its apostrophe escaped. The null value is kept because of
		// WriteMapNullValue.
		assertEquals("{a:null,'it\\'s':'o\\'k'}", json(value, SerializerFeature.WriteMapNullValue, SerializerFeature.UseSingleQuotes));
	}

	@Test
	public void simpleTypeIsItsName() throws Exception {
		assertEquals("\"java.lang.Integer\"", json(SimpleType.INTEGER));
	}
}
