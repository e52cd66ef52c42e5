package unnamed

import java.lang.annotation.Annotation

/**
 * Represents a target that can have annotations on it.
 */
interface AnnotatedTarget {

    /**
     * Returns the list of all annotations present on this annotation target.
     */
    val annotations: List<Annotation>

}
