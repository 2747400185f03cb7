package com.fs.caller.name.announcer;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

/**
 * When an SMS arrives, looks up the sender's contact name with FSCallReceiver's lookup and starts
 * CallAnnouncerService with "from" set to "sms".
 */
public class FSSmsReceiver extends FSCallReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        sharedread=context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        if(sharedread.getBoolean("announce_msg",true)){
            SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            // A long message arrives in several parts, in order.
            StringBuilder body = new StringBuilder();
            for (SmsMessage part : parts) {
                body.append(part.getMessageBody());
            }
            number = parts[0].getOriginatingAddress();
            Log.i("call", "sms from " + number);
            Intent intentToSpeak = new Intent(context, CallAnnouncerService.class);
            intentToSpeak.putExtra("from","sms");
            intentToSpeak.putExtra("sms_reieved_body", body.toString());
            intentToSpeak.putExtra("sms_sender_number", number);
            intentToSpeak.putExtra("sms_sender_name", getContactName(number));
            context.startService(intentToSpeak);
        }
    }
}
