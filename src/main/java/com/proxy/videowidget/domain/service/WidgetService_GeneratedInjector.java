package com.proxy.videowidget.domain.service;

/**
 * The generated injector interface for the WidgetService.
 * This interface provides a contract for performing dependency injection on a WidgetService instance.
 */
public interface WidgetService_GeneratedInjector {

    /**
     * Injects dependencies into the provided WidgetService instance.
     *
     * @param owner The WidgetService instance to be injected.
     */
    void injectWidgetService (com.proxy.videowidget.domain.service.WidgetService owner);
}
