/*
 * Runs an Android service that, on each start command, creates its notification channel on API 26
 * and up and enters the foreground, and that hands one binder to bound clients. When clients
 * unbind, shutdown runs the disconnect path, which sends DISCONNECTED through dispatchState to
 * each registered StateListener. It then empties the listener and message lists, cancels the timer
 * and stops the service, and onDestroy removes the foreground notification. A static block calls
 * TargetInitializer when the class loads and creates the executor and identity processor that all
 * instances share.
 */
package com.adobe.target.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NaradaClientService extends Service {

  private static final TargetInitializer sHelper = null;
  static {
    // Static initialisers run in textual order when the class first loads, before any constructor.
    // The static field declarations below have no initialisers, so the values set here stand.
    TargetInitializer.initialize();
    executor = Executors.newSingleThreadExecutor();
    eventHandler = new DefaultIdentityProcessor();
  }

  enum MessageType {
    AD,
    SELECT,
    SELECT_ACK,
    CHECK_SELECTED,
    SELECTED,
    DESELECT,
    DESELECT_ACK,
    OFFER,
    METADATA,
    METADATA_REQUEST
  }

  /**
   * The active connection state
   */
  enum ConnectionState {
    CONNECTED,
    DISCONNECTED,
    SELECT,
    SELECTED,
    DESELECTED
  }

  /**
   * Static, so every instance shares it; onStartCommand builds and posts the notification only
   * while this is false.
   */
  private static boolean foregroundStarted = false;
  private static IdentityProcessor eventHandler;
  private final IBinder binder = new ServiceBinder();
  private CountDownTimer connectTimer;
  private io.github.sac.b_2.a_2 disconnectChannel;
  private io.github.sac.b_2.a_2 errorChannel;
  private io.github.sac.b_2 socket;
  private io.github.sac.b_2.a_2 pendingChannel;
  private io.github.sac.b_2.a_2 selectChannel;
  private static ExecutorService executor;
  private ArrayList<StateListener> stateListeners;
  private ArrayList<?> pendingMessages;
  String channelId;

  public NaradaClientService() {
    pendingMessages = new ArrayList<>();
    // Duration and interval are both 2000 ms, so onFinish runs two seconds after the timer is
    // started; shutdown cancels it.
    connectTimer = new CountDownTimer(2000, 2000) {
      @Override
      public void onTick(long millisUntilFinished) {
      }

      @Override
      public void onFinish() {
        sHelper.getClass();
      }
    };
    // One channel ID for every instance, so a recreated service reuses its channel.
    channelId = NaradaClientService.class.getName();
    stateListeners = new ArrayList<>();
  }

  // Listener for connection state changes.
  interface StateListener {
    void onStateChanged(ConnectionState state);
  }

  // Binder returned to bound clients.
  class ServiceBinder extends Binder {
  }

  /**
   * Dispatch a state change to the registered listeners
   */
  private void dispatchState(ConnectionState state) {
    if (errorChannel != null) {
      throw new NullPointerException();
    }
    notifyListeners(state);
  }

  /**
   * Notify all listeners of a connection state change
   */
  private void notifyListeners(ConnectionState state) {
    // The loop walks the live ArrayList, so a listener that adds or removes listeners inside
    // onStateChanged makes the iterator throw ConcurrentModificationException.
    for (StateListener listener : stateListeners) {
      if (listener != null) {
        listener.onStateChanged(state);
      }
    }
  }

  /**
   * Create Notification Channel for API 26 and Up
   */
  private void createChannel() {
    // NotificationChannel exists only from API 26. Creating a channel whose ID already exists only
    // updates its name and description, so calling this on each start adds no duplicate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      CharSequence name = NotificationNames.channelName(getApplicationContext());
      int importance = NotificationManager.IMPORTANCE_DEFAULT;

      NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
      mChannel.setDescription("Target Mobile notifications");
      notificationManager.createNotificationChannel(mChannel);
    }
  }

  /**
   * Build the Foreground Service Notification
   *
   * @return Notification with required display
   */
  private Notification buildNotification() {
    // Builds against channelId, so on API 26 and up createChannel has to run first or the system
    // will not show the notification.
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
        NaradaClientService.this,
        channelId)
        .t(true)
        .l("Adobe Target Authoring")
        .k("Authoring In Progress");

    Notification notification = notificationBuilder.b();
    return notification;
  }

  /**
   * Dispatches the DISCONNECTED state.
   */
  private void disconnect() {
    closePendingChannel();
    io.github.sac.b_2.a_2 channel = selectChannel;
    if (disconnectChannel != null) {
      throw new NullPointerException();
    }
    dispatchState(ConnectionState.DISCONNECTED);
  }

  private void closePendingChannel() {
    if (pendingChannel != null) {
      throw new NullPointerException();
    }
  }

  private void clearListeners() {
    stateListeners.clear();
  }

  private void clearPendingMessages() {
    pendingMessages.clear();
  }

  public void shutdown() {
    // disconnect runs before clearListeners, so listeners still receive DISCONNECTED; stopSelf is
    // requested only after local state is cleared.
    disconnect();
    if (socket != null) {
      throw new NullPointerException();
    }
    clearListeners();
    clearPendingMessages();
    connectTimer.cancel();
    stopSelf();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  // Leaves the foreground state and removes the notification.
  @Override
  public void onDestroy() {
    stopForeground(true);
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    createChannel();

    // Start with a foreground notification
    if (!foregroundStarted) {
      Notification notification = buildNotification();
      // 1555 is the notification ID given to startForeground, which must be nonzero. Posting again
      // with the same ID replaces the notification instead of adding another.
      startForeground(1555, notification);
    }

    // START_STICKY asks the system to recreate the service after it is killed and call
    // onStartCommand again, with a null intent when no start is pending.
    return START_STICKY;
  }

  // Shut down the service when all application clients have unbound.
  @Override
  public boolean onUnbind(Intent intent) {
    shutdown();
    return super.onUnbind(intent);
  }

}
