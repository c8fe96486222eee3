/*
 * Gives Dagger the ExecutorService built by AppModule.INSTANCE.provideExtractor, and a null result
 * fails the not-null check.
 */
package com.proxy.videowidget.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class AppModule_ProvideExtractorFactory implements Factory<ExecutorService> {
    @Override
    public ExecutorService get() {
        return provideExtractor();
    }

    /**
     * Returns one shared factory, which the holder class creates lazily on first access. Sharing
     * it works because the factory keeps no per-instance state.
     */
    public static AppModule_ProvideExtractorFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ExecutorService provideExtractor() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideExtractor());
    }

    private static final class InstanceHolder {
        private static final AppModule_ProvideExtractorFactory INSTANCE = new AppModule_ProvideExtractorFactory();
    }
}
