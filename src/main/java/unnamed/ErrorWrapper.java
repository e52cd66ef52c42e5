/*
 * Casts each input to Throwable and, whatever it holds, returns d49.i(null).
 */
package unnamed;

public final class ErrorWrapper implements g39 {
    public static final ErrorWrapper INSTANCE = new ErrorWrapper();

    @Override
    public final r49 zza(Object input) {
        Throwable throwable = (Throwable) input;

        return d49.i(null);
    }
}
