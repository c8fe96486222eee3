/*
 * Injection hook for VideoWidget; SingletonC implements it, so the widget is filled from the root
 * component.
 */
package com.proxy.videowidget.presentation.widget;

public interface VideoWidget_GeneratedInjector {
  void injectVideoWidget(VideoWidget videoWidget);
}
