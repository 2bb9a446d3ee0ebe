package com.samsung.android.sdk.cup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.util.List;

/**
 * Entry point of the SDK: initialize it once before creating a ScupDialog or a ScupDevice.
 */
public class Scup {
    private static final String SERVICE_ACTION = "com.samsung.android.sdk.cup.ScupService";
    /**
     * Static, so one successful initialize covers every Scup instance in the process; nothing here
     * sets it back to false.
     */
    private static boolean sInitialized = false;

    /**
     * Checks that the companion host's service is installed and marks the SDK initialized.
     *
     * @throws SsdkUnsupportedException if no installed service answers the SDK's action
     */
    public void initialize(Context context) throws SsdkUnsupportedException {
        // A missing service is the only check, so initialize can be called again and simply
        // repeats it.
        if (getServicePackage(context) == null) {
            throw new SsdkUnsupportedException("The watch's companion host app is not installed.");
        }
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Returns the package of the installed service that answers the SDK's action, or null.
     */
    static String getServicePackage(Context context) {
        // Flags 0 means no extra filtering: any installed service that declares the action counts,
        // and when several do, the first one the package manager lists wins.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(SERVICE_ACTION), 0);
        return services.isEmpty() ? null : services.get(0).serviceInfo.packageName;
    }
}
