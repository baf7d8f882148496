/*
 * Runtime-retained field annotation carrying one required String key that reflection can read from
 * the annotated field.
 */
package com.vellatec.platform.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 提供给 Preference Fragment，
 * 可以通过传入Key来获取指定Preference
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceInject {
    String value();
}
