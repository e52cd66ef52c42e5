package unnamed;

/** Told when the account-portal configuration has been read (discovery or the bundled file). */
public interface ConfigCallBack {
    void onComplete();

    default void onFailure() {
    }
}
