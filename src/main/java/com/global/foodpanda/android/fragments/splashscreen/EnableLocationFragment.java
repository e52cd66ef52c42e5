/*
 * Shows a screen with a translated title, a translated description and two buttons. The activate
 * button calls requestLocationPermission, which posts an InitEvent on the shared EventBus once
 * NetworkChecker reports enabled, asking NetworkChecker to enable it first when needed. The
 * dismiss button calls postponeLocationPermission, which switches the location prompt off in
 * PlatformUtils and posts a CountryEvent for the country held by ApiConfigurationViewModel. The
 * fragment does no navigation itself; it only posts these events.
 */
package com.global.foodpanda.android.fragments.splashscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jumiafood.android.R;
import com.global.foodpanda.android.custom.views.FoodPandaButton;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;

import unnamed.CountryEvent;
import unnamed.EventBus;
import unnamed.InitEvent;
import unnamed.ApiConfigurationViewModel;
import unnamed.NetworkChecker;
import unnamed.PlatformUtils;
import unnamed.TranslationManager;

public class EnableLocationFragment extends Fragment {
    /**
     * The prompt flag is cleared before the event is posted, so it is already off when any
     * subscriber handles the CountryEvent.
     */
    public void postponeLocationPermission() {
        PlatformUtils.INSTANCE.setLocationPromptEnabled(false);
        EventBus.INSTANCE.post(new CountryEvent(ApiConfigurationViewModel.INSTANCE.getCountry()));
    }

    /**
     * Makes no permission call itself. When NetworkChecker reports enabled for the context,
     * InitEvent is posted at once; otherwise the decision is handed to the callback below.
     */
    public void requestLocationPermission() {
        if (NetworkChecker.isEnabled(getContext())) {
            EventBus.INSTANCE.post(new InitEvent());
        } else {
            NetworkChecker.requestEnable(getActivity(), getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // InitEvent is posted only when the observer receives true; false leaves the
                    // screen as it is.
                    if (aBoolean) {
                        EventBus.INSTANCE.post(new InitEvent());
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enable_location, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view is cast to the custom class, so the layout must use FoodPandaTextView and
        // FoodPandaButton for these ids, or the cast throws ClassCastException.
        TextView txtTitle = (FoodPandaTextView) view.findViewById(R.id.txt_location_permission_title);
        TextView txtDescription = (FoodPandaTextView) view.findViewById(R.id.txt_location_permission_description);
        Button btnRequesPermission = (FoodPandaButton) view.findViewById(R.id.btn_request_location_permission);
        Button btnPostponePermission = (FoodPandaButton) view.findViewById(R.id.btn_postpone_location_permission);

        // Each label takes the bundled string resource's text and passes it through
        // TranslationManager, so the text shown can differ from the resource value.
        txtTitle.setText(TranslationManager.getInstance().translate(getContext(), null, getContext().getString(R.string.NEXTGEN_GPS_POPUP_TITLE)));
        txtDescription.setText(TranslationManager.getInstance().translate(getContext(), null, getContext().getString(R.string.NEXTGEN_GPS_POPUP_DESCRIPTION)));
        btnRequesPermission.setText(TranslationManager.getInstance().translate(getContext(), null, getContext().getString(R.string.NEXTGEN_GPS_POPUP_ACTIVATE)));
        btnPostponePermission.setText(TranslationManager.getInstance().translate(getContext(), null, getContext().getString(R.string.NEXTGEN_GPS_POPUP_DISMISS)));
        btnRequesPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationPermission();
            }
        });
        btnPostponePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postponeLocationPermission();
            }
        });


    }


}
