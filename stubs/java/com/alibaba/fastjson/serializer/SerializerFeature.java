// Replacement for the older fastjson writer API's SerializerFeature (no served fastjson has it): the features
// the serializers ask JSONSerializer about.
package com.alibaba.fastjson.serializer;

public enum SerializerFeature
{
	/**
	 * Only three of fastjson's many features are declared.
	 */
	WriteMapNullValue, UseSingleQuotes, QuoteFieldNames
}
