/*
 * Receives SMS Retriever broadcasts and, when retrieval succeeded, takes the first four-digit run
 * from the message and posts it on EventBus as a received-SMS RxSms wrapped in an RxSmsObserver.
 */
package com.global.foodpanda.android.mvvm.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern
import unnamed.EventBus
import unnamed.RxSms
import unnamed.RxSmsObserver

class SMSBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions, a null intent, a missing status or any non-success status, such as a
        // timeout, post nothing.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent?.extras
            (extras?.get(SmsRetriever.EXTRA_STATUS) as? Status)?.let { status ->

                if (status.statusCode == CommonStatusCodes.SUCCESS) {

                    // toString turns a missing message into the text "null", which holds no
                    // digits, so the pin ends up empty.
                    val message = intent?.extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE).toString()
                    // The first run of four digits in the SMS is taken as the code
                    val matcher = Pattern.compile("(\\d{4})").matcher(message)
                    // For "Code 123456" find stops after four digits and yields "1234"; with no
                    // match an empty code is still posted.
                    val pin = if (matcher.find()) matcher.group(1) else ""


                    val rxSMS = RxSms(
                        RxSms.Type.RECEIVED_SMS,
                        code = pin
                    )
                    EventBus.post(RxSmsObserver(rxSMS))
                }
            }
        }
    }

    companion object
}
