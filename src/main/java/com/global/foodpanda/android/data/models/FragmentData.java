/*
 * Describes one fragment transaction: which fragment, tag, container, operation type,
 * child-manager use, four animation ids and an optional shared-element view. Shorter constructors
 * chain to the full one with zero animations and no shared view. Only the fragment's class name
 * and arguments go through a `Parcel`, so a parcelled copy has no live fragment or shared view.
 */
package com.global.foodpanda.android.data.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.AnimRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FragmentData implements Parcelable {

    /**
     * Operation codes 1 to 7, grouped by the `TransactionType` annotation below.
     */
    public static final int ADD = 1;
    public static final int REPLACE = 2;
    public static final int ATTACH = 3;
    public static final int DETACH = 4;
    public static final int REMOVE = 5;
    public static final int ADD_TO_BACKSTACK = 6;
    public static final int BACK = 7;

    @Nullable
    public final transient Fragment fragment;
    public final String tag;
    public final int contentFrame;
    @Nullable
    public final String fragmentName;
    @Nullable
    public final Bundle params;
    public final int operation;
    public final boolean isUsingChildManager;
    public final int enterAnim;
    public final int exitAnim;
    public final int popEnterAnim;
    public final int popExitAnim;
    /**
     * Not written to the parcel. It is lost on a parcel round trip.
     */
    public View sharedView;
    public String sharedViewElementId;

    @IntDef({ADD,
             REPLACE,
             ATTACH,
             DETACH,
             REMOVE,
             ADD_TO_BACKSTACK,
             BACK})
    public @interface TransactionType {
    }

    public FragmentData(Fragment fragment, String tag, int contentFrame,
                        @TransactionType int operation) {
        // Defaults to the parent fragment manager and no enter or exit animations.
        this(fragment, tag, contentFrame, operation, false, 0, 0);
    }

    public FragmentData(@Nullable Fragment fragment,
                        String tag,
                        int contentFrame,
                        @TransactionType int operation,
                        boolean isUsingChildManager,
                        @AnimRes int enterAnim,
                        @AnimRes int exitAnim) {

        // Pop animations are 0, there is no shared view, and the transition name is empty.
        this(fragment, tag, contentFrame, operation, isUsingChildManager, enterAnim, exitAnim, 0, 0, null, "");
    }

    public FragmentData(@Nullable Fragment fragment,
                        String tag,
                        int contentFrame,
                        @TransactionType int operation,
                        boolean isUsingChildManager,
                        @AnimRes int enterAnim,
                        @AnimRes int exitAnim,
                        @AnimRes int popEnterAnim,
                        @AnimRes int popExitAnim) {
        this(fragment, tag, contentFrame, operation, isUsingChildManager, enterAnim, exitAnim, popEnterAnim, popExitAnim, null, "");
    }

    public FragmentData(@Nullable Fragment fragment,
                        String tag,
                        int contentFrame,
                        @TransactionType int operation,
                        boolean isUsingChildManager,
                        @AnimRes int enterAnim,
                        @AnimRes int exitAnim,
                        @AnimRes int popEnterAnim,
                        @AnimRes int popExitAnim,
                        View common_view,
                        String shared_element_transition_name) {
        // The class name and arguments are taken from the fragment at construction. They are what
        // survive parcelling.
        this.fragmentName = fragment != null ? fragment.getClass().getName() : null;
        this.params = fragment != null ? fragment.getArguments() : null;
        this.fragment = fragment;
        this.tag = tag;
        this.contentFrame = contentFrame;
        this.operation = operation;
        this.isUsingChildManager = isUsingChildManager;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
        this.sharedView = common_view;
        this.sharedViewElementId = shared_element_transition_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeInt(this.contentFrame);
        dest.writeString(this.fragmentName);
        dest.writeBundle(this.params);
        dest.writeInt(this.operation);
        // The boolean is stored as a byte. Any non-zero byte reads back as true.
        dest.writeByte(this.isUsingChildManager ? (byte) 1 : (byte) 0);
        dest.writeInt(this.enterAnim);
        dest.writeInt(this.exitAnim);
        dest.writeInt(this.popEnterAnim);
        dest.writeInt(this.popExitAnim);
    }

    public FragmentData(@NonNull Parcel in) {
        this.tag = in.readString();
        this.contentFrame = in.readInt();
        this.fragmentName = in.readString();
        this.params = in.readBundle();
        this.operation = in.readInt();
        this.isUsingChildManager = in.readByte() != 0;
        this.enterAnim = in.readInt();
        this.exitAnim = in.readInt();
        this.popEnterAnim = in.readInt();
        this.popExitAnim = in.readInt();

        // A final field must be assigned. The live fragment cannot be restored from a parcel.
        this.fragment = null;
    }

    public static final Creator<FragmentData> CREATOR = new Creator<FragmentData>() {
        @NonNull @Override public FragmentData createFromParcel(@NonNull Parcel source) {
            return new FragmentData(source);
        }

        @NonNull @Override public FragmentData[] newArray(int size) {
            return new FragmentData[size];
        }
    };
}
