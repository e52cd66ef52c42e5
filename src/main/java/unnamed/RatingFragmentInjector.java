package unnamed;

/** Injector of RatingFragment, implemented by the fragment component. */
public interface RatingFragmentInjector {
  void injectRatingFragment(RatingFragment instance);

  /** Sets the remote config that the component hands to RatingFragment (its ratingPreferences). */
  static void inject(RatingFragment instance, RemoteConfigWrapper remoteConfig) {
    instance.ratingPreferences = remoteConfig;
  }
}
