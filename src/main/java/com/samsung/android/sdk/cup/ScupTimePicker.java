/*
 * Keeps a time picker's hour, minute, 24-hour flag and padding on the phone side and mirrors each
 * change to the remote side as a ScupCommunicator command: pack the command header, pack the
 * parameters, then send. onRecovery replays the stored time and the listener registration, and
 * onCommand parses incoming messages to update hour and minute and notify the user listener.
 * Listener handling depends on the device version code: up to 1, the built-in default listener's
 * hashCode is registered and matched; above 1, the user listener's own hashCode is used.
 */
package com.samsung.android.sdk.cup;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * The Time Selection Class.
 * <p>
 * ScupTimePicker was designed for selecting time components(Hour and minute) : 24H or 12H
 * Called back when the selected time has changed.
 * <li>TimeChangeListener.onChanged(ScupTimePicker picker, int hour, int minute)</li>
 * The sender gets a ScupTimePicker instance and selected Time(Hour and minute)
 * Hour must be from 0 to 23 and minute from 0 to 59.
 * </p>
 * 
 */
public class ScupTimePicker extends ScupWidgetBase {

	private static final int CLASS_ID = 14;

	private static final byte FUNC_SET_STYLE = 16;
	private static final byte FUNC_SET_TIME = 17;
	private static final byte FUNC_SET_LISTENER = 18;
	private static final byte FUNC_SET_PADDING = 19;

	private static final byte RECV_LISTENER = 2;
	private static final byte RECV_DATA_SYNC = 3;

	private static final String TAG = ScupTimePicker.class.getSimpleName();

	private TimeChangeListener mListener = null;
	/**
	 * Its hashCode is the id registered and matched on devices of version 1 or lower; destroy
	 * nulls it, so later listener events no longer match.
	 */
	private TimeChangeListener mDefaultListener =
			new ScupTimePicker.TimeChangeListener() {
				@Override
				public void onChanged(ScupTimePicker picker, int hour, int minute) {
					// Registered with devices of version 1 or lower; does nothing itself
				}
			};
	/**
	 * Besides setCurrentTime, onCommand overwrites these from incoming bytes without any range
	 * check.
	 */
	private int mHour = 0;
	private int mMinute = 0;
	private boolean mIs24HourMode = false;
	private float mPaddingLeft = 0.f;
	private float mPaddingRight = 0.f;
	private float mPaddingTop = 0.f;
	private float mPaddingBottom = 0.f;

	public interface TimeChangeListener {
		void onChanged(ScupTimePicker picker, int hour, int minute);
	}

	public ScupTimePicker(ScupDialog parent) {
		super(parent, CLASS_ID);
		// On these older devices the default listener is registered at once, and
		// setTimeChangeListener only stores the user listener locally.
		if (getDeviceVersionCode() <= 1) {
            setDefaultListener();
		}
	}

	@Override
	int getClassId() {
		return CLASS_ID;
	}

	public int getCurrentHour() {
		return mHour;
	}

	public int getCurrentMinute() {
		return mMinute;
	}

	private float getPaddingBottom() {
		return mPaddingBottom;
	}

	private float getPaddingLeft() {
		return mPaddingLeft;
	}

	private float getPaddingRight() {
		return mPaddingRight;
	}

	private float getPaddingTop() {
		return mPaddingTop;
	}

	private void setCurrentTime(int hour, int minute, boolean is24HourMode, boolean force) {
		// Valid hours are 0 to 23 and minutes 0 to 59, so for example hour 24 or minute 60 is
		// rejected.
		if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60) {
			super.destroy();
			throw new IllegalArgumentException(" The time data is invalid.");
		}

