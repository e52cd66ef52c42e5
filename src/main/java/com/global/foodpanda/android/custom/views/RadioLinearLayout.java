/*
 * Makes CheckableLinearLayout children act as one radio group, where checking one unchecks the
 * previously checked one. A hierarchy listener gives each direct checkable child the shared
 * checkedListener, which reacts to taps; check() does the same from code. Both paths uncheck the
 * old child, then store the new id in checkedId and notify onCheckedChangeListener. The updating
 * flag mutes child callbacks while this class changes checked states itself. External hierarchy
 * listeners are chained behind the internal one rather than replacing it.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public class RadioLinearLayout extends LinearLayout {

    public OnCheckedChangeListener onCheckedChangeListener;

    public CheckableLinearLayout.OnCheckedChangedListener checkedListener;
    public HierarchyChangeListener hierarchyListener;

    public int checkedId = View.NO_ID;

    // Set while checked states are changed here, so child callbacks are ignored
    public boolean updating = false;

    public RadioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        checkedListener = new CheckedChangeListener();
        hierarchyListener = new HierarchyChangeListener();

        // Calls super because the overridden setter below only stores a delegate and would never
        // install this listener.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // addView may already have set checkedId for a child inflated as checked. Here it is
        // re-checked with callbacks muted and the listener is told.
        if (checkedId != View.NO_ID) {
            updating = true;
            setChildChecked(checkedId, true);
            updating = false;

            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof CheckableLinearLayout) {
            final CheckableLinearLayout button = (CheckableLinearLayout) child;

            // The new child has no checkedListener yet (it is attached during super.addView), so
            // its initial checked state is handled here. The earlier checked child is unchecked
            // and the new id takes over.
            if (button.isChecked()) {
                updating = true;
                if (checkedId != View.NO_ID) {
                    setChildChecked(checkedId, false);
                }
                updating = false;

                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    private void setCheckedId(int id) {
        checkedId = id;

        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public final void setChildChecked(int id, boolean checked) {
        // findViewById searches the whole subtree by id, and a missing or non-checkable view is
        // simply ignored.
        View child = findViewById(id);
        if (child != null && child instanceof CheckableLinearLayout) {
            ((CheckableLinearLayout) child).setChecked(checked);
        }
    }

    /**
     * Checks the child with this id and unchecks the one checked before, as a tap on it would.
     */
    public void check(int id) {
        // Returns early without notifying when the id is already checked. check(View.NO_ID)
        // unchecks the current child and reports NO_ID.
        if (id == checkedId) {
            return;
        }
        updating = true;
        if (checkedId != View.NO_ID) {
            setChildChecked(checkedId, false);
        }
        if (id != View.NO_ID) {
            setChildChecked(id, true);
        }
        updating = false;
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        hierarchyListener.delegate = listener;
    }

    public class CheckedChangeListener
            implements CheckableLinearLayout.OnCheckedChangedListener {

        @Override
        public void onCheckedChanged(@NonNull CheckableLinearLayout linearLayout, boolean checked) {
            // Ignores callbacks caused by setChildChecked calls made by this class, which would
            // otherwise re-enter and overwrite checkedId.
            if (updating) {
                return;
            }

            updating = true;
            if (checkedId != View.NO_ID) {
                setChildChecked(checkedId, false);
            }
            updating = false;

            final int id = linearLayout.getId();
            setCheckedId(id);
        }

    }

    public class HierarchyChangeListener implements OnHierarchyChangeListener {

        public OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct children are wired; checkable views nested deeper are not grouped.
            if (parent == RadioLinearLayout.this && child instanceof CheckableLinearLayout) {
                ((CheckableLinearLayout) child).setOnCheckedChangedListener(checkedListener);
            }

            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == RadioLinearLayout.this && child instanceof CheckableLinearLayout) {
                ((CheckableLinearLayout) child).setOnCheckedChangedListener(null);
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }

    }


    public interface OnCheckedChangeListener {

        void onCheckedChanged(RadioLinearLayout linearLayout, int checkedId);

    }

}
