/*
 * Registers as an application-wide activity lifecycle callback whose per-activity hooks are all
 * empty. The only behaviour is in the nested BackgroundObserver, which touches the outer
 * instance's dataStore on ON_START and ON_STOP. The static block calls TargetInitializer when the
 * class loads.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

class TargetActivityLifecycleCallbacks
    implements Application.ActivityLifecycleCallbacks {

  static {
    TargetInitializer.initialize();
  }

  private TargetDataStore dataStore;

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  class BackgroundObserver
      implements LifecycleObserver {
    /**
     * Must be assigned before ON_START or ON_STOP arrives, because both handlers dereference it
     * and its dataStore.
     */
    TargetActivityLifecycleCallbacks callbacks;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForeground() {
      callbacks.dataStore.getClass();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackground() {
      callbacks.dataStore.getClass();
    }
  }
}
