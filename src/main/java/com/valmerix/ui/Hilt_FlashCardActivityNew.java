/*
 * Base activity that combines BaseActivityKot with Hilt component handling: the constructor
 * registers a context-available listener, and generatedComponent lazily creates one component
 * manager for the activity under a lock and returns that manager's component.
 */
package com.valmerix.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valmerix.activity.ContextAvailableListener;
import com.valmerix.ui.base.BaseActivityKot;

public abstract class Hilt_FlashCardActivityNew<VM extends ViewModel, VB extends androidx.viewbinding.a> extends BaseActivityKot<VM, VB> implements dagger.hilt.internal.b {
  public volatile dagger.hilt.android.internal.managers.a componentManager;
  public final Object componentManagerLock = new Object();
  public boolean injected = false;

  public Hilt_FlashCardActivityNew() {
    // Registered in the constructor, so it is in place before the activity's context becomes
    // available.
    addOnContextAvailableListener(new ContextAvailableListener(this, 2));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on the volatile field means at most one manager is created, even when
    // several threads call this at once.
    if (componentManager == null) {
      Object obj = componentManagerLock;
      synchronized (obj) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.a(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass's default ViewModel factory to lifecycle.a.a together with this
    // activity and returns the result.
    return dagger.hilt.android.internal.lifecycle.a.a(this, super.getDefaultViewModelProviderFactory());
  }
}
