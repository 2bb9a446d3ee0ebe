package com.samsung.android.sdk.cup;

parcelable ScupIPCCommand;
