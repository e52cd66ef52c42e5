/*
 * Immutable bundle of ten options, seven booleans and three optional nested tq3 values, with
 * shared presets built through a bitmask constructor. f chooses a nested variant for a zw3
 * variance and falls back to this instance, and g derives a copy with b forced true and j reset to
 * false. The presets o to t use l or m as their nested modes, so they must stay declared after l
 * and m for static initialization to see them as non-null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class tq3 {
    @NotNull
    public static final a k = new a(null);
    /**
     * Mask 1023 sets all ten bits, so every argument takes its default: a, b and g are true, c, d,
     * e and j are false, and f, h and i are null.
     */
    @NotNull
    public static final tq3 l = new tq3(false, false, false, false, false, null, false, null, null, false, 1023, null);
    /**
     * Mask 511 leaves bit 0x200 clear, so j keeps the passed true; every other argument takes its
     * default as in l.
     */
    @NotNull
    public static final tq3 m = new tq3(false, false, false, false, false, null, false, null, null, true, 511, null);
    @NotNull
    public static final tq3 n = new tq3(false, true, false, false, false, null, false, null, null, false, 1021, null);
    @NotNull
    public static final tq3 o = new tq3(false, false, false, false, false, tq3.l, false, null, null, false, 988, null);
    /**
     * Mask 476 leaves bits 0, 1, 5 and 9 clear, so a and b stay false, j stays true, and f, h and
     * i all become m.
     */
    @NotNull
    public static final tq3 p = new tq3(false, false, false, false, false, tq3.m, false, null, null, true, 476, null);
    @NotNull
    public static final tq3 q = new tq3(false, true, false, false, false, tq3.l, false, null, null, false, 988, null);
    @NotNull
    public static final tq3 r = new tq3(false, false, false, true, false, tq3.l, false, null, null, false, 983, null);
    @NotNull
    public static final tq3 s = new tq3(false, false, false, true, false, tq3.l, false, null, null, false, 919, null);
    @NotNull
    public static final tq3 t = new tq3(false, false, true, false, false, tq3.l, false, null, null, false, 984, null);
    public final boolean a;
    public final boolean b_3;
    public final boolean c;
    public final boolean d;
    public final boolean e;
    @Nullable
    public final tq3 f;
    public final boolean g;
    @Nullable
    public final tq3 h;
    @Nullable
    public final tq3 i;
    public final boolean j;

    public tq3(boolean a, boolean b, boolean c, boolean d, boolean e, @Nullable tq3 f, boolean g, @Nullable tq3 h,
            @Nullable tq3 i, boolean j) {
        this.a = a;
        this.b_3 = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }

    @NotNull
    public final tq3 f(@NotNull zw3 effectiveVariance, boolean ignoreVariance) {
        // The nested lookup is skipped only when ignoreVariance is true and c is set. Otherwise
        // IN_VARIANCE picks h, INVARIANT picks i and any other variance picks f, each falling back
        // to this when null.
        if (!ignoreVariance || !c) {
            switch (effectiveVariance) {
                case IN_VARIANCE:
                    if (this.h != null) {
                        return this.h;
                    }
                    break;
                case INVARIANT:
                    if (i != null) {
                        return i;
                    }
                    break;
                default:
                    if (f != null) {
                        return f;
                    }
                    break;
            }
        }
        return this;
    }

    @NotNull
    public final tq3 g() {
        // Mask 512 sets only bit 0x200, so j becomes false while every other argument, including b
        // passed as true, is kept as given.
        return new tq3(a, true, c, d, e, f, g, h, i, false, 512, null);
    }

    // Each bit set in the mask replaces the matching argument with its default value;
    // the two nested modes default to the resolved value of the sixth argument.
    public tq3(boolean a, boolean b, boolean c, boolean d, boolean e, tq3 f, boolean g, tq3 h, tq3 i,
            boolean j, int mask, ua0 marker) {
        // Example for o, mask 988: bits 0, 1 and 5 are clear, so a and b keep the passed false and
        // f is l. Bits 7 and 8 then copy that f into h and i, and bit 6 makes g true.
        this((mask & 1) != 0 ? true : a,
                (mask & 2) != 0 ? true : b,
                (mask & 4) != 0 ? false : c,
                (mask & 8) != 0 ? false : d,
                (mask & 0x10) != 0 ? false : e,
                (mask & 0x20) != 0 ? null : f,
                (mask & 0x40) != 0 ? true : g,
                (mask & 0x80) != 0 ? ((mask & 0x20) != 0 ? null : f) : h,
                (mask & 0x100) != 0 ? ((mask & 0x20) != 0 ? null : f) : i,
                (mask & 0x200) != 0 ? false : j);
    }

    /**
     * Accessor names do not follow field names: a() returns g, b() returns j, c() returns b_3, d()
     * returns a and e() returns c.
     */
    public final boolean a() {
        return g;
    }

    public final boolean b() {
        return j;
    }

    public final boolean c() {
        return b_3;
    }

    public final boolean d() {
        return a;
    }

    public final boolean e() {
        return c;
    }

    public static final class a {
        public a() {}

        public a(ua0 marker) {
            this();
        }
    }
}
