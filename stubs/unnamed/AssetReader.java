// Stand-in for the remote debugger library's asset reader (the library is not served by the
// registry).
package unnamed;

import android.content.res.AssetManager;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetReader {

    private AssetReader() {
    }

    /** The text of an asset, or "" when it can't be read. */
    public static String read(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
