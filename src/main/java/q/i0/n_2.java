/*
 * Parameter annotation kept at runtime, with an optional string value, empty by default, and an
 * encoding that defaults to binary.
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
public @interface n_2 {
    String value() default "";
    String encoding() default "binary";
}
