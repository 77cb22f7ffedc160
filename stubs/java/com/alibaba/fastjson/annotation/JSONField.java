// Replacement for the older fastjson API's @JSONField; fastjson2 honours an annotation of this name and its name().
package com.alibaba.fastjson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
public @interface JSONField
{
	// Only name() is declared; fastjson's own annotation also declares format, serialize and
	// deserialize.
	String name() default "";
}
