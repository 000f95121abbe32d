/*
 * A class-level annotation kept at runtime, so code can read its permission names by reflection
 * from the annotated class.
 */
package com.welvilor.interactive.prudent2018.permissionHandling;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterPermission {
    String[] permissions();
}
