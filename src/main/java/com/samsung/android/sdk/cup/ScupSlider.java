/*
 * Mirrors one slider widget's state locally (range, step, value, direction, images, padding) and
 * pushes each change to the remote device as packCommand, parameters and send through the
 * communicator, skipping the send when there is no communicator. Most setters have a non-forced
 * form that ignores unchanged values and a forced form that resends regardless, and onRecovery
 * uses the forced forms to replay the whole state. Incoming messages go through onCommand, which
 * decodes change callbacks and value syncs and updates mValue. Callbacks are matched by a
 * listener's hashCode: devices with version code 1 or lower get a fixed default listener, and
 * newer ones get the caller's listener.
 */
package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;

public class ScupSlider extends ScupWidgetBase {
    private static final int SLIDER_DIRECTION_MAX = 3;
    /**
     * Background and progress image arrays must hold exactly this many entries, and the middle one
     * is required.
     */
    private static final int SLIDER_BG_MAX = 3;

    public interface ChangeListener {
        void onChanged(ScupSlider dial, int value);
    }

    static final int CLASS_ID = 10;
    /**
     * Function codes arriving from the device, dispatched in onCommand.
     */
    private static final byte RECV_LISTENER = 2;
    private static final byte RECV_SYNC_DATA = 3;

    /**
     * Function codes sent to the device; each setter sends one, followed by its parameters.
     */
    private static final byte FUNC_SET_MAX_VALUE = 16;
    private static final byte FUNC_SET_MIN_VALUE = 17;
    private static final byte FUNC_SET_STEP = 18;
    private static final byte FUNC_SET_VALUE = 19;
    private static final byte FUNC_SET_DIRECTION = 20;
    private static final byte FUNC_SET_BG_IMAGE = 21;
    private static final byte FUNC_SET_SLIDER_IMAGE = 22;
    private static final byte FUNC_SET_THUMB_IMAGE = 23;
    private static final byte FUNC_SET_LISTENER = 24;
    private static final byte FUNC_SET_PADDING = 25;
    private static final String TAG = ScupSlider.class.getSimpleName();

    /**
     * Only its hashCode leaves this object, as the callback id registered on devices with version
     * code 1 or lower; incoming callbacks carrying that id are forwarded to mListener.
     */
    private ChangeListener mDefaultListener = new ChangeListener() {
        @Override
        public void onChanged(ScupSlider dial, int value) {}
    };
    private ChangeListener mListener;

    /**
     * The default range is 0 to 100 in steps of 1, with value 0.
     */
    private int mMaxValue = 100;
    private int mMinValue = 0;
    private int mStep = 1;
    private int mValue = 0;
    private int mDirection = 0;

    public ScupSlider(ScupDialog owner) {
        super(owner, CLASS_ID);
        super.setBackgroundColorValue(0x00000000);
        // mDirection is already 0, so this returns early and nothing is sent; direction 0 reaches
        // the device only in the forced replay of onRecovery.
        setDirection(0);
        // Older devices get the default listener at once; newer ones only learn of a listener
        // through setChangeListener.
        if (getDeviceVersionCode() <= 1) {
            setDefaultListener();
        }
    }

