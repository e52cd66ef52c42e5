/*
 * Declares an abstract Operation subtype with no members of its own.
 */
package unnamed

public abstract class BaseOperation: Operation()
