package unnamed;

/** Members injector of RatingFragment. */
public final class RatingFragmentInjector {
  private RatingFragmentInjector() {
  }

  /** RatingFragment declares no field for the remote config, so nothing is set. */
  public static void inject(RatingFragment instance, RemoteConfigWrapper remoteConfig) {
  }
}
