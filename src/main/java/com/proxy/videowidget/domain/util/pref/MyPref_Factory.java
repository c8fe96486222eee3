/*
 * Dagger factory that builds a MyPref from a Context: get pulls a Context from the provider and
 * passes it to newInstance, which just calls the MyPref constructor.
 */
package com.proxy.videowidget.domain.util.pref;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPref_Factory implements Factory<MyPref> {
  private final Provider<Context> contextProvider;

  public MyPref_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MyPref get() {
    // Each call constructs a new MyPref, because this factory keeps no instance of its own.
    return newInstance(contextProvider.get());
  }

  public static MyPref_Factory create(Provider<Context> contextProvider) {
    return new MyPref_Factory(contextProvider);
  }

  public static MyPref newInstance(Context context) {
    return new MyPref(context);
  }
}
