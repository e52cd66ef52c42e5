/*
 * A message-only Error subclass, so catching Exception will not catch it.
 */
package unnamed

class AppError(message: String) : Error(message)
