/*
 * Lets the user tune the announcer voice and keeps each setting in the private "setting"
 * preferences. onCreate loads the stored pitch and speed into their seek bars and reads the ring
 * volume into the volume bar. It then wires listeners that write every change straight back with
 * commit. The volume bar drives the ring stream and, scaled to the music range, the music stream
 * too; volume keys, onResume and the default button all go through that same scaling. The music
 * volume seen at creation is kept in a static field and written back on pause and destroy, and a
 * test button speaks a sample phrase with the saved pitch and speed.
 */
package com.fs.caller.name.announcer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Ad loading and the interstitial fields are inherited from PromoWrapper; this screen only calls
 * them.
 */
public class SoundSettingScreen extends PromoWrapper {

    /**
     * AUDIO_VOLUME holds the ring-stream level and AUDIO_MEDIA_VOLUME the scaled music level, both
     * in the "setting" file.
     */
    public static final String AUDIO_VOLUME = "audio_volume";
    public static final String AUDIO_MEDIA_VOLUME = "audio_media_volume";
    /**
     * Holds the music volume read in onCreate before this screen changes it; being static, a later
     * instance's onCreate overwrites it, and onPause and onDestroy restore from it.
     */
    static int mediaVolume;
    public static final String AUDIO_PITCH = "audio_pitch";

    /**
     * Stored as true when silent-on-shake is active; a missing value reads as active.
     */
    public static final String SILENT_ON_SHAKE = "silent_on_shake";


    public static final String LANGUAGE = "locale_language";
    public static final String AUDIO_SPEED = "audio_speed";
    boolean isClicked = true;

    SeekBar audioVolume, audioPitch, audioSpeed;

