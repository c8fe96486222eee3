/*
 * Fills BaseActivity's myPref and notificationManager fields. injectMembers takes one value from
 * each provider and hands it to a static inject method, which assigns the field directly, so those
 * fields must be reachable from this package. VideoWidgetConfigureActivity_MembersInjector calls
 * the same static methods to fill the fields its activity inherits.
 */
package com.proxy.videowidget.presentation.base;

import android.app.NotificationManager;

import com.proxy.videowidget.domain.util.pref.MyPref;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<MyPref> myPrefProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  public BaseActivity_MembersInjector(Provider<MyPref> myPrefProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.myPrefProvider = myPrefProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<MyPref> myPrefProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new BaseActivity_MembersInjector(myPrefProvider, notificationManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each provider is queried once per injection, and MyPref is set before NotificationManager;
    // whether two injections share a value depends on how the provider is bound.
    injectMyPref(instance, myPrefProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  /**
   * Plain field write with no null check, so a null MyPref is stored as given.
   */
  public static void injectMyPref(BaseActivity instance, MyPref myPref) {
    instance.myPref = myPref;
  }

  public static void injectNotificationManager(BaseActivity instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
