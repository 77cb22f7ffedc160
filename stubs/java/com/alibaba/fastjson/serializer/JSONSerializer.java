// Replacement for the older fastjson writer API's JSONSerializer (no served fastjson has it): writes a value as
// JSON text into its SerializeWriter; CompositeData, ObjectName and SimpleType go to their serializers.
package com.alibaba.fastjson.serializer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.SimpleType;

public class JSONSerializer
{
	private final SerializeWriter out = new SerializeWriter();
	private final List<SerializerFeature> features;

	public JSONSerializer(SerializerFeature... features)
	{
		this.features = Arrays.asList(features);
	}

	public SerializeWriter getWrier()
	{
		return out;
	}

	public boolean isEnabled(SerializerFeature feature)
	{
		return features.contains(feature);
	}

	/**
	 * Values other than null, numbers, booleans and the three JMX types are written as a quoted
	 * toString(), whereas fastjson's serializer writes maps, lists and beans as JSON structures.
	 */
	public void write(Object object) throws IOException
	{
		if (object == null)
			out.write("null");
		else if (object instanceof Number || object instanceof Boolean)
			out.write(object.toString());
		else if (object instanceof CompositeData)
			CompositeDataSerializer.instance.write(this, object);
		else if (object instanceof ObjectName)
			ObjectNameSerializer.instance.write(this, object);
		else if (object instanceof SimpleType)
			SimpleTypeSerializer.instance.write(this, object);
		else
			out.writeString(object.toString(), isEnabled(SerializerFeature.UseSingleQuotes) ? '\'' : '"');
	}
}