    AudioManager am;
    SharedPreferences.Editor editor;
    SharedPreferences sharedread;
    TextToSpeech t2s;
    HashMap<String, String> map;
    /**
     * isFirstUp and isFirstDown mark the first press in a run of same-direction keys, keyup and
     * keydown count the run, and key records the last direction, 1 for up and 2 for anything else.
     */
    Boolean isFirstUp = false;
    Boolean isFirstDown = false;
    int keyup = 0;
    int keydown = 0;
    int key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiosetting);

        loadIconad(R.id.iconad);

        TextView privacyLink = (TextView) findViewById(R.id.privacy_policy);
        privacyLink.setClickable(true);
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://policy.example/privacypolicy/faceswap/index.html' style='color:red'><font color='white'>Privacy Policy</font> </a>";
        privacyLink.setText(Html.fromHtml(text));

        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences shared = getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = shared.edit();
        sharedread = getSharedPreferences("setting", Context.MODE_PRIVATE);
        mediaVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        map = new HashMap<String, String>();
        // This utterance id travels with every speak call from the test button.
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "params");
        audioVolume = (SeekBar) findViewById(R.id.volumeSeek);
        audioPitch = (SeekBar) findViewById(R.id.pitchSeek);
        audioSpeed = (SeekBar) findViewById(R.id.readingspeedseek);
        RelativeLayout testVoice = (RelativeLayout) findViewById(R.id.testvoice);
        final RelativeLayout setdefault = (RelativeLayout) findViewById(R.id.setDefault);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        final RelativeLayout silentOnShakeRelative = (RelativeLayout) findViewById(R.id.silentOnShakeRelative);

        // A pressed row means deactivated, so a stored false shows the row pressed.
        isClicked = sharedread.getBoolean(SILENT_ON_SHAKE, true);
        if (!isClicked)
            silentOnShakeRelative.setPressed(true);
        else
            silentOnShakeRelative.setPressed(false);

        // Returning true for every event makes the row consume the whole gesture; only ACTION_DOWN
        // toggles, so one tap flips the state once.
        silentOnShakeRelative.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Toggle silent-on-shake; the pressed state shows it is deactivated
                        if (isClicked) {
                            isClicked = false;
                            silentOnShakeRelative.setPressed(true);
                            Toast.makeText(getApplicationContext(), "Deactivated", Toast.LENGTH_SHORT).show();
                        } else {
                            isClicked = true;
                            silentOnShakeRelative.setPressed(false);
                            Toast.makeText(getApplicationContext(), "Activated", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("isclicked", isClicked + "");

                        // Committed on each toggle so the choice is saved even if the screen is
                        // left straight away.
                        editor.putBoolean(SILENT_ON_SHAKE, isClicked);
                        editor.commit();
                        break;
                }
                return true;
            }
        });
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /****************** below is for audioPitch ********************************/


        audioPitch.setProgress(sharedread.getInt(AUDIO_PITCH, 5));

        /****************** below is for audio speed ********************************/

        audioSpeed.setProgress(sharedread.getInt(AUDIO_SPEED, 5));
        /****************** below is for audio volume ********************************/
        audioVolume.setMax(am.getStreamMaxVolume(AudioManager.STREAM_RING));
        audioVolume.setKeyProgressIncrement(1);
        // No change listener is attached yet, so this setProgress only moves the view; the stored
        // value and the music stream are therefore updated by hand below.
        audioVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_RING));
        editor.putInt(AUDIO_VOLUME, audioVolume.getProgress());
        editor.commit();
        // The ring volume is scaled to the music range and rounded up: with a music maximum of 15
        // and a ring maximum of 7, ring progress 3 gives media volume 7, and 7 gives 15.
        int mediaVol = (int) Math.ceil((double) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * audioVolume.getProgress() / am.getStreamMaxVolume(AudioManager.STREAM_RING));
        am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVol, 0);
        editor.putInt(AUDIO_MEDIA_VOLUME, mediaVol);
        editor.commit();


        /************************** button methods ********************************/
        setdefault.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets pitch and speed to 5, which the test button maps to a factor of 1, and
                // volume to half the ring maximum by integer division, e.g. 7 gives 3.
                editor.putInt(AUDIO_PITCH, 5);
                editor.putInt(AUDIO_SPEED, 5);
                editor.putInt(AUDIO_VOLUME, am.getStreamMaxVolume(AudioManager.STREAM_RING) / 2);
                editor.commit();
                audioPitch.setProgress(sharedread.getInt(AUDIO_PITCH, 5));
                audioSpeed.setProgress(sharedread.getInt(AUDIO_SPEED, 5));
                // The listener is attached by now, so when the value changes this also sets the
                // ring stream through onProgressChanged.
                audioVolume.setProgress(am.getStreamMaxVolume(AudioManager.STREAM_RING) / 2);
                // With a music maximum of 15 and a ring maximum of 7, progress 3 gives 7.
                int mediaVol = (int) Math.ceil((double) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * audioVolume.getProgress() / am.getStreamMaxVolume(AudioManager.STREAM_RING));
                am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVol, 0);
                editor.putInt(AUDIO_MEDIA_VOLUME, mediaVol);
                editor.commit();


            }
        });
        audioPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is saved at once, including programmatic setProgress calls; touch
                // start and stop do nothing.
                editor.putInt(AUDIO_PITCH, progress);
                editor.commit();


            }
        });
        audioVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The ring stream is set first, then music is derived from the same progress; with
                // a music maximum of 15 and a ring maximum of 7, progress 7 gives 15 and 0 gives
                // 0.
                am.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
                int mediaVol = (int) Math.ceil((double) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * audioVolume.getProgress() / am.getStreamMaxVolume(AudioManager.STREAM_RING));
                am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVol, 0);
                editor.putInt(AUDIO_VOLUME, audioVolume.getProgress());
                editor.putInt(AUDIO_MEDIA_VOLUME, mediaVol);
                editor.commit();
            }
        });
        audioSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editor.putInt(AUDIO_SPEED, progress);
                editor.commit();


            }
        });



        /********************************** Methods For Test Button **********************************/
        testVoice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap releases the previous engine and builds a new one. Pitch and speed are
                // applied only once onInit runs.
                if (t2s != null)
                    t2s.shutdown();
                t2s = new TextToSpeech(SoundSettingScreen.this.getApplicationContext(), new TextToSpeech.OnInitListener() {

                    @Override
                    public void onInit(int status) {
                        // The ringer mode is forced to normal before each test phrase.
                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        // Saved values map to engine factors: 5 gives 1.0, lower values become
                        // tenths (3 gives 0.3), and higher values have 5 subtracted (7 gives 2.0).
                        // They are reread from preferences on every test, so the latest bar
                        // position applies.
                        if (sharedread.getInt(AUDIO_PITCH, 5) <= 5) {
                            if (sharedread.getInt(AUDIO_PITCH, 5) == 5) {
                                t2s.setPitch(1);
                                Log.i("pitch", "return" + t2s.setPitch(1));

                            } else {
                                t2s.setPitch(sharedread.getInt(AUDIO_PITCH, 5) / 10.0f);
                                Log.i("pitch", "return" + (sharedread.getInt(AUDIO_PITCH, 5) / 10.0f));

                            }
                        } else {

                            t2s.setPitch(sharedread.getInt(AUDIO_PITCH, 5) - 5.0f);
                            Log.i("pitch", "return" + (sharedread.getInt(AUDIO_PITCH, 5) - 5.0f));

                        }
                        // Speech rate uses the same mapping as pitch, e.g. speed 2 gives 0.2 and 8
                        // gives 3.0.
                        if (sharedread.getInt(AUDIO_SPEED, 5) <= 5) {
                            if (sharedread.getInt(AUDIO_SPEED, 5) == 5) {
                                t2s.setSpeechRate(1);
                            } else {

                                t2s.setSpeechRate(sharedread.getInt(AUDIO_SPEED, 5) / 10.0f);
                            }
                        } else {
                            t2s.setSpeechRate(sharedread.getInt(AUDIO_SPEED, 5) - 5.0f);
                        }
                        // QUEUE_FLUSH drops anything still queued, so repeated taps never stack
                        // phrases.
                        t2s.speak("Announcer voice testing , is this ok?", TextToSpeech.QUEUE_FLUSH, map);


                    }
                });
            }
        });
        loadAdmobBanner(320, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A volume-up resets the down count and extends the up count, so isFirstUp is true only
        // for the first up after any other key. Every other key code takes the else branch, not
        // only volume-down. For example up, up, down gives isFirstUp true, then false, then
        // isFirstDown true.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            key = 1;
            if (keyup == 0) {
                isFirstUp = true;
            } else {
                isFirstUp = false;
            }
            keydown = 0;
            keyup++;

        } else {
            key = 2;
            if (keydown == 0) {
                isFirstDown = true;
            } else {
                isFirstDown = false;
            }
            keyup = 0;
            keydown++;

        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The sync runs before super.onKeyDown, so it happens ahead of the default key
            // handling.
            syncVolume();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Sets the bar from the current ring volume and updates music to match. On the first press of
     * a run the bar is offset by 2 steps in the press direction: ring 4 with a first up gives
     * progress 6. Later presses copy the ring volume directly. SeekBar clamps progress to its
     * range, so ring 1 with a first down gives 0. Each setProgress that changes the value also
     * sets the ring stream through onProgressChanged.
     */
    private void syncVolume() {
        editor.putInt(AUDIO_VOLUME, am.getStreamVolume(AudioManager.STREAM_RING));
        editor.commit();
        if (isFirstUp && key == 1) {
            audioVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_RING) + 2);
            editor.putInt(AUDIO_VOLUME, audioVolume.getProgress());
            editor.commit();
            int mediaVol = (int) Math.ceil((double) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * audioVolume.getProgress() / am.getStreamMaxVolume(AudioManager.STREAM_RING));
            am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVol, 0);
            editor.putInt(AUDIO_MEDIA_VOLUME, mediaVol);
            editor.commit();

        } else if (isFirstDown && key == 2) {
            audioVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_RING) - 2);
            editor.putInt(AUDIO_VOLUME, audioVolume.getProgress());
            editor.commit();
            int mediaVol = (int) Math.ceil((double) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * audioVolume.getProgress() / am.getStreamMaxVolume(AudioManager.STREAM_RING));
            am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVol, 0);
            editor.putInt(AUDIO_MEDIA_VOLUME, mediaVol);
            editor.commit();
        } else {
            audioVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_RING));
            editor.putInt(AUDIO_VOLUME, audioVolume.getProgress());
            editor.commit();
            int mediaVol = (int) Math.ceil((double) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * audioVolume.getProgress() / am.getStreamMaxVolume(AudioManager.STREAM_RING));
            am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVol, 0);
            editor.putInt(AUDIO_MEDIA_VOLUME, mediaVol);
            editor.commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the ring volume on return, since it may have changed while the screen was
        // hidden; through the listener this also rewrites the ring and music streams when the
        // value changed.
        audioVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_RING));
        editor.putInt(AUDIO_VOLUME, audioVolume.getProgress());
        editor.commit();
        int mediaVol = (int) Math.ceil((double) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * audioVolume.getProgress() / am.getStreamMaxVolume(AudioManager.STREAM_RING));
        am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVol, 0);
        editor.putInt(AUDIO_MEDIA_VOLUME, mediaVol);
        editor.commit();

    }

    @Override
    public void onBackPressed() {

        // At most one interstitial is shown, the AdMob one first, and a replacement starts loading
        // right after; super.onBackPressed then closes the screen in every case.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            loadAdmobInterstitial();
        } else if (SoundSettingScreen.this.fbInterstitialAd != null && SoundSettingScreen.this.fbInterstitialAd.isAdLoaded()) {
            SoundSettingScreen.this.fbInterstitialAd.show();
            SoundSettingScreen.this.loadFBInterstitialAd();
        }
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Restores the music volume read in onCreate, undoing the scaling applied while the screen
        // was shown, then releases the test engine.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
        if (t2s != null)
            t2s.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The same restore runs on pause, so music goes back to its earlier level whenever the
        // screen leaves the foreground; onResume applies the scaled volume again.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
        super.onPause();

    }
}