		// When nothing changed and force is false, no command is sent; onRecovery passes force to
		// resend unchanged state.
		if (mHour != hour || mMinute != minute || mIs24HourMode != is24HourMode || force) {
			mHour = hour;
			mMinute = minute;
			mIs24HourMode = is24HourMode;
            
			ScupCommunicator comm = getCommunicator();
			if (comm != null) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TIME);
                // Every parameter except the last is packed with true and the last with false, the
                // same pattern every command in this class follows.
                comm.packByteParam((byte) hour, true);
                comm.packByteParam((byte) minute, true);
                // The mode travels as one byte, 1 for 24-hour and 0 for 12-hour.
                comm.packByteParam((byte) (is24HourMode ? 1 : 0), false);
				comm.send();
			}
		}
	}

    public void setCurrentTime(int hour, int minute, boolean is24HourMode) {
        setCurrentTime(hour, minute, is24HourMode, false);
    }

    private void setDefaultListener() {
        ScupCommunicator comm = getCommunicator();
        if (comm != null) {
            comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
            // Sends 0 as the id once destroy has cleared the default listener.
            comm.packIntParam(mDefaultListener != null ? mDefaultListener.hashCode() : 0, false);
            comm.send();
        }
    }

	private void setPadding(float left, float top, float right, float bottom) {
		setPadding(left, top, right, bottom, false);
	}

	private void setPadding(float left, float top, float right, float bottom, boolean resend) {
		// Zero padding is allowed; only negative values are rejected.
		if (left < 0 || top < 0 || right < 0 || bottom < 0) {
			throw new IllegalArgumentException("padding value can not be negative");
		}

		if (resend || 
				mPaddingLeft != left ||
				mPaddingTop != top ||
				mPaddingRight != right ||
				mPaddingBottom != bottom) {
			mPaddingLeft = left;
			mPaddingTop = top;
			mPaddingRight = right;
			mPaddingBottom = bottom;

			ScupCommunicator comm = getCommunicator();
			if (comm != null) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PADDING);
				comm.packFloatParam(mPaddingLeft, true);
				comm.packFloatParam(mPaddingTop, true);
				comm.packFloatParam(mPaddingRight, true);
				comm.packFloatParam(mPaddingBottom, false);
				comm.send();
			}
		}
	}

	@Override
	public void destroy() {
		mDefaultListener = null;
		super.destroy();
	}
	
	@Override
	void onRecovery() {
		super.onRecovery();
        		
		// Forced, because the stored values equal the fields and would otherwise be skipped.
		setCurrentTime(mHour, mMinute, mIs24HourMode, true);

		if (getDeviceVersionCode() <= 1) {
			setDefaultListener();
		}
		else {
			setTimeChangeListener(mListener);
		}
	}

	@Override
	int onCommand(int commId, int commClassId, int commFunId, ByteBuffer data, int offset) {
		int position = offset;

		if (commClassId != CLASS_ID) {
			Log.e("CUIP", "Dispatch failed. classId = " + CLASS_ID + ", dispatch classId = " + commClassId);
		}
		else if (commId != getId()) {
			Log.e("CUIP", "Dispatch failed. instanceId = " + getId() + ", dispatch classId = " + commId);
		}
		else {
			switch (commFunId) {
			case RECV_LISTENER: {
				// Each value in a message is preceded by a one-byte type tag; this skips the
				// listener id's tag without checking it.
				position++;

				int listenerId = ScupCommunicator.unpackIntParam(data, position);
				position += 4;

				if (ScupCommunicator.unpackDataType(data, position) != ScupCommunicator.TYPE_BYTE) { // 1 means byte type.
					Log.e("CUIP", "Command interpreter error. " + commClassId + ", " + commFunId);
					position++;
					break;
				}

				position++;

				// Layout traced from offset: tag, 4-byte listener id, tag, 1-byte type, then tag
				// and byte for hour and for minute, 11 bytes in total when all parse.
				byte listenerType = ScupCommunicator.unpackByteParam(data, position);
				position++;

				// The id is compared with the default listener on version 1 or lower and with the
				// user listener above that, matching what was registered.
				if ((getDeviceVersionCode() <= 1 
						&& mDefaultListener != null && mDefaultListener.hashCode() == listenerId) ||
					(getDeviceVersionCode() > 1 
						&& mListener != null && mListener.hashCode() == listenerId)) {
					if (listenerType == 0) { // ON_ACTION.
						if (ScupCommunicator.unpackDataType(data, position) != ScupCommunicator.TYPE_BYTE) { // 1 means byte type.
							Log.e(TAG, "Command interpreter error. " + commClassId + ", " + commFunId);
							position++;
							break;
						}

						position++;

						mHour = ScupCommunicator.unpackByteParam(data, position);
						position++;

						if (ScupCommunicator.unpackDataType(data, position) != ScupCommunicator.TYPE_BYTE) { // 1 means byte type.
							Log.e(TAG, "Command interpreter error. " + commClassId + ", " + commFunId);
							position++;
							break;
						}

						position++;

						mMinute = ScupCommunicator.unpackByteParam(data, position);
						position++;

						// Even when the default listener's id matched, the user listener stored
						// through setTimeChangeListener is the one notified, if set.
						if (mListener != null) mListener.onChanged(this, mHour, mMinute);
					}
					else {
						Log.w("CUIP", "Cannot found the listener type");
					}
				}
				else {
					Log.w("CUIP", "Cannot found the listener id");
				}
				break;
			}
			// A sync updates the stored hour and minute but calls no listener; unlike the listener
			// case, the first tag is checked here rather than skipped.
			case RECV_DATA_SYNC: {
				if (ScupCommunicator.unpackDataType(data, position) != ScupCommunicator.TYPE_BYTE) { // 1 means byte type.
					Log.e(TAG, "Command interpreter error. " + commClassId + ", " + commFunId);
					position++;
					break;
				}

				position++;
				mHour = ScupCommunicator.unpackByteParam(data, position);
				position++;
				if (ScupCommunicator.unpackDataType(data, position) != ScupCommunicator.TYPE_BYTE) { // 1 means byte type.
					Log.e(TAG, "Command interpreter error. " + commClassId + ", " + commFunId);
					position++;
					break;
				}

				position++;
				mMinute = ScupCommunicator.unpackByteParam(data, position);
				position++;

				break;
			}
			}
		}

		// The caller resumes parsing from this position; on a tag mismatch it has advanced only
		// one byte past the bad tag.
		return position;
	}

    /**
	 * Gets notified when selected time has changed.
	 * 
	 * @param listener The TimeChangeListener that will be called when time has changed
	 */
	public void setTimeChangeListener(TimeChangeListener listener) {
		// Older devices keep the default listener registered, so nothing is sent; the user
		// listener is reached through onCommand.
		if (getDeviceVersionCode() <= 1) {
			mListener = listener;	
		}
		else {
			mListener = listener;

			ScupCommunicator comm = getCommunicator();
			if (comm != null) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
				comm.packIntParam(listener != null ? listener.hashCode() : 0, false);
				comm.send();
			}
		}
	}
}
