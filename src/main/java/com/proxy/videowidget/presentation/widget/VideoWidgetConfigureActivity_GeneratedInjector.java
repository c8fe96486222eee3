/*
 * Injection hook for VideoWidgetConfigureActivity; ActivityC implements it.
 */
package com.proxy.videowidget.presentation.widget;

public interface VideoWidgetConfigureActivity_GeneratedInjector {
  void injectVideoWidgetConfigureActivity(VideoWidgetConfigureActivity videoWidgetConfigureActivity);
}
