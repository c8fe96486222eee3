/*
 * Dagger factory that builds a PrefController around a MyPref: get asks the MyPref provider for a
 * value and passes it to newInstance, which calls the PrefController constructor.
 */
package com.proxy.videowidget.domain.util.pref;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefController_Factory implements Factory<PrefController> {
  private final Provider<MyPref> myPrefProvider;

  public PrefController_Factory(Provider<MyPref> myPrefProvider) {
    this.myPrefProvider = myPrefProvider;
  }

  @Override
  public PrefController get() {
    // Nothing is cached here, so every get constructs another PrefController.
    return newInstance(myPrefProvider.get());
  }

  public static PrefController_Factory create(Provider<MyPref> myPrefProvider) {
    return new PrefController_Factory(myPrefProvider);
  }

  public static PrefController newInstance(MyPref myPref) {
    return new PrefController(myPref);
  }
}
