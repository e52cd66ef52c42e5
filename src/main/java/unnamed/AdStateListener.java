/*
 * Callback pair for an ad finishing its load and for the ad later closing.
 */
package unnamed;

public interface AdStateListener {
    void onAdLoaded();

    void onAdClosed();
}
