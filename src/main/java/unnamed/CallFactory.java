package unnamed;


import com.bumptech.glide.load.DataSource;
/**
 * Builds calls of the type R.
 */
public interface CallFactory<R> {
  /** Returns a call for the given data source. */
  RequestCall<R> createCall(
      DataSource dataSource, boolean isMainThread);
}
