/*
 * One test logs in through AccountPath, edits the last name and checks that the PUT to customers
 * carries it with a 200 answer. The other inflates a FormElementEditText on its own to check how
 * an optional field applies its pattern.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment;

import static com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountPath.*;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.global.foodpanda.android.custom.views.FormElementEditText;
import com.global.foodpanda.android.data.models.configuration.FormElement;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A logged-in customer edits the profile: Edit, a new last name, Apply. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Test
    public void profileChangeReachesTheServer() throws Exception {
        HomeActivity home = openAccount();
        logIn(home, "ada@example.com", "secret123");
        waitUntil("her account", () -> home.findViewById(R.id.edit) != null);
        // The form's fields carry their field names as tags; the email holding the logged-in
        // address shows the profile has loaded into the form.
        waitUntil("her details in the form", () -> {
            EditText email = home.getWindow().getDecorView().findViewWithTag("email");
            return email != null && "ada@example.com".equals(email.getText().toString());
        });
        home.findViewById(R.id.edit).performClick();
        EditText lastName = home.getWindow().getDecorView().findViewWithTag("last_name");
        // Masking with TYPE_MASK_CLASS compares only the class bits, so a text field with a
        // variation such as a person's name still passes.
        assertEquals("a text field takes text from the keyboard", InputType.TYPE_CLASS_TEXT, lastName.getInputType() & InputType.TYPE_MASK_CLASS);
        fill(home, "last_name", "Okafor");
        home.findViewById(R.id.apply).performClick();
        // status stays 0 until the PUT is logged, then holds the server's answer.
        waitUntil("the update", () -> status("PUT", "customers") != 0);
        assertEquals(200, status("PUT", "customers"));
        assertTrue(last("PUT", "customers").get("body").getAsString().contains("Okafor"));
    }

    /** An optional field with a pattern: left blank it passes, filled it must match. */
    @Test
    public void aBlankOptionalFieldPassesItsPattern() {
        // Inflated without a parent, outside any screen, so only the view's own binding and
        // validation run.
        FormElementEditText field = (FormElementEditText) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.edit_text_form_element, null, false);
        // The pattern accepts 2 to 20 characters of any kind.
        FormElement nickname = new FormElement("Nickname", "^.{2,20}$", null);
        nickname.setFieldName("nickname");
        nickname.setIsRequired(false);
        field.bind(nickname);
        // Blank passes even though an empty string fails the pattern, because the field is not
        // required.
        assertTrue(field.isValid());
        field.setText("A");
        // "A" has one character, below the pattern's minimum of 2, so validation fails once the
        // field has text.
        assertFalse(field.isValid());
    }
}
