/*
 * Method annotation kept at runtime that lists the ApiField entries of the reply data, with an
 * optional name and a flag marking the data as an array.
 */
package com.belvefen.kduck.web.swagger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents the fields of a handler's reply data.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiJsonResponse {

    ApiField[] value();

    String name() default "";

    boolean isArray() default false;
}
