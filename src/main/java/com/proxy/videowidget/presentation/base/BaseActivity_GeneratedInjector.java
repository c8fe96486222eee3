/*
 * Injection hook for BaseActivity; ActivityC implements it, so BaseActivity is filled from the
 * activity component.
 */
package com.proxy.videowidget.presentation.base;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
