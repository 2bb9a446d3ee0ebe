/*
 * Bridges this app to a separately installed service over Android binder IPC. connect binds by
 * action and package; when the binding arrives, the connection stores the service proxy in
 * mService, registers mIPCCallback for this package and calls onBind. Outgoing requests (send,
 * setVisibility, isRegistered) wrap their data in a ScupIPCCommand tagged with the package name,
 * and they treat a missing proxy as a disconnect. Incoming commands come back through
 * mIPCCallback: widget data is posted to the main looper, while dialog queries are answered at
 * once with a reply command. A null mService is the shared sign of not being connected.
 */
package com.samsung.android.sdk.cup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

class ScupServiceCommunicator extends ScupCommunicator {
    private static final boolean D = false;
    private static final String TAG = ScupServiceCommunicator.class.getSimpleName();
    Context mContext;
    /**
     * Sent with every command and with setCallback so the service can tell which app a request or
     * callback belongs to.
     */
    String mPackageName;

    ScupServiceCommunicator(Context context) {
        super(context);
        mContext = context;
        mPackageName = mContext.getPackageName();
    }

    @Override
    public void connect(Object obj) {
        // Binds to the installed service that answers the action, through the application context
        // so the binding is not tied to the lifetime of the passed-in context.
        Intent intent = new Intent("com.samsung.android.sdk.cup.ScupService");
        intent.setPackage(Scup.getServicePackage(mContext));
        mContext.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void disconnect() {
        try {
            // Clears the remote callback for this package before unbinding, so the service stops
            // calling into this process; there is none to clear before connecting or after a
            // drop.
            if (mService != null) {
                mService.setCallback(null, mPackageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Expects an earlier connect: Android's unbindService throws IllegalArgumentException for
        // a connection that was never bound.
        mContext.getApplicationContext().unbindService(mConnection);
        // Unbinding doesn't call onServiceDisconnected: clear the link so that a later connect
        // binds again.
        mConnection.onServiceDisconnected(null);
    }

    @Override
    public String getRemoteDeviceFeature(String feature) {
        String info = "";
        if (mService != null) {
            try {
                info = mService.getRemoteDeviceFeature(feature);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    @Override
    public boolean isConnected() {
        return mService != null;
    }

    /**
     * True only when the service answers the status request with 1. With no proxy it reports a
     * disconnect through onDisconnect and returns false.
     */
    public boolean isRegistered() {
        ScupIPCCommand command = new ScupIPCCommand();
        // status request
        command.setCommand(10);
        command.setPackageName(mPackageName);
        try {
            if (mService != null) {
                if (mService.sendCommand(command) == 1) {
                    return true;
                }
            } else {
                onDisconnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setListener(OnCommandListener listener) {}

    @Override
    int send(int nodeId, byte[] buffer, int length) {
        // Copies exactly length bytes, so a larger reusable buffer adds nothing extra to the
        // command; a length beyond buffer.length makes arraycopy throw IndexOutOfBoundsException.
        byte[] b = new byte[length];
        System.arraycopy(buffer, 0, b, 0, length);
        ScupIPCCommand command = new ScupIPCCommand(0, b, b.length);
        command.setPackageName(mPackageName);

        int result = -1;
        try {
            if (mService != null) {
                result = mService.sendCommand(command);
            } else {
                onDisconnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Succeeds only on a reply of 1, with the same disconnect handling as isRegistered.
     */
    public boolean setVisibility(boolean bVisible) {
        ScupIPCCommand command = new ScupIPCCommand();
        if (bVisible) {
            // show request
            command.setCommand(2);
        } else {
            // hide request
            command.setCommand(4);
        }
        command.setPackageName(mPackageName);
        try {
            if (mService != null) {
                if (mService.sendCommand(command) == 1) {
                    return true;
                }
            } else {
                onDisconnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null until onServiceConnected, and null again after onServiceDisconnected or disconnect;
     * every outgoing call checks it first.
     */
    IcupIPCInterface mService;
    ArrayList<byte[]> mCommandBuffer = new ArrayList<byte[]>();
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            mService = IcupIPCInterface.Stub.asInterface(serviceBinder);
            try {
                // The callback is registered before onBind; if setCallback throws, onBind is
                // skipped even though mService is already set.
                mService.setCallback(mIPCCallback, mPackageName);
                onBind();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinded = false;
            mService = null;
        }
    };

    /**
     * Returns a reply command for the two dialog queries and null for every other code.
     */
    IcupIPCCallback.Stub mIPCCallback = new IcupIPCCallback.Stub() {

        @Override
        public ScupIPCCommand onCommandReceive(ScupIPCCommand req) throws RemoteException {

            ScupIPCCommand sendCommand = null;
            switch (req.getCommand()) {
            case 0:
                // widget command data, handled on the main thread
                new Handler(Looper.getMainLooper()).post(new RunnableArg(req.getData()));
                break;
            case -2147483647:
                // connected event
                onConnect();
                break;
            case -2147483646:
                // disconnected event
                onDisconnect();
                break;
            case -2147483645:
                // request for the ids of all dialogs
                ArrayList<ScupDialog> dialogList = ScupDialog.getDialogArray(false);
                ByteBuffer dataBuf = ByteBuffer.allocate(2 + dialogList.size() * 2); // uint16 count + uint16 id per dialog
                dataBuf.order(ByteOrder.LITTLE_ENDIAN);
                // With three dialogs the buffer holds 2 + 3 * 2 = 8 bytes; an id above 65535 keeps
                // only its low 16 bits.
                dataBuf.putShort((short) dialogList.size());
                for (int i = 0; i < dialogList.size(); i++) {
                    dataBuf.putShort((short) dialogList.get(i).getId());
                }
                // The buffer is filled exactly, so position equals its capacity and the reply
                // length covers the whole array.
                sendCommand = new ScupIPCCommand(-2147483644,
                        dataBuf.array(), dataBuf.position());
                break;
            case -2147483643:
                // request whether any dialog exists
                ArrayList<ScupDialog> currentDialogList = ScupDialog.getDialogArray(false);
                // The reply payload is a single byte: 1 when getDialogArray returns at least one
                // dialog, else 0.
                byte isActivated = 0;
                if (currentDialogList.size() > 0) {
                    isActivated = 1;
                }
                sendCommand = new ScupIPCCommand(-2147483642,
                        new byte[] {
                            isActivated
                        }, 1);
                break;
            }
            return sendCommand;
        }
    };

    /**
     * Carries one widget payload to the main thread, where run passes it to onCommand.
     */
    class RunnableArg implements Runnable {

        public RunnableArg(byte[] data) {
            super();
            mData = data;
        }

        byte[] mData;

        @Override
        public void run() {
            onCommand(mData);
        }

    }

}
