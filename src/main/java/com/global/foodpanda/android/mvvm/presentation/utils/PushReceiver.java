/*
 * Forwards push broadcasts to the app's event bus. When PushIntentParser finds push data in the
 * intent, it posts a PushReceivedEvent carrying that bundle; a null intent or an intent without
 * push data is ignored.
 */
package com.global.foodpanda.android.mvvm.presentation.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

import unnamed.EventBus;
import unnamed.PushIntentParser;
import unnamed.PushReceivedEvent;

public final class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        Bundle extras;
        if (intent == null || (extras = PushIntentParser.getPushData(intent)) == null) {
            return;
        }
        EventBus.INSTANCE.post(new PushReceivedEvent(extras));
    }
}
