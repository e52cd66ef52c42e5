/*
 * Script function that returns true when its two arguments differ under ScriptValues equality.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Function to perform the not equal comparison.
 */
public final class NotEqualsFunction extends BaseFunction {
    @Override
    public final Value<?> apply(EvalContext evalContext, Value<?>... values) {
        Preconditions.checkArgument(true);
        // Exactly two arguments are required; any other count throws IllegalArgumentException.
        Preconditions.checkArgument(values.length == 2);
        return new BooleanValue(!ScriptValues.valuesEqual(values[1], values[0]));
    }
}
