/*
 * Runs lastIndexOf on a string argument with a second search value, starting from an optional
 * third index clamped into 0 to length; the result comes back as a double.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class StringLastIndexOfFunction extends zt9 {

    @Override
    public final sna<?> b(oq8 evalContext, sna<?>... valueArr) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(valueArr.length == 2 || valueArr.length == 3);
        Preconditions.checkArgument(valueArr[0] instanceof apa);
        String str = (String) ((apa) valueArr[0]).a();
        String string = vt9.g(valueArr[1]);
        double d = Double.POSITIVE_INFINITY;
        if (valueArr.length == 3 && (!Double.isNaN(vt9.c(valueArr[2])))) {
            d = vt9.e(valueArr[2]);
        }
        // For example "banana", "an", start 10 clamps to 6 and gives 3.
        return new eoa((double) str.lastIndexOf(string, (int) Math.min(Math.max(d, 0.0), (double) str.length())));
    }
}
