/*
 * Empty class with no members, so it holds no state and does nothing at runtime.
 */
package com.proxy.videowidget.presentation.base;

public final class BaseApp_ComponentTreeDeps {
}
