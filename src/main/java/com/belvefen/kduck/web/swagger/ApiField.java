/*
 * The empty target list means this annotation can only appear nested inside others, as in the
 * value arrays of ApiJsonRequest, ApiJsonResponse and ApiParamRequest; omitted attributes describe
 * a string query field at position 0.
 */
package com.belvefen.kduck.web.swagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One documented request or response field.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiField {

    String name();

    String value() default "";

    String paramType() default "query";

    String dataType() default "string";

    String example() default "";

    int position() default 0;

    boolean allowMultiple() default false;
}
