// Replacement for the older fastjson writer API's ObjectSerializer (no served fastjson has it): the base of the
// serializers that JSONSerializer hands a value to.
package com.alibaba.fastjson.serializer;

import java.io.IOException;

public abstract class ObjectSerializer
{
	/**
	 * fastjson's ObjectSerializer is an interface whose write also takes the field name, field
	 * type and features.
	 */
	abstract void write(JSONSerializer serializer, Object object) throws IOException;
}
