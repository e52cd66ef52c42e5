/*
 * Text alignment values parsed from JSON strings, each paired with an Android Gravity constant.
 */
package unnamed;

import android.view.Gravity;

import androidx.annotation.NonNull;

import com.urbanairship.json.JsonException;

import java.util.Locale;

public enum TextAlignment {
    START("start", Gravity.START),
    END("end", Gravity.END),
    CENTER("center", Gravity.CENTER);

    @NonNull
    private final String value;

    private final int gravity;

    TextAlignment(@NonNull String value, int gravity) {
        this.value = value;
        this.gravity = gravity;
    }

    /**
     * The input is lowercased with Locale.ROOT before comparison, so Center gives CENTER; an
     * unknown value throws JsonException and a null one throws NullPointerException.
     */
    @NonNull
    public static TextAlignment from(@NonNull String value) throws JsonException {
        for (TextAlignment alignment : values()) {
            if (alignment.value.equals(value.toLowerCase(Locale.ROOT))) {
                return alignment;
            }
        }

        throw new JsonException("Unknown Text Alignment value: " + value);
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    @NonNull
    public String toString() {
        // Returns the lowercase name, which matches the parse key, so from(toString()) returns the
        // same value.
        return this.name().toLowerCase(Locale.ROOT);
    }
}
