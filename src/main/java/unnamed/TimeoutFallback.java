package unnamed;

import com.google.android.gms.internal.ads.zzecd;

import java.util.concurrent.TimeoutException;

/** Maps a {@link TimeoutException} to the result of {@code d49.h} for a {@code zzecd} with code 5. */
public final class TimeoutFallback implements g39 {
    public static final TimeoutFallback INSTANCE = new TimeoutFallback();

    @Override
    public final r49 zza(Object throwable) {
        // The argument is only cast, never inspected; anything other than a TimeoutException fails
        // with ClassCastException.
        TimeoutException exception = (TimeoutException) throwable;
        return d49.h(
                new zzecd(5));
    }
}
