/*
 * Writes a JMX open-type SimpleType as its type name text. For example, SimpleType.INTEGER is
 * written through serializer.write as "java.lang.Integer".
 */
package com.alibaba.fastjson.serializer;

import java.io.IOException;

import javax.management.openmbean.SimpleType;

public class SimpleTypeSerializer extends ObjectSerializer {

    public final static SimpleTypeSerializer instance = new SimpleTypeSerializer();

    public SimpleTypeSerializer() {
    }

    @Override
    void write(JSONSerializer serializer, Object object) throws IOException {
        SimpleType<?> type = (SimpleType<?>) object;
        serializer.write(type.getTypeName());
    }
}
