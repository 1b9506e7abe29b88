/*
 * Base fragment that adds Dagger Hilt component handling: on attach it builds a wrapped component
 * context once, then runs a one-time injection step against the component from a lazily created
 * component manager. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory each
 * return values built from Hilt helper classes around this fragment.
 */
package com.valmerix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragment extends Fragment implements dagger.hilt.internal.b {

  /**
   * volatile so that a manager published under the lock by one thread is seen fully constructed by
   * threads that read it without the lock.
   */
  private volatile dagger.hilt.android.internal.managers.f componentManager;
  private ContextWrapper componentContext;
  private boolean disableGetContextFix;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  public HiltFragment() {
  }

  public HiltFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // Passes l.q a condition that holds when no component context exists yet or when f.b applied
    // to it gives this activity, together with a message against retaining the fragment.
    androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.l.q(
        contextWrapper == null
            || dagger.hilt.android.internal.managers.f.b(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    // Both onAttach overloads run these two steps, and androidx Fragment.onAttach(Context) also
    // calls onAttach(Activity) when an activity hosts it; the null check in
    // initializeComponentContext and the injected flag make the second run a no-op.
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Built only once per fragment instance, and the flag is read at that same moment and kept
    // afterwards.
    if (componentContext == null) {
      Context context = super.getContext();
      componentContext = new dagger.hilt.android.internal.managers.h(context, this);
      disableGetContextFix = dagger.hilt.android.flags.a.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null while the fragment has no base context unless the flag read at initialization
    // is set; otherwise it returns the wrapped component context, building it first if needed.
    if ((super.getContext() == null) && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.a.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      AnalysisFragNewKot_GeneratedInjector injector = (AnalysisFragNewKot_GeneratedInjector) generatedComponent();
      AnalysisFragNewKot fragment = (AnalysisFragNewKot) this;
      injector.getClass();
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a context built by h from the original inflater and this
    // fragment.
    return layoutInflater.cloneInContext(new dagger.hilt.android.internal.managers.h(layoutInflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  public dagger.hilt.internal.b componentManager() {
    return lazyComponentManager();
  }

  public dagger.hilt.android.internal.managers.f createComponentManager() {
    return new dagger.hilt.android.internal.managers.f(this);
  }

  /**
   * Double-checked locking: the unlocked null test skips the lock once a manager exists, and the
   * second test under the lock stops two threads from each creating one.
   */
  public final dagger.hilt.android.internal.managers.f lazyComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
