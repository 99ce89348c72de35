/*
 * A runtime annotation that holds other JSON key names, which FQJsonToObj tries in order when a
 * field's own name is missing.
 */
package com.raltenex.sdk.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface FQJsonField {
    String[] variableNames() default {};
}
