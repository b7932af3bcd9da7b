/*
 * Tests the Prefs activity under Robolectric. The images preference is expected to start Grid for
 * a result with request code GRID_CODE, and Prefs finishes only when that result comes back as
 * GRID_CODE. The speed DialogSlider is expected to show the range 1 to 100 with 20 preselected. It
 * saves the chosen value on OK and keeps the old one on Cancel.
 */
package com.selladex.PanoramaCity.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(GdxTestRunner.class)
public class PrefsTest {

    @Test
    public void imagesOpensThePickerAndItsResultClosesPrefs() {
        Prefs prefs = Robolectric.setupActivity(Prefs.class);
        // autoMove starts checked when nothing is stored.
        assertTrue(((CheckBoxPreference) prefs.findPreference("autoMove")).isChecked());
        Preference images = prefs.findPreference("images");
        // Calls the click listener directly instead of tapping the list.
        images.getOnPreferenceClickListener().onPreferenceClick(images);
        ShadowActivity.IntentForResult started = shadowOf(prefs).getNextStartedActivityForResult();
        assertEquals(Grid.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Prefs.GRID_CODE, started.requestCode);

        // A cancelled result leaves Prefs open; only the GRID_CODE result that Grid sets closes
        // it.
        shadowOf(prefs).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.isFinishing());
        shadowOf(prefs).receiveResult(started.intent, Prefs.GRID_CODE, new Intent());
        assertTrue(prefs.isFinishing());
    }

    private AlertDialog openSpeedDialog(Prefs prefs) {
        // Position 3 in the preference list is the speed entry, so this depends on the order in
        // prefs.xml.
        prefs.getListView().performItemClick(null, 3, 3);
        return (AlertDialog) ((DialogSlider) prefs.findPreference("speed")).getDialog();
    }

    private String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void speedDialogStoresTheChosenSpeedOnOk() {
        Prefs prefs = Robolectric.setupActivity(Prefs.class);
        AlertDialog dialog = openSpeedDialog(prefs);
        // 20 preselected, with limits 1 and 100.
        assertEquals("20", text(dialog, R.id.current_value));
        assertEquals("1", text(dialog, R.id.min_value));
        assertEquals("100", text(dialog, R.id.max_value));
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(59);
        // Progress 59 plus the minimum of 1 gives 60.
        assertEquals("60", text(dialog, R.id.current_value));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper, so the dialog closes and saves
        // before the read below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, PreferenceManager.getDefaultSharedPreferences(prefs).getInt("speed", 0));

        dialog = openSpeedDialog(prefs);
        // Reopening shows the stored 60, not the default.
        assertEquals("60", text(dialog, R.id.current_value));
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(9);
        // Progress 9 would mean 10, but Cancel leaves the stored 60.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, PreferenceManager.getDefaultSharedPreferences(prefs).getInt("speed", 0));
    }
}
