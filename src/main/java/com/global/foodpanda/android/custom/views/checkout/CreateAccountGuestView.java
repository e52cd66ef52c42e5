/*
 * Turns the user from a finished checkout into a real account, using a password the guest types
 * into this inflated view. A click on the create-account button goes to createAccount, which
 * checks the password, serializes checkoutResponse.user to JSON, adds the password and sends a
 * SignupRequest. On success, userCallback sends an OAuthLoginRequest with the returned email and
 * the same password, then saves the user. oauthCallback then stores the OAuth data, refreshes the
 * session, shows a confirmation and posts an AccountCreatedEvent. Callers must set presenter and
 * checkoutResponse first, or clicks are ignored.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.jumiafood.android.R;
import com.global.foodpanda.android.custom.views.FoodPandaEditText;
import com.global.foodpanda.android.data.models.CheckoutResponse;
import com.global.foodpanda.android.data.models.OAuthData;
import com.global.foodpanda.android.data.models.account.UserData;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountCreatedEvent;
import unnamed.ApiRequest;
import unnamed.AppInitializer;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.OAuthLoginRequest;
import unnamed.Presenter;
import unnamed.PushNotifier;
import unnamed.ResponseCallback;
import unnamed.SessionState;
import unnamed.SignupRequest;
import unnamed.TimerUtils;
import unnamed.UserManager;

public class CreateAccountGuestView extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null in edit mode, because setupViews returns before building it.
     */
    @Nullable
    public ResponseCallback<OAuthData> oauthCallback;
    @Nullable
    public ResponseCallback<UserData> userCallback;
    /**
     * Passed to both the signup and the login request, and checked by onClick.
     */
    public Presenter presenter;
    public CheckoutResponse checkoutResponse;
    public FoodPandaEditText passwordView;

    public CreateAccountGuestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * The layout must be inflated before the findViewById lookups, or both views come back null.
     * In edit mode it stops after wiring the click listener, so the layout preview creates no
     * network callbacks.
     */
    public final void setupViews() {
        initLayout();
        passwordView = getPasswordView();
        getCreateAccountButton().setOnClickListener(this);
        if (isInEditMode()) {
            return;
        }

        oauthCallback = new ResponseCallback<OAuthData>() {
            @Override
            public void onResponse(@Nullable OAuthData response) {
                // A null response still counts as a successful signup below; only the OAuth data
                // is skipped.
                if (response != null) {
                    AppInitializer.setOAuthData(response);
                }
                TimerUtils.trackAuthResult(UserManager.getUser(), "signup", true);
                SessionState.refresh(SessionState.getCurrent());
                PushNotifier.showMessage(CreateAccountGuestView.this.getContext(), R.string.NEXTGEN_GUEST_ACCOUNT_CREATED);
                EventBus.INSTANCE.post(new AccountCreatedEvent());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                TimerUtils.trackAuthResult(null, "signup", false);
            }
        };
        // Chains signup into login. If the response or its attributes are null, no login is sent
        // and the user is not saved.
        userCallback = new ResponseCallback<UserData>() {

            @Override
            public void onResponse(@Nullable UserData userData) {
                if (userData != null && userData.getAttributes() != null) {
                    ApiRequest<OAuthData> loginRequest = new OAuthLoginRequest(oauthCallback,
                            presenter,
                            (String) userData.getAttributes().get("email"),
                            passwordView.getText().toString());
                    loginRequest.prepare();
                    loginRequest.send();
                    UserManager.saveUser(userData);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                TimerUtils.trackAuthResult(null, "signup", false);
            }
        };
    }

    public void initLayout() {
        // attachToRoot is true, so the inflated children become children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.create_account_order_status_view, this, true);
        setOrientation(VERTICAL);
        // getDimension returns pixels as a float, and the cast truncates them before the same
        // padding is used on all four sides.
        int padding = (int) getResources().getDimension(R.dimen.padding_16);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Does nothing unless the password passes validation and the checkout carries a user.
     */
    public final void createAccount() {
        if (validatePassword() && checkoutResponse != null && checkoutResponse.user != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The type hierarchy adapter makes UserData and any subclass serialize through
            // UserData.GsonAdapter.
            gsonBuilder.registerTypeHierarchyAdapter(UserData.class, new UserData.GsonAdapter());
            String jsonString = gsonBuilder.create().toJson(checkoutResponse.user);
            JSONObject jsonUser = null;
            try {
                // The Gson output is parsed back into a JSONObject so that a "password" field can
                // be added to it before sending.
                jsonUser = new JSONObject(jsonString);
                if (passwordView != null) {
                    try {
                        jsonUser.put("password", passwordView.getText().toString());
                    } catch (JSONException e) {
                        ErrorLogger.log(e.getMessage(), e);
                    }
                }
            } catch (JSONException e) {
                ErrorLogger.log(e.getMessage(), e);
            }
            ApiRequest<UserData> signupRequest = new SignupRequest(jsonUser, userCallback, presenter);
            signupRequest.prepare();
            signupRequest.send();
        }
    }

    /**
     * On failure it shows the password error on the field and moves focus there, so the user sees
     * what to fix.
     */
    public final boolean validatePassword() {
        boolean isValid = true;
        if (!PushNotifier.isValidPassword(passwordView.getText().toString())) {
            passwordView.setCustomError(R.string.NEXTGEN_PASSWORD_MIN_4_CHARACTERS);
            passwordView.requestFocus();
            isValid = false;
        }
        return isValid;
    }

    public View getCreateAccountButton() {
        return findViewById(R.id.createAccount);
    }

    public FoodPandaEditText getPasswordView() {
        return (FoodPandaEditText) findViewById(R.id.passwordEditText);
    }

    @Override
    public void onClick(@NonNull View view) {
        // Both presenter and checkoutResponse must be set before a click on the createAccount
        // button starts signup.
        if (presenter != null && checkoutResponse != null) {
            if (view.getId() == R.id.createAccount) {
                createAccount();
            }
        }
    }
}
