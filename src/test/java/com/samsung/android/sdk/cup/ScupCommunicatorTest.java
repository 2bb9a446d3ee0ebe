/*
 * Drives the SDK's link to the companion host in both directions under Robolectric. Each test
 * resets process state with HostSetup, keeps the host it installs in mHost, and initializes Scup
 * against it. App-to-watch checks build dialogs and widgets, then read the host's decoded
 * parameters back through sent. Watch-to-app checks feed commands through the host's event
 * helpers. The main looper is idled between steps so that queued binding and message delivery
 * finish before anything is asserted. Lifecycle and gesture callbacks append to mEvents in arrival
 * order, so each test compares a whole ordered list.
 */
package com.samsung.android.sdk.cup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;

import com.zalratix.gear_fit_share.HostSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScupCommunicatorTest {
    /**
     * Class id byte these tests put in the header of commands from the watch to a dialog.
     */
    private static final int CLASS_DIALOG = 2;
    /**
     * Function id of a gesture in the dialog class; its first parameter is the listener id the
     * dialog sent under function 0x30, then a byte kind (0 flick with ints, 1 tap with floats).
     */
    private static final int RECV_GESTURE = 4;

    /**
     * Replaced in setUp, so no test sees another test's recorded commands.
     */
    private ScupHostStandIn mHost;
    private final List<String> mEvents = new ArrayList<>();

    /** A dialog that notes its lifecycle calls. */
    class NotingDialog extends ScupDialog {
        NotingDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            mEvents.add("created");
        }

        /**
         * onLifecycle wraps onPause in setPausing(true/false), so resume() here must throw
         * IllegalStateException; "paused" is noted only when it does, and
         * watchLifecycleEventsReachTheDialog fails if resume is allowed mid-pause.
         */
        @Override
        protected void onPause() {
            try {
                resume();
            } catch (IllegalStateException e) {
                mEvents.add("paused");
            }
        }

        @Override
        protected void onResume() {
            mEvents.add("resumed");
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            mEvents.add("destroyed");
        }
    }

    /**
     * Flick coordinates print as ints and taps as floats, so 0.25f gives "tap 0.25 …" and 1f gives
     * "1.0".
     */
    private final ScupDialog.GestureListener mGestures = new ScupDialog.GestureListener() {
        @Override
        public void onFlick(ScupDialog dialog, int x, int y) {
            mEvents.add("flick " + x + " " + y);
        }

        @Override
        public void onSingleTap(ScupDialog dialog, float x, float y) {
            mEvents.add("tap " + x + " " + y);
        }

        @Override
        public void onDoubleTap(ScupDialog dialog, float x, float y) {
            mEvents.add("double tap " + x + " " + y);
        }
    };

    /**
     * The host is installed before initialize because Scup.initialize throws
     * SsdkUnsupportedException unless some service answers the SDK's action.
     */
    @Before
    public void setUp() throws Exception {
        HostSetup.newProcess();
        mHost = HostSetup.installStandIn();
        new Scup().initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs every task queued on the main looper, which is where binding and the watch's commands
     * get delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The idle lets the dialog's queued creation finish, which is why every event list in this
     * class starts with "created".
     */
    private NotingDialog newDialog() {
        NotingDialog dialog = new NotingDialog(RuntimeEnvironment.getApplication());
        idle();
        return dialog;
    }

    /**
     * A dialog's own commands carry its id in both halves of the instance, so callers pass
     * dialog.getId() as widgetId for them. Returns null when no such command was sent.
     */
    private List<Object> sent(ScupDialog dialog, int widgetId, int funcId) {
        return mHost.getParams(dialog.getId(), widgetId, funcId);
    }

    /**
     * Every parameter kind the packer writes should come back with its type: String, Integer,
     * Byte, Float, Short, int[] and a bitmap.
     */
    @Test
    public void appCommandsReachTheWatchWithEveryKindOfParameter() {
        ScupDialog dialog = newDialog();
        int id = dialog.getId();
        dialog.setTitle("Title");
        dialog.setBackgroundColor(0x11223344);
        dialog.setBackEnabled(false);
        dialog.setWidgetGap(2.5f);
        dialog.showToast("Hi", ScupDialog.TOAST_DURATION_LONG);
        ScupMediaController media = new ScupMediaController(dialog);
        media.setMediaState(ScupMediaController.MEDIA_STATE_PLAY);
        ScupCheckButton check = new ScupCheckButton(dialog);
        int[] colors = {1, 2, 3, 4, 5, 6};
        check.setBackgroundColor(colors);
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        dialog.setBackgroundImage(image);
        ScupGraph graph = new ScupGraph(dialog);
        graph.addData(1, 30, 0xff00ff00, "30", "Mon");
        graph.setData(1, 40, 0xff0000ff, "40", "Tue");
        idle();

        assertEquals(Arrays.asList("Title"), sent(dialog, id, 0x12));
        assertEquals(Arrays.asList(0x11223344), sent(dialog, id, 0x10));
        assertEquals(Arrays.asList((byte) 0), sent(dialog, id, 0x31));
        assertEquals(Arrays.asList(2.5f), sent(dialog, id, 0x3E));
        assertEquals(Arrays.asList("Hi", (byte) 1), sent(dialog, id, 0x1E));
        assertEquals(Arrays.asList((short) 0), sent(dialog, media.getId(), 20));
        assertArrayEquals(colors, (int[]) sent(dialog, check.getId(), 16).get(0));
        assertEquals(Arrays.asList(1, 30, 0xff00ff00, "30", "Mon"), sent(dialog, graph.getId(), 22));
        assertEquals(Arrays.asList(1, 40, 0xff0000ff, "40", "Tue"), sent(dialog, graph.getId(), 23));
        // A bitmap parameter decodes to {id, width, height, has-alpha}; the 4x3 ARGB_8888 image
        // gives 4, 3, 1, and its id is what the watch asks for below.
        int[] bitmap = (int[]) sent(dialog, id, 0x11).get(0);
        assertEquals(Arrays.asList(4, 3, 1), Arrays.asList(bitmap[1], bitmap[2], bitmap[3]));

        // The watch asks for the image by its id, and the app sends it in the codec's bytes.
        mHost.sendEvent(id, CLASS_DIALOG, 0xb, bitmap[0]);
        idle();
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        // The expected bytes come from encoding the same image here with WEBP at quality 28, so
        // 583 compares only the length and 584 compares the bytes.
        image.compress(Bitmap.CompressFormat.WEBP, 28, encoded);
        assertEquals(Arrays.asList(bitmap[0], (byte) 3, 4, 3, 8, encoded.size(), (byte) 0), sent(dialog, id, 0x24));
        assertArrayEquals(encoded.toByteArray(), (byte[]) sent(dialog, id, 0x25).get(2));
    }

    /**
     * Only the first length bytes are written to the parcel, so 2 of the 4 bytes come back.
     */
    @Test
    public void aCommandCrossesProcessesWithItsLengthOfBytes() {
        Parcel parcel = Parcel.obtain();
        new ScupIPCCommand(0, new byte[] {1, 2, 3, 4}, 2).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertArrayEquals(new byte[] {1, 2}, ScupIPCCommand.CREATOR.createFromParcel(parcel).getData());
        parcel.recycle();
    }

    @Test
    public void theLinkIsReleasedOnceEveryDialogHasClosed() {
        ScupDialog first = newDialog();
        ScupDialog second = newDialog();
        first.finish();
        second.finish();
        idle();
        // No bound service connection may remain once the last open dialog has finished.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

        // A link closed before it came up is released as well.
        ScupServiceCommunicator link = new ScupServiceCommunicator(RuntimeEnvironment.getApplication());
        // Disconnect follows connect before the looper has run, so the bind has not completed yet.
        link.connect("");
        link.disconnect();
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void watchEventsReachTheDialogWithEachKindOfParameter() {
        ScupDialog dialog = newDialog();
        dialog.setGestureListener(mGestures);
        final List<String> updates = new ArrayList<>();
        ScupDialog.UpdateCompleteListener update = new ScupDialog.UpdateCompleteListener() {
            @Override
            public void onUpdateComplete(ScupDialog d, String commandID) {
                updates.add(commandID);
            }
        };
        dialog.setUpdateCompleteListener(update);
        idle();

        mHost.flick(dialog.getId(), -40, 7);
        mHost.tap(dialog.getId(), 0.25f, 0.5f);
        mHost.doubleTap(dialog.getId(), 0.75f, 1f);
        // The update listener id is taken from the dialog's 0x3c command, and the string that
        // follows reaches the listener as the command id.
        mHost.sendEvent(dialog.getId(), CLASS_DIALOG, 0x11, (Integer) sent(dialog, dialog.getId(), 0x3c).get(0), (byte) 0, "Unknown");
        idle();

        assertEquals(Arrays.asList("created", "flick -40 7", "tap 0.25 0.5", "double tap 0.75 1.0"), mEvents);
        assertEquals(Arrays.asList("Unknown"), updates);
    }

    /**
     * Without a back listener, a back press from the watch finishes the dialog, which the host
     * sees as the dialog gone and NotingDialog sees as onDestroy.
     */
    @Test
    public void backReachesItsListenerOrElseFinishesTheDialog() {
        ScupDialog dialog = newDialog();
        final List<ScupDialog> pressed = new ArrayList<>();
        dialog.setBackPressedListener(new ScupDialog.BackPressedListener() {
            @Override
            public void onBackPressed(ScupDialog d) {
                pressed.add(d);
            }
        });
        int id = dialog.getId();
        mHost.back(id);
        idle();
        assertEquals(Arrays.asList(dialog), pressed);
        assertTrue(mHost.getDialogs().contains(id));

        dialog.setBackPressedListener(null);
        mHost.back(id);
        idle();
        assertEquals(1, pressed.size());
        assertTrue(mHost.getDialogs().isEmpty());
        assertEquals(Arrays.asList("created", "destroyed"), mEvents);
    }

    /**
     * The three commands sit back to back in one buffer. onCommand advances by the end index each
     * handler returns, so a handler that misreads its length would drop or garble the commands
     * after it.
     */
    @Test
    public void severalCommandsInOneBufferReachEachTheirListener() {
        ScupDialog dialog = newDialog();
        dialog.setGestureListener(mGestures);
        ScupMediaController media = new ScupMediaController(dialog);
        media.setClickListener(new ScupMediaController.ClickListener() {
            @Override
            public void onClick(ScupMediaController mediaController, int type) {
                mEvents.add("media " + type);
            }
        });
        idle();
        // Listener ids come from the setter commands, 0x30 for gestures and 18 for media clicks,
        // since the watch's events must echo them.
        int gestures = (Integer) sent(dialog, dialog.getId(), 0x30).get(0);
        int clicks = (Integer) sent(dialog, media.getId(), 18).get(0);

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[][] commands = {
                ScupHostStandIn.encodeEvent(media.getId(), 9, 2, clicks, (byte) 0, 1),
                ScupHostStandIn.encodeEvent(dialog.getId(), CLASS_DIALOG, RECV_GESTURE, gestures, (byte) 0, -50, 0),
                ScupHostStandIn.encodeEvent(dialog.getId(), CLASS_DIALOG, RECV_GESTURE, gestures, (byte) 1, 0.5f, 0.5f)};
        for (byte[] command : commands) {
            buffer.write(command, 0, command.length);
        }
        mHost.sendBuffer(buffer.toByteArray());
        idle();

        assertEquals(Arrays.asList("created", "media 1", "flick -50 0", "tap 0.5 0.5"), mEvents);
    }

    /**
     * The first event has floats where a flick's ints belong, and the second has a float in the
     * listener id slot. Neither may reach the listener.
     */
    @Test
    public void aParameterWithTheWrongTagIsDropped() {
        ScupDialog dialog = newDialog();
        dialog.setGestureListener(mGestures);
        idle();
        int gestures = (Integer) sent(dialog, dialog.getId(), 0x30).get(0);

        // A flick carries ints; floats in their place reach no listener.
        mHost.sendEvent(dialog.getId(), CLASS_DIALOG, RECV_GESTURE, gestures, (byte) 0, 1.5f, 2.5f);
        mHost.sendEvent(dialog.getId(), CLASS_DIALOG, RECV_GESTURE, 1.5f, (byte) 0, -50, 0);
        idle();

        assertEquals(Arrays.asList("created"), mEvents);
    }

    @Test
    public void watchLifecycleEventsReachTheDialog() {
        NotingDialog dialog = newDialog();
        int id = dialog.getId();
        dialog.setTitle("Title");
        idle();
        // Function 0x3 has not been sent yet; after recovery it has (722).
        assertNull(sent(dialog, id, 0x3));

        mHost.pause(id);
        mHost.resume(id);
        idle();
        // Once the watch's resume has been handled, resume() no longer throws and sends function
        // 0x3b.
        dialog.resume();
        assertNotNull(sent(dialog, id, 0x3b));

        mHost.recovery(id);
        idle();
        // Recovery sends the stored title again, under function 0x13 rather than the 0x12 that
        // setTitle used.
        assertEquals("Title", sent(dialog, id, 0x13).get(0));
        assertNotNull(sent(dialog, id, 0x3));

        // Class 0 function 4 is the lifecycle destroyed event, which finishes the dialog and
        // removes it from the host.
        mHost.sendEvent(id, 0, 4);
        idle();
        assertEquals(Arrays.asList("created", "paused", "resumed", "destroyed"), mEvents);
        assertTrue(mHost.getDialogs().isEmpty());
    }
}
