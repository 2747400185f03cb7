/*
 * Checks LauncherScreen, built fresh for each test. Covered: its four announce switches, each
 * flipped by tapping its row and stored under its own flag; the offer to install Google's speech
 * engine when that package is absent; and the handling of the voice data check result. Also
 * covered: the sound settings button and options menu, and the two dialogs behind the settings
 * buttons. One dialog stores the call message and whether the name comes after it; the other
 * stores the battery alert level. Every stored value is read back from the "setting" preferences.
 */
package com.fs.caller.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2 and 5: the main screen, the call announcement text and the battery alert level. */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreenTest {

    private final SharedPreferences setting = RuntimeEnvironment.getApplication()
            .getSharedPreferences("setting", Context.MODE_PRIVATE);

    private LauncherScreen start() {
        return Robolectric.buildActivity(LauncherScreen.class).setup().get();
    }

    @Test
    public void rowTapFlipsSwitchStoresItAndShowsOrHidesPanel() {
        LauncherScreen screen = start();
        Switch call = screen.findViewById(R.id.announce_name);
        // With no flag stored, the call switch starts checked and its settings button is shown.
        assertTrue(call.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.caller_Setting).getVisibility());

        // Tapping the row, not the switch itself, flips it. The settings button is then made
        // INVISIBLE, keeping its space, rather than GONE.
        screen.findViewById(R.id.callerRelative).performClick();
        assertFalse(call.isChecked());
        assertFalse(setting.getBoolean(LauncherScreen.ANNOUNCE_CALL, true));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.caller_Setting).getVisibility());

        screen.findViewById(R.id.callerRelative).performClick();
        assertTrue(setting.getBoolean(LauncherScreen.ANNOUNCE_CALL, false));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.caller_Setting).getVisibility());
    }

    /**
     * Each row writes only its own key: after three taps, the call flag, never touched, still
     * reads true and its panel stays visible.
     */
    @Test
    public void eachSwitchStoresItsOwnFlag() {
        LauncherScreen screen = start();
        screen.findViewById(R.id.smsRelative).performClick();
        screen.findViewById(R.id.batteryRelative).performClick();
        screen.findViewById(R.id.eventRelative).performClick();
        assertFalse(setting.getBoolean(LauncherScreen.ANNOUNCE_MSG, true));
        assertFalse(setting.getBoolean(LauncherScreen.ANNOUNCE_BATTERY, true));
        assertFalse(setting.getBoolean(LauncherScreen.ANNOUNCE_EVENT, true));
        assertTrue(setting.getBoolean(LauncherScreen.ANNOUNCE_CALL, false));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.sms_Setting).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.battery_setting).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.caller_Setting).getVisibility());

        // Reopening the app keeps what was turned off.
        assertFalse(((Switch) start().findViewById(R.id.sms_sender)).isChecked());
        assertFalse(setting.getBoolean(LauncherScreen.ANNOUNCE_EVENT, true));
    }

    @Test
    public void withoutGoogleTtsOkOpensTheStoreLink() {
        // No package named com.google.android.tts is installed here, so starting the screen shows
        // the offer dialog.
        LauncherScreen screen = start();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click before the dialog and the started activities
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.tts", store.getDataString());
    }

    @Test
    public void ttsOfferCancelOnlyCloses() {
        LauncherScreen screen = start();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withGoogleTtsNoOfferIsShown() {
        PackageInfo tts = new PackageInfo();
        tts.packageName = "com.google.android.tts";
        // Installing a package under that exact name is enough to suppress the offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tts);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void voiceDataCheckResultGivesItsToasts() {
        ResolveInfo checker = new ResolveInfo();
        checker.activityInfo = new android.content.pm.ActivityInfo();
        checker.activityInfo.packageName = "tts.engine";
        checker.activityInfo.name = "tts.engine.Check";
        Intent check = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // Registering an activity for ACTION_CHECK_TTS_DATA lets the screen start the check. In
        // the store-link test, where none is registered, the first started activity is the store
        // link instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(check, checker);
        LauncherScreen screen = start();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, started.getAction());

        // The same started intent is answered twice, so one screen is checked for both result
        // codes.
        shadowOf(screen).receiveResult(started, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertEquals("Already Installed", ShadowToast.getTextOfLatestToast());

        shadowOf(screen).receiveResult(started, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
                shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals("Installed Now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsButtonOpensSoundSettingsAndMenuInflates() {
        LauncherScreen screen = start();
        screen.findViewById(R.id.setting).performClick();
        assertEquals(SoundSettingScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Menu menu = new RoboMenu(screen);
        // RoboMenu lets the menu inflate without a real window; returning true means the menu is
        // to be shown.
        assertTrue(screen.onCreateOptionsMenu(menu));
    }

    /**
     * Opens the call chooser from the call settings button and picks its message entry, which must
     * close the chooser. The message dialog is then the latest dialog.
     */
    private Dialog openMessageDialog(LauncherScreen screen) {
        screen.findViewById(R.id.caller_Setting).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.announcersetting).performClick();
        assertFalse(chooser.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void callMessageDialogSavesWordsAndPlace() {
        Dialog dialog = openMessageDialog(start());
        EditText words = dialog.findViewById(R.id.messageText);
        // With nothing stored, the dialog shows "calling" and has "after" checked.
        assertEquals("calling", words.getText().toString());
        assertTrue(((RadioButton) dialog.findViewById(R.id.after)).isChecked());

        words.setText("is ringing");
        dialog.findViewById(R.id.before).performClick();
        dialog.findViewById(R.id.save).performClick();
        // Save closes the dialog and writes both the typed words and the placement, false for
        // "before".
        assertFalse(dialog.isShowing());
        assertEquals("is ringing", setting.getString("message", null));
        assertFalse(setting.getBoolean("after", true));
        // Starting the screen again does not set "after" back to true.
        start();
        assertFalse(setting.getBoolean("after", true));
    }

    @Test
    public void callMessageDialogCancelKeepsStoredWords() {
        LauncherScreen screen = start();
        // The message is stored after the screen has started, so the dialog reads the stored words
        // when it opens, not when the screen is created.
        setting.edit().putString("message", "rings").commit();
        Dialog dialog = openMessageDialog(screen);
        assertEquals("rings", ((EditText) dialog.findViewById(R.id.messageText)).getText().toString());
        ((EditText) dialog.findViewById(R.id.messageText)).setText("changed");
        dialog.findViewById(R.id.before).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel writes nothing: the stored words stay "rings" and the stored placement stays true
        // even though "before" was picked.
        assertEquals("rings", setting.getString("message", null));
        assertTrue(setting.getBoolean("after", false));
    }

    @Test
    public void batteryDialogSavesChosenLevel() {
        LauncherScreen screen = start();
        screen.findViewById(R.id.battery_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup levels = dialog.findViewById(R.id.batteryRadioGroup);
        // With no level stored, the 20 button is checked.
        assertEquals(R.id.on20, levels.getCheckedRadioButtonId());
        dialog.findViewById(R.id.on10).performClick();
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        // The stored value is the chosen button's resource id, not a percentage.
        assertEquals(R.id.on10, setting.getInt("batterylevel", 0));

        // Reopened, the stored level is checked, and Cancel keeps it.
        screen.findViewById(R.id.battery_setting).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.id.on10, ((RadioGroup) dialog.findViewById(R.id.batteryRadioGroup)).getCheckedRadioButtonId());
        // Picking 30 and then cancelling leaves the stored id at the 10 button.
        dialog.findViewById(R.id.on30).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(R.id.on10, setting.getInt("batterylevel", 0));
    }
}
