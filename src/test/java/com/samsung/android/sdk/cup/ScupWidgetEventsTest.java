/*
 * Checks the watch-to-app path for each widget kind that has a listener, and the state each widget
 * resends on recovery. setUp gives every test a fresh process, host and initialized dialog, with
 * the looper idled so the dialog is created. The event helper reads the listener id from the
 * widget's own setter command and sends that id, followed by the given parameters, as the widget's
 * listener function. The looper is then idled so the callback has run before any assertion.
 * Callbacks record strings in mEvents, and the tests also read back widget state the events
 * changed.
 */
package com.samsung.android.sdk.cup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalratix.gear_fit_share.HostSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The watch's events reach the listener of each widget kind that has one. */
@RunWith(RobolectricTestRunner.class)
public class ScupWidgetEventsTest {
    /**
     * Function id of listener events from the watch to a widget, in every widget class used here.
     */
    private static final int RECV_LISTENER = 2;

    private ScupHostStandIn mHost;
    private ScupDialog mDialog;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HostSetup.newProcess();
        // Installed before initialize, which throws unless a service answers the SDK's action.
        mHost = HostSetup.installStandIn();
        new Scup().initialize(RuntimeEnvironment.getApplication());
        mDialog = new ScupDialog(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the widget's event with the listener id that its setter gave the watch. */
    private void event(ScupWidgetBase widget, int setListenerFunc, Object... params) {
        // The first slot holds the id from the setter command. For example, event(slider, 24,
        // (byte) 0, 42) sends [listener id, 0, 42].
        Object[] withId = new Object[params.length + 1];
        withId[0] = mHost.getParams(mDialog.getId(), widget.getId(), setListenerFunc).get(0);
        System.arraycopy(params, 0, withId, 1, params.length);
        // The instance is the widget's own id and the class is the widget's class id, so the
        // command reaches that widget rather than the dialog.
        mHost.sendEvent(widget.getId(), widget.getClassId(), RECV_LISTENER, withId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsReportTheirNewCheckedState() {
        ScupCheckButton check = new ScupCheckButton(mDialog);
        check.setCheckedChangeListener(new ScupCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChange(ScupCheckButton button, boolean isChecked) {
                mEvents.add("check " + isChecked);
            }
        });
        ScupRadioButton radio = new ScupRadioButton(mDialog);
        radio.setCheckedChangeListener(new ScupRadioButton.CheckedChangeListener() {
            @Override
            public void onCheckedChange(ScupRadioButton button, boolean isChecked) {
                mEvents.add("radio " + isChecked);
            }
        });

        // A trailing byte 1 means checked, and the widget's own isChecked follows the event as
        // well as the listener.
        event(check, 21, (byte) 0, (byte) 1);
        event(radio, 21, (byte) 0, (byte) 1);

        assertEquals(Arrays.asList("check true", "radio true"), mEvents);
        assertTrue(check.isChecked());
        assertTrue(radio.isChecked());
    }

    @Test
    public void pickersReportTheirNewValues() {
        ScupSlider slider = new ScupSlider(mDialog);
        slider.setChangeListener(new ScupSlider.ChangeListener() {
            @Override
            public void onChanged(ScupSlider dial, int value) {
                mEvents.add("slider " + value);
            }
        });
        ScupSpinner spinner = new ScupSpinner(mDialog, ScupSpinner.STYLE_VERTICAL);
        spinner.setChangeListener(new ScupSpinner.ChangeListener() {
            @Override
            public void onChanged(ScupSpinner spinBox, int itemId) {
                mEvents.add("spinner " + itemId);
            }
        });
        spinner.setClickListener(new ScupSpinner.ClickListener() {
            @Override
            public void onClick(ScupSpinner spinBox, int itemId) {
                mEvents.add("spinner click " + itemId);
            }
        });
        ScupDatePicker date = new ScupDatePicker(mDialog);
        date.setDateChangeListener(new ScupDatePicker.DateChangeListener() {
            @Override
            public void onChanged(ScupDatePicker picker, int month, int day, int year) {
                mEvents.add("date " + month + "/" + day + "/" + year);
            }
        });
        ScupTimePicker time = new ScupTimePicker(mDialog);
        time.setTimeChangeListener(new ScupTimePicker.TimeChangeListener() {
            @Override
            public void onChanged(ScupTimePicker picker, int hour, int minute) {
                mEvents.add("time " + hour + ":" + minute);
            }
        });

        event(slider, 24, (byte) 0, 42);
        event(spinner, 0x1A, (byte) 0, 3);
        // A spinner has two listeners with different setter functions, 0x1A for change and 0x16
        // for click. Only the change event moves the current item, so getCurrentItemId reads 3,
        // not 5.
        event(spinner, 0x16, (byte) 0, 5);
        // Month and day travel as bytes and the year as an int32, and the listener receives them
        // in month/day/year order.
        event(date, 21, (byte) 0, (byte) 12, (byte) 24, 2026);
        event(time, 18, (byte) 0, (byte) 9, (byte) 45);

        assertEquals(Arrays.asList("slider 42", "spinner 3", "spinner click 5", "date 12/24/2026", "time 9:45"), mEvents);
        assertEquals(3, spinner.getCurrentItemId());
        assertEquals(2026, date.getYear());
    }

    /**
     * After a recovery request, each widget sends its style and the values set earlier again,
     * under the same function ids.
     */
    @Test
    public void recoverySendsEachWidgetsWholeStateAgain() {
        ScupProgressBar bar = new ScupProgressBar(mDialog, ScupProgressBar.STYLE_IMAGE);
        bar.setMin(10);
        ScupSlider slider = new ScupSlider(mDialog);
        slider.setMinValue(20);
        ScupDatePicker date = new ScupDatePicker(mDialog);
        date.setCurrentDate(6, 15, 2030);
        // The max date 1/1/2026 is set after the current date and is earlier, yet the current date
        // sent on recovery stays 6/15/2030.
        date.setMaxDate(1, 1, 2026);
        ScupSpinner spinner = new ScupSpinner(mDialog, ScupSpinner.STYLE_VERTICAL);
        // Fills the spinner to ITEM_MAX, so the last item sent on recovery is 127 with "Item 127".
        for (int i = 0; i < ScupSpinner.ITEM_MAX; i++) {
            spinner.addTextItem(i, "Item " + i);
        }
        int dialogId = mDialog.getId();
        assertEquals(Arrays.asList(ScupProgressBar.STYLE_IMAGE), mHost.getParams(dialogId, bar.getId(), 19));

        mHost.recovery(dialogId);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(ScupProgressBar.STYLE_IMAGE), mHost.getParams(dialogId, bar.getId(), 19));
        assertEquals(Arrays.asList(10), mHost.getParams(dialogId, bar.getId(), 16));
        assertEquals(Arrays.asList(20), mHost.getParams(dialogId, slider.getId(), 17));
        assertEquals(Arrays.asList((byte) 6, (byte) 15, 2030), mHost.getParams(dialogId, date.getId(), 17));
        assertEquals(Arrays.asList(127, "Item 127"), mHost.getParams(dialogId, spinner.getId(), 0x10));
    }

    @Test
    public void labelAndThumbnailListReportTaps() {
        ScupLabel label = new ScupLabel(mDialog);
        label.setTapListener(new ScupLabel.TapListener() {
            @Override
            public void onSingleTap(ScupLabel view, float x, float y) {
                mEvents.add("label " + x + " " + y);
            }
        });
        ScupThumbnailListBox list = new ScupThumbnailListBox(mDialog);
        list.setClickListener(new ScupThumbnailListBox.ClickListener() {
            @Override
            public void onClick(ScupThumbnailListBox box, int id) {
                mEvents.add("thumbnail " + id);
            }
        });

        // A label tap carries byte 1 and then float coordinates, while the thumbnail list click
        // carries byte 0 and then the item id.
        event(label, 0x19, (byte) 1, 0.5f, 0.25f);
        event(list, 21, (byte) 0, 7);

        assertEquals(Arrays.asList("label 0.5 0.25", "thumbnail 7"), mEvents);
    }
}
