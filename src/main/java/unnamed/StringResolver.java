/*
 * Resolves display strings through one shared instance. A text is first looked up in a replaceable
 * override map by Android resource entry name, where a brand-suffixed key wins over the plain one.
 * Only when no override exists does it fall back to the app's own string resources. Resolved text
 * can be formatted with arguments, put into a TextView and passed to a Callback. Text-based calls
 * need stringIds, filled by loadStringIds, to map a NEXTGEN resource's text back to its id and
 * name. Most public methods are aliases that forward to resolve or getString.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.jumiafood.android.R;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;

public class StringResolver {

    /**
     * Created on the first getInstance call; instance() and create() return this same object, so
     * overrides set through one caller are seen by all.
     */
    public static StringResolver instance;
    /** Maps the text of NEXTGEN string resources to their ids */
    @NonNull
    public static HashMap<String, Integer> stringIds = new HashMap<>();
    /**
     * Each entry pairs a view with a callback; removeListeners drops entries by identity while
     * holding this list's own monitor.
     */
    public final ArrayList<ListenerEntry> listeners = new ArrayList<>();
    public boolean initialized = false;
    /**
     * Keys are resource entry names, optionally followed by an upper-case brand suffix. While this
     * map is null or empty, lookupOverride returns null and every lookup falls back to Android
     * resources.
     */
    public HashMap<String, String> overrides;

    /**
     * Creates the shared resolver on first use; later calls return the same object.
     */
    public static StringResolver getInstance() {
        if (instance == null) {
            instance = new StringResolver();
        }
        return instance;
    }

    public static StringResolver instance() {
        return getInstance();
    }

    public static StringResolver create() {
        return getInstance();
    }

    /**
     * Reads the text of res, then hands that text to resolveId. If the text belongs to a NEXTGEN
     * resource recorded in stringIds, the override stored under that resource's name is returned;
     * otherwise the resource text itself is returned. For example, a resource with text "Pay" and
     * an override "Pay now" under its name yields "Pay now".
     */
    public static String getString(Context c, int res) {
        return StringResolver.getInstance().resolveId(c, null, c.getString(res));
    }

    // The callers name the same lookup in several ways; these all go through getString.
    public static String translate(Context c, int res) {
        return getString(c, res);
    }

    public static String getTranslation(Context c, int res) {
        return getString(c, res);
    }

    public static String getTranslatedString(Context c, int res) {
        return getString(c, res);
    }

    public static String getText(Context c, int res) {
        return getString(c, res);
    }

    public static String resolve(Context c, int res) {
        return getString(c, res);
    }

    public static String resolveResource(Context c, int res) {
        return getString(c, res);
    }

    public static String getStringById(Context c, int res) {
        return getString(c, res);
    }

    /** Turns a translation value from the API into a format pattern, as normalize does. */
    @NonNull
    public static String formatValue(@NonNull String value) {
        return normalize(value);
    }

    /**
     * Rebuilds stringIds from scratch. For each public field of StringResourceIds, it looks up a
     * string resource of the same name in the app package. For names starting with NEXTGEN, it
     * maps the text c currently gives to that id. When two such resources share a text, the one
     * put last keeps the key. Until this runs, stringIds is empty and resolveId returns its input
     * unchanged.
     */
    public static void loadStringIds(@NonNull Context c) {
        stringIds.clear();
        Field[] fields = StringResourceIds.class.getFields();
        final String pkg = c.getPackageName();
        final Resources r = c.getResources();
        if (r != null) {
            for (Field field : fields) {
                // getIdentifier returns 0 for a name with no string resource, and the id > 0 check
                // skips it.
                int id = r.getIdentifier(field.getName(), "string", pkg);
                if (id > 0) {
                    String name = r.getResourceEntryName(id);
                    if (name != null && name.startsWith("NEXTGEN")) {
                        try {
                            final String s = c.getString(id);
                            stringIds.put(s, id);
                        } catch (Resources.NotFoundException e) {
                            // A resource that cannot be read is logged and left out of the map,
                            // and the loop carries on with the next field.
                            ErrorLogger.log(e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes only the first entity that starts with &# and ends at the next semicolon, using
     * Html.fromHtml. Text without such a pair comes back unchanged. normalize calls this
     * repeatedly to decode every entity.
     */
    @NonNull
    public static String decodeHtmlEntity(@NonNull String s) {
        int start = s.indexOf("&#");
        if (start >= 0) {
            // This index is relative to start. Adding start + 1 makes end the absolute position
            // just past the semicolon. For "a&#38;b": start 1, end 4 + 2 = 6, entity "&#38;".
            int end = s.substring(start).indexOf(";");
            // The substring starts with "&#", so a semicolon can never be at index 0. A value of
            // -1 means no semicolon was found, end stays -1, and the string is returned unchanged.
            if (end > 0) {
                end += start + 1;
            }
            if (end > 0) {
                final String entity = s.substring(start, end);
                s = s.substring(0, start) + Html.fromHtml(entity).toString() + s.substring(end);
            }
        }
        return s;
    }

    /**
     * Turns an override value into a String.format pattern in four steps. Each %@ becomes a
     * numbered placeholder in URL-encoded form, %% is re-encoded, the value is URL-decoded, and
     * numeric HTML entities are decoded. For example, "Hi %@ and %@" becomes "Hi %251%24s and
     * %252%24s", which decodes to "Hi %1$s and %2$s". Null and empty input are returned as given.
     */
    @NonNull
    public static String normalize(@NonNull String s) {
        if (!TextUtils.isEmpty(s)) {
            // Replace %@ with indexed %s
            int idx = s.indexOf("%@");
            int pos = 1;
            while (idx >= 0) {
                // The $ is written as %24 because a literal $ in a replaceFirst replacement is
                // read as a group reference. URL decoding later turns %25 and %24 back into % and
                // $.
                s = s.replaceFirst("%@", "%25" + pos + "%24s");
                idx = s.indexOf("%@");
                pos++;
            }

            // escape %%
            idx = s.indexOf("%%");
            while (idx >= 0) {
                // "%%" becomes "%25%25", which no longer contains "%%", so the loop ends. Decoding
                // turns it back into "%%", which String.format prints as a single %.
                s = s.replaceFirst("%%", "%25%25");
                idx = s.indexOf("%%");
            }

            // URLDecoder rejects a % followed by a non-hex character, as in "%s", so values
            // holding %s skip decoding. Decoding also turns "+" into a space. Any failure is
            // logged and leaves s as it was before decoding.
            if (!s.contains("%s")) {
                // decode any other URL encodings like %C3%BC.
                try {
                    s = URLDecoder.decode(s, "UTF-8");
                } catch (Exception e) {
                    ErrorLogger.log(e.getMessage(), e);
                }
            }

            // Replace HTML entities with single chars
            String tmp;
            // Each pass decodes one entity. The loop stops once no "&#" is left or a pass changes
            // nothing, as happens with an "&#" that has no later semicolon.
            while (s.contains("&#")) {
                tmp = decodeHtmlEntity(s);
                if (TextUtils.equals(s, tmp)) {
                    break;
                } else {
                    s = tmp;
                }
            }
        }
        return s;
    }

    /**
     * Formats the specified string with the parameters.
     *
     * @param res  to format
     * @param args parameters
     * @return the formatted string, or the unformatted one on error
     */
    @Nullable
    public final String format(@Nullable String res, @Nullable Object... args) {
        // When the placeholders do not match the arguments, String.format throws an
        // IllegalFormatException, which is logged and the unformatted res is returned. Surplus
        // arguments are ignored by String.format.
        if (res != null && args != null) {
            try {
                res = String.format(res, args);
            } catch (IllegalFormatException e) {
                ErrorLogger.log(e.getMessage(), e);
            }
        }
        return res;
    }

    /**
     * Returns null for a null context. For an id with no resource it logs and returns null, so
     * callers continue with a null name.
     */
    @Nullable
    public final String getResourceName(@Nullable Context ctx, int id) {
        String resourceName = null;
        try { // Just for sure if string id is missing from resources
            if (ctx != null) {
                resourceName = ctx.getResources().getResourceEntryName(id);
            }
        } catch (Resources.NotFoundException e) {
            ErrorLogger.log(e.getMessage(), e);
        }
        return resourceName;
    }

    /**
     * Tries the key constant + "_" + the upper-cased app_brand string first, then constant alone.
     * For example, with brand "xy", "NEXTGEN_A" checks "NEXTGEN_A_XY" before "NEXTGEN_A". A null
     * constant is looked up as the null key. The brand is read from the application on every call,
     * even when there are no overrides, so the application object must exist.
     */
    @Nullable
    public final String lookupOverride(String constant) {

        String brand = JumiaFoodApplication.Companion.getApplication().getString(R.string.app_brand).toUpperCase();
        if (overrides != null && !overrides.isEmpty()) {
            String brandedKey = constant != null ? constant + "_" + brand : constant;
            if (overrides.containsKey(brandedKey)) {
                return overrides.get(brandedKey);
            } else if (overrides.containsKey(constant)) {
                return overrides.get(constant);
            }
        }
        return null;
    }

    /**
     * Tries resName as an override key first, then as the text of a NEXTGEN resource through
     * resolveId, and otherwise returns resName itself; a null resName returns null. A null context
     * falls back to the application. This path sets no view and never calls callback.
     */
    public String resolve(@Nullable Context ctx, Callback callback, String resName) {
        if (ctx == null) {
            ctx = JumiaFoodApplication.Companion.getApplication();
        }
        if (resName != null) {
            String ret = resolveInternal(ctx, null, callback, resName, null);
            if (ret != null) {
                return ret;
            }
            // Callers mostly pass the text of a NEXTGEN resource; it is looked up by its id.
            return resolveId(ctx, callback, resName);
        }
        return resName;
    }

    // Text forms: the text of a NEXTGEN resource, resolved as resolve does.
    public String translate(@Nullable Context ctx, Callback callback, String text) {
        return resolve(ctx, callback, text);
    }

    public String localize(@Nullable Context ctx, Callback callback, String text) {
        return resolve(ctx, callback, text);
    }

    public String getText(@Nullable Context ctx, Callback callback, String text) {
        return resolve(ctx, callback, text);
    }

    public String getTranslation(@Nullable Context ctx, Callback callback, String text) {
        return resolve(ctx, callback, text);
    }

    public String resolveAlternate(@Nullable Context ctx, Callback callback, String text) {
        return resolve(ctx, callback, text);
    }

    public String getString(@Nullable Context ctx, Callback callback, String text) {
        return resolve(ctx, callback, text);
    }

    /** Resolves the text and shows it in the view. */
    @Nullable
    public String resolveString(@Nullable Context ctx, @Nullable TextView textView, Callback callback, String text) {
        // Null arguments leave the text unformatted, so the view shows the resolved text as is; a
        // null result leaves the view alone.
        return setViewText(textView, resolve(ctx, callback, text), (Object[]) null);
    }

    /** Resolves the text, formats it with the arguments and shows it in the view. */
    @Nullable
    public String resolveFormatted(@Nullable Context ctx, @Nullable TextView textView, Callback callback, String text, Object... args) {
        // The text is formatted once here, and null arguments are then passed so that setViewText
        // does not format it a second time. A null result stays null and the view is left alone.
        return setViewText(textView, format(resolve(ctx, callback, text), args), (Object[]) null);
    }

    /** The resource's text, formatted with the arguments and shown in the view. */
    @Nullable
    public String resolveFormatted(@Nullable Context ctx, @Nullable TextView textView, Callback callback, int res, Object... args) {
        return getString(ctx, textView, callback, res, args);
    }

    /** The text of the named resource, shown in the view; listen reports later changes to the callback. */
    @Nullable
    public String resolve(@Nullable Context ctx, @Nullable TextView textView, Callback callback, String name, boolean listen) {
        return getStringByName(ctx, textView, callback, name, listen, null);
    }

    /**
     * Maps a text back to its NEXTGEN resource id through stringIds, then returns the override
     * stored under that resource's entry name. A text missing from stringIds, or one whose
     * resource has no override, is returned unchanged.
     */
    @Nullable
    public String resolveId(@Nullable Context ctx, Callback callback, String constant) {
        if (ctx == null) {
            ctx = JumiaFoodApplication.Companion.getApplication();
        }

        Integer id = stringIds.get(constant);
        if (id != null) {
            String ret = resolveInternal(ctx, null, callback, getResourceName(ctx, id), null);
            if (ret != null) {
                return ret;
            }
        }

        return constant;
    }

    /**
     * Resolution order is the override stored under the entry name of res, then the text of res
     * from ctx. A missing resource is ignored and returns null, with no view update and no
     * callback. A found text is formatted with args once, put into the view if one is given, and
     * reported to callback. When an override exists, resolveById has already set the view, so the
     * second write puts the same formatted text there.
     */
    @Nullable
    public String getString(@Nullable Context ctx, @Nullable TextView textView, @Nullable Callback callback, int res, @Nullable Object... args) {
        if (ctx == null) {
            ctx = JumiaFoodApplication.Companion.getApplication();
        }
        String text = resolveById(ctx, textView, callback, res, args);
        // Null only when no override exists for the entry name of res.
        if (text == null) {
            try {
                text = ctx.getString(res);
            } catch (Resources.NotFoundException e) {
                // Ignore
            }
        }
        if (text != null) {
            text = format(text, args);
            // args are null here because text is already formatted, and passing them again would
            // format it twice.
            setViewText(textView, text, null);
            if (callback != null) {
                callback.onResolved(text);
            }
        }
        return text;
    }

    @Nullable
    public String getString(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    // Resource forms: the same lookup as getString.
    @Nullable
    public String translate(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String resolve(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String resolveResource(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String resolveString(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String getText(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String getTranslatedString(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String getTranslation(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String getTranslationById(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String translateResource(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String getLocalizedText(Context ctx, TextView textView, Callback callback, int res) {
        return getString(ctx, textView, callback, res, null);
    }

    @Nullable
    public String getLocalizedString(Context ctx, int res) {
        return getString(ctx, null, null, res, null);
    }

    @Nullable
    public String getFormattedString(Context ctx, TextView textView, Callback callback, int res, Object... args) {
        return getString(ctx, textView, callback, res, args);
    }

    /**
     * Looks name up as an override key, then as a string resource name in the app package. For an
     * unknown name, getIdentifier returns 0 and getString(0) throws; the failure is logged and
     * null is returned. A found text is formatted with args and shown in the view.
     */
    @Nullable
    public String getStringByName(@Nullable Context ctx, @Nullable TextView textView, @Nullable Callback callback, String name, boolean listen, @Nullable Object... args) {
        if (ctx == null) {
            ctx = JumiaFoodApplication.Companion.getApplication();
        }
        String text = resolveInternal(ctx, textView, callback, name, args);
        // Records that the text came from the overrides, so the callback rule below can tell it
        // apart from a plain resource.
        boolean resolved = text != null;
        if (text == null && name != null) {
            final int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
            try {
                text = ctx.getString(id);
            } catch (Resources.NotFoundException e) {
                ErrorLogger.log(e.getMessage(), e);
            }
        }
        if (text != null) {
            text = format(text, args);
            setViewText(textView, text, null);
            // Overrides are always reported, plain resources only when listening
            if (callback != null && (resolved || listen)) {
                callback.onResolved(text);
            }
        }
        return text;
    }

    @Nullable
    public String getStringByName(Context ctx, TextView textView, Callback callback, String name) {
        return getStringByName(ctx, textView, callback, name, true, null);
    }

    @Nullable
    public String getStringByName(Context ctx, TextView textView, Callback callback, String name, boolean listen) {
        return getStringByName(ctx, textView, callback, name, listen, null);
    }

    @Nullable
    public String getStringByKey(Context ctx, TextView textView, Callback callback, String name) {
        return getStringByName(ctx, textView, callback, name, true, null);
    }

    /**
     * A null context or an unknown id gives a null name, which lookupOverride then looks up as the
     * null key.
     */
    @Nullable
    public final String resolveById(Context ctx, TextView textView, Callback callback, int id, Object... args) {
        return resolveInternal(ctx, textView, callback, getResourceName(ctx, id), args);
    }

    /**
     * Returns the raw override, not the formatted text shown in the view, so callers format the
     * returned value themselves.
     */
    @Nullable
    public final String resolveInternal(Context ctx, TextView textView, Callback callback, String resName, Object... args) {
        String override = lookupOverride(resName);
        setViewText(textView, override, args);
        return override;
    }

    /**
     * Formats only when both text and view are present. With no view, the text is returned
     * unformatted even if args are given.
     */
    @Nullable
    public final String setViewText(@Nullable TextView textView, @Nullable String text, Object... args) {
        if (text != null && textView != null) {
            text = format(text, args);
            textView.setText(text);
        }
        return text;
    }

    public void refreshLanguage(LanguageSelectedEvent event) {

        AppPreferences.INSTANCE.getCountryDataOrEmpty().getLanguage();

    }

    /**
     * Matches entries by identity of both the view and the callback, so a call with two nulls
     * matches entries that hold null in both. Matches are collected first and removed afterwards,
     * because removing inside the for-each loop would throw ConcurrentModificationException.
     */
    public void removeListeners(TextView textView, Callback callback) {
        synchronized (listeners) {
            ArrayList<ListenerEntry> matches = null;
            for (ListenerEntry entry : listeners) {
                if (textView == entry.view && callback == entry.callback) {
                    if (matches == null) {
                        matches = new ArrayList<>();
                    }
                    matches.add(entry);
                }
            }
            if (matches != null) {
                listeners.removeAll(matches);
            }
        }
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show up in lookups;
     * setTranslations and update forward here.
     */
    public void setOverrides(HashMap<String, String> overrides) {
        this.overrides = overrides;
    }

    public void setTranslations(HashMap<String, String> translations) {
        setOverrides(translations);
    }

    public void update(HashMap<String, String> translations) {
        setOverrides(translations);
    }

    /** Recreates the screen that asked to be refreshed, so it shows the new language. */
    public void refresh(@Nullable LocaleChangeListener updater) {
        // Updaters that are not Activities, including null, are ignored.
        if (updater instanceof Activity) {
            ((Activity) updater).recreate();
        }
    }

    public void unbind(TextView textView, Callback callback) {
        removeListeners(textView, callback);
    }

    /**
     * Receives the final, already formatted text from getString and getStringByName.
     */
    public interface Callback {
        void onResolved(String text);
    }

    /**
     * An inner, non-static class, so each entry also holds a reference to the resolver that
     * created it.
     */
    public class ListenerEntry {
        public TextView view;
        public Callback callback;
    }
}
