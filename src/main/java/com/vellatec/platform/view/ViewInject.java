package com.vellatec.platform.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入注解
 * Current Lib Support to inject the View and Preference.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** View的ID */
    int value();

    /**
     * Get parent view by parent id
     * then find the view in the parent view
     */
    int parentId() default 0;
}
