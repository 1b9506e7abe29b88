/*
 * Base activity that supplies Hilt dependency injection to DocViewerActivity. Both constructors
 * register a listener that calls inject once the activity's context becomes available. The
 * component manager is created lazily and only once, and inject uses the component it produces to
 * fill in the DocViewerActivity fields. The default ViewModel factory is wrapped so ViewModels can
 * also come from the Hilt graph.
 */
package com.valmerix.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_DocViewerActivity extends AppCompatActivity
    implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_DocViewerActivity() {
    _initHiltInternal();
  }

  public Hilt_DocViewerActivity(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Public and not final, so a subclass may supply a different component manager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking on a volatile field: the lock is only taken while the manager is
    // still null, and only one manager is ever created, even across threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public GeneratedComponentManager<Object> componentManager() {
    return getComponentManager();
  }

  public void inject() {
    // The flag stops a second context-available event from injecting the activity again.
    if (!injected) {
      injected = true;
      DocViewerInjector component = ((DocViewerInjector) generatedComponent());
      // The cast requires every subclass to be DocViewerActivity.
      DocViewerActivity activity = (DocViewerActivity) this;
      component.injectDocViewerActivity(activity);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt wraps the default factory from AppCompatActivity, keeping it for ViewModels that Hilt
    // does not supply.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
