// Stand-in for the remote debugger library's settings (the library is not served by the
// registry): isPrettyJson() tells whether JSON in logged messages is laid out
// over lines.
package unnamed;

public final class LogsConfig {

    private final boolean prettyJson;

    public LogsConfig(boolean prettyJson) {
        this.prettyJson = prettyJson;
    }

    public boolean isPrettyJson() {
        return prettyJson;
    }
}
