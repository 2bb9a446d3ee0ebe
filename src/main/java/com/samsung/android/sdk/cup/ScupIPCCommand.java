/*
 * Carries a command code, a byte payload with an explicit length and a package name across process
 * boundaries as a Parcelable. writeToParcel writes the package name, the command and the length,
 * then the payload bytes only when the length is positive; readFromParcel reads back in that same
 * order, and the CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.samsung.android.sdk.cup;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

final class ScupIPCCommand implements Parcelable {
    private static final String TAG = ScupIPCCommand.class.getSimpleName();
    private static final boolean NOLOG = true;
    
    private int mCommand = 0;
    private byte[] mData;
    private int mDataLength = 0;
    private String mPackageName = "";
    
    public ScupIPCCommand() {
    }
    
    public ScupIPCCommand(int command, byte[] data, int length) {
        setCommand(command);
        setData(data, length);
    }
    
    private ScupIPCCommand(Parcel in) {
        readFromParcel(in);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public int getCommand() {
        return mCommand;
    }

    public byte[] getData() {
        return mData;
    }
    
    public String getPackageName() {
        return mPackageName;
    }
    
    /**
     * Fields must be read in exactly the order writeToParcel wrote them, or every later value is
     * misread.
     */
    public void readFromParcel(Parcel in) {
        mPackageName = in.readString();
        mCommand = in.readInt();
        mDataLength = in.readInt();
        
        if (mData != null) {
            mData = null;
        }
        
        // A zero or negative length leaves mData null. A length larger than the remaining parcel
        // bytes is rejected before allocating; for example, 1000 with 40 bytes left resets the
        // length to 0 and throws.
        if (mDataLength > 0) {
            if (mDataLength > in.dataAvail()) {
                mDataLength = 0;
                throw new BadParcelableException("data length exceeds parcel size");
            }
            mData = new byte[mDataLength];
            in.readByteArray(mData);
        }
    }

    public void setCommand(int command) {
        this.mCommand = command;
    }

    /**
     * Keeps the caller's array reference and length as given; only the first length bytes are
     * later written, so length must not exceed data.length.
     */
    public void setData(byte[] data, int length) {
        this.mDataLength = length;
        this.mData = data;
    }
    
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }
    
    /**
     * Android requires this static CREATOR field to unparcel the type.
     */
    public static final Parcelable.Creator<ScupIPCCommand> CREATOR = new Parcelable.Creator<ScupIPCCommand>() {
        @Override
        public ScupIPCCommand createFromParcel(Parcel source) {
            return new ScupIPCCommand(source);
        }

        @Override
        public ScupIPCCommand[] newArray(int size) {
            return new ScupIPCCommand[size];
        }
    };

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeString(mPackageName);
        destination.writeInt(mCommand);
        destination.writeInt(mDataLength);
        
        // Only the first length bytes are written, and only for a positive length, matching the
        // conditional read in readFromParcel.
        if (mDataLength > 0) {
            destination.writeByteArray(mData, 0, mDataLength);
        }
    }
}
