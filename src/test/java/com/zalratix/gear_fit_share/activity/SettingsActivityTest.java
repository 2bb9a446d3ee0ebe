/*
 * Checks the settings screen under Robolectric, starting each test from a cleared process and
 * launching the screen through the app's launcher intent. The test changes both spinners and the
 * text, idles the main looper, then reads the values back from SettingsDb and CopyPasteDb to check
 * what was persisted. A second launch in the same process must then show those stored values.
 */
package com.zalratix.gear_fit_share.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalratix.gear_fit_share.HostSetup;
import com.zalratix.gear_fit_share.R;
import com.zalratix.gear_fit_share.db.CopyPasteDb;
import com.zalratix.gear_fit_share.db.SettingsDb;
import com.zalratix.gear_fit_share.db.model.SettingsPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Before
    public void setUp() throws Exception {
        HostSetup.newProcess();
    }

    private static SettingsActivity launch() {
        SettingsActivity activity = HostSetup.launchSettings();
        // The launcher intent must name SettingsActivity itself, so this also checks that the
        // launcher entry resolves to this screen.
        assertEquals(SettingsActivity.class.getName(), activity.getIntent().getComponent().getClassName());
        // Runs the tasks posted to the main looper during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads from the database rather than the views, so the assertions check what was persisted;
     * getParam gives null for an absent row, so a value that was never saved fails here with a
     * NullPointerException.
     */
    private static String stored(String param) {
        SettingsDb db = new SettingsDb(RuntimeEnvironment.getApplication());
        return db.getParam(new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, param)).getValue();
    }

    @Test
    public void showsDefaultsSavesEachChangeAndShowsThemAgain() {
        SettingsActivity activity = launch();
        Spinner font = activity.findViewById(R.id.spinner);
        Spinner display = activity.findViewById(R.id.spinner2);
        EditText text = activity.findViewById(R.id.editText);
        assertEquals(activity.getString(R.string.gear_fit_settings), activity.getActionBar().getTitle());
        // With nothing stored yet, the screen is expected to show font size 5 and swipe mode.
        assertEquals("Font size 5pt", font.getSelectedItem());
        assertEquals(activity.getString(R.string.swipe_mode), display.getSelectedItem());

        // Position 3 of the font spinner must store "7" and show as "Font size 7pt"; position 1 of
        // the display spinner must store "scroll".
        font.setSelection(3);
        display.setSelection(1);
        // The surrounding spaces check that the text is stored trimmed, as "hello".
        text.setText("  hello  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", stored(SettingsActivity.FONT_SIZE));
        assertEquals("scroll", stored(SettingsActivity.DISPLAY_MODE));
        assertEquals("hello", new CopyPasteDb(activity).getText());

        // The second activity is a new instance, so its spinners and text must come from what was
        // stored, not from the first activity's views.
        SettingsActivity again = launch();
        assertEquals("Font size 7pt", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals(activity.getString(R.string.scroll_mode),
                ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("hello", ((EditText) again.findViewById(R.id.editText)).getText().toString());
    }
}
