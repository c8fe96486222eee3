package com.proxy.videowidget.presentation.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects the receiver from the application's SingletonC before any broadcast is dispatched.
 */
public abstract class Hilt_VideoWidget extends AppWidgetProvider {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
    super.onReceive(context, intent);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((VideoWidget_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectVideoWidget(UnsafeCasts.<VideoWidget>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
