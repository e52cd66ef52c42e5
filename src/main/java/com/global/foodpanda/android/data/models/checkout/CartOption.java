/*
 * Models one option selected within a cart choice, adding to the base option its position (full,
 * left or right), an availability flag and a choice type. It is built from an Option, restored
 * from a Parcel, or filled by Gson using the serialized field names. It can be turned back into a
 * plain Option or into an id and type pair for maps, JSON and option items. Ordering is by id
 * alone, while equality and hashing also take the position into account.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.global.foodpanda.android.mvvm.data.models.Option;
import com.global.foodpanda.android.mvvm.data.models.OptionItem;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public class CartOption extends Option implements Comparable<CartOption> {

    @NonNull
    @SerializedName(value = "position")
    public final String position;

    @SerializedName(value = "is_available")
    public final boolean mIsAvailable;

    /**
     * Stays at 0 after the two-argument constructor; only the three-argument and parcel
     * constructors set it.
     */
    public int mChoiceType;

    /**
     * Limits annotated strings to the three position tags declared below.
     */
    @StringDef({PARAM_RIGHT_TAG, PARAM_LEFT_TAG, PARAM_FULL_TAG})
    public @interface OptionType {
    }

    public static final String PARAM_RIGHT_TAG = "right";
    public static final String PARAM_LEFT_TAG = "left";
    public static final String PARAM_FULL_TAG = "full";

    public CartOption(@NonNull Option option, String position, int choiceType) {
        // Copies id, name, description and both prices, then the formatted price, which the base
        // constructor does not take.
        super(option.getId(), option.getName(), option.getDescription(), option.getPrice(), option.getPriceBeforeDiscount());
        setMPriceFormatted(option.getPriceFormatted());
        this.position = position;
        mChoiceType = choiceType;
        // Options built in code always start available; only a parcel can restore false.
        mIsAvailable = true;
    }

    public CartOption(@NonNull Option option, String position) {
        super(option.getId(), option.getName(), option.getDescription(), option.getPrice(), option.getPriceBeforeDiscount());
        setMPriceFormatted(option.getPriceFormatted());
        this.position = position;
        mIsAvailable = true;
    }

    public CartOption(@NonNull Parcel in) {
        super(in);
        position = in.readString();
        // Must read in the order writeToParcel writes: the base fields, then position, then the
        // availability byte, then the choice type.
        mIsAvailable = in.readByte() == 1;
        mChoiceType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof CartOption) {
            CartOption cartOption = (CartOption) object;
            // Equality is the base option plus the position, matching what hashCode combines.
            return super.equals(cartOption) && position.equals(cartOption.position);
        }
        return super.equals(object);
    }

    @NonNull
    public OptionItem getOptionItem() {
        // Carries only the id and the position, the latter stored as the item's type.
        OptionItem optionItem = new OptionItem();
        optionItem.setId(getId());
        optionItem.setType(position);
        return optionItem;
    }

    public int getChoiceType() {
        return mChoiceType;
    }

    @Override
    public int hashCode() {
        StringBuilder hashString = new StringBuilder(super.hashCode() + "_") //
                .append(position.hashCode());
        return hashString.toString().hashCode();
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    @Nullable
    public Option toOption() {
        return new Option(getId(), getName(), getDescription(), getPrice(), getPriceBeforeDiscount());
    }

    @NonNull
    public Map<String, Object> toHashMap() {
        // Gives a two-entry map; for example id 12 at position left becomes id 12 and type left.
        Map<String, Object> singleOption = new HashMap<>();
        singleOption.put("id", getId());
        singleOption.put("type", position);
        return singleOption;
    }

    @NonNull
    public JSONObject toJson() {
        JSONObject singleOption = new JSONObject();
        try {
            singleOption.put("id", getId());
            singleOption.put("type", position);
        } catch (JSONException je) {
            // On failure the error is logged and the object is returned with whatever entries were
            // already put.
            ErrorLogger.error(je.getMessage(), je);
        }
        return singleOption;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(position);
        dest.writeByte((byte) (mIsAvailable ? 1 : 0));
        dest.writeInt(mChoiceType);
    }

    @Override
    public int compareTo(@NonNull CartOption cartOption) {
        // Because Collections.sort is stable, options with the same id but different positions
        // keep their existing relative order when sorted.
        return Integer.valueOf(getId()).compareTo(cartOption.getId());
    }

    public static final Creator<CartOption> CREATOR = new Creator<CartOption>() {
        @NonNull
        @Override
        public CartOption createFromParcel(@NonNull Parcel source) {
            return new CartOption(source);
        }

        @NonNull
        @Override
        public CartOption[] newArray(int size) {
            return new CartOption[size];
        }
    };
}
