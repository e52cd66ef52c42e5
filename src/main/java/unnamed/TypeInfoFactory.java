/*
 * Builds a TypeInfo from the object's simple class name, such as "ArrayList"; the object must not
 * be null.
 */
package unnamed;

public final class TypeInfoFactory {
    public static TypeInfo forObject(Object object) {
        return new TypeInfo(object.getClass().getSimpleName(), null);
    }
}
