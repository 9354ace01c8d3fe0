/*
 * Defines a marker annotation with no members, kept at runtime on types and methods so reflection
 * can find it.
 */
package cn.velsalin.async;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE, ElementType.METHOD})
@Retention(value= RetentionPolicy.RUNTIME)
@Documented
public @interface SecuritySSL {

}
