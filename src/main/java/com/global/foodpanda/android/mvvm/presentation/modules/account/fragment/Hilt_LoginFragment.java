/*
 * Hooks the fragment into Hilt when it attaches. Each onAttach overload lets the base class
 * attach, then builds a wrapped context once and injects members once. getContext and the inflater
 * return wrappers around the host context, so lookups from the fragment or its views reach its
 * component. The cached wrapper and the injected flag are shared by these calls.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.LoginFragmentInjector;

public abstract class Hilt_LoginFragment extends FoodpandaFragment {
   public ContextWrapper contextWrapper;
   public boolean disableGetContextFix;
   public boolean injected;

   public Hilt_LoginFragment() {
      this.injected = false;
   }

   /**
    * Builds the wrapper only on the first call; it reads the host context, so it must follow
    * super.onAttach.
    */
   public final void ensureComponentContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public void injectMembers() {
      if (!this.injected) {
         // The flag is set first, so if both onAttach overloads run for one attach, the second
         // finds it true and skips injection.
         this.injected = true;
         ((LoginFragmentInjector)((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLoginFragment((LoginFragment)UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public Context getContext() {
      // Unattached, the host context is null and the flag false, so this returns null; with the
      // fix disabled, a detached fragment still returns its cached wrapper.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      } else {
         this.ensureComponentContext();
         return this.contextWrapper;
      }
   }

   @Override
   @CallSuper
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      this.injectMembers();
   }

   @Override
   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper contextWrapper = this.contextWrapper;
      // Throws IllegalStateException when the cached wrapper was built for another activity,
      // because it would otherwise go on being reused.
      Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentContext();
      this.injectMembers();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
      return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
   }
}
