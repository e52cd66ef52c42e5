/*
 * Contract for objects exposing a non-null d32 through getName.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface Named {
    @NotNull
    d32 getName();
}
