/*
 * Contract for resolving a Java type parameter to a nullable result. NoOpTypeResolver is a shared
 * singleton implementation of it.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Резолвит параметры типов Java
 */
public interface JavaTypeResolver {

    @Nullable
    JavaTypeParameterResult resolveTypeParameter(@NotNull JavaTypeParameterElement javaTypeParameter);

    /**
     * Пустая реализация, всегда возвращает null
     */
    final class NoOpTypeResolver implements JavaTypeResolver {

        @NotNull
        public static final NoOpTypeResolver INSTANCE = new NoOpTypeResolver();

        @Override
        @Nullable
        public JavaTypeParameterResult resolveTypeParameter(@NotNull JavaTypeParameterElement javaTypeParameter) {
            // The argument is still checked, so a null parameter fails here instead of yielding
            // null.
            ParameterChecks.checkNotNull(javaTypeParameter, "javaTypeParameter");

            return null;
        }
    }
}
