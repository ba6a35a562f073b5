// Stand-in of Firebase Cloud Messaging's FirebaseMessagingService (only what the push module
// uses): there is no delivery from Google's servers here, so a message is delivered by starting
// the service with an intent (action com.google.firebase.MESSAGING_EVENT) whose string extras are
// the message data; onMessageReceived then runs off the main thread, as it does for real.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()) && intent.getExtras() != null) {
            RemoteMessage message = new RemoteMessage(intent.getExtras());
            Thread thread = new Thread(() -> {
                onMessageReceived(message);
                stopSelf(startId);
            }, "FirebaseMessagingService");
            thread.start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
