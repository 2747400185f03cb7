/*
 * Checks call announcements. Each test fills the contacts provider with two contacts, broadcasts a
 * phone state change, idles the main looper and takes the service start that followed. It hands
 * that start to StartedService.speak, which yields the engine that spoke. The SpeakingEngine
 * shadow makes the engine report that it is speaking, which the shake tests need before a stop can
 * be seen. Covered here: where the message goes, stored volumes and voice settings, excluded
 * contacts, one engine per start, and a shake that silences.
 */
package com.fs.caller.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.PhoneProvider;

/** Jobs 7 and 11: an incoming call announced, and a shake that silences it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallAnnouncementTest.SpeakingEngine.class)
public class CallAnnouncementTest {

    /** Stands in for the engine's state: speaking from speak() until stop(). */
    @Implements(TextToSpeech.class)
    public static class SpeakingEngine extends ShadowTextToSpeech {
        /**
         * True from the first speak() until stop() is called, so an announcement counts as in
         * progress while a test shakes the phone.
         */
        @Implementation
        protected boolean isSpeaking() {
            return getLastSpokenText() != null && !isStopped();
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences setting = app.getSharedPreferences("setting", Context.MODE_PRIVATE);

    @Before
    public void twoContacts() {
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        ContactScreensTest.addContact("Bob", "+15551234567");
        ContactScreensTest.addContact("Alice", "555-0101");
    }

    private Intent ring(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        return StartedService.next();
    }

    private String announced(String number) {
        return shadowOf(StartedService.speak(ring(TelephonyManager.EXTRA_STATE_RINGING, number))).getLastSpokenText();
    }

    @Test
    public void ringingCallSpeaksMessageAndNameWithStoredSound() {
        // Stored ring volume 4 and media volume 9 come back as the stream volumes. Stored pitch 3
        // and speed 7 reach the engine as its pitch 30 and rate 200 parameters.
        setting.edit().putInt("audio_volume", 4).putInt("audio_media_volume", 9)
                .putInt("audio_pitch", 3).putInt("audio_speed", 7).commit();
        Intent start = ring(TelephonyManager.EXTRA_STATE_RINGING, "+15551234567");
        assertEquals(CallAnnouncerService.class.getName(), start.getComponent().getClassName());

        TextToSpeech engine = StartedService.speak(start);
        assertEquals("calling, Bob", shadowOf(engine).getLastSpokenText());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(30, SoundSettingScreenTest.engineParam(engine, "pitch"));
        assertEquals(200, SoundSettingScreenTest.engineParam(engine, "rate"));
    }

    @Test
    public void eachStartSpeaksOnItsOwnEngineWhichIsReleasedWhenDone() {
        // Start id 1 carries the ringing call. Start id 2, a battery start, replaces t2sConverter
        // before the first engine has initialised.
        ServiceController<CallAnnouncerService> service = Robolectric.buildService(CallAnnouncerService.class,
                ring(TelephonyManager.EXTRA_STATE_RINGING, "+15551234567")).create().startCommand(0, 1);
        TextToSpeech first = service.get().t2sConverter;
        service.withIntent(new Intent().putExtra("from", "battery")).startCommand(0, 2);
        // When the first engine reports success, the call text is spoken on it while the newer
        // engine stays silent. Idling then lets the first engine be shut down.
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("calling, Bob", shadowOf(first).getLastSpokenText());
        assertNull(shadowOf(service.get().t2sConverter).getLastSpokenText());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(first).isShutdown());
    }

    @Test
    public void unknownCallerIsSpokenAsTheNumber() {
        // A number with no matching contact is spoken as given, after the default message.
        assertEquals("calling, 5550199", announced("5550199"));
    }

    @Test
    public void afterPutsTheNameFirst() {
        // With "after" true, the name leads and the stored message follows it.
        setting.edit().putBoolean("after", true).putString("message", "is calling").commit();
        assertEquals("Alice, is calling", announced("555-0101"));
    }

    @Test
    public void excludedContactIsNotSpoken() {
        // Call exclusions are stored under the number plus "1", so "555-0101" becomes "555-01011".
        // False means the caller is not announced.
        setting.edit().putBoolean("555-01011", false).commit();
        assertNull(announced("555-0101"));
    }

    @Test
    public void nothingStartsWhenCallAnnouncingIsOffOrThePhoneDoesNotRing() {
        // Only the RINGING state starts the service; off-hook and idle start nothing even with
        // announcing on.
        assertNull(ring(TelephonyManager.EXTRA_STATE_OFFHOOK, "555-0101"));
        assertNull(ring(TelephonyManager.EXTRA_STATE_IDLE, "555-0101"));
        setting.edit().putBoolean(LauncherScreen.ANNOUNCE_CALL, false).commit();
        assertNull(ring(TelephonyManager.EXTRA_STATE_RINGING, "555-0101"));
    }

    private TextToSpeech announceWithAccelerometer() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // MobileShakeListener registers with the sensor manager only if an accelerometer exists
        // when it is constructed, so the sensor is added before the call starts the service.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return StartedService.speak(ring(TelephonyManager.EXTRA_STATE_RINGING, "+15551234567"));
    }

    private void accelerate(float x, float y, float z) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { x, y, z }).setTimestamp(1).build());
    }

    @Test
    public void shakeStopsTheAnnouncementButAGentleMoveDoesNot() {
        TextToSpeech engine = announceWithAccelerometer();
        // Gentle move: sqrt(1 + 4 + 96.04) / 9.81 ≈ 10.05 / 9.81 ≈ 1.02 g, below the 2.5 g
        // threshold.
        accelerate(1f, 2f, 9.8f);
        assertFalse(shadowOf(engine).isStopped());
        // Shake: sqrt(400 + 625 + 96.04) ≈ 33.48, and / 9.81 ≈ 3.41 g, above 2.5 g.
        accelerate(20f, 25f, 9.8f);
        assertTrue(shadowOf(engine).isStopped());
    }

    @Test
    public void shakeDoesNotStopWhenSilentOnShakeIsOff() {
        // With SILENT_ON_SHAKE false, a jolt of the same 3.41 g leaves the announcement running.
        setting.edit().putBoolean(SoundSettingScreen.SILENT_ON_SHAKE, false).commit();
        TextToSpeech engine = announceWithAccelerometer();
        accelerate(20f, 25f, 9.8f);
        assertFalse(shadowOf(engine).isStopped());
    }
}
