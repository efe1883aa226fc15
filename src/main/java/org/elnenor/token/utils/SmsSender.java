/*
 * Sends one text message through SmsManager and reports the outcome to a ResultCallback. Each call
 * registers a one-shot BroadcastReceiver for the sent action, then gives the sender a
 * PendingIntent carrying that same action, so the system's send result comes back to that
 * receiver. The receiver unregisters itself and passes the message on success or null on any other
 * result code; an exception while setting up yields a failure string instead.
 */
package org.elnenor.token.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import org.elnenor.token.R;

public class SmsSender {

    private static SmsSender instance;
    /**
     * Replaced on every call; receivers from earlier calls still unregister themselves when their
     * own broadcast arrives.
     */
    private BroadcastReceiver receiver;
    /**
     * Must match the action in both the IntentFilter and the sent Intent, or the receiver never
     * fires.
     */
    private final String SMS_SENT_ACTION = "org.elnenor.token.hdfc.SMS_SENT_ACTION";
    private final String SMS_DELIVERED_ACTION = "org.elnenor.token.hdfc.SMS_DELIVERED_ACTION";

    private SmsSender() {
        // private constructor to prevent instantiation from outside
    }

    public static SmsSender getInstance() {
        if (instance == null) {
            instance = new SmsSender();
        }
        return instance;
    }

    /**
     * Send sms.
     *
     * @param context        the context
     * @param callback       the resultCallback
     * @param subscriptionId the subscription id of the SIM to send from
     * @param recipientPhone the recipient phone
     * @param message        the message
     */
    public void sendSms(Context context, ResultCallback callback, String subscriptionId, String recipientPhone, String message) {

        try {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // Unregistering first makes each receiver handle exactly one broadcast.
                    arg0.unregisterReceiver(this);
                    // Any result other than RESULT_OK, such as a generic failure or no service, is
                    // reported as null.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            callback.onResult(message);
                            break;
                        default:
                            callback.onResult(null);
                            break;
                    }

                }
            };
            context.registerReceiver(receiver, new IntentFilter(SMS_SENT_ACTION));

            SmsManager sms;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // subscriptionId must parse as an int; null or non-numeric text throws and lands
                // in the catch below.
                sms = SmsManager.getSmsManagerForSubscriptionId(Integer.parseInt(subscriptionId));
            } else {
                sms = SmsManager.getDefault();
            }

            // From M on, the PendingIntents are immutable and limited to this package; older
            // versions use only FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated sends reuse one
                // PendingIntent per action.
                sms.sendTextMessage(recipientPhone, null, message,
                        PendingIntent.getBroadcast(context, 0, new Intent(SMS_SENT_ACTION).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT),
                        PendingIntent.getBroadcast(context, 0, new Intent(SMS_DELIVERED_ACTION).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                sms.sendTextMessage(recipientPhone, null, message,
                        PendingIntent.getBroadcast(context, 0, new Intent(SMS_SENT_ACTION), PendingIntent.FLAG_UPDATE_CURRENT),
                        PendingIntent.getBroadcast(context, 0, new Intent(SMS_DELIVERED_ACTION), PendingIntent.FLAG_UPDATE_CURRENT));
            }
        } catch (Exception exception) {
            // The callback gets a failure text here rather than null, so callers see three
            // outcomes: the message, null, or this string.
            callback.onResult(context.getResources().getString(R.string.message_sms_sending_failed));
            AppLogger.getInstance().logException(exception);
        }
    }
}
