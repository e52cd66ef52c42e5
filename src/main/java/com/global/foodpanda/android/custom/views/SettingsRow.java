/*
 * Builds one settings row from settings_row_layout: a title, a separator and either an indicator
 * text or a switch, chosen by XML attributes or by applyLayout. The constructor inflates the child
 * views before reading attributes, because reading attributes already sets their visibility and
 * text. Whether the row counts as clickable is worked out from the current switch and indicator
 * visibility. That one check decides which listeners are accepted. On a switch row, a tap anywhere
 * toggles the switch, and outside click listeners are refused so that toggle stays in place.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import com.jumiafood.android.R;


public class SettingsRow extends RelativeLayout {

    public FoodPandaTextView titleView, indicatorView;
    public SwitchCompat switchView;
    public View separatorView;


    public SettingsRow(@NonNull Context context,  @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }


    public SettingsRow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
        readAttributes(context, attrs);
    }


    public final void inflateViews(@NonNull Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.settings_row_layout, this, true);

        titleView = view.findViewById(R.id.settings_row_title);
        indicatorView = view.findViewById(R.id.settings_row_indicator);
        switchView = view.findViewById(R.id.settings_row_switch);
        separatorView = view.findViewById(R.id.settings_row_separator);
    }


    public final void readAttributes(@NonNull Context context, @Nullable AttributeSet attrsSet) {
        // Without XML attributes, the visibilities come from the inflated layout, and no listener
        // is set.
        if (attrsSet == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrsSet, R.styleable.SettingsRow);

        // Attribute defaults are separator shown, indicator and switch hidden, which gives a
        // title-only row with a separator.
        applyLayout(
                typedArray.getBoolean(R.styleable.SettingsRow_showSeparator, true),
                typedArray.getBoolean(R.styleable.SettingsRow_showIndicator, false),
                typedArray.getBoolean(R.styleable.SettingsRow_showSwitch, false)
        );

        CharSequence title = typedArray.getText(R.styleable.SettingsRow_titleText);
        CharSequence indicator = typedArray.getText(R.styleable.SettingsRow_indicatorText);

        if (title != null) {
            setTitleText(title.toString());
        }

        if (indicator != null) {
            setIndicatorText(indicator.toString());
        }

        // Returns the TypedArray to the framework; it must not be read after this call.
        typedArray.recycle();
    }


    public final void applyLayout(boolean withSeparator, boolean showIndicator, boolean showSwitch) {
        if (withSeparator) {
            showSeparator();
        } else {
            hideSeparator();
        }

        // Indicator and switch share one slot; asking for both throws instead of picking one.
        if (showIndicator && showSwitch) {
            throw new IllegalStateException("Please only set showIndicator OR showSwitch!!");
        }

        if (showIndicator) {
            showIndicator();
        } else if (showSwitch){
            showSwitch();
        } else {
            showTitleOnly();
        }
    }


    public void hideSeparator() {
        // INVISIBLE keeps the separator's space in the layout, unlike GONE.
        separatorView.setVisibility(View.INVISIBLE);
    }


    public void showSeparator() {
        separatorView.setVisibility(View.VISIBLE);
    }


    public void showIndicator() {
        indicatorView.setVisibility(View.VISIBLE);
        switchView.setVisibility(View.GONE);
        // Runs after the visibility changes, so isClickableRow is already false and the override
        // passes null through. This clears any toggle listener left from a switch layout.
        clearClickListener();
    }


    public void showSwitch() {
        switchView.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.GONE);
        // The toggle listener is set through super because the overridden setOnClickListener
        // refuses listeners on a row that now shows the switch.
        setToggleClickListener();
    }


    public void showTitleOnly() {
        indicatorView.setVisibility(View.GONE);
        switchView.setVisibility(View.GONE);
        clearClickListener();
    }


    public void setTitleText(@StringRes int resId) {
        titleView.setText(resId);
        titleView.translateText();
    }


    public void setTitleText(String text) {
        titleView.setText(text);
        titleView.translateText();
    }


    public void setIndicatorText(@StringRes int resId) {
        indicatorView.setText(resId);
        indicatorView.translateText();
    }


    public void setIndicatorText(String text) {
        indicatorView.setText(text);
        indicatorView.translateText();
    }


    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }


    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Ignored unless the row currently shows the switch without the indicator.
        if (isClickableRow()) {
            switchView.setOnCheckedChangeListener(listener);
        }
    }


    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Switch rows keep their toggle listener; any listener given here is dropped for them.
        if (!isClickableRow()) {
            super.setOnClickListener(listener);
        }
    }


    public final void clearClickListener() {
        setOnClickListener(null);
    }


    // Clicking anywhere on the row toggles the switch
    public final void setToggleClickListener() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView.toggle();
            }
        });
    }


    public final boolean isSwitchVisible() {
        return switchView.getVisibility() == View.VISIBLE;
    }


    public final boolean isIndicatorVisible() {
        return indicatorView.getVisibility() == View.VISIBLE;
    }


    public boolean isClickableRow() {
        // After showSwitch this is true; after showIndicator or showTitleOnly it is false. Only
        // the child views' own visibility flags are checked, not whether the row itself is shown.
        return isSwitchVisible() && !isIndicatorVisible();
    }


}
