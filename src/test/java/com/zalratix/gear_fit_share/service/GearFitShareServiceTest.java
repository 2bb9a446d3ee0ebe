/*
 * Tests how the share service deals with the companion host when it is absent, present, started
 * again and destroyed. Each test clears the per-process static state and may install
 * ScupHostStandIn. It then creates and starts the service and idles the main looper, so the
 * service's work on that thread has run before anything is checked.
 */
package com.zalratix.gear_fit_share.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.samsung.android.sdk.cup.ScupHostStandIn;
import com.zalratix.gear_fit_share.HostSetup;
import com.zalratix.gear_fit_share.db.CopyPasteDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GearFitShareServiceTest {
    @Before
    public void setUp() throws Exception {
        HostSetup.newProcess();
    }

    private static ServiceController<GearFitShareService> start() {
        // The first start uses start id 1; a later start in the same test passes a higher id.
        ServiceController<GearFitShareService> controller = Robolectric.buildService(GearFitShareService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void withoutTheHostItShowsTheErrorAndStops() {
        GearFitShareService service = start().get();

        // With no service bound to the host's action, the service must show this toast and stop
        // itself.
        assertEquals("The watch's companion host app is not installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withTheHostItOpensTheShareDialogOnTheWatch() {
        ScupHostStandIn host = HostSetup.installStandIn();
        // The text saved before the start is what the dialog's label must show.
        new CopyPasteDb(RuntimeEnvironment.getApplication()).saveText("Hello watch");

        start();

        assertEquals(1, host.getDialogs().size());
        assertEquals("Hello watch", host.getLabelText(host.getDialogs().iterator().next()));
    }

    @Test
    public void aNewStartReplacesTheDialogAndStoppingClosesIt() {
        ScupHostStandIn host = HostSetup.installStandIn();
        ServiceController<GearFitShareService> controller = start();
        int first = host.getDialogs().iterator().next();

        // A second start of the same service must close the old dialog and open one with a new id,
        // leaving exactly one dialog.
        controller.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.getDialogs().size());
        assertNotEquals(first, (int) host.getDialogs().iterator().next());

        // Destroying the service must remove its dialog from the watch.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getDialogs().isEmpty());
    }
}
