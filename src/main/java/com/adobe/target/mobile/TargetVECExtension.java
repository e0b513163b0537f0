/*
 * Defines an SDK extension whose constructor registers TargetVECEventListener for six type and
 * source pairs. Configuration, lifecycle, analytics and target are paired with RESPONSE_CONTENT,
 * and identity and target with RESPONSE_IDENTITY. Every registration reports failures through one
 * shared static callback that logs them. d and e return fixed strings and g only logs.
 */
package com.adobe.target.mobile;

import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.ExtensionApi;
import com.adobe.marketing.mobile.ExtensionError;
import com.adobe.marketing.mobile.ExtensionErrorCallback;

class TargetVECExtension
    extends Extension {

  public TargetVECExtension(ExtensionApi extensionApi) {
    super(extensionApi);
    TargetLog.debug(LogTags.TAG, "Extension Registered successfully.");
    // The five register methods run in this order, and each passes the listener class, not an
    // instance, to a().G.
    registerConfigurationListener();
    registerLifecycleListener();
    registerIdentityListener();
    registerAnalyticsListener();
    registerTargetListeners();
  }

  /**
   * Static, so one instance serves every registration; it formats extensionError.a() and b() into
   * a single log line.
   */
  private static final ExtensionErrorCallback<ExtensionError> errorCallback =
      new ExtensionErrorCallback<ExtensionError>() {
        @Override
        public void error(ExtensionError extensionError) {
          TargetLog.error(LogTags.TAG,
              String.format("An extension error has occurred: %s %s", extensionError.a(),
                  extensionError.b()));
        }
      };

  /**
   * {@inheritDoc}
   */
  @Override
  public String d() {
    return "TargetVECExtension";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String e() {
    return "1.0";
  }

  @Override
  public void g() {
    TargetLog.debug(LogTags.TAG, "Extension unregistered successfully");
  }

  private void registerLifecycleListener() {
    a().G(
        EventType.LIFECYCLE.getValue(),
        EventSource.RESPONSE_CONTENT.getValue(),
        TargetVECEventListener.class,
        errorCallback);
  }

  private void registerConfigurationListener() {
    a().G(
        EventType.CONFIGURATION.getValue(),
        EventSource.RESPONSE_CONTENT.getValue(),
        TargetVECEventListener.class,
        errorCallback);
  }

  private void registerIdentityListener() {
    a().G(
        EventType.IDENTITY.getValue(),
        EventSource.RESPONSE_IDENTITY.getValue(),
        TargetVECEventListener.class,
        errorCallback);
  }

  private void registerTargetListeners() {
    // TARGET is registered twice, once per source constant, with the same listener class.
    a().G(
        EventType.TARGET.getValue(),
        EventSource.RESPONSE_IDENTITY.getValue(),
        TargetVECEventListener.class,
        errorCallback);

    a().G(
        EventType.TARGET.getValue(),
        EventSource.RESPONSE_CONTENT.getValue(),
        TargetVECEventListener.class,
        errorCallback);
  }

  private void registerAnalyticsListener() {
    a().G(
        EventType.ANALYTICS.getValue(),
        EventSource.RESPONSE_CONTENT.getValue(),
        TargetVECEventListener.class,
        errorCallback);
  }
}
