/*
 * Injection hook for MainActivity; ActivityC implements it, so MainActivity is filled from the
 * activity component.
 */
package com.proxy.videowidget.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