    private void setDefaultListener() {
        ScupCommunicator communicator = getCommunicator();
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
            // Sends 0 once destroy has cleared the default listener.
            communicator.packIntParam(mDefaultListener == null ? 0 : mDefaultListener.hashCode(),
                    false);
            communicator.send();
        }
    }

    @Override
    int getClassId() {
        return CLASS_ID;
    }

    /**
     * Reflects the last local setter or the last value reported by the device through onCommand.
     */
    public int getCurrentValue() {
        return mValue;
    }

    public void setCurrentValue(int nValue) {
        setCurrentValue(nValue, false);
    }

    /**
     * Throws unless min <= nValue <= max, and does nothing when the value is unchanged and the
     * call isn't forced. The stored value is snapped to the step grid, but the device receives
     * nValue as given.
     */
    private void setCurrentValue(int nValue, boolean force) {
        if ((nValue < mMinValue) || (nValue > mMaxValue)) {
            throw new IllegalArgumentException("value is invalid.");
        }
        if (!force && mValue == nValue) {
            return;
        }
        ScupCommunicator communicator = getCommunicator();
        // Forced calls, made from onRecovery, keep mValue as stored instead of snapping it again.
        if (!force && mValue != nValue) {
            int nCount = (nValue - mMinValue) / mStep;
            // Rounds half up to the nearest step counted from the minimum. With min 0 and step 5,
            // 13 gives count 2 and remainder 3 >= 2.5, so 15, while 12 gives 10. With step 8 and
            // max 12, 12 rounds to 16, and the clamp below brings it back to 12.
            mValue = (((nValue - mMinValue) % mStep) >= mStep / 2.0f ? nCount + 1 : nCount) * mStep
                    + mMinValue;
            if (mValue > mMaxValue) {
                mValue = mMaxValue;
            }
        }
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_VALUE);
            communicator.packIntParam(nValue, false);
            communicator.send();
        }
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int maxValue) {
        setMaxValue(maxValue, false);
    }

    /**
     * Requires max > min and max - min >= step, both checked against the current min and step.
     * Lowering max below the current value pulls mValue down to the new max without snapping it to
     * the step: with min 0, step 10 and value 60, a max of 55 leaves mValue at 55.
     */
    private void setMaxValue(int maxValue, boolean force) {
        if (maxValue <= mMinValue) {
            throw new IllegalArgumentException("Maxium value has to greater than minValue");
        }
        if (maxValue - mMinValue < mStep) {
            throw new IllegalArgumentException(
                    "the minumum value to maximum value is smaller than step");
        }
        if (!force && mMaxValue == maxValue) {
            return;
        }
        mMaxValue = maxValue;
        if (maxValue < mValue) {
            mValue = maxValue;
        }
        ScupCommunicator communicator = getCommunicator();
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_MAX_VALUE);
            communicator.packIntParam(maxValue, false);
            communicator.send();
        }
    }

    public int getMinValue() {
        return mMinValue;
    }

    public void setMinValue(int minValue) {
        setMinValue(minValue, false);
    }

    /**
     * Mirrors setMaxValue: requires min < max and max - min >= step, and raising min above the
     * current value lifts mValue to the new min. Because the checks use the current max, moving
     * the range from 0..100 to 200..300 needs max set to 300 before min is set to 200.
     */
    private void setMinValue(int minValue, boolean force) {
        if (minValue >= mMaxValue) {
            throw new IllegalArgumentException("Minimum value has to less than maxium value");
        }
        if (mMaxValue - minValue < mStep) {
            throw new IllegalArgumentException(
                    "the minumum value to maximum value is smaller than step");
        }
        if (!force && mMinValue == minValue) {
            return;
        }
        mMinValue = minValue;
        if (minValue > mValue) {
            mValue = minValue;
        }
        ScupCommunicator communicator = getCommunicator();
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_MIN_VALUE);
            communicator.packIntParam(minValue, false);
            communicator.send();
        }
    }

    public int getStep() {
        return mStep;
    }

    public void setStep(int nStep) {
        setStep(nStep, false);
    }

    /**
     * Accepts 1 to max - min, then re-snaps the current value with the same half-up rounding as
     * setCurrentValue, forced or not. With min 0, max 100, value 37 and step 10, the count is 3
     * and the remainder 7 >= 5, so the value becomes 40.
     */
    private void setStep(int nStep, boolean force) {
        if ((nStep <= 0) || (nStep > mMaxValue - mMinValue)) {
            throw new IllegalArgumentException(" The slider step is not invalid.(" + nStep + ").");
        }

        if (!force && mStep == nStep) {
            return;
        }

        mStep = nStep;
        int nCount = (mValue - mMinValue) / mStep;
        mValue = (((mValue - mMinValue) % mStep) >= mStep / 2.0f ? nCount + 1 : nCount) * mStep
                + mMinValue;
        if (mValue > mMaxValue) {
            mValue = mMaxValue;
        }
        ScupCommunicator communicator = getCommunicator();
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_STEP);
            communicator.packIntParam(nStep, false);
            communicator.send();
        }
    }

    private int getDirecction() {
        return mDirection;
    }

    private void setDirection(int nDirection) {
        setDirection(nDirection, false);
    }

    /**
     * Only the low 8 bits of nDirection are sent, as one byte; no range check is made here.
     */
    private void setDirection(int nDirection, boolean force) {
        if (!force && mDirection == nDirection) {
            return;
        }
        mDirection = nDirection;
        ScupCommunicator communicator = getCommunicator();
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_DIRECTION);
            communicator.packByteParam((byte) nDirection, false);
            communicator.send();
        }
    }

    private long mThumbImageId = 0;
    private Bitmap mThumbImage = null;

    /**
     * getBitmap turns the resource into a Bitmap before the usual checks run.
     */
    public void setThumbImage(int nResId) {
        setThumbImage(getBitmap(nResId));
    }

    public void setThumbImage(Bitmap thumb) {
        setThumbImage(thumb, false);
    }

    /**
     * Null is rejected on a normal call but ignored on a forced one, so onRecovery passes through
     * when no thumb was ever set. An image whose id matches the stored id is not resent unless
     * forced.
     */
    private void setThumbImage(Bitmap thumb, boolean force) {
        if (thumb == null) {
            if (!force) {
                throw new IllegalArgumentException("Invalid Parameter");
            } else {
                return;
            }
        }
        // getBitmapId yields a long; it is cut to int here, and that int is both compared with
        // mThumbImageId and sent.
        int newId = (int) this.getBitmapId(thumb);
        if (!force && newId == mThumbImageId) {
            return;
        }
        mThumbImageId = newId;
        mThumbImage = thumb;
        ScupCommunicator communicator = getCommunicator();
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_THUMB_IMAGE);
            communicator.packBitmapParam(newId, thumb, false);
            communicator.send();
        }
    }

    private float mPaddingLeft = 0;
    private float mPaddingTop = 0;
    private float mPaddingRight = 0;
    private float mPaddingBottom = 0;

    private float getPaddingLeft() {
        return mPaddingLeft;
    }

    private float getPaddingTop() {
        return mPaddingTop;
    }

    private float getPaddingRight() {
        return mPaddingRight;
    }

    private float getPaddingBottom() {
        return mPaddingBottom;
    }

    private void setPadding(float left, float top, float right, float bottom) {
        setPadding(left, top, right, bottom, false);
    }

    /**
     * Rejects any negative side, skips an unchanged set unless forced, then sends four floats in
     * left, top, right, bottom order.
     */
    private void setPadding(float left, float top, float right, float bottom,
            boolean force) {
        if ((left < 0) || (top < 0) || (right < 0) || (bottom < 0)) {
            throw new IllegalArgumentException("padding value can not be negative");
        }
        if (!force) {
            if (mPaddingLeft == left && mPaddingTop == top && mPaddingRight == right
                    && mPaddingBottom == bottom) {
                return;
            }
        }
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;

        ScupCommunicator communicator = getCommunicator();
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PADDING);
            // The trailing flag is true on every float but the last, while each single-parameter
            // call elsewhere passes false.
            communicator.packFloatParam(mPaddingLeft, true);
            communicator.packFloatParam(mPaddingTop, true);
            communicator.packFloatParam(mPaddingRight, true);
            communicator.packFloatParam(mPaddingBottom, false);
            communicator.send();
        }
    }

    private final long[] mBgImageIds = new long[SLIDER_BG_MAX];
    private final Bitmap[] mBgImages = new Bitmap[SLIDER_BG_MAX];

    private void setBackgroundImage(int[] resId) {
        if ((resId == null) || (resId.length != SLIDER_BG_MAX)) {
            throw new IllegalArgumentException("Invalid Parameter");
        }

        Bitmap[] bitmap = new Bitmap[SLIDER_BG_MAX];
        for (int i = 0; i < resId.length; i++) {
            bitmap[i] = getBitmap(resId[i]);
        }

        setBackgroundImage(bitmap);
    }

    private void setBackgroundImage(Bitmap[] bitmap) {
        setBackgroundImage(bitmap, false);
    }

    /**
     * Takes exactly three bitmaps with a non-null middle. The ids are compared entry by entry with
     * the stored ones, and nothing is sent when all three match unless forced. The stored arrays
     * are replaced only once a change is known, and then the ids and bitmaps go out together.
     */
    private void setBackgroundImage(Bitmap[] bitmap, boolean force) {
        int[] imageId = new int[SLIDER_BG_MAX];
        boolean all_same = true;

        if ((null == bitmap) || (bitmap.length != SLIDER_BG_MAX)) {
            throw new IllegalArgumentException("Invalid Parameter");
        }
        if (null == bitmap[1]) {
            throw new IllegalArgumentException("The middle image can not be null");
        }
        if (force) {
            if (null == bitmap[0] && null == bitmap[1] && null == bitmap[2]) {
                return;
            }
        }

        for (int i = 0; i < imageId.length; i++) {
            imageId[i] = (int) this.getBitmapId(bitmap[i]);
            if (mBgImageIds[i] != imageId[i]) {
                all_same = false;
            }
        }

        if (all_same && !force) {
            return;
        }

        for (int i = 0; i < imageId.length; i++) {
            mBgImageIds[i] = imageId[i];
            mBgImages[i] = bitmap[i];
        }

        ScupCommunicator communicator = getCommunicator();
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_BG_IMAGE);
            communicator.packBitmapArrayParam(imageId, bitmap, false);
            communicator.send();
        }
    }

    private final long[] mSliderImageIds = new long[SLIDER_BG_MAX];
    private final Bitmap[] mSliderImages = new Bitmap[SLIDER_BG_MAX];

    private void setProgressImage(int[] resId) {
        if ((resId == null) || (resId.length != SLIDER_BG_MAX)) {
            throw new IllegalArgumentException("Invalid Parameter");
        }

        Bitmap[] bitmap = new Bitmap[SLIDER_BG_MAX];
        for (int i = 0; i < resId.length; i++) {
            bitmap[i] = getBitmap(resId[i]);
        }

        setProgressImage(bitmap);
    }

    private void setProgressImage(Bitmap[] bitmap) {
        setProgressImage(bitmap, false);
    }

    /**
     * Follows the same rules as setBackgroundImage, but keeps its own arrays and sends the
     * progress image function code.
     */
    private void setProgressImage(Bitmap[] bitmap, boolean force) {
        int[] imageId = new int[SLIDER_BG_MAX];
        boolean all_same = true;

        if ((null == bitmap) || (bitmap.length != SLIDER_BG_MAX)) {
            throw new IllegalArgumentException("Invalid Parameter");
        }
        if (null == bitmap[1]) {
            throw new IllegalArgumentException("The middle image can not be null");
        }
        if (force) {
            if (null == bitmap[0] && null == bitmap[1] && null == bitmap[2]) {
                return;
            }
        }

        for (int i = 0; i < imageId.length; i++) {
            imageId[i] = (int) this.getBitmapId(bitmap[i]);
            if (mSliderImageIds[i] != imageId[i]) {
                all_same = false;
            }
        }

        if (all_same && !force) {
            return;
        }

        for (int i = 0; i < imageId.length; i++) {
            mSliderImageIds[i] = imageId[i];
            mSliderImages[i] = bitmap[i];
        }

        ScupCommunicator communicator = getCommunicator();
        if (null != communicator) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_SLIDER_IMAGE);
            communicator.packBitmapArrayParam(imageId, bitmap, false);
            communicator.send();
        }
    }

    @Override
    void onRecovery() {
        super.onRecovery();

        if (getDeviceVersionCode() <= 1) {
            setDefaultListener();
        }
        else {
            setChangeListener(mListener);
        }
        // Min and max are replayed before the current value.
        setMinValue(mMinValue, true);
        setMaxValue(mMaxValue, true);
        setCurrentValue(mValue, true);

        // Images are replayed only when a middle image was stored, since the forced setters throw
        // on a null middle.
        if (null != mBgImages && null != mBgImages[1]) {
            setBackgroundImage(mBgImages, true);
        }
        if (null != mSliderImages && null != mSliderImages[1]) {
            setProgressImage(mSliderImages, true);
        }

        // A thumb that was never set is null, and the forced setter returns quietly.
        setThumbImage(mThumbImage, true);
        setDirection(mDirection, true);
        setStep(mStep, true);
    }

    @Override
    int onCommand(int nInstanceId, int nClassId, int nFunc, ByteBuffer byteBuffer, int offset) {
        if (nClassId != CLASS_ID) {
            Log.e(TAG, "Dispatch failed. classId = " + CLASS_ID + ", dispatch classId = "
                    + nClassId);
            return offset;
        }

        if (nInstanceId != getId()) {
            Log.e(TAG, "Dispatch failed. instanceId = " + getId() + ", dispatch classId = "
                    + nInstanceId);
            return offset;
        }

        switch (nFunc) {
            case RECV_LISTENER: {
                // The expected layout is: type byte 3, int callback id, type byte 1, byte callback
                // parameter, then an int value, which only parameter 0 uses. On a type mismatch,
                // offset moves just past the bad type byte.
                int offsetOfCallbackId = offset;
                int offsetOfCallbackParam = offset;
                int offsetOfParam = offset;

                // error check: int callback id expected
                int dataType = ScupCommunicator.unpackDataType(byteBuffer, offsetOfParam);
                if (dataType != ScupCommunicator.TYPE_INT) {
                    Log.e(TAG, "Command interpreter error. " + nClassId + ", " + nFunc);
                    offset++;
                    break;
                }
                offsetOfCallbackId = ++offsetOfParam;
                int nCallbackId = ScupCommunicator.unpackIntParam(byteBuffer, offsetOfCallbackId);
                offsetOfParam += 4;

                // error check: byte callback parameter expected
                dataType = ScupCommunicator.unpackDataType(byteBuffer, offsetOfParam);
                if (dataType != ScupCommunicator.TYPE_BYTE) {
                    Log.e(TAG, "Command interpreter error. " + nClassId + ", " + nFunc);
                    offset = offsetOfParam + 1;
                    break;
                }
                offsetOfCallbackParam = ++offsetOfParam;
                byte nCallbackParam = ScupCommunicator.unpackByteParam(byteBuffer,
                        offsetOfCallbackParam);
                // Skips the callback parameter byte and the type byte of the trailing int, which
                // isn't checked. Starting at offset o, the id is at o+1, the parameter at o+6 and
                // the value at o+8, so a full message moves offset to o+12.
                offsetOfParam += 2;

                // Older devices report callbacks under the default listener's id, and the value
                // goes to mListener if one is set; newer ones report under mListener's own
                // hashCode. In either case mValue is updated before the listener is called, and an
                // id that doesn't match changes no state.
                if (getDeviceVersionCode() <= 1) {
                    if (mDefaultListener != null && mDefaultListener.hashCode() == nCallbackId) {
                        if (0 == nCallbackParam) {
                            int value = ScupCommunicator.unpackIntParam(byteBuffer, offsetOfParam);
                            mValue = value;
                            if (null != mListener) {
                                mListener.onChanged(this, value);
                            }
                        } else {
                            Log.i(TAG, "Slider value chaned listener : invalid callback id."
                                    + nCallbackParam + "/");
                        }
                    }
                }
                else {
                    if (mListener != null && mListener.hashCode() == nCallbackId) {
                        if (0 == nCallbackParam) {
                            int value = ScupCommunicator.unpackIntParam(byteBuffer, offsetOfParam);
                            mValue = value;
                            mListener.onChanged(this, value);
                        } else {
                            Log.i(TAG, "Slider value chaned listener : invalid callback id."
                                    + nCallbackParam + "/");
                        }
                    }
                }
                // The value is consumed whether or not it was used.
                offset = offsetOfParam + 4;
                break;
            }
            case RECV_SYNC_DATA: {
                // A sync is one type byte and an int, five bytes in all; it overwrites mValue with
                // no range check and no listener call.
                int offsetOfSyncedValue = offset;
                int offsetOfParam = offset;

                // error check: int value expected
                int dataType = ScupCommunicator.unpackDataType(byteBuffer, offsetOfParam);
                if (dataType != ScupCommunicator.TYPE_INT) {
                    Log.e(TAG, "Command interpreter error. " + nClassId + ", " + nFunc);
                    offset++;
                    break;
                }

                offsetOfSyncedValue = ++offsetOfParam;

                int sync_value = ScupCommunicator.unpackIntParam(byteBuffer,
                        offsetOfSyncedValue);
                offsetOfParam += 4;

                mValue = sync_value;
                offset = offsetOfParam;
                break;
            }
            default:
                break;
        }

        return offset;
    }

    @Override
    public void destroy() {
        for (int i = 0; i < SLIDER_BG_MAX; i++) {
            mBgImages[i] = null;
            mSliderImages[i] = null;
        }
        mDefaultListener = null;
        super.destroy();
    }

    /**
     * Always stores the listener, but only newer devices are told about it, by its hashCode or 0
     * for null; onCommand then matches that same id. Unlike the other setters, it resends even
     * when the listener is unchanged.
     */
    public void setChangeListener(ChangeListener listener) {
        if (getDeviceVersionCode() <= 1) {
            mListener = listener;
        }
        else {
            mListener = listener;
            ScupCommunicator communicator = getCommunicator();
            if (null != communicator) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
                communicator.packIntParam(listener == null ? 0 : listener.hashCode(), false);
                communicator.send();
            }
        }
    }

}
