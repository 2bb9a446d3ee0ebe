/*
 * Exercises SettingsDb and CopyPasteDb directly, on a fresh process for each test. A setting is a
 * row keyed by its group and parameter. The tests pin down that saving the same key replaces the
 * row, that getGroup lists only its own group's rows, and that a lookup of an absent row gives
 * null. CopyPasteDb keeps a single text that each save replaces, except a save of null.
 */
package com.zalratix.gear_fit_share.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalratix.gear_fit_share.HostSetup;
import com.zalratix.gear_fit_share.db.model.SettingsPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoresTest {
    private SettingsDb mSettings;
    private CopyPasteDb mText;

    @Before
    public void setUp() throws Exception {
        HostSetup.newProcess();
        mSettings = new SettingsDb(RuntimeEnvironment.getApplication());
        mText = new CopyPasteDb(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedParamReplacesTheOldRowAndGroupsListTheirOwn() {
        mSettings.saveParam(new SettingsPair("a", "FontSize", "5"));
        // A second save under the same group and parameter must replace the first, so group "a"
        // still has two rows and FontSize reads "7".
        mSettings.saveParam(new SettingsPair("a", "FontSize", "7"));
        mSettings.saveParam(new SettingsPair("a", "DisplayMode", "swipe"));
        mSettings.saveParam(new SettingsPair("b", "FontSize", "4"));

        assertEquals("7", mSettings.getParam(new SettingsPair("a", "FontSize")).getValue());
        List<SettingsPair> group = mSettings.getGroup("a");
        assertEquals(2, group.size());
        // FontSize was saved first and is expected to stay first after its value is replaced.
        assertEquals("FontSize", group.get(0).getParam());
        assertEquals("7", group.get(0).getValue());
        assertEquals("DisplayMode", group.get(1).getParam());
        assertEquals("a", group.get(1).getGroup());
        // A group with no rows gives an empty list, not null.
        assertEquals(0, mSettings.getGroup("c").size());
    }

    @Test
    public void missingParamIsNull() {
        mSettings.saveParam(new SettingsPair("a", "FontSize", "5"));

        assertNull(mSettings.getParam(new SettingsPair("a", "DisplayMode")));
        // Neither the parameter nor the group alone is enough to match; the key is the pair.
        assertNull(mSettings.getParam(new SettingsPair("b", "FontSize")));
    }

    @Test
    public void textIsReplacedAndNullKeepsIt() {
        assertNull(mText.getText());
        mText.saveText("one");
        mText.saveText("two");
        // Saving null must leave the last text in place rather than clear it.
        mText.saveText(null);

        assertEquals("two", mText.getText());
    }
}
