package com.zalratix.gear_fit_share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.sdk.cup.ScupHostStandIn;
import com.zalratix.gear_fit_share.activity.SettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

/**
 * Does the host's part under Robolectric: a fresh process for each test, and the companion-host
 * stand-in installed and bound as the host does it.
 */
public final class HostSetup {
    public static final String HOST_PACKAGE = "com.samsung.android.sdk.cup.host";

    private HostSetup() {
    }

    /**
     * Robolectric keeps static fields from one test to the next, where a real process starts
     * without them: clears the app's and the SDK's per-process state.
     */
    public static void newProcess() throws Exception {
        // A helper left in this static from an earlier test would outlive that test's application,
        // so it is set to null and built again for this one.
        clear("com.zalratix.gear_fit_share.db.DbHelper", "mDbHelperInstance", null);
        clear("com.samsung.android.sdk.cup.Scup", "sInitialized", false);
        clear("com.samsung.android.sdk.cup.ScupCommunicatorFactory", "sCommunicator", null);
        clear("com.samsung.android.sdk.cup.ScupDialog", "mCom", null);
        // Reset along with mCom, so the count never refers to a communicator from an earlier test.
        clear("com.samsung.android.sdk.cup.ScupDialog", "mComRefCount", 0);
        clear("com.samsung.android.sdk.cup.ScupDialog", "mDialogArray", null);
    }

    /**
     * Throws when a class or field is renamed, so a test fails at once instead of carrying state
     * over; works only on static fields, since it passes null as the instance.
     */
    private static void clear(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Installs the stand-in: its service answers the SDK's action and binds to it. */
    public static ScupHostStandIn installStandIn() {
        ScupHostStandIn host = new ScupHostStandIn();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(HOST_PACKAGE, ScupHostStandIn.class.getName());
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addServiceIfNotPresent(name);
        // The filter lets the SDK find the service by its action, and the binding hands over host
        // itself, so the app's calls to it run in the test's own thread.
        packageManager.addIntentFilterForService(name, new IntentFilter(ScupHostStandIn.ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ScupHostStandIn.ACTION).setPackage(HOST_PACKAGE), name, host);
        return host;
    }

    /** Launches the settings screen through the app's launcher intent, as a user does. */
    public static SettingsActivity launchSettings() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalratix.gear_fit_share");
        // setup() takes the activity through create, start, resume and visible before returning
        // it.
        return Robolectric.buildActivity(SettingsActivity.class, launcher).setup().get();
    }
}
