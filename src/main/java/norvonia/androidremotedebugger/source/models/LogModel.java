/*
 * Holds one log entry as strings; the full constructor formats the long time with the shared date
 * format, and the empty one leaves every field null.
 */
package norvonia.androidremotedebugger.source.models;

import unnamed.DateFormats;

public class LogModel {
    public String level;
    public String tag;
    public String message;
    public String time;

    public LogModel() {}

    public LogModel(String level, String tag, String message, long time) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.time = DateFormats.dateFormat.format(time);
    }
}
