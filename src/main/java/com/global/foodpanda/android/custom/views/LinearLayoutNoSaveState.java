/*
 * A LinearLayout whose instance state covers only itself, so its children's states are neither
 * saved nor restored.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

// Saves and restores only its own state, not that of its children.
public class LinearLayoutNoSaveState extends LinearLayout{
    public LinearLayoutNoSaveState(Context context,  AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // dispatchFreezeSelfOnly stores this view's own state under its id and skips every child.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }
}
