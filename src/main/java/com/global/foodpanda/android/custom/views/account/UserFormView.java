/*
 * Account form whose fields come from getFormConfig and are prefilled from stored user data. The
 * constructor reads the phoneVisible attribute before building, so buildForm knows whether to add
 * the phone line. Values either arrive through setValues, which then blocks reloading, or are
 * reloaded from AppPreferences on detach and on each RestartEvent posted to the default EventBus.
 * isValid requires a change against those values before it runs validation.
 */
package com.global.foodpanda.android.custom.views.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.data.models.configuration.FormConfiguration;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;

import java.util.TreeMap;

import org.json.JSONObject;

import unnamed.AppPreferences;
import de.greenrobot.event.EventBus;
import unnamed.RestartEvent;
import com.jumiafood.android.R;

/**
 * The type User form view.
 */
public class UserFormView extends BaseAccountView {

    /**
     * Baseline for hasChanges in isValid. It is null when no account or user data is stored and
     * setValues was never called with a map.
     */
    @Nullable public TreeMap<String, String> values;
    /**
     * Once true, refreshUserData no longer replaces values from preferences.
     */
    public boolean valuesSet;

    public boolean phoneVisible = true;

    /**
     * Instantiates a new User form view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public UserFormView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        initForm();
    }

    public final void readAttributes(@NonNull Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneVisibility);

        // The phone line is shown when the attribute is absent.
        phoneVisible = typedArray.getBoolean(R.styleable.PhoneVisibility_phoneVisible, true);
        typedArray.recycle();
    }

    public final void loadUserData() {
        values = null;
        if (AppPreferences.INSTANCE.isAccountSet() && AppPreferences.INSTANCE.getUserData() != null) {
            values = AppPreferences.INSTANCE.getUserData().getUserData();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // initForm has already registered, so this only re-registers after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Fields are refilled from preferences before unregistering, unless setValues has fixed
        // the values.
        refreshUserData();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sets values.
     *
     * @param values the values
     */
    public void setValues(@Nullable TreeMap<String, String> values) {
        // A null map is ignored and leaves valuesSet unchanged.
        if (values != null) {
            valuesSet = true;
            this.values = values;

            fillFieldValues(this, values);

        }
    }

    /**
     * Refresh user data.
     */
    public void refreshUserData() {
        if (!valuesSet) {
            loadUserData();
            fillFieldValues(this, values);
        }
    }

    @Nullable
    public TreeMap<String, String> getValues(@Nullable TreeMap<String, String> values) {
        // Collects into the given map, or into a new one if none is given. toJson passes its
        // own destination map in.
        if (values == null) {
            values = new TreeMap<>();
        }
        collectValues(this, values);
        return values;
    }

    @SuppressLint("NewApi")
    public final void initForm() {
        loadUserData();

        setOrientation(VERTICAL);
        buildForm(this, getFormConfig(), values, null, false, phoneVisible);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    public FormConfiguration getFormConfig() {
        return ApiConfigurationViewModel.Companion.getFormConfiguration(
                JumiaFoodApplication.Companion.getInstance());
    }


    /**
     * onEvent
     *
     * @param restartEvent the restart event
     */
    public void onEvent(RestartEvent restartEvent) {
        // EventBus calls this by its method name for each posted RestartEvent while the view is
        // registered.
        refreshUserData();
    }


    public JSONObject toJson(final TreeMap<String, String> destination) {
        return new JSONObject(getValues(destination));
    }

    /**
     * Is valid boolean.
     *
     * @return the boolean
     */
    public boolean isValid() {
        // hasChanges runs first and short-circuits, so an unchanged form returns false without
        // validateAll focusing or scrolling to any field.
        return hasChanges(this, values) && validateAll(this);
    }

}
