/*
 * Builds a layout payload from JSON content: a version number, a presentation and a view
 * description, all kept in final fields. The version is required, while presentation and view are
 * each handed to their own parser.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.urbanairship.json.JsonException;

/**
 * Layout data content.
 */
public class LayoutPayload {

    public final int version;
    @NonNull
    public final LayoutPresentation presentation;
    @NonNull
    public final LayoutViewInfo view;

    public LayoutPayload(int version, @NonNull LayoutPresentation presentation, @NonNull LayoutViewInfo view) {
        this.version = version;
        this.presentation = presentation;
        this.view = view;
    }

    @NonNull
    public static LayoutPayload parse(@NonNull JsonContent content) throws com.urbanairship.json.JsonException {
        // A read result of -1 is treated as absent and rejected below, so a parsed payload never
        // has version -1.
        int version = content.opt("version").e(-1);
        if (version == -1) {
            throw new com.urbanairship.json.JsonException("Failed to parse layout payload! Field 'version' is required.");
        }

        // Presentation and view are read only after the version check has passed.
        LayoutPresentation presentation = LayoutPresentation.fromJson(content.opt("presentation").x());
        LayoutViewInfo view = LayoutViewParser.parse(content.opt("view").x());

        return new LayoutPayload(version, presentation, view);
    }

    @NonNull
    public LayoutPresentation getPresentation() {
        return presentation;
    }

    public int getVersion() {
        return version;
    }

    @NonNull
    public LayoutViewInfo getView() {
        return view;
    }

}
