package com.proxy.videowidget.presentation.base;

/**
 * Injection hook for BaseApp; SingletonC implements it, so the application object is filled from
 * the root component.
 */
public interface BaseApp_GeneratedInjector {
  void injectBaseApp(BaseApp baseApp);
}
