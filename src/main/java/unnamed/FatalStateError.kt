/*
 * An Error subclass that carries only a message.
 */
package unnamed

public class FatalStateError(message: String) : Error(message)
