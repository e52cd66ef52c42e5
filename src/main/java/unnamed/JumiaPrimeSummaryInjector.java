package unnamed;

import com.global.foodpanda.android.fragments.JumiaPrimeSummary;

/** Injector of JumiaPrimeSummary, implemented by the fragment component. */
public interface JumiaPrimeSummaryInjector {
  void injectJumiaPrimeSummary(JumiaPrimeSummary instance);
}
