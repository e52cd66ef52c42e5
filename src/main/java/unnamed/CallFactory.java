package unnamed;

/**
 * Builds calls of the type R.
 */
public interface CallFactory<R> {
  /** Returns a call for the given data source. */
  RequestCall<R> createCall(
      GlideDataSource dataSource, boolean isMainThread);
}
