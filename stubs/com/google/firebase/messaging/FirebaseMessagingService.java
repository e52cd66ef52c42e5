// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging): the real
// one is started by Google Play services with messages from Google's servers and needs a configured
// Firebase project. Here the service is started like any other and a message or a new token is
// handed to it by calling onMessageReceived / onNewToken, as the real service does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
