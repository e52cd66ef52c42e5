/*
 * Models a selectable language that Gson fills from name, language_code and language_id, and that
 * can be passed between Android components as a Parcelable. Two static helpers split a locale code
 * shaped like language_COUNTRY. One returns the part after the first underscore. The other first
 * rewrites codes found in LANGUAGE_BROKER and then returns the part before the underscore. The
 * instance getters getLanguageCountryCode and getRealLanguageCode apply these helpers to the
 * stored code, and equality and hashing both use the id together with the code.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;

public class Language implements Parcelable {
    /**
     * Maps incoming codes to the codes whose language prefix getLanguageKey returns. The static
     * block fills it once, and nothing in the class changes it afterwards.
     */
    private static final ArrayMap<String, String> LANGUAGE_BROKER;

    static {
        LANGUAGE_BROKER = new ArrayMap();
        LANGUAGE_BROKER.put("ar_AR", "es_AR");
        LANGUAGE_BROKER.put("br_BR", "pt_BR");
        LANGUAGE_BROKER.put("cl_CL", "es_CL");
        LANGUAGE_BROKER.put("co_CO", "es_CO");
        LANGUAGE_BROKER.put("cz_CZ", "cs_CZ");
        LANGUAGE_BROKER.put("my_MY", "ms_MY");
        LANGUAGE_BROKER.put("ch_MY", "zh_MY");
        LANGUAGE_BROKER.put("mx_MX", "es_MX");
        LANGUAGE_BROKER.put("pe_PE", "es_PE");
        LANGUAGE_BROKER.put("sa_SA", "ar_SA");
        LANGUAGE_BROKER.put("tw_TW", "zh_TW");
        LANGUAGE_BROKER.put("ua_UA", "uk_US");
        LANGUAGE_BROKER.put("ve_VE", "es_VE");
        LANGUAGE_BROKER.put("ae_AE", "ar_AE");
        LANGUAGE_BROKER.put("vn_VN", "vi_VN");
        LANGUAGE_BROKER.put("cn_SG", "zh_SG");
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        @NonNull
        public Language createFromParcel(@NonNull Parcel source) {
            return new Language(source);
        }

        @Override
        @NonNull
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    /**
     * Keeps everything after the first underscore and never consults LANGUAGE_BROKER, so "en_SG"
     * gives "SG" and "br_BR" gives "BR". A code without an underscore comes back whole, and null
     * gives an empty string rather than null.
     */
    @Nullable
    public static String getCountryCodeLanguage(@Nullable final String realLangCode) {
        String cutLangCode = "";
        if (realLangCode != null) {
            cutLangCode = realLangCode;
            if (cutLangCode.contains("_")) {
                cutLangCode = cutLangCode.substring(cutLangCode.indexOf("_") + 1, cutLangCode.length());
            }
        }
        return cutLangCode;
    }

    /**
     * Returns the language part of a locale code, mapping known non-standard codes first
     * @param realLangCode - specific locale
     * @return - String key
     */
    @Nullable
    public static String getLanguageKey(@Nullable final String realLangCode) {
        String result = "";

        if (realLangCode != null) {
            result = realLangCode;

            // The rewrite happens before the split, so "br_BR" becomes "pt_BR" and then "pt". A
            // code missing from the map, such as "en_SG", is only split and gives "en".
            if (LANGUAGE_BROKER.containsKey(result)) {
                result = LANGUAGE_BROKER.get(result);
            }

            if (result.contains("_")) {
                result = result.substring(0, result.indexOf("_"));
            }
        }

        return result;
    }

    /**
     * The write order (id, name, code) must match the read order in the Parcel constructor, or
     * fields come back in the wrong slots.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mCode);
    }

    @SerializedName("name")
    private String mName;
    @SerializedName("language_code")
    private String mCode;
    @SerializedName("language_id")
    private int mId;

    public Language() {
    }

    @SuppressWarnings("unused")
    public Language(String code, String title, int id) {
        this.mCode = code;
        this.mName = title;
        this.mId = id;
    }

    public Language(@NonNull Parcel source) {
        mId = source.readInt();
        mName = source.readString();
        mCode = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof Language && this.mId == ((Language) obj).mId
                && mCode.equals(((Language) obj).mCode);
    }

    public int getId() {
        return this.mId;
    }

    public String getLanCode() {
        return this.mCode;
    }

    @Nullable
    public String getLanguageCountryCode() {
        return getCountryCodeLanguage(mCode);
    }

    @Nullable
    public String getRealLanguageCode() {
        return getLanguageKey(mCode);
    }

    public String getTitle() {
        return this.mName;
    }

    /**
     * For id 3 and code "en_SG", the hashed string is "3_en_SG".
     */
    @Override
    public int hashCode() {
        return String.valueOf(mId + "_" + mCode).hashCode();
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setTitle(String title) {
        this.mName = title;
    }

    @Override
    public String toString() {
        return this.mName;
    }
}
