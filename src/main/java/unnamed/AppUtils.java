/*
 * Static helpers shared across the app: toasts (plain, top-placed, error, and text resolved from a
 * resource id, key or format), showing and hiding the keyboard, clipboard and share intents, unit
 * conversion, hashing, colours from text, random strings, lookups by id, and input checks. Several
 * read the app-wide API configuration (currency symbol, separators, decimal digits, time zone,
 * voucher value) through a static accessor and the application instance. formatCurrency keeps a
 * DecimalFormat and its symbols in static fields and rebuilds them only when the default locale's
 * language changes. setAppLanguage changes that default locale, so after a language switch the
 * next format call rebuilds them. The toast helpers resolve their text through the shared string
 * resolver and then go through showToast, which ignores a null context and empty text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.PatternsCompat;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.data.models.Language;
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.mvvm.data.models.ListElement;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.jumiafood.android.R;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

public abstract class AppUtils {

    /**
     * Language of the default locale when symbols and decimalFormat were last built; null until
     * the first formatCurrency call.
     */
    @Nullable
    public static String cachedLanguage = null;
    /**
     * Used only by stringToColor, for empty input.
     */
    public static final Random hashRandom = new Random();
    @NonNull
    public static Random random = new Random();
    /**
     * State shared by formatCurrency: both fields are replaced together and changed on every call.
     */
    public static DecimalFormatSymbols symbols;
    public static DecimalFormat decimalFormat;

    /**
     * Does nothing for a null context or a null or empty message, so callers can pass resolved
     * text straight through.
     */
    public static void showToast(@Nullable Context ctx, String toastMessage) {
        if (ctx != null && !TextUtils.isEmpty(toastMessage)) {
            Toast.makeText(ctx, toastMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the stored country from preferences into CountrySettings and marks a country as
     * selected; settings stay untouched when no country data or country is stored.
     */
    public static void syncCountryCode() {
        AppPreferences prefs = AppPreferences.INSTANCE;
        if (prefs.getCountryData() != null && prefs.getCountryData().getCountry() != null) {
            CountrySettings.Companion.setCountrySelected(true);
            CountrySettings.Companion.setCountryCode(prefs.getCountryData().getCountry().getCode(), true);
        }
    }

    /**
     * Puts the text on the clipboard as plain text labelled "voucher", then shows the translated
     * copy confirmation through showToast.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("voucher", text);
        clipboard.setPrimaryClip(clip);
        showToast(context, StringResolver.getInstance().getText(context, null, context.getString(R.string.NEXTGEN_RAF_COPY_TEXT)));
    }

    /**
     * The store build's suffix (R.string.platform_suffix) that order requests add to the package
     * name as their platform; empty for the default build.
     */
    public static String getPlatformSuffix() {
        return JumiaFoodApplication.Companion.getInstance().getString(R.string.platform_suffix);
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @return An int value (rounded) to represent px equivalent to dp depending on device density
     */
    public static int dpToPx(int dp) {
        // Example: 16 dp at density 2.75 gives 44.0, which is returned as 44; fractions of one
        // half and above round up.
        return Math.round(dp * JumiaFoodApplication.Companion.getInstance().getResources().getDisplayMetrics().density);
    }

    /**
     * Returns MD5 String of given String
     *
     * @param string String to be converted to MD5
     * @return Returned String of the MD5 converted String
     */
    public static String md5(@NonNull String string) {
        // Hex-encodes each of the 16 digest bytes, so the result is 32 lowercase hex characters;
        // the empty string is returned only when MD5 is unavailable.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            byte[] messageDigestMD5 = messageDigest.digest();
            StringBuilder stringBuffer = new StringBuilder();

            for (byte digestByte : messageDigestMD5) {
                // Masking with 0xFF turns negative bytes into 0..255: byte -1 becomes "ff", and 10
                // becomes "a", which the loop pads to "0a".
                String s = Integer.toHexString(digestByte & 0xFF);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                stringBuffer.append(s);
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException exception) {

            exception.printStackTrace();
        }
        return "";
    }

    /**
     * This method formats the Price according to Locale and language
     *
     * @param price the price that needs to be formatted
     * @return Nicely formatted price
     */
    public static String formatCurrency(@Nullable Double price) {
        ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();
        // Null and negative prices are both formatted as zero.
        if (price == null || price < 0.0) {
            price = 0.0;
        }
        // Returns null, not an empty string, when no currency symbol is configured, so callers
        // must handle null.
        if (apiConfiguration.getCurrencySymbol() == null) {
            return null;
        }
        // Symbols are rebuilt from the default locale only on first use or after the language
        // changes; otherwise the previous call's symbols, already overwritten with configured
        // values, are reused.
        if ((symbols == null) || !Locale.getDefault().getLanguage().equals(cachedLanguage)) {
            symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
            cachedLanguage = Locale.getDefault().getLanguage();
            decimalFormat = new DecimalFormat();
        }

        symbols.setCurrencySymbol(apiConfiguration.getCurrencySymbol());

        // A separator of 0 is treated as unset, which keeps the locale's own separator.
        if (apiConfiguration.getDecimalSeparator() != 0)
            symbols.setDecimalSeparator(apiConfiguration.getDecimalSeparator());

        if (apiConfiguration.getThousandsSeparator() != 0)
            symbols.setGroupingSeparator(apiConfiguration.getThousandsSeparator());

        // With no decimal digits the pattern stays "#,###". With 2 digits it becomes "#,##0.00",
        // so 1234.5 formats as "1,234.50" with the default separators.
        String pattern = "#,###";
        int decimalDigits = apiConfiguration.getDecimalDigits();

        if (decimalDigits > 0) {
            pattern = "#,##0.";
            while (decimalDigits > 0) {
                pattern += "0";
                decimalDigits--;
            }
        }

        decimalFormat.applyPattern(pattern);
        decimalFormat.setDecimalFormatSymbols(symbols);

        String formattedStr = decimalFormat.format(price);
        // Only a position of "right" (case-insensitive) puts the symbol after the number; any
        // other value, null included, puts it first. With symbol X that gives "1,234.50 X" or "X
        // 1,234.50".
        return ("right".equalsIgnoreCase(apiConfiguration.getCurrencySymbolPosition())) ? formattedStr + " " + apiConfiguration.getCurrencySymbol() : apiConfiguration.getCurrencySymbol() + " " + formattedStr;
    }

    /**
     * This method return appropriate color code in integer form
     * For empty string a random color is returned
     *
     * @param string String to be converted
     * @return Integer value for generated color
     */
    @SuppressLint("NewApi")
    public static int stringToColor(@NonNull String string) {
        // Empty input gives a random value in 0..0xFFFFFE that changes on every call. Non-empty
        // input gives the absolute string hash, so the same text always maps to the same int.
        return TextUtils.isEmpty(string) ? hashRandom.nextInt(0xffffff) : Math.abs(string.hashCode());
    }

    public static String getAppVersionName() {
        // Stays empty when the package lookup fails; the failure is logged.
        String versionName = "";
        try {
            versionName = JumiaFoodApplication.Companion.getInstance().getPackageManager().getPackageInfo(JumiaFoodApplication.Companion.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e.getMessage(), e);
        }
        return versionName;
    }

    /**
     * This method will return Current Country currency code
     *
     * @param country Current Country Code
     * @return ISO 4217 alphabetic currency code
     */
    @Nullable
    public static String getCurrencyCode2(String country) {

        // The ISO code from the API configuration wins; only when it is null is the currency of a
        // locale built from the country code used. An IllegalArgumentException from that lookup
        // leaves null.
        String countryCurrencyCode = null;

        try {
            ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();
            countryCurrencyCode = apiConfiguration.getCurrencyIsoSymbol();
            if (countryCurrencyCode == null)
                countryCurrencyCode = Currency.getInstance(new Locale("", country)).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            /* NOOP */
        }

        return countryCurrencyCode;
    }

    @Nullable
    public static <T extends ListElement> T findById(@Nullable List<T> list, int id) {
        // Linear scan that returns the first element with a matching id, so with duplicate ids the
        // earliest wins; returns null for a null list or no match.
        if (list == null) return null;
        for (final T t : list) {
            if (t.getId() == id) return t;
        }

        return null;
    }

    /**
     * This method will return the current date (yyyy-MM-dd), according to the app-config
     * timezone.
     *
     * @return (String) Current date.
     */
    public static String getCurrentDate() {
        // Returns an empty string when no time zone is configured; TimeZone.getTimeZone maps an
        // unknown zone id to GMT, so a date is still produced.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = "";
        String panCountryTz;

        ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();
        if (apiConfiguration.getTimeZone() != null) {
            panCountryTz = apiConfiguration.getTimeZone();

            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(panCountryTz));
            sdf.setTimeZone(TimeZone.getTimeZone(panCountryTz));

            date = sdf.format(cal.getTime());
        }

        return date;
    }

    public static int getConstantByName(String fieldName) {
        // Reads a public static int field of DrawableResourceIds by reflection; any failure (no
        // such field, wrong type, no access) is logged and -1 is returned.
        int drawableResourceId = -1;
        try {
            Field idField = DrawableResourceIds.class.getField(fieldName);
            drawableResourceId = idField.getInt(null);
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
        }
        return drawableResourceId;
    }

    public static Intent createShareIntent(String voucherCode) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();
        // The share message resource is used as a format, filled with the voucher code and then
        // the configured voucher value formatted by formatCurrency.
        String shareString = String.format(StringResolver.getInstance().getText(JumiaFoodApplication.Companion.getInstance(), null, JumiaFoodApplication.Companion.getInstance().getString(R.string.NEXTGEN_RAF_SHARE_MESSAGE)),
                voucherCode, formatCurrency(apiConfiguration.getRafVoucherValue()));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, StringResolver.getInstance().getString(JumiaFoodApplication.Companion.getInstance(), null, null, R.string.NEXTGEN_RAF));
        // The share URL resource is added after the message, separated by a space.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareString + " " + JumiaFoodApplication.Companion.getInstance().getString(R.string.NEXTGEN_RAF_SHARE_URL));
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    public static void hideKeyboard(@Nullable Context context, @Nullable View view) {
        // No-op without a context or view; the view only supplies the window token.
        if (context == null || view == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isTextEllipsized(TextView textView) {
        if (textView == null) return false;

        // Only the last line is checked for ellipsis; a view that has not been laid out yet has no
        // layout and returns false.
        int lineCount = textView.getLineCount();
        int lastLine = lineCount - 1;
        return textView.getLayout() != null && textView.getLayout().getEllipsisCount(lastLine) > 0;
    }

    public static String randomAlphanumeric(int count) {
        // The alphabet holds only the 52 ASCII letters, so the result never contains digits; a
        // count of 0 gives an empty string.
        String chars = "abcdefghijklmnopqrstuvwxyz" +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder pass = new StringBuilder(count);
        for (int i = 0; i < count; i++)
            pass.append(chars.charAt(random.nextInt(chars.length())));
        return pass.toString();
    }

    /**
     * This method is used to set the new locale to the application app
     */
    @SuppressLint("NewApi")
    public static boolean setAppLanguage(@Nullable Language language, @NonNull Context context) {

        // Returns true only when the locale actually changes; returns false for a null language,
        // an empty language code, or when language and country already match the default locale.
        if (language == null) return false;

        String languageCode = language.getRealLanguageCode();

        if (TextUtils.isEmpty(languageCode)) return false;

        String countryCode = Language.getCountryCodeLanguage(language.getLanCode());
        Locale currentLocale = Locale.getDefault();

        if (TextUtils.equals(languageCode, currentLocale.getLanguage())
                && TextUtils.equals(countryCode, currentLocale.getCountry())) return false;

        Locale newLocale = new Locale(languageCode, countryCode);
        // Sets both the JVM default locale, which formatCurrency compares against, and the
        // resources' configuration, so later resource lookups use the new locale.
        Locale.setDefault(newLocale);
        Resources resources = context.getResources();

        Configuration config = resources.getConfiguration();
        config.setLocale(newLocale);

        resources.updateConfiguration(config, context.getResources().getDisplayMetrics());

        // A listener is passed to the refresh only when the context itself implements
        // LocaleChangeListener; otherwise null is passed.
        LocaleChangeListener updater = null;

        if (context instanceof LocaleChangeListener) {
            updater = (LocaleChangeListener) context;

        }

        HashMap<String, String> translations = TranslationCache.INSTANCE.getTranslations(language.getLanCode());

        // Cached translations replace the resolver's set only when present and non-empty;
        // otherwise the resolver keeps its previous translations and is only refreshed.
        if (translations != null && !translations.isEmpty()) {
            StringResolver.getInstance().setTranslations(translations);
        }

        StringResolver.getInstance().refresh(updater);
        return true;
    }

    /**
     * Shows a toast with the error message, if there is one.
     *
     * @param context  Context used to show the toast
     * @param error    Error whose message is shown
     */
    public static void showErrorToast(Context context, ApiException2 error) {
        // error must not be null; context is not checked.
        if (error.getMessage() != null && !error.getMessage().isEmpty()) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void showKeyboard(@Nullable Context context, @Nullable View view) {
        if (context == null || view == null) return;


        // Focus is cleared and requested again so that the view holds focus when showSoftInput is
        // called.
        view.clearFocus();
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Same behaviour as showToastResId: resolves the string resource through the resolver and does
     * nothing for a null context.
     */
    public static void showToastRes(@Nullable Context context, final int id) {
        if (context == null) {
            return;
        }
        showToast(context, StringResolver.getInstance().getString(context, null, null, id));
    }

    public static void showToastResId(@Nullable Context context, final int id) {
        if (context == null) {
            return;
        }
        showToast(context, StringResolver.getInstance().getString(context, null, null, id));
    }

    /**
     * The varargs are passed to the resolver as format arguments for the resource.
     */
    public static void showFormattedToast(@Nullable Context context, final int formatId, final Object... args) {
        if (context == null) {
            return;
        }
        showToast(context, StringResolver.getInstance().getFormattedString(context, null, null, formatId, args));
    }

    /**
     * Looks the text up by key instead of by resource id.
     */
    public static void showToastKey(@Nullable Context context, String key) {
        if (context == null) {
            return;
        }
        showToast(context, StringResolver.getInstance().getStringByKey(context, null, null, key));
    }

    public static void showTopToast(@Nullable Context context, String toastMessage) {
        if (context != null && !TextUtils.isEmpty(toastMessage)) {
            Toast toast = Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT);
            // Anchors the toast to the top edge, 120 dp down, converted to pixels for the current
            // density.
            toast.setGravity(Gravity.TOP, 0, dpToPx(120));
            toast.show();
        }
    }

    /**
     * Linear scan; a null array gives false.
     */
    public static boolean containsInt(@Nullable int[] values, int value) {
        if (values == null) {
            return false;
        }
        for (int anInt : values) {
            if (anInt == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the whole string against the library email pattern; email must not be null.
     */
    public static boolean isValidEmail(String email) {
        Pattern EMAIL_ADDRESS
                = PatternsCompat.EMAIL_ADDRESS;
        return EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns whether or not the password field matches the minimum length requirement
     *
     * @param password Content of password field
     * @return true if the password is at least 4 characters long
     */
    public static boolean isMinimumLengthMet(@Nullable String password) {
        return password != null && password.length() >= 4;
    }
}
