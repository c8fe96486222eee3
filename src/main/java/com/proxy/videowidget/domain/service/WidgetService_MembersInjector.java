/*
 * Fills WidgetService's appWidgetManager field for Dagger. create wraps a provider; each
 * injectMembers call asks the provider for one AppWidgetManager and hands it to the static
 * injectAppWidgetManager, which assigns the field directly.
 */
package com.proxy.videowidget.domain.service;

import android.appwidget.AppWidgetManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WidgetService_MembersInjector implements MembersInjector<WidgetService> {
  private final Provider<AppWidgetManager> appWidgetManagerProvider;

  public WidgetService_MembersInjector(Provider<AppWidgetManager> appWidgetManagerProvider) {
    this.appWidgetManagerProvider = appWidgetManagerProvider;
  }

  public static MembersInjector<WidgetService> create(
      Provider<AppWidgetManager> appWidgetManagerProvider) {
    return new WidgetService_MembersInjector(appWidgetManagerProvider);
  }

  @Override
  public void injectMembers(WidgetService instance) {
    // The provider is queried on every call, so whether instances share one manager depends on its
    // binding.
    injectAppWidgetManager(instance, appWidgetManagerProvider.get());
  }

  // The direct assignment requires appWidgetManager to be non-private in WidgetService.
  public static void injectAppWidgetManager(WidgetService instance,
      AppWidgetManager appWidgetManager) {
    instance.appWidgetManager = appWidgetManager;
  }
}
