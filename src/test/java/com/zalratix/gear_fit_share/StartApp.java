package com.zalratix.gear_fit_share;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.samsung.android.sdk.cup.ScupHostStandIn;
import com.zalratix.gear_fit_share.activity.SettingsActivity;
import com.zalratix.gear_fit_share.service.GearFitShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on Robolectric as its users run it (mvn -B -q test -Dtest=StartApp): the
 * companion-host stand-in installed, the settings screen launched, the text of -Dtext typed in,
 * then the share service started as the host starts it. Prints what the phone and the watch show;
 * -Dflicks=LR... flicks the watch left (next page) or right (previous page).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HostSetup.newProcess();
        ScupHostStandIn host = HostSetup.installStandIn();

        SettingsActivity activity = HostSetup.launchSettings();
        EditText text = activity.findViewById(R.id.editText);
        if (System.getProperty("text") != null) {
            text.setText(System.getProperty("text"));
        }
        // Runs what the screen posted to the main looper, so the printed values are those after
        // setup and typing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Phone: " + activity.getActionBar().getTitle());
        System.out.println("  " + ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem());
        System.out.println("  " + ((Spinner) activity.findViewById(R.id.spinner2)).getSelectedItem());
        System.out.println("  Text: " + text.getText());

        // No flags and start id 1; the intent carries no extras.
        Robolectric.buildService(GearFitShareService.class, new Intent()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // When no dialog opened, the service did not reach the host, and its toast says why.
        if (host.getDialogs().isEmpty()) {
            System.out.println("Phone toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // Only the first dialog is followed; every flick goes to it.
        int dialog = host.getDialogs().iterator().next();
        System.out.println("Watch:\n" + host.getLabelText(dialog));
        for (char flick : System.getProperty("flicks", "").toCharArray()) {
            // L sends dx -100, which pages forward; any other character sends +100, which pages
            // back.
            host.flick(dialog, flick == 'L' ? -100 : 100, 0);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Watch after flick " + flick + ":\n" + host.getLabelText(dialog));
        }
    }
}
