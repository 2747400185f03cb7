/*
 * Speaks announcements for four kinds of start intent, picked by the "from" extra: an incoming
 * call, an SMS, a low battery and an event. Each start command builds a fresh TextToSpeech engine,
 * and that engine's onInit callback sets volumes, pitch and rate from the "setting" preferences
 * and then speaks. The engine shuts itself down when its utterance ends, is stopped or fails. A
 * contacts cursor opened in onCreate is shared by every start command for matching caller and
 * sender numbers, and onDestroy closes it together with the latest engine. A shake listener,
 * registered once, can stop the speech in progress.
 */
package com.fs.caller.name.announcer;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.RecognitionListener;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.util.HashMap;

public class CallAnnouncerService extends Service implements RecognitionListener {

    /**
     * Latest engine built by onStartCommand; the shake handler and onDestroy act on this one,
     * while earlier engines stay reachable only through their own callbacks.
     */
    TextToSpeech t2sConverter;
    /**
     * Passed with every speak call; with this HashMap speak overload, the progress listener's
     * onDone, onStop and onError fire only when an utterance id is supplied.
     */
    HashMap<String, String>map;
    /**
     * Writer and reader both point at the "setting" preferences, the same file the receivers and
     * the contact screen use.
     */
    SharedPreferences.Editor editor;


    SharedPreferences sharedread;
    String callerName;
    String callernumber;
    String contactNumber;
    String message;
    String fullmessage;
    String smssender;
    ContentResolver cr;
    /**
     * Contacts sorted by display name, queried once here and rewound with moveToPosition(-1)
     * before each scan, since an earlier start command leaves it past the last row.
     */
    Cursor cur;
    AudioManager am;
    int mediaVolume;
    SensorManager mSensorEventManager;
    Sensor mSensor;
    MobileShakeListener mobileShakeListener;
    protected static final int REQUEST_OK=1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        am=(AudioManager)getSystemService(AUDIO_SERVICE);
        SharedPreferences shared= getApplicationContext().getSharedPreferences("setting",MODE_PRIVATE);
        // Media volume from before announcing, taken again at each announcement. It is restored
        // after each utterance, because announcing overwrites the media volume.
        mediaVolume=am.getStreamVolume(AudioManager.STREAM_MUSIC);
        editor=shared.edit();
        sharedread= getApplicationContext().getSharedPreferences("setting",MODE_PRIVATE);
        message=sharedread.getString("message","calling");//get setting message

