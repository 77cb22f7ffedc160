/*
 * Writes a JMX CompositeData value as a JSON object, with one member for each key of its
 * CompositeType, in the order that keySet returns them. Null values are dropped unless
 * WriteMapNullValue is enabled. Key quoting follows UseSingleQuotes and QuoteFieldNames. Each
 * value is passed back to serializer.write, so nested values are written by whatever serializer
 * handles their type.
 */
package com.alibaba.fastjson.serializer;

import java.io.IOException;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;

public class CompositeDataSerializer extends ObjectSerializer {

    public final static CompositeDataSerializer instance = new CompositeDataSerializer();

    public CompositeDataSerializer() {
    }

    @Override
    void write(JSONSerializer serializer, Object object) throws IOException {
        CompositeData data = (CompositeData) object;
        
        SerializeWriter out = serializer.getWrier();
        out.write('{');
        
        boolean first = true;
        CompositeType type = data.getCompositeType();
        for (String key : type.keySet()) {
            Object value = data.get(key);

            if (value == null && !serializer.isEnabled(SerializerFeature.WriteMapNullValue)) {
                continue;
            }

            // first is cleared only after a member has been written. Skipped null entries
            // therefore never produce a leading or doubled comma. For example, with keys a=null
            // and b=1 and nulls disabled, the output is {"b":1}.
            if (!first) {
                out.write(',');
            }
            
            if (serializer.isEnabled(SerializerFeature.UseSingleQuotes)) {
                if (serializer.isEnabled(SerializerFeature.QuoteFieldNames)) {
                    out.writeKeyWithSingleQuote(key);
                } else {
                    out.writeKeyWithSingleQuoteIfHashSpecial(key);
                }
            } else {
                if (serializer.isEnabled(SerializerFeature.QuoteFieldNames)) {
                    out.writeKeyWithDoubleQuote(key);
                } else {
                    out.writeKeyWithDoubleQuoteIfHashSpecial(key);
                }
            }
            
            serializer.write(value);
            
            first = false;
        }
        
        out.write('}');
    }
  
}
