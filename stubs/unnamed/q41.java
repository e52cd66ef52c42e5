// Stand-in for the remote debugger library's pages (decompiled under the shrunk name q41; the
// library is not served by the registry): the asset each page is read from.
package unnamed;

public enum q41 {
    LOGGING("debugger/logging.html");

    private final String path;

    q41(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
