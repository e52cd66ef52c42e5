/*
 * Declares callbacks that mirror an Android component's lifecycle. They include a setup call
 * taking an Activity and two Bundles, a view-creation call that must return a non-null View, and a
 * state-saving call. The rest are start, resume, pause, destroy and low-memory hooks. Every member
 * is marked @KeepForSdk.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface tp1 {
    @KeepForSdk
    void J0();

    @KeepForSdk
    void M0(@Nullable Bundle bundle);

    @KeepForSdk
    void U();

    @KeepForSdk
    void a(@NonNull Activity activity, @NonNull Bundle options, @Nullable Bundle savedState);

    @NonNull
    @KeepForSdk
    View b(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState);

    @KeepForSdk
    void o0(@NonNull Bundle outState);

    @KeepForSdk
    void onDestroy();

    @KeepForSdk
    void onLowMemory();

    @KeepForSdk
    void onPause();

    @KeepForSdk
    void onResume();

    @KeepForSdk
    void onStart();
}
