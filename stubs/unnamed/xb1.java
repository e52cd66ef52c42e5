// Stand-in for the remote debugger library's settings (decompiled under the shrunk name xb1; the
// library is not served by the registry): b() tells whether JSON in logged messages is laid out
// over lines.
package unnamed;

public final class xb1 {

    private final boolean prettyJson;

    public xb1(boolean prettyJson) {
        this.prettyJson = prettyJson;
    }

    public boolean b() {
        return prettyJson;
    }
}
