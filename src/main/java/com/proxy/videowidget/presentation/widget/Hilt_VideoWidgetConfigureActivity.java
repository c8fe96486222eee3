/*
 * Base class for VideoWidgetConfigureActivity that injects its fields once. The constructor
 * registers a context-available listener; when the listener fires it calls inject. inject takes
 * the component held by this activity, casts it to the VideoWidgetConfigureActivity injector and
 * fills the fields.
 */
package com.proxy.videowidget.presentation.widget;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.proxy.videowidget.presentation.base.BasePermissionsActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VideoWidgetConfigureActivity extends BasePermissionsActivity {
  /**
   * Starts false; the first inject call sets it, and every later call then does nothing.
   */
  private boolean injected = false;

  Hilt_VideoWidgetConfigureActivity() {
    // Runs during construction, before any context exists, so only the listener is set up here and
    // injection waits.
    _initHiltInternal();
  }

  // Injection runs once the activity's context becomes available.
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /**
   * This overrides a method of BasePermissionsActivity, so callers other than the listener can
   * reach it; the flag turns repeat calls into no-ops.
   */
  @Override
  protected void inject() {
    if (!injected) {
      // Set before the injection runs, so if the injection throws, the flag stays true and later
      // calls do not retry.
      injected = true;
      ((VideoWidgetConfigureActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectVideoWidgetConfigureActivity(UnsafeCasts.<VideoWidgetConfigureActivity>unsafeCast(this));
    }
  }
}
