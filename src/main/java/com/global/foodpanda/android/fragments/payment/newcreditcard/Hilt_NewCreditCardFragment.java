/*
 * Base class that gives the credit-card fragment a component-wrapped context and injects its
 * members through a FragmentInjector. ensureComponentContext() builds the wrapper lazily, only
 * once, from the fragment's own context. Both onAttach overloads build the wrapper and then
 * inject. getContext() and the layout inflater hand out the wrapper in place of the raw context.
 */
package com.global.foodpanda.android.fragments.payment.newcreditcard;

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

import unnamed.FragmentInjector;

abstract
class Hilt_NewCreditCardFragment extends FoodpandaFragment
{
	/**
	 * Guards injectMembers() so that injection runs at most once per instance.
	 */
	public boolean injected;
	public ContextWrapper componentContext;
	public boolean contextInjected;

	public
	Hilt_NewCreditCardFragment()
	{
		injected = false;
	}

	public final
	void ensureComponentContext()
	{
		if (componentContext == null)
		{
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), Hilt_NewCreditCardFragment.this);
			// Records whether the get-context fix is disabled; getContext() reads this flag while
			// the fragment is detached.
			contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public
	void injectMembers()
	{
		// Check if already injected
		if (injected)
		{
			return;
		}

		// The flag is set before injecting, so a second onAttach call returns early instead of
		// injecting again.
		injected = true;
		FragmentInjector injector = (FragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(Hilt_NewCreditCardFragment.this)).generatedComponent();
		NewCreditCardFragment unsafeCasted = (NewCreditCardFragment) UnsafeCasts.unsafeCast(Hilt_NewCreditCardFragment.this);
		// Calling generated injector code
		injector.injectNewCreditCardFragment(unsafeCasted);
	}

	@Override
	public
	Context getContext()
	{
		// While detached, super.getContext() is null, and null is returned unless the fix flag was
		// recorded as disabled.
		if (super.getContext() == null && !contextInjected)
		{
			return null;
		}
		ensureComponentContext();
		return componentContext;
	}

	@Override
	@CallSuper
	public
	void onAttach(final Context context)
	{
		super.onAttach(context);
		ensureComponentContext();
		injectMembers();
	}

	@Override
	public
	LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState)
	{
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Cloning the inflater with the wrapper means views inflated by this fragment receive the
		// component context.
		return inflater
			.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, Hilt_NewCreditCardFragment.this));
	}

	@Override
	@CallSuper
	@MainThread
	public
	void onAttach(final Activity activity)
	{
		super.onAttach(activity);
		ContextWrapper wrapper = componentContext;
		// The check passes on first attach, when no wrapper exists yet, or when the wrapper
		// already belongs to this same activity. Otherwise checkState throws.
		boolean check = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
		Preconditions.checkState(
			check,
			"onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
		ensureComponentContext();
		injectMembers();
	}
}
