/*
 * Marker annotation for fields, kept at runtime so reflection can find it; it carries no values.
 */
package com.iflytek.icola.lib_base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreIfNullOrEmpty {
}
