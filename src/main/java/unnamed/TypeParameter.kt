/*
 * Describes a type parameter by its name, its upper bounds and its containing declaration.
 */
package unnamed

public interface TypeParameter: Descriptor {
    val name: String
    val upperBounds: List<TypeReference>
    val containingDeclaration: NetworkCallback
}
