/*
 * Static helpers walk a view tree recursively and act on each FormElementEditText they find,
 * matched by field name. They save and restore text through a Bundle, fill fields from a map,
 * compare fields with stored values, place errors, lock or enable fields, and validate Validatable
 * views. Subclasses call buildForm to turn a FormConfiguration into fields, with the mobile number
 * and country code merged into one inflated phone line. They read the fields back with
 * collectValues, which sends each leaf through the overridable collectValue and putValue, and
 * createEditText lets them swap the layout used for an element. onSaveInstanceState and
 * onRestoreInstanceState carry field texts across recreation in a SavedState that wraps a Bundle
 * keyed by field name.
 */
package com.global.foodpanda.android.custom.views.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.global.foodpanda.android.custom.views.FormElementEditText;
import com.global.foodpanda.android.data.models.CustomerError;
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.data.models.configuration.FormConfiguration;
import com.global.foodpanda.android.data.models.configuration.FormElement;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.MobileCodes;

/**
 * The type Base account view.
 */
public abstract class BaseAccountView extends LinearLayout {

    /**
     * Depth-first search that stops at the first visible field whose text differs, ignoring case,
     * from values under its field name. A field with no entry in values counts as changed, because
     * equalsIgnoreCase(null) is false. GONE fields are skipped. Example: with values
     * {first_name=Ana}, a field showing "ana" is no change, while "Anna" returns true.
     */
    public static boolean hasChanges(@Nullable ViewGroup parent, @NonNull TreeMap<String, String> values) {
        boolean hasChanges = false;
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                if (view instanceof ViewGroup) {
                    // The subtree's result replaces the running flag. This loses nothing, because
                    // the loop breaks as soon as the flag turns true, so it is still false
                    // whenever this line runs.
                    hasChanges = hasChanges((ViewGroup) view, values);
                } else if (view instanceof FormElementEditText && view.getVisibility() != View.GONE) {
                    FormElementEditText formElementEditText = (FormElementEditText) view;
                    hasChanges = !formElementEditText.getText().toString().equalsIgnoreCase(values.get(formElementEditText.getFieldName()));
                }

                if (hasChanges) {
                    break;
                }
            }
        }

        return hasChanges;
    }

    /**
     * Makes every field in the tree read-only through styleField. A field that is the first child
     * of its own parent also takes focus, gets its cursor at the end and is passed to
     * AppUtils.showKeyboard. The mobile_country_code field never does, since the two branches
     * between them cover every field name.
     */
    public static void lockFields(@Nullable ViewGroup parent, @NonNull Context context) {
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View childView = parent.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    lockFields((ViewGroup) childView, context);
                } else if (childView instanceof FormElementEditText) {
                    FormElementEditText formElementEditText = ((FormElementEditText) childView);
                    String tag = formElementEditText.getFieldName();
                    if (!"mobile_country_code".equalsIgnoreCase(tag)) {
                        styleField(context, formElementEditText, false, i == 0);
                    } else if ("mobile_country_code".equalsIgnoreCase(tag)) {
                        styleField(context, formElementEditText, false, false);
                    }
                }
            }
        }
    }

    /**
     * Stores each field's text under its field name. A subtree is entered only when its root is
     * VISIBLE, so fields inside an INVISIBLE or GONE group are left out. Two fields with the same
     * name share one key, and the later one in child order wins.
     */
    public static void saveFieldValues(@Nullable ViewGroup root, @NonNull Bundle bundle) {
        if (root != null && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                if (child instanceof ViewGroup) {
                    saveFieldValues((ViewGroup) child, bundle);
                } else if (child instanceof FormElementEditText) {
                    FormElementEditText input = (FormElementEditText) child;
                    bundle.putString(input.getFieldName(), input.getText().toString());
                }
            }
        }

    }

    /**
     * Scroll to view.
     *
     * @param view the view
     */
    public static void scrollToView(@NonNull View view) {
        // Starts from the view's top within its direct parent and adds each ancestor's top until a
        // ScrollView or ListView is reached, which gives the offset inside that scroller's
        // content. Example: a field at top 40 in a LinearLayout at top 300 inside a ScrollView
        // scrolls to y 340. With no scrolling ancestor, the loop ends at the first parent that is
        // not a ViewGroup and nothing scrolls.
        int scrollPosition = view.getTop();

        ViewParent parentView = view.getParent();

        while (parentView instanceof ViewGroup) {
            if (parentView instanceof ScrollView) {

                ((View) parentView).scrollTo(0, scrollPosition);
                break;
            } else if (parentView instanceof ListView) {

                ((ListView) parentView).scrollTo(0, scrollPosition);
                break;
            } else {
                scrollPosition += ((ViewGroup) parentView).getTop();

                parentView = parentView.getParent();
            }

        }
    }

    /**
     * Puts the error message on a field unless it is GONE. Focus is requested only while hasErrors
     * is still false, so only the first field to show an error takes focus. Returns true once a
     * message is shown; otherwise it returns the incoming flag unchanged.
     */
    public static boolean showError(@NonNull FormElementEditText editText, @NonNull CustomerError error,
                                    boolean hasErrors) {
        if (editText.getVisibility() != View.GONE) {
            editText.setCustomError(error.getErrorMessage());
            if (!hasErrors) {
                editText.requestFocus();
            }
            hasErrors = true;
        }

        return hasErrors;
    }

    /**
     * Starts applyErrors with no error shown yet, so the first matching visible field in child
     * order takes focus. Returns whether any error was placed.
     */
    public static boolean showErrors(ViewGroup parent, @NonNull ArrayList<CustomerError> errors) {
        return applyErrors(parent, errors, false);
    }

    /**
     * Matches errors to fields by field name, ignoring case, across the whole tree. The flag
     * returned by a subtree or by showError feeds the next call, so focus goes to one field only.
     * A field named by several errors receives setCustomError once for each matching error, in
     * list order.
     */
    public static boolean applyErrors(@Nullable ViewGroup parent, @NonNull ArrayList<CustomerError> errors,
                                      boolean hasErrors) {
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                if (view instanceof ViewGroup) {
                    hasErrors = applyErrors((ViewGroup) view, errors, hasErrors) || hasErrors;
                } else if (view instanceof FormElementEditText) {
                    for (CustomerError customerError : errors) {
                        if (((FormElementEditText) view).getFieldName().equalsIgnoreCase(customerError.getFieldName())) {
                            hasErrors = showError((FormElementEditText) view, customerError, hasErrors) || hasErrors;
                        }
                    }
                }
            }
        }

        return hasErrors;
    }

    /**
     * Sets field enabled.
     *
     * @param parent    the parent
     * @param fieldName the field name
     * @param enabled   the enabled
     * @param context   the context
     */
    public static void setFieldEnabled(@Nullable ViewGroup parent, String fieldName, boolean enabled,
                                       @NonNull Context context) {

        // Every field in the tree whose name matches, ignoring case, is switched, not only the
        // first. Unlike styleField, this also calls setEnabled, and it never moves focus.
        if (parent != null) {

            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);

                if (view instanceof ViewGroup) {
                    setFieldEnabled((ViewGroup) view, fieldName, enabled, context);
                } else if (view instanceof FormElementEditText) {
                    FormElementEditText formElementEditText = ((FormElementEditText) view);
                    if (formElementEditText.getFieldName().equalsIgnoreCase(fieldName)) {
                        formElementEditText.setFocusable(enabled);
                        formElementEditText.setClickable(enabled);
                        formElementEditText.setEnabled(enabled);
                        formElementEditText.setFocusableInTouchMode(enabled);

                        if (!enabled) {
                            formElementEditText.setTextColor(ContextCompat.getColor(context, R.color.grey_disabled));
                        } else {
                            formElementEditText.setTextColor(ContextCompat.getColor(context, R.color.black));
                        }
                    }

                }
            }

        }
    }

    /**
     * Uses the same walk and focus rule as lockFields, but each field's editability comes from its
     * own getIsDisabled flag instead of being forced off.
     */
    public static void updateFieldStates(@Nullable ViewGroup parent, @NonNull Context context) {
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View childView = parent.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    updateFieldStates((ViewGroup) childView, context);
                } else if (childView instanceof FormElementEditText) {
                    FormElementEditText formElementEditText = ((FormElementEditText) childView);
                    String tag = formElementEditText.getFieldName();
                    if (!"mobile_country_code".equalsIgnoreCase(tag)) {
                        styleField(context, formElementEditText, !formElementEditText.getIsDisabled(), i == 0);
                    } else if ("mobile_country_code".equalsIgnoreCase(tag)) {
                        styleField(context, formElementEditText, !formElementEditText.getIsDisabled(), false);
                    }
                }
            }
        }

    }

    /**
     * Applies enabled state and text color to a field, optionally focusing it and showing the keyboard.
     *
     * @param context      the context
     * @param editText     the field
     * @param enabled      whether the field can be edited
     * @param requestFocus whether the field should take focus
     */
    public static void styleField(Context context, FormElementEditText editText, boolean enabled,
                                  boolean requestFocus) {
        // Only the focus and click flags change; setEnabled is not called, so a field styled here
        // keeps its enabled state. When requestFocus is set, the cursor moves to the end of the
        // existing text before the keyboard helper is called.
        editText.setFocusable(enabled);
        editText.setClickable(enabled);
        editText.setFocusableInTouchMode(enabled);
        if (requestFocus) {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            AppUtils.showKeyboard(context, editText);
        }
        if (!enabled) {
            editText.setTextColor(ContextCompat.getColor(context, R.color.grey_disabled));
        } else {
            editText.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    /**
     * Validate all boolean.
     *
     * @param parentView the root
     * @return the boolean
     */
    public static boolean validateAll(ViewGroup parentView) {
        // Starts the walk as valid, so the first invalid view found takes focus and is scrolled
        // into view.
        return validateFields(parentView, true);
    }

    /**
     * Returns the AND of isValid over every visible Validatable in the tree, and a null root
     * counts as invalid. GONE children and all their descendants are skipped, as are views that
     * are neither groups nor Validatable. The valid flag also records whether a failure has been
     * seen, so only the first invalid view gets focus and scrolling. Example: with visible A
     * valid, B invalid and C invalid, the result is false with focus on B, and C is still checked.
     */
    public static boolean validateFields(@Nullable ViewGroup root, boolean valid) {
        if (root != null) {
            for (int i = 0; i < root.getChildCount(); i++) {
                View view = root.getChildAt(i);
                if (view.getVisibility() == GONE) {
                    continue;
                }

                boolean view_valid;
                if (view instanceof ViewGroup) {
                    // The group check comes first, so a ViewGroup that also implements Validatable
                    // is walked into rather than asked isValid. Passing the current flag down
                    // keeps nested views from taking focus after an earlier failure.
                    view_valid = validateFields((ViewGroup) view, valid) && valid;
                } else if (view instanceof Validatable) {
                    view_valid = ((Validatable) view).isValid();

                    if (valid && !view_valid) {
                        view.requestFocus();
                        scrollToView(view);
                    }
                } else {
                    continue;
                }

                valid = view_valid && valid;
            }

            return valid;
        }

        return false;
    }

    /**
     * Writes back texts saved by saveFieldValues and skips GONE fields. A null bundle sets every
     * field to an empty string, and a missing key gives null from getString. An empty or missing
     * mobile_country_code falls back to "+" plus the mobile code of the selected country.
     */
    public static void restoreFieldValues(@NonNull ViewGroup root, @Nullable Bundle bundle) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                restoreFieldValues((ViewGroup) child, bundle);
            } else if (child instanceof FormElementEditText) {
                if (child.getVisibility() != GONE) {
                    FormElementEditText input = (FormElementEditText) child;
                    String def = bundle == null ? "" : bundle.getString(input.getFieldName());

                    if (input.getFieldName().equalsIgnoreCase("mobile_country_code") && TextUtils.isEmpty(def)) {
                        def = "+" + MobileCodes.getMobileCode(AppPreferences.INSTANCE.getSelectedCountryCode());
                    }

                    input.setText(def);
                }
            }
        }
    }

    /**
     * Map counterpart of restoreFieldValues, with the same GONE and country-code rules. A null map
     * empties each field, and a field name with no entry gets null from the map.
     */
    public static void fillFieldValues(@NonNull ViewGroup root, @Nullable Map<String, String> values) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                fillFieldValues((ViewGroup) child, values);
            } else if (child instanceof FormElementEditText) {
                if (child.getVisibility() != GONE) {
                    FormElementEditText input = (FormElementEditText) child;
                    String def = values == null ? "" : values.get(input.getFieldName());

                    if (input.getFieldName().equalsIgnoreCase("mobile_country_code") && TextUtils.isEmpty(def)) {
                        def = "+" + MobileCodes.getMobileCode(AppPreferences.INSTANCE.getSelectedCountryCode());
                    }
                    input.setText(def);
                }
            }
        }
    }

    /**
     * Inflates one row holding the country code and number fields and returns it without adding it
     * to parent, which supplies only layout parameters here. The code field gets the fixed name
     * mobile_country_code instead of being bound to an element, so the tree walks above treat it
     * like any other field.
     */
    public static View createPhoneLine(@NonNull final FormElement config, final ViewGroup parent,
                                       @Nullable final Map<String, String> data, @Nullable final Bundle bundle,
                                       @NonNull final Context context) {
        final ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfigurationOrLoad();
        final View phoneCodeLayout = LayoutInflater.from(context).inflate(R.layout.phone_line, parent, false);

        final FormElementEditText userCode = phoneCodeLayout.findViewById(R.id.mobileCountryCode);
        userCode.setFieldName("mobile_country_code");
        // check for defaults values
        String code = bundle != null && bundle.containsKey("mobile_country_code") ?
                bundle.getString("mobile_country_code") : data != null ? data.get("mobile_country_code") : null;

        // The code is taken from the bundle whenever it has the key, otherwise from data,
        // otherwise it is null. An empty result falls back to the selected country's mobile code,
        // then to the API configuration's code, each formatted through NEXTGEN_PLUS_STRING; if
        // neither exists, the field keeps its inflated text. An empty code saved in the bundle
        // also reaches these fallbacks, because isEmpty is checked after the lookup.
        if (TextUtils.isEmpty(code)) {
            if (!TextUtils.isEmpty(MobileCodes.getMobileCode(AppPreferences.INSTANCE.getSelectedCountryCode()))) {
                userCode.setText(context.getString(R.string.NEXTGEN_PLUS_STRING, MobileCodes.getMobileCode(AppPreferences.INSTANCE.getSelectedCountryCode())));
            } else if (ApiConfigurationViewModel.Companion.getApiConfigurationOrLoad().getMobileCountryCode() != null) {
                userCode.setText(context.getString(R.string.NEXTGEN_PLUS_STRING, ApiConfigurationViewModel.Companion.getApiConfigurationOrLoad().getMobileCountryCode()));
            }
        } else {
            userCode.setText(code);
        }
        userCode.setErrorTextView(phoneCodeLayout.findViewById(R.id.mobileErrorView));
        userCode.setErrorBkgResource(R.drawable.edit_text_phone_error_bkg);
        // The listener keeps the configuration fetched at the start of this method and opens the
        // picker only when that configuration marks the code as editable.
        userCode.setOnClickListener(new MobileCodeClickListener(apiConfiguration, context, userCode));

        final FormElementEditText phoneNumber = phoneCodeLayout.findViewById(R.id.editText);
        phoneNumber.setShouldKeepSpaceForHintAlways(true);
        phoneNumber.setHintLeftPadding(userCode.getPaddingLeft());
        phoneNumber.setDrawAtStartOfParent(true);
        phoneNumber.setErrorTextView(phoneCodeLayout.findViewById(R.id.errorView));
        phoneNumber.setErrorBkgResource(R.drawable.edit_text_phone_error_bkg);
        // bind gives the number field its settings from config, and the id is then derived from
        // the field name with the same helper buildForm uses for other fields.
        phoneNumber.bind(config);
        phoneNumber.setId(AppUtils.stringToColor(config.getFieldName()));
        // The number is read under the literal key mobile_number, which matches the element
        // buildForm passes in. As with the code, a bundle that has the key wins over data.
        if (bundle != null && bundle.containsKey("mobile_number")) {
            phoneNumber.setText(bundle.getString("mobile_number"));
        } else if (data != null) {
            phoneNumber.setText(data.get("mobile_number"));
        }

        return phoneCodeLayout;
    }

    /**
     * Instantiates a new Base account view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public BaseAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Collect values tree map.
     *
     * @param parent   the parent
     * @param destData the data
     * @return the tree map
     */
    public TreeMap<String, String> collectValues(@Nullable ViewGroup parent, TreeMap<String, String> destData) {
        // Fills destData in tree order and returns the same map; a null parent returns it
        // untouched. A later field overwrites an earlier one with the same name, since putValue is
        // a plain put.
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);

                if (child instanceof ViewGroup) {
                    destData = collectValues((ViewGroup) child, destData);
                } else {
                    collectValue(child, destData);
                }
            }
        }

        return destData;
    }


    /**
     * Model/Elements data collector
     *
     * @param v             the v
     * @param destinationValues the destination values
     */
    public void collectValue(View v, @NonNull Map<String, String> destinationValues) {
        // Overridable step for each leaf. Only FormElementEditText leaves contribute, with
        // surrounding whitespace trimmed, so "  Ana " is stored as "Ana".
        if (v instanceof FormElementEditText) {
            FormElementEditText elementEditText = ((FormElementEditText) v);
            putValue(elementEditText.getFieldName(), elementEditText.getText().toString().trim(), destinationValues);
        }
    }

    /**
     * Put value.
     *
     * @param fieldName the field name
     * @param fieldValue the field value
     * @param destinationValues the destination values
     */
    public void putValue(String fieldName, String fieldValue, @NonNull Map<String, String> destinationValues) {
        // Every collected value passes through here, so overriding this changes how all of them
        // are stored.
        destinationValues.put(fieldName, fieldValue);
    }

    /**
     * Override this method to inflate a different layout for desired elements.
     * @param element form element
     * @param context context
     * @param parent parent
     * @return FormElementEditText instance.
     */
    public FormElementEditText createEditText(FormElement element, Context context, ViewGroup parent) {
        // Inflated without attaching, and the layout's root must be a FormElementEditText for the
        // cast to succeed.
        return (FormElementEditText) LayoutInflater.from(context).inflate(R.layout.edit_text_form_element, parent, false);
    }

    /**
     * Create EditText
     *
     * @param element   element for which editText will be created
     * @param parent    parent of editText
     * @param data      user data
     * @param context   context
     * @return editText, or null for picker elements
     */
    @Nullable
    public FormElementEditText createFormElement(@NonNull final FormElement element, final ViewGroup parent,
                                                 @Nullable final Map<String, String> data, final Context context) {
        // An element whose picker type matches any entry of FormElement.PICKER_FIELDS, ignoring
        // case, gets no text field, and buildForm skips the null. A null picker type never
        // matches.
        for (String picker : FormElement.PICKER_FIELDS) {
            if (picker.equalsIgnoreCase(element.getPickerType())) {
                return null;
            }
        }

        final FormElementEditText editText = createEditText(element, context, parent);
        editText.setShouldKeepSpaceForHintAlways(true);
        editText.bind(element);

        if (data != null) {
            // A field name absent from data passes null to setText.
            editText.setText(data.get(editText.getFieldName()));
        }

        return editText;
    }

    /**
     * Builds views for given elements, optionally clearing the destination first.
     * @param destinationView view to which generated elements will be added.
     * @param configuration   configuration of elements to generate.
     * @param values   pre-selected values.
     * @param bundle   values that override the pre-selected ones.
     * @param clear should destinationView be emptied before creating elements.
     * @param showPhoneLine should the phone line be included.
     */
    @SuppressLint("NewApi")
    public void buildForm(@NonNull final ViewGroup destinationView,
                          @Nullable final FormConfiguration configuration, final Map<String, String> values,
                          @Nullable final Bundle bundle,
                          final boolean clear, final boolean showPhoneLine) {

        // A null configuration returns before anything else, including the clear step. With clear
        // false, new fields are appended after the existing children.
        if (configuration == null) {
            return;
        }

        if (clear) {
            destinationView.removeAllViews();
        }

        ArrayList<FormElement> formElements = configuration.getFormElements();
        // Sorts the list returned by getFormElements by FormElement's natural ordering, so field
        // order follows compareTo and not the order in the configuration.
        Collections.sort(formElements);

        View view;
        for (FormElement element : formElements) {
            // Skipped because createPhoneLine makes the country code field next to the number.
            // When showPhoneLine is false, neither field is added.
            if (element.getFieldName().equalsIgnoreCase("mobile_country_code")) {
                continue;
            } else if (element.getFieldName().equalsIgnoreCase("mobile_number")) {
                if (showPhoneLine) {
                    view = createPhoneLine(element, destinationView, values, bundle, destinationView.getContext());
                    destinationView.addView(view);
                }
            } else {
                view = createFormElement(element, destinationView, values, destinationView.getContext());
                if (view != null) {
                    // When a bundle is passed, it replaces the value from values for each regular
                    // field; a key absent from the bundle yields null from getString.
                    if (bundle != null) {
                        ((FormElementEditText) view).setText(bundle.getString(((FormElementEditText) view).getFieldName()));
                    }

                    // The id comes from the field name through AppUtils.stringToColor and is set
                    // before the view is added.
                    view.setId(AppUtils.stringToColor(((FormElementEditText) view).getFieldName()));
                    destinationView.addView(view);
                }
            }
        }

    }


    /**
     * Interface used to define is it's enclosed view is valid or invalid.
     */
    public interface Validatable {

        /**
         * Is valid boolean.
         *
         * @return the boolean
         */
        boolean isValid();

    }

    @NonNull
    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the parent state and adds a Bundle of field texts keyed by field name.
        // saveFieldValues records anything only when this view is VISIBLE, so a hidden form saves
        // an empty bundle.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        savedState.bundle = new Bundle();
        saveFieldValues(this, savedState.bundle);

        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes state is the SavedState built by onSaveInstanceState. With an empty
        // bundle, every visible field is set from a null lookup, and the country code falls back
        // to the selected country's code.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        restoreFieldValues(this, savedState.bundle);
    }

    /**
     * The type Saved state.
     */
    public static class SavedState extends BaseSavedState {

        /**
         * Set in onSaveInstanceState and written to the parcel after the parent state.
         */
        public Bundle bundle;

        /**
         * Instantiates a new Saved state.
         *
         * @param superState the super state
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(@NonNull Parcel in) {
            // Fields are read in the order writeToParcel writes them, parent state first and then
            // the bundle; changing one order without the other breaks reading.
            super(in);
            // The class's own loader is passed so the values in the bundle can be unparceled.
            bundle = in.readBundle(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBundle(bundle);
        }

        /**
         * The constant CREATOR.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            // Rebuilds the state through the Parcel constructor, which reads fields in the order
            // writeToParcel writes them.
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

        @NonNull
        @Override
        public String toString() {
            return "BaseAccountView.SavedState{" + Integer.toHexString(System.identityHashCode(this));
        }
    }


}
