/*
 * Calls a script function value once for each present element of an array value, passing the
 * element, its index as a number and the array itself, and then returns undefined.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class ArrayForEachFunction extends BaseFunction {
    @Override
    public final Value<?> apply(EvalContext context, Value<?>... arguments) {
        Preconditions.checkNotNull(arguments);
        Preconditions.checkArgument(arguments.length == 2);
        Preconditions.checkArgument(arguments[0] instanceof ArrayValue);
        Preconditions.checkArgument(arguments[1] instanceof FunctionValue);

        ArrayValue array = (ArrayValue) arguments[0];
        Function function =
                (Function) ((FunctionValue) arguments[1]).value();

        List<?> elements = (List<?>) array.value();
        int numElements = elements.size();
        // The loop stops at the smaller of the size read before the loop and the size re-read on
        // each pass, so elements added by the callback are never visited, and a list that shrinks
        // ends the loop early.
        for (int idx = 0;
             idx < numElements && idx < ((List<?>) array.value()).size();
             ++idx) {
            // Indices for which hasElement is false are skipped without calling the function.
            if (array.hasElement(idx)) {
                function.call(
                        context,
                        (Value<?>) elements.get(idx),
                        new NumberValue((double) idx),
                        array);
            }
        }

        return SpecialValue.UNDEFINED;
    }
}
