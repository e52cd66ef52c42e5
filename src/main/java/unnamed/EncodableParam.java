/*
 * Marks a method parameter with an encoded flag that is false unless set. Runtime retention lets
 * reflection read the flag while the program runs.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface EncodableParam {
    /**
     * Whether the parameter value is already encoded.
     */
    boolean encoded() default false;
}
