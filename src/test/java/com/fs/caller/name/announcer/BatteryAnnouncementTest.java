/*
 * Checks battery announcements end to end. A test stores an alert level through LauncherScreen's
 * battery dialog, then broadcasts a battery change with a level and a scale. It runs the main
 * looper so the receiver handles it, and takes the service start that followed, null when there
 * was none. A level is announced only when its percentage of the scale is strictly below the
 * chosen one.
 */
package com.fs.caller.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: a low battery announced. */
@RunWith(RobolectricTestRunner.class)
public class BatteryAnnouncementTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Intent battery(int level, int scale) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        // Without idling, the broadcast is still queued and no start would be seen yet.
        shadowOf(Looper.getMainLooper()).idle();
        return StartedService.next();
    }

    private void chooseLevel(int radioId) {
        LauncherScreen screen = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        screen.findViewById(R.id.battery_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radioId).performClick();
        dialog.findViewById(R.id.save).performClick();
    }

    @Test
    public void levelUnderTheChosenOneIsSpoken() {
        chooseLevel(R.id.on10);
        Intent start = battery(8, 100);
        assertEquals("battery", start.getStringExtra("from"));
        assertEquals("Charge Your Battery, Battery Level is ,8",
                shadowOf(StartedService.speak(start)).getLastSpokenText());
    }

    @Test
    public void levelAtOrOverTheChosenOneStartsNothing() {
        chooseLevel(R.id.on10);
        // 10 of 100 equals the 10% choice, so a level equal to the choice is not announced.
        assertNull(battery(10, 100));
        assertNull(battery(60, 100));
    }

    @Test
    public void levelIsAPercentageOfTheScaleAndTwentyWhenNothingIsChosen() {
        // 4 of scale 50 is 4 * 100 / 50 = 8 percent. With no level stored, 20 of 100 starts
        // nothing, so the default line is 20 and the comparison is still strict.
        assertEquals(8, battery(4, 50).getIntExtra("batteryalert", 0));
        assertNull(battery(20, 100));
    }

    @Test
    public void nothingStartsWhenBatteryAnnouncingIsOff() {
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean(LauncherScreen.ANNOUNCE_BATTERY, false).commit();
        assertNull(battery(3, 100));
    }
}
