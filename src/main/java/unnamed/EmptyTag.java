/*
 * Tag implementation that adds no members, usable wherever a Tag is required.
 */
package unnamed;

final public class EmptyTag implements Tag {}
