/*
 * The list value passed in is changed in place: its first element is removed, so every holder of
 * that list sees it shrink. An empty list yields the NONE default instead of throwing; a wrong
 * argument count or a non-list argument fails the precondition checks.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

/**
 * Removes and returns the first element of its single list argument.
 */
public final class PopFirstFunction extends BaseFunction {
    @Override
    public final Value<?> call(EvalContext evalContext, Value<?>... valueArray) {
        Preconditions.checkNotNull(valueArray);
        Preconditions.checkArgument(valueArray.length == 1);
        Preconditions.checkArgument(valueArray[0] instanceof ListValue);
        Value defaultValue = DefaultValues.NONE;
        List list = (List) ((ListValue) valueArray[0]).getValue();
        return !list.isEmpty() ? (Value) list.remove(0) : defaultValue;
    }
}
