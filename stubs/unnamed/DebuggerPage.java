// Stand-in for the remote debugger library's pages (the library is not served by the registry): the asset each page is read from.
package unnamed;

public enum DebuggerPage {
    LOGGING("debugger/logging.html");

    private final String path;

    DebuggerPage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
