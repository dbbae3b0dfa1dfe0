/*
 * Declares a parameter annotation with one optional string value, empty by default, kept at
 * runtime so reflection can read it.
 */
package com.ksyun.android.ddlive.e.metadata;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来标注方法对应的参数
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ParamLabel {
    String value() default "";
}
