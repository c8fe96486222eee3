/*
 * Supplies Dagger with an AppWidgetManager by taking a Context from the injected provider and
 * passing it to AppModule.INSTANCE.provideAppWidgetManager. The static helper skips the factory
 * object, and a null result fails the not-null check.
 */
package com.proxy.videowidget.data.di;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppWidgetManagerFactory implements Factory<AppWidgetManager> {
    private final Provider<Context> contextProvider;

    public AppModule_ProvideAppWidgetManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AppWidgetManager get() {
        // The Context is fetched again on every call, so this factory caches nothing between
        // calls.
        return provideAppWidgetManager(this.contextProvider.get());
    }

    public static AppModule_ProvideAppWidgetManagerFactory create(Provider<Context> provider) {
        return new AppModule_ProvideAppWidgetManagerFactory(provider);
    }

    public static AppWidgetManager provideAppWidgetManager(Context context) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppWidgetManager(context));
    }
}
