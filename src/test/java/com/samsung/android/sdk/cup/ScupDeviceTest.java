/*
 * Checks that ScupDevice refuses queries until the shared link is bound, then reports the host's
 * version and resource limit and tracks registration in step with the host. A second device
 * created on the already-bound link reports ready at once, without idling.
 */
package com.samsung.android.sdk.cup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalratix.gear_fit_share.HostSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScupDeviceTest {
    private final List<String> mEvents = new ArrayList<>();
    private final ScupDevice.ConnectionListener mListener = new ScupDevice.ConnectionListener() {
        @Override
        public void onReady() {
            mEvents.add("ready");
        }

        @Override
        public void onConnect() {
            mEvents.add("connect");
        }

        @Override
        public void onDisconnect() {
            mEvents.add("disconnect");
        }
    };

    @Test
    public void isReadyOnceBoundThenReportsTheWatchAndItsRegistration() throws Exception {
        HostSetup.newProcess();
        ScupHostStandIn host = HostSetup.installStandIn();
        new Scup().initialize(RuntimeEnvironment.getApplication());
        ScupDevice device = new ScupDevice(RuntimeEnvironment.getApplication(), mListener);
        // Before the main looper runs, the link is not bound yet, so getVersionCode throws
        // IllegalStateException and register returns false.
        try {
            device.getVersionCode();
            fail("answered before binding");
        } catch (IllegalStateException e) {
            assertFalse(device.register());
        }

        // Idling completes the bind, which calls onReady exactly once for this device.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ready"), mEvents);
        assertEquals(2, device.getVersionCode());
        assertEquals("2.0.0", device.getVersionName());
        // 432 * 128 * 4 = 221184.
        assertEquals(432 * 128 * 4, device.getDialogResourceLimitSize());

        assertFalse(device.isRegistered());
        assertTrue(device.register());
        assertTrue(device.isRegistered());
        assertTrue(host.isRegistered());
        assertTrue(device.unregister());
        assertFalse(device.isRegistered());

        // A second device shares the bound link and is ready at once.
        new ScupDevice(RuntimeEnvironment.getApplication(), mListener);
        // The second "ready" arrives without idling, because the link is already bound.
        assertEquals(Arrays.asList("ready", "ready"), mEvents);
    }
}
