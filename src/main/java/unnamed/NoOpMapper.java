/*
 * Provides one shared instance of a Mapper implementation that declares no members of its own.
 */
package unnamed;

public final class NoOpMapper implements Mapper {

  public static final NoOpMapper INSTANCE = new NoOpMapper();
}
