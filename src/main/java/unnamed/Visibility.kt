/*
 * Four visibility levels, whose ordinals follow declaration order from PUBLIC.
 */
package unnamed

enum class Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;
}
