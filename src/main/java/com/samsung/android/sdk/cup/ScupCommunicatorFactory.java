package com.samsung.android.sdk.cup;

import android.content.Context;

/**
 * Hands out the process's one communicator, shared by every dialog and ScupDevice.
 */
final class ScupCommunicatorFactory {
    private static ScupCommunicator sCommunicator = null;

    private ScupCommunicatorFactory() {
    }

    /**
     * Synchronized so concurrent first calls build only one communicator; the application context
     * keeps it from holding on to an activity.
     */
    static synchronized ScupCommunicator getCommunicator(Context context) {
        if (sCommunicator == null) {
            sCommunicator = new ScupServiceCommunicator(context.getApplicationContext());
        }
        return sCommunicator;
    }
}
