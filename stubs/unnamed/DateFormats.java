// Stand-in for the remote debugger library's date format (the library is not served by the
// registry): how a log line's time is shown.
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private DateFormats() {
    }
}
