/*
 * Lets a declaration expose a reflective AnnotatedElement, and provides lookups on it. The helpers
 * read only the element's declared annotations, not inherited ones, and hand that array to
 * AnnotationLookup. A missing element makes findAnnotation return null and getAllAnnotations
 * return an empty list.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnnotationOwner extends AnnotatedDeclaration {

    @Nullable
    AnnotatedElement getAnnotatedElement();

    /**
     * Содержит вспомогательные методы для объектов с аннотациями.
     */
    final class AnnotationHelpers {

        @Nullable
        public static AnnotationResult findAnnotation(@NotNull AnnotationOwner receiver, @NotNull QualifiedName fqName) {
            ParameterChecks.checkNotNull(fqName, "fqName");

            AnnotatedElement el;
            Annotation[] annotations;

            if ((el = receiver.getAnnotatedElement()) != null) {
                if ((annotations = el.getDeclaredAnnotations()) != null) {
                    return AnnotationLookup.findAnnotation(annotations, fqName);
                }
            }

            return null;
        }

        @NotNull
        public static List<AnnotationResult> getAllAnnotations(@NotNull AnnotationOwner receiver) {
            AnnotatedElement el;
            Annotation[] annotations;
            List<AnnotationResult> list;

            // Never returns null: a null element, a null annotation array or a null lookup result
            // each fall back to an empty list.
            return (el = receiver.getAnnotatedElement()) != null && (annotations = el.getDeclaredAnnotations()) != null && (list = AnnotationLookup.getAllAnnotations(annotations)) != null
                    ? list
                    : CollectionDefaults.emptyList();
        }

        /**
         * Always false; the receiver is not read.
         */
        public static boolean isExcluded(@NotNull AnnotationOwner receiver) {
            return false;
        }
    }
}
