/*
 * Fills every injectable field of VideoWidgetConfigureActivity: the two it inherits from
 * BaseActivity and its own prefController. Each of the three providers is queried once per
 * injection. The inherited fields are written through BaseActivity_MembersInjector's static
 * methods rather than duplicated here, so a new field on BaseActivity has to be wired in this
 * injector as well.
 */
package com.proxy.videowidget.presentation.widget;

import android.app.NotificationManager;

import com.proxy.videowidget.domain.util.pref.MyPref;
import com.proxy.videowidget.domain.util.pref.PrefController;
import com.proxy.videowidget.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoWidgetConfigureActivity_MembersInjector implements MembersInjector<VideoWidgetConfigureActivity> {
  private final Provider<MyPref> myPrefProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<PrefController> prefControllerProvider;

  public VideoWidgetConfigureActivity_MembersInjector(Provider<MyPref> myPrefProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PrefController> prefControllerProvider) {
    this.myPrefProvider = myPrefProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.prefControllerProvider = prefControllerProvider;
  }

  public static MembersInjector<VideoWidgetConfigureActivity> create(
      Provider<MyPref> myPrefProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PrefController> prefControllerProvider) {
    return new VideoWidgetConfigureActivity_MembersInjector(myPrefProvider, notificationManagerProvider, prefControllerProvider);
  }

  @Override
  public void injectMembers(VideoWidgetConfigureActivity instance) {
    // Inherited fields are set first, through the same static writers BaseActivity's own injector
    // uses.
    BaseActivity_MembersInjector.injectMyPref(instance, myPrefProvider.get());
    BaseActivity_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
    // The prefController is set last, after the base-class fields are in place.
    injectPrefController(instance, prefControllerProvider.get());
  }

  public static void injectPrefController(VideoWidgetConfigureActivity instance,
      PrefController prefController) {
    // Direct field assignment without any check, so whatever the provider returned, including
    // null, is stored.
    instance.prefController = prefController;
  }
}
