package com.samsung.android.sdk.cup;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * A view for picking a date.
 *
 */
public class ScupDatePicker extends ScupWidgetBase {

    private static final String TAG = ScupDatePicker.class.getSimpleName();

    /**
     * This constant represents last day of month.
     */
    public static final int LAST_DAY = -1;

    private static final int CLASS_ID = 12;

    private static final byte FUNC_SET_STYLE = 16;
    private static final byte FUNC_SET_DATE = 17;
    private static final byte FUNC_SET_MIN_DAY = 18;
    private static final byte FUNC_SET_MAX_DAY = 19;
    private static final byte FUNC_SET_MONTH_TEXT = 20;
    private static final byte FUNC_SET_LISTENER = 21;
    private static final byte FUNC_SET_PADDING = 22;

    private static final byte RECV_LISTENER = 2;
    private static final byte RECV_DATA_SYNC = 3;

    // Default: Jan, 1, 1950
    private int mMinMonth = 1;
    private int mMinDay = 1;
    private int mMinYear = 1950;
    // Default: Dec, 31, 2050
    private int mMaxMonth = 12;
    private int mMaxDay = 31;
    private int mMaxYear = 2050;

    private DateChangeListener mListener = null;
    private DateChangeListener mDefaultListener = new DateChangeListener() {
        @Override
        public void onChanged(ScupDatePicker picker, int month, int day, int year) {
        }
    };

    /**
     * The initial selection is December 31, 2013, within the default range.
     */
    private byte mDay = (byte) mMaxDay;
    private byte mMonth = (byte) mMaxMonth;
    private int mYear = 2013;

    private float mPaddingLeft = 0;
    private float mPaddingRight = 0;
    private float mPaddingTop = 0;
    private float mPaddingBottom = 0;

    /**
     * A callback interface that you can implement to be notified when the
     * current date is changed.
     *
     */
    public interface DateChangeListener {
        /**
         * Called upon a change in the current date.
         *
         * @param month
         *            The updated month [1-12].
         * @param day
         *            The updated day of month.
         * @param year
         *            The updated year.
         */
        public void onChanged(ScupDatePicker picker, int month, int day, int year);
    }

    /**
     * Constructor
     * @see ScupDatePicker
     *
     * @param dialog the dialog which this date picker to be attached to
     */
    public ScupDatePicker(ScupDialog dialog) {
        super(dialog, CLASS_ID);

        // devices with version code 1 or lower use the default listener
        if (getDeviceVersionCode() <= 1) {
            setDefaultListener();
        }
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

    /**
     * Checks calendar validity only, with month in 1..12 and day in 1..month length. The min and
     * max range is checked separately.
     */
    private boolean isValid(int month, int day, int year) {
        if (month < 1 || month > 12) {
            return false;
        }

        if (day < 1 || day > lastDay(month, year)) {
            return false;
        }

        return true;
    }

    /**
     * Gregorian rule: years divisible by 400 are leap years, and other century years are not. For
     * example, 2000 is a leap year, 1900 is not, and 2024 is.
     */
    private boolean isLeapYear(int year) {
        if (year % 400 == 0) {
            return true;
        }

        if (year % 100 != 0 && year % 4 == 0) {
            return true;
        }

        return false;
    }

    /**
     * Any month outside 1..12 falls to the default of 31. Callers still reject it through
     * isValid's month check.
     */
    private int lastDay(int month, int year) {
        int lastDay = 0;

        switch (month) {
        case 1: case 3: case 5: case 7: case 8: case 10: case 12:
            lastDay = 31;
            break;
        case 4: case 6: case 9: case 11:
            lastDay = 30;
            break;
        case 2:
            if (isLeapYear(year)) {
                lastDay = 29;
            } else {
                lastDay = 28;
            }
            break;
        default:
            lastDay = 31;
            break;
        }

        return lastDay;
    }

    /**
     * Compares dates year first, then month, then day. A date equal to the maximum is not higher.
     */
    private boolean isHigherThanMax(int month, int day, int year) {
        if (mMaxYear < year) {
            return true;
        }
        if ((mMaxYear == year) && (mMaxMonth < month)) {
            return true;
        }
        if ((mMaxYear == year) && (mMaxMonth == month) && (mMaxDay < day)) {
            return true;
        }

        return false;
    }

    /**
     * Mirror of isHigherThanMax. A date equal to the minimum is not lower.
     */
    private boolean isLowerThanMin(int month, int day, int year) {
        if (mMinYear > year) {
            return true;
        }
        if ((mMinYear == year) && (mMinMonth > month)) {
            return true;
        }
        if ((mMinYear == year) && (mMinMonth == month) && (mMinDay > day)) {
            return true;
        }

        return false;
    }

    private void setDefaultListener() {
        final ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
            // The listener is identified on the device by its hashCode. 0 is sent when there is no
            // listener.
            communicator.packIntParam((mDefaultListener != null) ? mDefaultListener.hashCode() : 0, false);
            communicator.send();
        }
    }

