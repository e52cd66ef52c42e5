/*
 * Wraps an ad event monitor and an executor in a one-element set of DefaultValueHolder when a
 * shared flag is on, and returns an empty set when it is off. Each of the nine wrap methods types
 * the same monitor as a different listener interface and delegates to wrapIfEnabled, so all of
 * them follow the same flag.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class SubscriberSets {

  // Registers the listener only while the flag is on.
  public static final <T> Set<DefaultValueHolder<T>> wrapIfEnabled(T t, Executor executor) {
    // The flag is read on every call, so sets built before and after the flag changes can differ.
    if (SubscriberFlags.enabled.get().booleanValue()) {
      return Collections.singleton(new DefaultValueHolder<>(t, executor));
    }
    // Callers get an empty set, never null, so they can iterate over it or add it to other sets
    // without a null check.
    return Collections.emptySet();
  }

  public static final Set<DefaultValueHolder<AdClickedListener>> wrapFirst(AdEventMonitor monitor, Executor executor) {
    return wrapIfEnabled(monitor, executor);
  }

  public static final Set<DefaultValueHolder<AdImpressionListener>> wrapSecond(AdEventMonitor monitor, Executor executor) {
    return wrapIfEnabled(monitor, executor);
  }

  public static final Set<DefaultValueHolder<AdLoadedListener>> wrapThird(AdEventMonitor monitor, Executor executor) {
    return wrapIfEnabled(monitor, executor);
  }

  public static final Set<DefaultValueHolder<AdOpenedListener>> wrapFourth(AdEventMonitor monitor, Executor executor) {
    return wrapIfEnabled(monitor, executor);
  }

  public static final Set<DefaultValueHolder<AdFailedToLoadListener>> wrapFifth(AdEventMonitor monitor, Executor executor) {
    return wrapIfEnabled(monitor, executor);
  }

  public static final Set<DefaultValueHolder<AdClientListener>> wrapSixth(AdEventMonitor monitor, Executor executor) {
    return wrapIfEnabled(monitor, executor);
  }

  public static final Set<DefaultValueHolder<AppEventHandler>> wrapSeventh(AdEventMonitor monitor, Executor executor) {
    return wrapIfEnabled(monitor, executor);
  }

  public static final Set<DefaultValueHolder<AdClosedListener>> wrapEighth(AdEventMonitor monitor, Executor executor) {
    return wrapIfEnabled(monitor, executor);
  }

  public static final Set<DefaultValueHolder<AdVideoListener>> wrapNinth(AdEventMonitor monitor, Executor executor) {
    return wrapIfEnabled(monitor, executor);
  }
}
