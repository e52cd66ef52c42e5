/*
 * A NavigationEvent subtype that adds no members.
 */
package unnamed

public interface NamedType: NavigationEvent
