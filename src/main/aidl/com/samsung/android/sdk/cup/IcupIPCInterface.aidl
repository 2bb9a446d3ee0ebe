package com.samsung.android.sdk.cup;

import com.samsung.android.sdk.cup.IcupIPCCallback;
import com.samsung.android.sdk.cup.ScupIPCCommand;

/** The companion host's service, bound by ScupServiceCommunicator. */
interface IcupIPCInterface {
    void setCallback(IcupIPCCallback callback, String packageName);
    int sendCommand(in ScupIPCCommand command);
    String getRemoteDeviceFeature(String feature);
}
