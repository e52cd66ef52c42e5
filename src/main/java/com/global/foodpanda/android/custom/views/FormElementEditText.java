/*
 * Turns one configuration FormElement into an input field and checks what the user typed against
 * it. bind reads the element once: it sets field name, tag, required and disabled flags, hint,
 * default text, keyboard type, view id, validation pattern and enabled colour. The hint comes from
 * StringResolver, and the listener callback redoes the same required/optional hint rule when
 * resolved text arrives. isValid later reads the isRequired flag and the pattern that bind stored,
 * shows an error on the field, and reports whether input passed.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.global.foodpanda.android.custom.views.account.BaseAccountView;
import com.global.foodpanda.android.data.models.configuration.FormElement;
import com.jumiafood.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.StringResolver;

public class FormElementEditText extends FoodPandaEditText implements BaseAccountView.Validatable {

    public boolean isRequired;

    public String fieldName;

    public boolean isDisabled;

    public Matcher matcher;
    public Pattern pattern;
    public Context context;

    public FormElementEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean isValid() {
        // Stays -1 unless an error string is chosen, so it doubles as the "no error" marker.
        int id = -1;

        // A blank required field reports the mandatory error. A blank optional field is valid; a
        // filled field goes through the pattern when one is set.
        if(isBlank() && getIsRequired()) {
            id = R.string.NEXTGEN_ERROR_FIELD_MANDATORY;
        } else if(pattern != null && !isBlank()) {
            // matches() needs the whole text to fit the pattern, not a part: with "[0-9]{5}",
            // "12345" passes but "12345a" fails.
            matcher = pattern.matcher(getText().toString());
            if (!matcher.matches())
                id = R.string.NEXTGEN_ERROR_INVALID_INPUT;
        }

        if (id >= 0) {
            setCustomError(id);
        }

        // Android resource ids are positive, so this is true only while id is still -1, meaning no
        // error was set above.
        return id <= 0;
    }

    @NonNull
    public StringResolver.Callback listener = new StringResolver.Callback() {
        @Override
        public void onResolved(String resolvedText) {

            if(getIsRequired()) {
                setHintText(resolvedText);
            } else {
                setFormattedText(R.string.NEXTGEN_FORM_FIELD_OPTIONAL, resolvedText);
            }
        }
    };

    public void bind(@NonNull FormElement element) {

        boolean canEnable = !element.isDisabled();
        String label = element.getLabel();

        setFieldName(element.getFieldName());

        // The tag holds the same field name, so the view can be told apart by tag as well as by
        // fieldName.
        setTag(element.getFieldName());

        setIsRequired(element.getIsRequired());
        setIsDisabled(element.isDisabled());

        // The result may be empty, and then the raw label is used below instead.
        String translation = StringResolver.instance().resolve(getContext(),
                null, listener, label, false);

        if(getIsRequired()) {
            if (!TextUtils.isEmpty(translation)) {
                label = translation;
            }

            setHintText(label);

        } else {

            // With no translation, the untranslated label is put into the "optional" format
            // string.
            if(TextUtils.isEmpty(translation)) {
                translation = getContext().getString(R.string.NEXTGEN_FORM_FIELD_OPTIONAL, label);
                setHintText(translation);
            } else {
                setFormattedText(R.string.NEXTGEN_FORM_FIELD_OPTIONAL, translation);
            }
        }

        if(element.getDefaultValue() != null) {
            setText(element.getDefaultValue());
            // Moves the cursor to the end of the default text rather than the start.
            setSelection(this.getText().length());
        }

        if(element.getKeybordType() != null) {
            // "number" is compared case-sensitively, while "email" and "phone" ignore case. Any
            // other non-null value gets capitalised plain text, and a null type leaves the input
            // type unchanged.
            if("number".equals(element.getKeybordType()))
                setInputType(InputType.TYPE_CLASS_NUMBER);
            else if("email".equalsIgnoreCase(element.getKeybordType()))
                setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            else if("phone".equalsIgnoreCase(element.getKeybordType()))
                setInputType(InputType.TYPE_CLASS_PHONE);
            else
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                        InputType.TYPE_TEXT_VARIATION_FILTER);
        }

        // Only views without an id of their own get one, derived from the field name through
        // AppUtils.stringToColor.
        if(getId() <= 0)
            setId(AppUtils.stringToColor(element.getFieldName()));

        if(element.getValidation() != null)
            pattern = Pattern.compile(element.getValidation());

        setEnabled(canEnable);
        if(!canEnable)
            setTextColor(ContextCompat.getColor(context, R.color.grey_disabled));
        else
            setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    public void setIsRequired(boolean required) {
        isRequired = required;
    }

    public boolean getIsRequired() {
        return isRequired;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean disabled) {
        isDisabled = disabled;
    }

}
