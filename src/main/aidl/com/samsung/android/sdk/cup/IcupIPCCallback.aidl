package com.samsung.android.sdk.cup;

import com.samsung.android.sdk.cup.ScupIPCCommand;

/** The companion host calls this to hand the app a command from the watch. */
interface IcupIPCCallback {
    ScupIPCCommand onCommandReceive(in ScupIPCCommand command);
}
