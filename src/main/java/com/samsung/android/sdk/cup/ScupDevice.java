package com.samsung.android.sdk.cup;

import android.content.Context;

/**
 * This class provides information of device running dialog service app.
 *
 */
public class ScupDevice {

    private static final String TAG = ScupDevice.class.getSimpleName();

    private final Context mContext;
    private final ScupCommunicator mCom;

    private final ConnectionListener mDeviceListener;
    /**
     * Each communicator callback is forwarded to the user's ConnectionListener and returns 0.
     */
    private final ScupCommunicator.OnDeviceListener mCommunicatorListener = new ScupCommunicator.OnDeviceListener() {

        @Override
        public int onBind() {
            if (mDeviceListener != null) {
                mDeviceListener.onReady();
            }
            return 0;
        }

        @Override
        public int onDisconnect() {
            if (mDeviceListener != null) {
                mDeviceListener.onDisconnect();
            }
            return 0;
        }

        @Override
        public int onConnect() {
            if (mDeviceListener != null) {
                mDeviceListener.onConnect();
            }
            return 0;
        }
    };

    /**
     * A callback interface that you can implement to be notified when the
     * device is connected or disconnected.
     *
     */
    public interface ConnectionListener {
        /**
         * Called when system is ready(i.e. device is bound)
         */
        public void onReady();

        /**
         * Called when an available device is connected.
         */
        public void onConnect();

        /**
         * Called when the device is disconnected.
         */
        public void onDisconnect();
    }

    /**
     * Constructor
     * @see ScupDevice
     *
     * @param context current context
     * @param listener device listener to be called
     * @throws IllegalStateException if Scup is not initialized
     * @throws IllegalArgumentException if either context or listener is null
     */
    public ScupDevice(Context context, ConnectionListener listener) {
        if (!Scup.isInitialized()) {
            throw new IllegalStateException("Scup is not initialized");
        }

        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null");
        }

        mContext = context;
        mCom = ScupCommunicatorFactory.getCommunicator(mContext);
        // The relay listener is installed before connecting so that no bind or connect event is
        // missed. It reads mDeviceListener, which is assigned on the next line.
        mCom.setOnDeviceListener(mCommunicatorListener);
        mDeviceListener = listener;

        // If the service is already bound, onReady fires synchronously inside the constructor.
        // Otherwise it fires later through onBind once the connection is made.
        if (mCom.isBinded()) {
            mDeviceListener.onReady();
        } else {
            mCom.connect("");
        }
    }

    /**
     * Returns the maximum dialog resource valid size
     * @return the maximum dialog resource valid size, or <code>0</code> if it cannot be parsed
     * @throws IllegalStateException if Scup is not binded yet
     */
    public int getDialogResourceLimitSize() {
        if (!mCom.isBinded()) {
            throw new IllegalStateException("not binded");
        }

        int returnValue = 0;

        try {
            // The feature string is parsed as an int. A value that cannot be parsed is logged and
            // 0 is returned, so callers must treat 0 as unknown.
            returnValue = Integer.parseInt(mCom.getRemoteDeviceFeature("DIALOGSIZELIMIT"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Returns the version code of connected device.
     *
     * @return
     *  <ul>
     *  <li>version code value if it can be parsed</li>
     *  <li><code>0</code> otherwise</li>
     *  </ul>
     * @throws IllegalStateException if Scup is not binded yet
     */
    public int getVersionCode() {
        if (!mCom.isBinded()) {
            throw new IllegalStateException("not binded");
        }

        int returnValue = 0;

        try {
            // 0 is also what ScupDatePicker's version checks treat as the old protocol, so an
            // unreadable version code behaves like version 1 or lower.
            returnValue = Integer.parseInt(mCom.getRemoteDeviceFeature("VERSIONCODE"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Returns the version name of connected device.
     *
     * @return the version name string
     * @throws IllegalStateException if Scup is not binded yet
     */
    public String getVersionName() {
        if (!mCom.isBinded()) {
            throw new IllegalStateException("not binded");
        }

        String returnValue = "";

        try {
            // The result is built as "major.minor.patch". A null part becomes the text "null".
            returnValue = mCom.getRemoteDeviceFeature("MAJORVERSION")
                    + "." + mCom.getRemoteDeviceFeature("MINORVERSION")
                    + "." + mCom.getRemoteDeviceFeature("PATCHVERSION");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Checks whether your service is registered.
     *
     * @return <code>true</code> if registered,
     *         <code>false</code> otherwise or if Scup is not binded yet
     */
    public boolean isRegistered() {
        if (!mCom.isBinded()) {
            return false;
        }

        return ((ScupServiceCommunicator) mCom).isRegistered();
    }

    /**
     * Registers your service.
     *
     * @return <code>true</code> if successfully requested,
     *         <code>false</code> otherwise or if Scup is not binded yet
     */
    public boolean register() {
        if (!mCom.isBinded()) {
            return false;
        }

        // Registration is requested by making the service visible. The result only reports whether
        // the request was accepted.
        return ((ScupServiceCommunicator) mCom).setVisibility(true);
    }

    /**
     * Unregisters your service.
     *
     * @return the result of the request,
     *         <code>false</code> if Scup is not binded yet
     */
    public boolean unregister() {
        if (!mCom.isBinded()) {
            return false;
        }

        return ((ScupServiceCommunicator) mCom).setVisibility(false);
    }
}
