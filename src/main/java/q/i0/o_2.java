/*
 * Parameter annotation kept at runtime that carries only an encoding string, which is binary
 * unless given.
 */
package q.i0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface o_2 {
    String encoding() default "binary";
}
