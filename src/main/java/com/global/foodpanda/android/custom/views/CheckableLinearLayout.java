/*
 * A linear layout that carries a checked flag, draws state_checked while checked, and keeps
 * Checkable children in step with it. The initial value comes from the CheckableLayout isChecked
 * attribute. A click toggles it, unless toggleOnClick is off or radio behaviour keeps a checked
 * layout checked. SavedState carries the flag across instance state save and restore. Every change
 * goes through setChecked, which notifies the listener, pushes the value to children that
 * duplicate parent state, and refreshes the drawable state.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import com.jumiafood.android.R;


public class CheckableLinearLayout extends LinearLayout implements Checkable {

    /**
     * Parcel form of the checked flag, stored on top of the superclass's saved state.
     */
    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @NonNull
            @Override
            public SavedState createFromParcel(@NonNull Parcel in) {
                return new SavedState(in);
            }

            @NonNull
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public boolean checked;

        public SavedState(@NonNull Parcel source) {
            super(source);
            // Reads in the same order writeToParcel writes: first the superclass data, then one
            // int, 1 for checked and 0 otherwise.
            checked = source.readInt() == 1;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checked ? 1 : 0);
        }

    }

    /**
     * Callback fired when the checked state of this view changes
     */
    public interface OnCheckedChangedListener {

        /**
         * Called when the checked state of this view changes
         * @param view the view whose state changed
         * @param isChecked whether this view is checked
         */
        public void onCheckedChanged(CheckableLinearLayout view, boolean isChecked);

    }

    /**
     * State merged into the drawable state of this view while it is checked.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Turning toggleOnClick off stops clicks from changing the state, while setChecked still works
     * from code.
     */
    public boolean checked = false,
                    toggleOnClick = true,
                    hasRadioBehaviour = false;

    public OnCheckedChangedListener onCheckedChangedListener;

    public CheckableLinearLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Init view attributes
     * @param context the view context
     * @param attrs the xml attributes to be set
     */
    public void initAttributes(@NonNull Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckableLayout);



        // Because checked starts false, a false or missing attribute changes nothing. A true value
        // goes through setChecked before any listener can be set and before children are added.
        setChecked(typedArray.getBoolean(R.styleable.CheckableLayout_isChecked, false));
        typedArray.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every Checkable child starts with the layout's current value, whatever its
        // duplicate-parent-state setting. Later changes from setChecked reach only children that
        // duplicate parent state.
        if (child instanceof Checkable) {
            ((Checkable) child).setChecked(checked);
        }
        super.addView(child, index, params);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type is passed to the superclass as is, and the checked flag is left
        // unchanged.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            setChecked(savedState.checked);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @NonNull
    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.checked = checked;
        return savedState;
    }

    @Override
    public boolean performClick() {
        if (isClickable()) {
            // Toggles only when the layout is clickable, toggleOnClick is on, and it is not both
            // checked and in radio mode. super runs in every case.
            if(!checked || !hasRadioBehaviour) {
                if (toggleOnClick) {
                    toggle();
                }
            }
        }
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // The listener fires before the children and the drawable state are updated, so during
            // the callback they may still show the old value.
            if (onCheckedChangedListener != null) {
                onCheckedChangedListener.onCheckedChanged(this, checked);
            }

            // Only direct children are visited; deeper descendants are not updated here.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.isDuplicateParentStateEnabled() && child instanceof Checkable) {
                    ((Checkable) child).setChecked(checked);
                }
            }

            refreshDrawableState();

        }
    }

    public OnCheckedChangedListener getOnCheckedChangedListener() {
        return onCheckedChangedListener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setHasRadioBehaviour(boolean hasRadioBehaviour) {
        this.hasRadioBehaviour = hasRadioBehaviour;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }

    public void setToggleOnClick(boolean toggleOnClick) {
        this.toggleOnClick = toggleOnClick;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
