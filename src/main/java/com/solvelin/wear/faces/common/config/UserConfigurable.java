/*
 * Runtime retention lets Config detect marked fields via isAnnotationPresent, making them
 * exportable through getAllInto.
 */
package com.solvelin.wear.faces.common.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface UserConfigurable {
}
