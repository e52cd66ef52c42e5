/*
 * Script function that takes exactly one argument, converts it to a double and returns its
 * negation as a NumberValue.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class NegateFunction extends BaseFunction {
    @Override
    public final Value<?> call(EvalContext evalContext, Value<?>... valueArr) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(valueArr.length == 1);
        return new NumberValue(ScriptValues.toDouble(valueArr[0]) * -1.0d);
    }
}
