/*
 * Supplies Dagger with a Notification: get() takes a Context from the injected provider and passes
 * it to AppModule.INSTANCE.provideNotifications. The static method can also be called directly
 * with a Context.
 */
package com.proxy.videowidget.data.di;

import android.app.Notification;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNotificationsFactory implements Factory<Notification> {
    private final Provider<Context> contextProvider;

    public AppModule_ProvideNotificationsFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Notification get() {
        return provideNotifications(this.contextProvider.get());
    }

    public static AppModule_ProvideNotificationsFactory create(Provider<Context> provider) {
        return new AppModule_ProvideNotificationsFactory(provider);
    }

    public static Notification provideNotifications(Context context) {
        // A null from the module method throws here instead of reaching the injection site.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNotifications(context));
    }
}