        cr = getContentResolver();
        cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, ContactsContract.Contacts.DISPLAY_NAME);
        map = new HashMap<String, String>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "params");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A new engine is built on every start command. All speaking happens in onInit, once the
        // engine is ready, which is why the intent is final. onInit speaks through its own engine,
        // as a later start command may already have replaced the field.
        final TextToSpeech[] engine = new TextToSpeech[1];
        t2sConverter = engine[0] = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onInit(int initStatus) {
                        final TextToSpeech t2sConverter = engine[0];
                        t2sConverter.setOnUtteranceProgressListener(new UtteranceProgressListener() {


                            @Override
                            public void onStart(String s) {
                            }

                            @Override
                            public void onDone(String s) {
                                // Puts the media stream back to the level read just before this
                                // engine changed the volumes; mediaVolume is shared, so a later
                                // onInit may already have replaced it.
                                am.setStreamVolume(AudioManager.STREAM_MUSIC,mediaVolume,0);
                                Log.d("tag:","T2sconverter complete"+mediaVolume+" "+SoundSettingScreen.mediaVolume);
                                // Each engine speaks once, so it is released when that ends.
                                t2sConverter.shutdown();
                            }

                            @Override
                            public void onStop(String s, boolean interrupted) {
                                // A stop comes from stop(), which the shake handler calls, and an
                                // error from failed synthesis; either way this engine is finished
                                // and is released.
                                t2sConverter.shutdown();
                            }

                            @Override
                            public void onError(String s) {
                                t2sConverter.shutdown();
                            }
                        });


                        // Read before the two calls below change the ring and media streams, so
                        // onDone has the earlier level to restore.
                        mediaVolume=am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // Ring and media levels come from the sound settings and default to half
                        // of each stream's maximum; a maximum of 15 gives 7 by integer division.
                        am.setStreamVolume(AudioManager.STREAM_RING,sharedread.getInt("audio_volume",am.getStreamMaxVolume(AudioManager.STREAM_RING)/2),0);
                        am.setStreamVolume(AudioManager.STREAM_MUSIC,sharedread.getInt("audio_media_volume",am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2),0);
                        sharedread.getString("locale_language","ENGLISH");
                        // Maps the stored pitch step to a TextToSpeech factor: 5 gives 1.0, steps
                        // below 5 are divided by 10 (3 gives 0.3), and steps above 5 have 5
                        // subtracted (7 gives 2.0).
                        if(sharedread.getInt("audio_pitch",5)<=5) {
                            if (sharedread.getInt("audio_pitch",5)==5){
                                t2sConverter.setPitch(1.0f);
                            }
                            else{
                                t2sConverter.setPitch(sharedread.getInt("audio_pitch",5)/10.0f);
                            }
                        }
                        else{
                            t2sConverter.setPitch(sharedread.getInt("audio_pitch",5)-5.0f);

                        }
                        // Speech rate uses the same step mapping as pitch: 4 gives 0.4, 5 gives
                        // 1.0 and 8 gives 3.0.
                        if(sharedread.getInt("audio_speed",5)<=5) {
                            if (sharedread.getInt("audio_speed",5)==5){
                                t2sConverter.setSpeechRate(1.0f);
                            }
                            else{
                                t2sConverter.setSpeechRate(sharedread.getInt("audio_speed",5)/10.0f);
                            }
                        }
                        else{
                            t2sConverter.setSpeechRate(sharedread.getInt("audio_speed",5)-5.0f);

                        }
                        // With no intent, no extras or no "from", this chain speaks nothing; the
                        // sms, battery and event checks below test the intent for null again on
                        // their own.
                        if (intent == null || intent.getExtras() == null||intent.getStringExtra("from")==null){

                        }
                        else if(intent.getStringExtra("from").equals("call")){
                            if (intent.getStringExtra("name")!=null) {
                                callerName = intent.getStringExtra("name");
                            }
                            else{
                                callerName = intent.getStringExtra("callernumberToSpeak");
                            }
                            // callerName and callernumber are fields, so a call intent without
                            // "number" reuses the previous call's number for the lookup and for
                            // the per-number flag below.
                            if (intent.getStringExtra("number")!=null) {
                                callernumber = intent.getStringExtra("number");
                            }

                            // Scans every contact that has a phone number, with one phone query
                            // per contact. Each number is compared with the caller's using
                            // PhoneNumberUtils.compare, which tolerates formatting differences,
                            // and each match is written under the number plus "s".
                            if (cur.getCount() > 0) {
                                cur.moveToPosition(-1);
                                while (cur.moveToNext()) {
                                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                                    if (Integer.parseInt(cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                        Cursor pCur = cr.query(
                                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                null,
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                                new String[]{id}, null);
                                        while (pCur != null && pCur.moveToNext()) {
                                            contactNumber = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                    if (PhoneNumberUtils.compare(contactNumber, callernumber)) {
                                        Log.i("check","conatact"+contactNumber+"caller"+callernumber+"two numbers are same");

                                        editor.putBoolean(contactNumber + "s", true);
                                        editor.commit();

                                    }


                                }
                                pCur.close();
                            }
                        }
                                // Reached only when the contacts cursor has rows. The caller's
                                // flag, the number plus "1", is the checkbox from the contact
                                // screen and defaults to true, so unknown numbers are spoken;
                                // false skips speaking and releases this engine at once.
                                if (sharedread.getBoolean(callernumber+"1", true)) {


                                    // With the message "calling", "after" true gives "<name>,
                                    // calling" and false gives "calling, <name>".
                                    if (sharedread.getBoolean("after", false)) {
                                        fullmessage = callerName +", " + sharedread.getString("message","calling");
                                        Log.i("call","fullmsg "+ fullmessage);

                                    } else {
                                        fullmessage = sharedread.getString("message","calling") +", " + callerName ;
                                        Log.i("call","fullmsg "+ fullmessage);

                                    }
                                    t2sConverter.speak(fullmessage, TextToSpeech.QUEUE_FLUSH, map);

                                }
                                else {
                                    t2sConverter.shutdown();
                                }
                    }}
                        //msg received
                            if (intent!= null && intent.getStringExtra("from") != null) {
                               // Sender matching looks only at contact numbers already marked true
                               // under their own number as key. On a match it copies that mark to
                               // the sender's number exactly as the intent gave it. That key then
                               // switches the announcement from reading the body to a short
                               // notice.
                               if (intent.getStringExtra("from").equals("sms")){
                                   Log.i("call","msg received speak");
                                   String smsbody= intent.getStringExtra("sms_reieved_body");
                                    String smssendernumber=intent.getStringExtra("sms_sender_number");
                                   if (cur.getCount() > 0) {
                                    cur.moveToPosition(-1);
                                    while (cur.moveToNext()) {
                                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                                    if (Integer.parseInt(cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                    Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                                    while (pCur != null && pCur.moveToNext()) {
                                        String contactNumber=pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                    if (sharedread.getBoolean(contactNumber, false)) {
                                    if (PhoneNumberUtils.compare(contactNumber, smssendernumber)) {
                                    Log.i("check","contact"+contactNumber+"smssender"+smssendernumber+"two numbers are same");

                                    editor.putBoolean(smssendernumber, true);
                                    editor.commit();

                                }}}
                                pCur.close();
                            }
                        }}
                                   Log.i("call","sender is"+smssendernumber+"name is"+intent.getStringExtra("sms_sender_name")+"check is "+ sharedread.getBoolean(smssendernumber, false));
                                    if (intent.getStringExtra("sms_sender_name")!=null) {
                                        smssender = intent.getStringExtra("sms_sender_name");
                                    }


                                   else{
                                        smssender = smssendernumber;                                    }
                                   // The body is read only when "readsmscontent" is on (default
                                   // true) and the sender is not marked; otherwise "Message
                                   // Received" is still spoken, so an arrival is always announced.
                                   if (sharedread.getBoolean("readsmscontent",true)&&!sharedread.getBoolean(smssendernumber, false)) {
                                   t2sConverter.speak("Message From " + smssender + " and the message is  " + smsbody + " ", TextToSpeech.QUEUE_FLUSH, map);
                                       Log.i("call","msg received unblock");
                                   }
                                   else {
                                       t2sConverter.speak("Message Received", TextToSpeech.QUEUE_FLUSH, map);
                                       Log.i("call","msg received block");
                                   }
                               }

                            }
                        //conversion for battery

                            if (intent!= null && intent.getStringExtra("from") != null) {
                                if (intent.getStringExtra("from").equals("battery")){
                                    // Percentage computed by BatteryChange; 20 is spoken if the
                                    // extra is missing.
                                    int batteryalert=intent.getIntExtra("batteryalert",20);

                                    t2sConverter.speak("Charge Your Battery, "
                                    +"Battery Level is ,"+batteryalert, TextToSpeech.QUEUE_FLUSH, map);
                                }
                            }

                            //conversion for event
                            if (intent!= null && intent.getStringExtra("from") != null) {
                                // Event intents carry only a name; no contact lookup or preference
                                // check applies to them.
                                if (intent.getStringExtra("from").equals("event")) {
                                    String eventname=intent.getStringExtra("eventname");
                                    t2sConverter.speak("Today's event is "+eventname, TextToSpeech.QUEUE_FLUSH, map);

                                }
                            }



                    }
                });
                    // One shake listener is registered for the service, at its first start command.
                    if (mobileShakeListener == null) {
                    mobileShakeListener = new MobileShakeListener(getApplicationContext());
                    mobileShakeListener.setOnShakeListener(new MobileShakeListener.OnShakeListener() {

                        @Override
                        public void onShake() {
                            Log.i("call","shake event ");

                            // Acts on the latest engine only; stop() ends its utterance, which
                            // fires onStop and shuts that engine down. Silencing on shake is on
                            // unless the setting is false.
                            if ((t2sConverter.isSpeaking())&&sharedread.getBoolean("silent_on_shake", true))
                                t2sConverter.stop();
                            }
                    });
                    }
                    // The base implementation returns a sticky result, so the system may restart
                    // the service after killing it and pass a null intent, which the null checks
                    // in onInit allow for.
                    return super.onStartCommand(intent, flags, startId);
                }



    @Override
    public void onDestroy() {
        // Closes the cursor opened in onCreate; only the newest engine is shut down here, and
        // earlier ones rely on their own progress callbacks.
        cur.close();
        if (t2sConverter != null) {
            t2sConverter.shutdown();
        }
        if (mobileShakeListener != null) {
            ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(mobileShakeListener);
        }
        super.onDestroy();
    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onEndOfSpeech() {
        // Restores the saved media level, as onDone does after spoken output.
        am.setStreamVolume(AudioManager.STREAM_MUSIC,mediaVolume,0);
        Log.d("t2sconverter","Speech completed"+mediaVolume+" ");


    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onResults(Bundle results) {


    }





}
