/*
 * Drives SoundSettingScreen through Robolectric and checks what it stores in the "setting"
 * preferences and what it does to the ring stream and the speech engine. The pitch, speed and
 * volume bars write their progress to preferences as they move, and the volume bar also sets the
 * ring volume. The test-voice button builds a new engine on each click and shuts the previous one.
 * engineParam reads the engine's private parameter bundle to check the pitch and rate it was
 * given. Other tests cover the default button, the silent-on-shake panel, the volume keys and the
 * privacy link.
 */
package com.fs.caller.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 6: the sound settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences setting = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    private SoundSettingScreen open() {
        return Robolectric.buildActivity(SoundSettingScreen.class).setup().get();
    }

    /** The pitch or the rate that the engine was given, as the engine keeps it: value x 100. */
    static int engineParam(TextToSpeech tts, String key) {
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        return params.getInt(key);
    }

    @Test
    public void barsAreStoredAndTestVoiceSpeaksWithThem() {
        ActivityController<SoundSettingScreen> opened = Robolectric.buildActivity(SoundSettingScreen.class).setup();
        SoundSettingScreen screen = opened.get();
        SeekBar pitch = screen.findViewById(R.id.pitchSeek);
        SeekBar speed = screen.findViewById(R.id.readingspeedseek);
        SeekBar volume = screen.findViewById(R.id.volumeSeek);
        // Pitch starts at 5 when nothing is stored. The volume bar's range is the ring stream's
        // maximum, not a fixed number.
        assertEquals(5, pitch.getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), volume.getMax());

        // Each move is stored at once, with no save step. The volume bar also sets the ring stream
        // volume, as checked just below.
        pitch.setProgress(7);
        speed.setProgress(3);
        volume.setProgress(2);
        assertEquals(7, setting.getInt(SoundSettingScreen.AUDIO_PITCH, 0));
        assertEquals(3, setting.getInt(SoundSettingScreen.AUDIO_SPEED, 0));
        assertEquals(2, setting.getInt(SoundSettingScreen.AUDIO_VOLUME, 0));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));

        screen.findViewById(R.id.testvoice).performClick();
        // The first engine is kept so the test can check that the second click shut it down when
        // it replaced t2s.
        TextToSpeech first = screen.t2s;
        screen.findViewById(R.id.testvoice).performClick();
        assertTrue(shadowOf(first).isShutdown());
        // Speech follows engine start-up, so the test fires the init listener with SUCCESS by hand
        // before reading what was spoken.
        shadowOf(screen.t2s).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Announcer voice testing , is this ok?", shadowOf(screen.t2s).getLastSpokenText());
        // Pitch progress 7 and speed progress 3 reach the engine as 200 and 30, the engine's value
        // times 100.
        assertEquals(200, engineParam(screen.t2s, "pitch"));
        assertEquals(30, engineParam(screen.t2s, "rate"));
        // Destroying the activity must also shut down the engine that is current at that point.
        opened.destroy();
        assertTrue(shadowOf(screen.t2s).isShutdown());
    }

    @Test
    public void setDefaultPutsBarsBack() {
        SoundSettingScreen screen = open();
        ((SeekBar) screen.findViewById(R.id.pitchSeek)).setProgress(9);
        ((SeekBar) screen.findViewById(R.id.readingspeedseek)).setProgress(1);
        // Default puts pitch and speed back to 5 and volume to half the ring maximum. This is
        // integer division, so a maximum of 7 would store 3.
        screen.findViewById(R.id.setDefault).performClick();
        assertEquals(5, ((SeekBar) screen.findViewById(R.id.pitchSeek)).getProgress());
        assertEquals(5, setting.getInt(SoundSettingScreen.AUDIO_PITCH, 0));
        assertEquals(5, setting.getInt(SoundSettingScreen.AUDIO_SPEED, 0));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 2,
                setting.getInt(SoundSettingScreen.AUDIO_VOLUME, 0));
    }

    /**
     * Delivers a DOWN and then an UP at (1, 1) with one timestamp, as a single tap.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void silentOnShakePanelTogglesAndShowsItsState() {
        SoundSettingScreen screen = open();
        View panel = screen.findViewById(R.id.silentOnShakeRelative);
        assertFalse(panel.isPressed());

        // The pressed look stands for Deactivated. The first tap turns silent-on-shake off, stores
        // false and shows the panel pressed. The second tap reverses all three.
        touch(panel);
        assertTrue(panel.isPressed());
        assertEquals("Deactivated", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.getBoolean(SoundSettingScreen.SILENT_ON_SHAKE, true));

        touch(panel);
        assertFalse(panel.isPressed());
        assertEquals("Activated", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.getBoolean(SoundSettingScreen.SILENT_ON_SHAKE, false));
    }

    @Test
    public void storedDeactivationShowsPressedOnOpening() {
        // A stored false must reappear as the pressed state when the screen opens, the same look a
        // tap gives.
        setting.edit().putBoolean(SoundSettingScreen.SILENT_ON_SHAKE, false).commit();
        assertTrue(open().findViewById(R.id.silentOnShakeRelative).isPressed());
    }

    @Test
    public void volumeKeysMoveTheVolumeBar() {
        // Set before opening, so the bar's starting progress of 3 comes from the ring stream.
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        SoundSettingScreen screen = open();
        SeekBar volume = screen.findViewById(R.id.volumeSeek);
        assertEquals(3, volume.getProgress());

        // In this setup each volume key moves the bar by 2, from 3 to 5 and back to 3. Each move
        // writes both the preference and the ring stream.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(5, volume.getProgress());
        assertEquals(5, setting.getInt(SoundSettingScreen.AUDIO_VOLUME, 0));

        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, volume.getProgress());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void privacyLinkAndBack() {
        SoundSettingScreen screen = open();
        // The text must be a Spanned with a URLSpan. The test checks the first span's address and
        // that the label reads Privacy Policy.
        Spanned link = (Spanned) ((TextView) screen.findViewById(R.id.privacy_policy)).getText();
        URLSpan[] urls = link.getSpans(0, link.length(), URLSpan.class);
        assertEquals("http://policy.example/privacypolicy/faceswap/index.html", urls[0].getURL());
        assertTrue(link.toString().contains("Privacy Policy"));

        // Back finishes the screen.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
