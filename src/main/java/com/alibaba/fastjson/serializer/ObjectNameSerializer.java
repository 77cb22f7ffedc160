/*
 * Writes a JMX ObjectName as a JSON value by handing its toString() text to serializer.write.
 */
package com.alibaba.fastjson.serializer;

import java.io.IOException;

import javax.management.ObjectName;

public class ObjectNameSerializer extends ObjectSerializer {

    public final static ObjectNameSerializer instance = new ObjectNameSerializer();

    public ObjectNameSerializer() {
    }

    @Override
    void write(JSONSerializer serializer, Object object) throws IOException {
        ObjectName name = (ObjectName) object;
        serializer.write(name.toString());
    }
}