    /**
     * The day is resolved before validation so LAST_DAY (-1) becomes the real month length; for
     * February 2024 it becomes 29, for February 2023 it becomes 28.
     */
    private void setCurrentDate(int month, int day, int year, boolean force) {
        if (day == LAST_DAY) {
            day = lastDay(month, year);
        }
        if (!isValid(month, day, year)) {
            throw new IllegalArgumentException(" The date is invalid.");
        }
        // onRecovery (force) sends the stored date as it is, though a range set since may no
        // longer hold it.
        if (!force && (isHigherThanMax(month, day, year) || isLowerThanMin(month, day, year))) {
            throw new IllegalArgumentException(" The date should be in the valid date range.");
        }

        // A matching date sends nothing unless force is set. onRecovery passes force so the device
        // gets the state again even though nothing changed locally.
        if (!force && mDay == day && mMonth == month && mYear == year) {
            return;
        }

        // Month and day are stored as bytes, which is enough for 1..12 and 1..31 once isValid has
        // passed.
        mDay = (byte) day;
        mMonth = (byte) month;
        mYear = year;

        final ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_DATE);
            communicator.packByteParam((byte) month, true);
            communicator.packByteParam((byte) day, true);
            // The current year goes out as an int, while setMinDate and setMaxDate send the year
            // as a short.
            communicator.packIntParam(year, false);
            communicator.send();
        }
    }

    /**
     * A new maximum is rejected only if it falls below the current minimum. The current date is
     * not rechecked, so it may end up outside the new range.
     */
    private void setMaxDate(int month, int day, int year, boolean force) {
        if (!isValid(month, day, year)) {
            throw new IllegalArgumentException(" The date is invalid.");
        }
        if (isLowerThanMin(month, day, year))  {
            throw new IllegalArgumentException(" The date can not be lower than minimum date.");
        }

        if (!force && mMaxMonth == month && mMaxDay == day && mMaxYear == year) {
            return;
        }

        mMaxMonth = month;
        mMaxDay = day;
        mMaxYear = year;

        final ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_MAX_DAY);
            communicator.packByteParam((byte) month, true);
            communicator.packByteParam((byte) day, true);
            // The year goes out as a short, so it must fit in 16 bits.
            communicator.packShortParam((short) year, false);
            communicator.send();
        }
    }

    /**
     * A new minimum is rejected only if it is above the current maximum. The current date is not
     * rechecked.
     */
    private void setMinDate(int month, int day, int year, boolean force) {
        if (!isValid(month, day, year)) {
            throw new IllegalArgumentException(" The date is invalid.");
        }
        if (isHigherThanMax(month, day, year))  {
            throw new IllegalArgumentException(" The date can not be higher than maximum date.");
        }

        if (!force && mMinMonth == month && mMinDay == day && mMinYear == year) {
            return;
        }

        mMinMonth = month;
        mMinDay = day;
        mMinYear = year;

        final ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_MIN_DAY);
            communicator.packByteParam((byte) month, true);
            communicator.packByteParam((byte) day, true);
            communicator.packShortParam((short) year, false);
            communicator.send();
        }
    }

    private void setPadding(float left, float top, float right, float bottom) {
        setPadding(left, top, right, bottom, false);
    }

    private void setPadding(float left, float top, float right, float bottom, boolean force) {
        if (left < 0 || top < 0 || right < 0 || bottom < 0) {
            throw new IllegalArgumentException("padding value can not be negative");
        }

        // Padding is resent only when some value changes or force is set.
        if (!force && mPaddingLeft == left && mPaddingTop == top
                && mPaddingRight == right && mPaddingBottom == bottom) {
            return;
        }

        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;

        final ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PADDING);
            communicator.packFloatParam(mPaddingLeft, true);
            communicator.packFloatParam(mPaddingTop, true);
            communicator.packFloatParam(mPaddingRight, true);
            communicator.packFloatParam(mPaddingBottom, false);
            communicator.send();
        }
    }

    /**
     * Sets the current date
     *
     * @param month
     *            The month [1-12] for which to set the date.
     * @param day
     *            The day of month for which to set the date.
     * @param year
     *            The year for which to set the date.
     */
    public void setCurrentDate(int month, int day, int year) {
        setCurrentDate(month, day, year, false);
    }

    /**
     * Sets the maximum date supported by this instance in supported
     * values for day, month and year in order as the parameter.<br>
     * You can use {@code LAST_DAY} to represent last day of month.<br>
     * Default: Dec, 31, 2050
     *
     * @param month
     *            The maximum month [1-12].
     * @param day
     *            The maximum day of month.
     * @param year
     *            The maximum year.
     */
    public void setMaxDate(int month, int day, int year) {
        if (day == LAST_DAY) {
            day = lastDay(month, year);
        }
        setMaxDate(month, day, year, false);
    }

    /**
     * Sets the minimum date supported by this instance in supported
     * values for day, month and year in order as the parameter.<br>
     * You can use {@code LAST_DAY} to represent last day of month.<br>
     * Default: Jan, 1, 1950
     *
     * @param month
     *            The minimum month [1-12].
     * @param day
     *            The minimum day of month.
     * @param year
     *            The minimum year.
     */
    public void setMinDate(int month, int day, int year) {
        if (day == LAST_DAY) {
            day = lastDay(month, year);
        }
        setMinDate(month, day, year, false);
    }

    /**
     * Registers a callback to be invoked when the date is changed.
     *
     * @param listener
     *            The callback that will run
     */
    public void setDateChangeListener(DateChangeListener listener) {
        // On version code 1 or lower the listener is kept only locally. Device events still arrive
        // through the default listener's id.
        if (getDeviceVersionCode() <= 1) {
            // version code 1 or lower: the default listener is registered on the device
            mListener = listener;
            return;
        }

        // higher version codes: register this listener on the device
        mListener = listener;

        final ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
            // The device receives the hashCode of the new listener, or 0 to clear it.
            communicator.packIntParam((listener != null) ? mListener.hashCode() : 0, false);
            communicator.send();
        }
    }

    /**
     * @return the currently selected year
     */
    public int getYear() {
        return mYear;
    }

    /**
     * @return the currently selected month [1-12]
     */
    public int getMonth() {
        return mMonth;
    }

    /**
     * @return the currently selected day of month [1-31]
     */
    public int getDay() {
        return mDay;
    }

    /**
     * @return the minimum year
     */
    public int getMinYear() {
        return mMinYear;
    }

    /**
     * @return the minimum month [1-12]
     */
    public int getMinMonth() {
        return mMinMonth;
    }

    /**
     * @return the minimum day of month
     */
    public int getMinDay() {
        return mMinDay;
    }

    /**
     * @return the maximum year
     */
    public int getMaxYear() {
        return mMaxYear;
    }

    /**
     * @return the maximum month [1-12]
     */
    public int getMaxMonth() {
        return mMaxMonth;
    }

    /**
     * @return the maximum day of month
     */
    public int getMaxDay() {
        return mMaxDay;
    }

    @Override
    void onRecovery() {
        super.onRecovery();

        // Min is restored before max, and both before the current date, because each setter
        // validates against the bounds already stored.
        setMinDate(mMinMonth, mMinDay, mMinYear, true);
        setMaxDate(mMaxMonth, mMaxDay, mMaxYear, true);
        setCurrentDate(mMonth, mDay, mYear, true);

        // version code 1 or lower
        if (getDeviceVersionCode() <= 1) {
            setDefaultListener();
            return;
        }

        // higher version codes
        setDateChangeListener(mListener);
    }

    @Override
    int onCommand(int instanceId, int classId, int funcId, ByteBuffer buffer, int offset) {
        switch(classId) {
        case CLASS_ID:
            break;
        default:
            Log.e(TAG, "Dispatch failed. classId = " + CLASS_ID + ", dispatch classId = " + classId);
            return offset;
        }

        // Commands for another instance are ignored, and the offset is returned unchanged.
        if (instanceId != getId()) {
            Log.e(TAG, "Dispatch failed. instanceId = " + getId() + ", dispatch classId = " + instanceId);
            return offset;
        }

        switch (funcId) {
        case RECV_LISTENER:
            if (ScupCommunicator.unpackDataType(buffer, offset) != ScupCommunicator.TYPE_INT) {
                Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                // On a tag mismatch only the tag byte is skipped and parsing of this command
                // stops, so the returned offset points just past the bad tag.
                offset += 1; break;
            }
            // Each parameter is a one-byte type tag followed by the value. An int tag (3) is
            // followed by four bytes, so the offset moves by 5. A byte tag (1) is followed by one
            // byte, so the offset moves by 2.
            int listenerId = ScupCommunicator.unpackIntParam(buffer, offset + 1); offset += 5;

            if (ScupCommunicator.unpackDataType(buffer, offset) != ScupCommunicator.TYPE_BYTE) {
                Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                offset += 1; break;
            }
            byte type = ScupCommunicator.unpackByteParam(buffer, offset + 1); offset += 2;

            // The id that arrives must match the hashCode that was registered. On version code 1
            // or lower that is mDefaultListener, and on later versions it is mListener.
            if (getDeviceVersionCode() <= 1) {
                // version code 1 or lower: the default listener is registered
                if (mDefaultListener == null || mDefaultListener.hashCode() != listenerId) {
                    Log.w(TAG, "Cannot found the listener id");
                    break;
                }
            } else {
                // higher version codes: the user listener is registered
                if (mListener == null || mListener.hashCode() != listenerId) {
                    Log.w(TAG, "Cannot found the listener id");
                    break;
                }
            }

            // only type 0 (on changed) is handled
            if (type != 0) {
                Log.w(TAG, "Cannot found the listener type");
                break;
            }

            if (ScupCommunicator.unpackDataType(buffer, offset) != ScupCommunicator.TYPE_BYTE) {
                Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                offset += 1; break;
            }
            byte month = ScupCommunicator.unpackByteParam(buffer, offset + 1); offset += 2;

            if (ScupCommunicator.unpackDataType(buffer, offset) != ScupCommunicator.TYPE_BYTE) {
                Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                offset += 1; break;
            }
            byte day = ScupCommunicator.unpackByteParam(buffer, offset + 1); offset += 2;

            if (ScupCommunicator.unpackDataType(buffer, offset) != ScupCommunicator.TYPE_INT) {
                Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                offset += 1; break;
            }
            int year = ScupCommunicator.unpackIntParam(buffer, offset + 1); offset += 5;

            // Values reported by the device are stored without range checks against min and max.
            // The user listener is called even when the default listener was the one matched.
            mMonth = month;
            mDay = day;
            mYear = year;

            if (mListener != null) {
                mListener.onChanged(this, month, day, year);
            }
            break;
        case RECV_DATA_SYNC:
            if (ScupCommunicator.unpackDataType(buffer, offset) != ScupCommunicator.TYPE_BYTE) {
                Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                offset += 1; break;
            }
            // This sync updates the selected date silently, and no listener is notified.
            mMonth = ScupCommunicator.unpackByteParam(buffer, offset + 1); offset += 2;

            if (ScupCommunicator.unpackDataType(buffer, offset) != ScupCommunicator.TYPE_BYTE) {
                Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                offset += 1; break;
            }
            mDay = ScupCommunicator.unpackByteParam(buffer, offset + 1); offset += 2;

            if (ScupCommunicator.unpackDataType(buffer, offset) != ScupCommunicator.TYPE_INT) {
                Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                offset += 1; break;
            }
            mYear = ScupCommunicator.unpackIntParam(buffer, offset + 1); offset += 5;
            break;
        }
        return offset;
    }

    @Override
    public void destroy() {
        // Clearing the default listener makes later RECV_LISTENER events on version code 1 or
        // lower fail the id check.
        mDefaultListener = null;

        super.destroy();
    }

    @Override
    int getClassId() {
        return CLASS_ID;
    }
}
