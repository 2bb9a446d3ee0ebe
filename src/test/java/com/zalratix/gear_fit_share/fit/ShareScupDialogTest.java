/*
 * Drives the share dialog end to end: the font size, display mode and text are written to the
 * stores or entered through the settings screen, and then the share service is started as the host
 * starts it. ScupHostStandIn reports the label text that the app last sent. Flicks and back
 * presses go back to the app as watch events, and the main looper is idled after each one so that
 * the app's reply has arrived before the label is read. The tests pin down page size for each font
 * size, line breaking, swipe paging and cutting in scroll mode.
 */
package com.zalratix.gear_fit_share.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.samsung.android.sdk.cup.ScupHostStandIn;
import com.zalratix.gear_fit_share.HostSetup;
import com.zalratix.gear_fit_share.R;
import com.zalratix.gear_fit_share.activity.SettingsActivity;
import com.zalratix.gear_fit_share.db.CopyPasteDb;
import com.zalratix.gear_fit_share.db.SettingsDb;
import com.zalratix.gear_fit_share.db.model.SettingsPair;
import com.zalratix.gear_fit_share.service.GearFitShareService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareScupDialogTest {
    private ScupHostStandIn mHost;
    private ServiceController<GearFitShareService> mService;
    /**
     * Each start gets a new, higher start id, as successive starts from the host would.
     */
    private int mStarts = 0;

    @Before
    public void setUp() throws Exception {
        HostSetup.newProcess();
        mHost = HostSetup.installStandIn();
        mService = Robolectric.buildService(GearFitShareService.class).create();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service as the host does and returns the id of the dialog that it opened. */
    private int startService() {
        mService.startCommand(0, ++mStarts);
        idle();
        // getDialogs lists the dialogs oldest first, so the last one is taken as the dialog this
        // start opened; with no dialog, get(-1) throws.
        List<Integer> dialogs = new ArrayList<>(mHost.getDialogs());
        return dialogs.get(dialogs.size() - 1);
    }

    private int open(String fontSize, String mode, String text) {
        SettingsDb settings = new SettingsDb(RuntimeEnvironment.getApplication());
        SettingsPair font = new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, SettingsActivity.FONT_SIZE, fontSize);
        // A null font size deletes the row so that the service falls back to its default, instead
        // of a null value being saved.
        if (fontSize == null) {
            settings.removeParam(font);
        } else {
            settings.saveParam(font);
        }
        settings.saveParam(new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, SettingsActivity.DISPLAY_MODE, mode));
        new CopyPasteDb(RuntimeEnvironment.getApplication()).saveText(text);
        return startService();
    }

    private String flick(int dialog, int dx) {
        mHost.flick(dialog, dx, 0);
        idle();
        return mHost.getLabelText(dialog);
    }

    private static String repeat(char c, int count) {
        // A new char array is filled with '\0', so replacing that character gives count copies of
        // c; repeat('x', 3) is "xxx".
        return new String(new char[count]).replace('\0', c);
    }

    @Test
    public void showsWhatTheSettingsScreenStoredAndPagesOnFlicks() {
        // The settings screen is used here instead of the stores, so this checks that what the
        // screen saves is what the dialog reads; spinner position 3 is font size 7, which gives
        // four lines a page.
        SettingsActivity activity = HostSetup.launchSettings();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(3);
        ((EditText) activity.findViewById(R.id.editText)).setText("l1\nl2\nl3\nl4\nl5\nl6\nl7\nl8\nl9");
        idle();

        int dialog = startService();
        assertEquals("l1\nl2\nl3\nl4", mHost.getLabelText(dialog));
        // A dx of -31 turns to the next page, but -30 and 30 do not, so a flick must move more
        // than 30 either way. Paging stops at the last page (l9) and at the first.
        assertEquals("l5\nl6\nl7\nl8", flick(dialog, -31));
        assertEquals("l5\nl6\nl7\nl8", flick(dialog, -30));
        assertEquals("l5\nl6\nl7\nl8", flick(dialog, 30));
        assertEquals("l9", flick(dialog, -31));
        assertEquals("l9", flick(dialog, -31));
        assertEquals("l5\nl6\nl7\nl8", flick(dialog, 31));
        assertEquals("l1\nl2\nl3\nl4", flick(dialog, 31));
        assertEquals("l1\nl2\nl3\nl4", flick(dialog, 31));

        // Back on the watch must close the dialog. The next start then opens at the first page, so
        // the page position does not carry over.
        mHost.back(dialog);
        idle();
        assertTrue(mHost.getDialogs().isEmpty());

        int again = startService();
        assertEquals("l1\nl2\nl3\nl4", mHost.getLabelText(again));
    }

    @Test
    public void linesBreakAfterWhitespaceSplitLongWordsAndKeepNewlines() {
        // Font 7: 23 characters a line, 4 lines a page. Words of 12 characters fit one a line.
        int dialog = open("7", "swipe", "aaaaaaaaaaaa bbbbbbbbbbbb cccccccccccc dddddddddddd eeeeeeeeeeee");
        // Each pair of words plus a space is 25 characters, which is over 23, so each word takes
        // its own line and the fifth word starts page two. The label keeps the original spaces, so
        // paging cuts the text without inserting newlines.
        assertEquals("aaaaaaaaaaaa bbbbbbbbbbbb cccccccccccc dddddddddddd", mHost.getLabelText(dialog));
        assertEquals("eeeeeeeeeeee", flick(dialog, -100));

        dialog = open("7", "swipe", repeat('x', 100));
        // 100 characters with no space split every 23: four lines give 92 on page one, and the
        // remaining 8 go to page two.
        assertEquals(repeat('x', 92), mHost.getLabelText(dialog));
        assertEquals(repeat('x', 8), flick(dialog, -100));

        // A word after a newline is split by its own length, not at a space of the line before.
        dialog = open("7", "swipe", "ab cd\n" + repeat('x', 30) + "\ny\nz");
        // "ab cd", then 30 x's as lines of 23 and 7, then "y" make four lines, so "z" starts page
        // two.
        assertEquals("ab cd\n" + repeat('x', 30) + "\ny", mHost.getLabelText(dialog));
        assertEquals("z", flick(dialog, -100));
    }

    @Test
    public void pageGeometryFollowsTheFontSize() {
        String text = "l1\nl2\nl3\nl4\nl5\nl6\nl7\nl8";
        int dialog = open("4", "swipe", text);
        // Font 4 fits seven lines a page, so only l8 is left for page two.
        assertEquals("l1\nl2\nl3\nl4\nl5\nl6\nl7", mHost.getLabelText(dialog));

        // No stored font size: 5, 33 characters a line and 6 lines a page.
        dialog = open(null, "swipe", repeat('x', 33 * 6 + 1));
        // 198 characters fill six lines of 33 exactly, so the 199th goes to page two.
        assertEquals(repeat('x', 33 * 6), mHost.getLabelText(dialog));
    }

    @Test
    public void scrollModeShowsTheWholeTextCutTo1000() {
        String text = "l1\nl2\nl3\nl4\nl5\nl6\nl7\nl8\n" + repeat('x', 980);
        int dialog = open("7", "scroll", text);
        // The text is 24 + 980 = 1004 characters, which is over 1000, so it is cut to 997 and
        // "..." is added for 1000 in all; in scroll mode a flick leaves the label unchanged.
        assertEquals(text.substring(0, 997) + "...", mHost.getLabelText(dialog));
        assertEquals(text.substring(0, 997) + "...", flick(dialog, -100));

        dialog = open("7", "scroll", text.substring(0, 1000));
        // Exactly 1000 characters are shown whole, with no "...", so cutting starts only above
        // 1000.
        assertEquals(text.substring(0, 1000), mHost.getLabelText(dialog));
    }

    @Test
    public void noStoredTextShowsTextNotFound() {
        // No text was saved in this fresh process, so the label must show the not-found string
        // resource.
        int dialog = startService();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_not_fount), mHost.getLabelText(dialog));
    }
}
