/*
 * Receives SDK events, maps the string from event.B() to an EventType constant and routes each
 * event to one handler per type. Unknown or null type strings are logged and dropped. The identity
 * and lifecycle handlers parse event.p() with the DefaultIdentityProcessor that each listener
 * instance creates; the analytics handler only logs.
 */
package com.adobe.target.mobile;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.ExtensionApi;
import com.adobe.marketing.mobile.ExtensionListener;

import java.util.Locale;

class TargetVECEventListener
    extends ExtensionListener {

  private IdentityProcessor identityProcessor;

  TargetVECEventListener(ExtensionApi extensionApi, final String type, final String source) {
    super(extensionApi, type, source);
    identityProcessor = new DefaultIdentityProcessor();
  }

  @Override
  public void hear(Event event) {
    String eventType = event.B();
    EventType eventTypeEnum;
    try {
      // The enum name is the last dot-separated segment, uppercased in the root locale whatever
      // the device's, so "a.b.identity" gives IDENTITY. Without a dot the whole string is used. A
      // null type or an unknown name lands in the catch, which logs and drops the event.
      eventTypeEnum = EventType.valueOf(
          eventType.substring(eventType.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT));
    } catch (Exception ex) {
      TargetLog.warning(LogTags.TAG, "Received unrecognized event type: " + event.B());
      return;
    }

    switch (eventTypeEnum) {
      case TARGET:
        handleTarget(event);
        break;
      case CONFIGURATION:
        handleConfiguration(event);
        break;
      case IDENTITY:
        handleIdentity(event);
        break;
      case LIFECYCLE:
        handleLifecycle(event);
        break;
      // No break is needed: control falls into default, which only breaks.
      case ANALYTICS:
        handleAnalytics(event);
      default:
        break;
    }
  }

  // Handles configuration events
  private void handleConfiguration(Event event) {
    TargetInitializer.initialize();
    event.p();
    throw new NullPointerException();
  }

  // Handles identity events
  private void handleIdentity(Event event) {
    // A null event.p() skips the handler entirely. An empty parsed map or a missing MID entry
    // returns early.
    if (event.p() != null) {
      TargetLog.debug(LogTags.TAG, "IdentityEventJSON: " + event.p().toString());
      try {
        IdentityProcessor.IdentityMap customIds = identityProcessor.parse(event.p());

        if (IdentityUtils.isEmpty(customIds)) {
          return;
        }
        TargetInitializer.initialize();
        // The null default makes a missing MID key come back as null, which ends handling.
        String identityMid = customIds.get(IdentityKey.MID.getValue(), null);
        if (identityMid == null) {
          return;
        }

        customIds.toString();
      } catch (IdentityException e) {
        TargetLog.debug(LogTags.TAG, "Unable to handle Identity event" + e);
        TargetDataStore.reset();
        throw new NullPointerException();
      }
      throw new NullPointerException();
    }
  }

  // Handles lifecycle events
  private void handleLifecycle(Event event) {
    if (event.p() != null) {
      TargetLog.debug(LogTags.TAG, "LifeCycleEventJSON: " + event.p().toString());

      try {
        IdentityProcessor.IdentityMap customIds = identityProcessor.parse(
            event.p());
        TargetInitializer.initialize();
        IdentityUtils.merge(customIds, identityProcessor).toString();
      } catch (IdentityException e) {
        TargetLog.debug(LogTags.TAG, "Unable to handle Lifecycle event" + e);
        return;
      }
      throw new NullPointerException();
    }
  }

  // Handle target requests
  private void handleTarget(Event event) {
    // Acts only when event.v() equals one of these two strings and event.p() is non-null; any
    // other case returns with no effect. Calling equals on the literal copes with a null v().
    if ("TargetViewPrefetchResponse".equals(event.v()) || "TargetPreviewLifecycle".equals(
        event.v())) {
      if (event.p() != null) {
        TargetDataStore.reset();
        TargetInitializer.initialize();
        throw new NullPointerException();
      }
    }
  }

  // Logs analytics event data
  private void handleAnalytics(Event event) {
    if (event.p() != null) {
      TargetLog.debug(LogTags.TAG, "AnalyticsEventJSON: " + event.p().toString());
    }
  }
}
