package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 *  A progress bar
 */
public class ScupProgressBar extends ScupWidgetBase {
    static final int CLASS_ID                           = 8;
    /**
     * The three image slots are indexed 0..2. Slot 1 is the middle image and must never be null.
     */
    private static final int PROGRESS_POSITION_MAX      = 3;
    
    /**
     * Default style of the ScupProgressBar. Progress is indicated by colors.
     */
    public static final int STYLE_COLOR                 = 0;
    
    /**
     * Images style of the ScupProgressBar. Progress is indicated by images.
     */
    public static final int STYLE_IMAGE                 = 1;
    
    private static final byte FUNC_SET_MIN_VALUE            = 16;
    private static final byte FUNC_SET_MAX_VALUE            = 17;
    private static final byte FUNC_SET_PROGRESS             = 18;
    private static final byte FUNC_SET_TYPE                 = 19;
    private static final byte FUNC_SET_PROGRESS_COLOR       = 20;
    private static final byte FUNC_SET_PROGRESS_IMAGE       = 21;
    private static final byte FUNC_SET_PROGRESS_BG_IMAGE    = 22;
    private static final byte FUNC_SET_PADDING              = 23;
    
    private final long[] mProgressImageId                   = new long[PROGRESS_POSITION_MAX];
    private final Bitmap[] mProgressImage                   = new Bitmap[PROGRESS_POSITION_MAX];
    
    private final long[] mBgImageId                         = new long[PROGRESS_POSITION_MAX];
    private final Bitmap[] mBgImage                         = new Bitmap[PROGRESS_POSITION_MAX];
    
    private int mMinValue                                   = 0;
    private int mMaxValue                                   = 100;
    private int mProgress                                   = 0;
    /**
     * The field starts at the receiver's default, STYLE_COLOR, so only another style is sent on
     * construction.
     */
    private int mStyle                                      = STYLE_COLOR;
    private int mProgressColor                              = 0xffffffff;
    
    /**
     * The padding defaults to 0.5 on every side. setPadding is private, so these values are never
     * sent unless recovery or an internal caller does it.
     */
    private float mPaddingLeft                              = 0.5f;
    private float mPaddingTop                               = 0.5f;
    private float mPaddingRight                             = 0.5f;
    private float mPaddingBottom                            = 0.5f;
    
    public ScupProgressBar(ScupDialog dialog, int style) {
        super(dialog, CLASS_ID);
        
        // The base object is destroyed before the throw, so a rejected style leaves no registered
        // widget behind.
        if ((style != STYLE_COLOR) && (style != STYLE_IMAGE)) {
            super.destroy();
            throw new IllegalArgumentException(" The progressbar style is invalid.");
        }
        
        setStyle(style);
        // The background is made transparent by default, so only the progress drawing itself
        // shows.
        super.setBackgroundColorValue(Color.TRANSPARENT);
    }
    
    @Override
    int getClassId() {
        return CLASS_ID;
    }
    
    @Override
    void onRecovery() {
        super.onRecovery();
        
        setMin(mMinValue, true);
        setMax(mMaxValue, true);
        // Progress is sent after max, so the range already matches when the value arrives.
        setProgress(mProgress, true);
        setStyle(mStyle, true);
        setProgressColor(mProgressColor, true);
        
        // A non-null middle image marks an image set that was applied earlier. Unset sets, with
        // slot 1 still null, are skipped.
        if (mProgressImage[1] != null) {
            setProgressImage(mProgressImage, true);
        }
        if (mBgImage[1] != null) {
            setProgressBackgroundImage(mBgImage, true);
        }
    }
    
    /**
     * Returns the min value   
     * @return The min value
     */
    public int getMin() {
        return mMinValue;
    }

    /**
     * Returns the max value   
     * @return The max value
     */
    public int getMax() {
        return mMaxValue;
    }
    
    /**
     * Returns the progress value
     * @return The progress value
     */
    public int getProgress() {
        return mProgress;
    }
    
    /**
     * Returns the padding on the left   
     * @return The padding on the left in pixels
     */
    private float getPaddingLeft() {
        return mPaddingLeft;
    }

    /**
     * Returns the padding on the top   
     * @return The padding on the top in pixels
     */
    private float getPaddingTop() {
        return mPaddingTop;
    }

    /**
     * Returns the padding on the right   
     * @return The padding on the right in pixels
     */
    private float getPaddingRight() {
        return mPaddingRight;
    }

    /**
     * Returns the padding on the bottom   
     * @return The padding on the bottom in pixels
     */
    private float getPaddingBottom() {
        return mPaddingBottom;
    }
    
    /**
     * Returns the progress color value
     * @return The progress color value
     */
    public int getProgressColor() {
        return mProgressColor;
    }
    
    /**
     * Set the new minimum value of the progress.
     * @param minValue Specifies new minimum value of the progress.
     * @throws IllegalArgumentException
     *      minValue has to be less than maxValue and non-negative value.  
     */
    public void setMin(int minValue) {
        setMin(minValue, false);
    }
    
    /**
     * The minimum must be at least 0 and strictly below the current max. Example: with max 100, 99
     * is accepted and 100 is rejected.
     */
    private void setMin(int minValue, boolean force) {
        if ((minValue >= mMaxValue) || (minValue < 0)) {
            throw new IllegalArgumentException(
                "minValue has to less than maxValue and not negative");
        }
        
        if (force || (mMinValue != minValue)) {
            mMinValue = minValue;
            // Progress is clamped up locally but no progress command is sent. The receiver is
            // expected to clamp it on its own.
            if (mMinValue > mProgress) mProgress = mMinValue;
            
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_MIN_VALUE);
                communicator.packIntParam(mMinValue, false);
                communicator.send();
            }
        }
    }
    
    /**
     * Set the new maximum value of the progress.
     * @param maxValue Specifies new maximum value of the progress.
     * @throws IllegalArgumentException
     *     maxValue has to be greater than both minValue and zero. 
     */
    public void setMax(int maxValue) {
        setMax(maxValue, false);
    }
    
    /**
     * The max must be above both the current min and 0. Raise the max before the min when moving
     * the range upward, e.g. to set 200..300, call setMax(300) first, then setMin(200).
     */
    private void setMax(int maxValue, boolean force) {
        if ((maxValue <= mMinValue) || (maxValue <= 0)) {
            throw new IllegalArgumentException(
                "maxValue has to greater than minValue and zero");
        }
        
        if (force || (mMaxValue != maxValue)) {
            mMaxValue = maxValue;
            // Progress is clamped down locally, for example progress 80 with a new max of 50 gives
            // 50, and again only the max is sent.
            if (mMaxValue < mProgress) mProgress = mMaxValue;
            
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_MAX_VALUE);
                communicator.packIntParam(mMaxValue, false);
                communicator.send();
            }
        }
    }
    
    /**
     * Sets the progress of this ScupProgressBar.
     * @param progress Specifies new progress of the progress bar.
     * @throws IllegalArgumentException
     *     If the progress is not between minimum and maximum values.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }
    
    private void setProgress(int progress, boolean force) {
        // Both bounds are inclusive, so progress may equal min or max.
        if ((progress < mMinValue) || (progress > mMaxValue)) {
            throw new IllegalArgumentException("progress is invalid.");
        }
        
        if (force || (mProgress != progress)) {
            mProgress = progress;
            
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PROGRESS);
                communicator.packIntParam(mProgress, false);
                communicator.send();
            }
        }
    }
    
    /**
     * Sets the type of this ScupProgressBar.
     * @param style Style of the progess bar.
     * The following styles are available.
     * {@link #STYLE_COLOR}{@link #STYLE_IMAGE} 
     */
    private void setStyle(int style) {
        setStyle(style, false);
    }
    
    private void setStyle(int style, boolean force) {
        if ((style != STYLE_COLOR) && (style != STYLE_IMAGE)) {
            throw new IllegalArgumentException("type is invalid");
        }
        
        if (!force && (mStyle == style)) return;
        mStyle = style;
        
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TYPE);
            communicator.packIntParam(mStyle, false);
            communicator.send();
        }
    }
    
    /**
     * Set the padding of the ScupProgressBar.
     * @param left The padding on the left of the ScupProgressBar.
     * @param top The padding on the top of the ScupProgressBar.
     * @param right The padding on the right of the ScupProgressBar.
     * @param bottom The padding on the bottom of the ScupProgressBar.
     */
    private void setPadding(float left, float top, float right, float bottom) {
        setPadding(left, top, right, bottom, false);
    }
    
    private void setPadding(float left, float top, float right, float bottom, boolean force) {
        if ((left < 0.0f) || (top < 0.0f) || (right < 0.0f) || (bottom < 0.0f)) {
            throw new IllegalArgumentException("padding value can not be negative");
        }
        
        if (!force) {
            if ((mPaddingLeft == left) && (mPaddingTop == top)
                    && (mPaddingRight == right) && (mPaddingBottom == bottom)) return;
        }
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
        
        ScupCommunicator communicator = getCommunicator();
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
     * Sets the progress color of this ScupProgressBar.
     * @param color Color of the progess bar.
     */
    public void setProgressColor(int color) {
        setProgressColor(color, false);
    }
    
    /**
     * Any int is accepted; the color is sent as a packed int.
     */
    private void setProgressColor(int color, boolean force) {
        if (force || (mProgressColor != color)) {
            mProgressColor = color;
            
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PROGRESS_COLOR);
                communicator.packIntParam(mProgressColor, false);
                communicator.send();
            }
        }
    }
    
    /**
     * Sets custom images for displaying the progress.
     * @param progressImageResId The resource id of images to set to this ScupProgressBar.
     */
    private void setProgressImage(int[] progressImageResId) {
        if ((progressImageResId == null) || (progressImageResId.length != PROGRESS_POSITION_MAX)) {
            throw new IllegalArgumentException("Invalid Parameter");
        }

        Bitmap[] images = new Bitmap[PROGRESS_POSITION_MAX];
        for (int i = 0; i < progressImageResId.length; ++i) {
            images[i] = getBitmap(progressImageResId[i]);
        }
        
        setProgressImage(images);
    }
    
    /**
     * Sets custom images for displaying the progress.
     * @param progressImage Images (array of length 3) to set to this ScupProgressBar.
     * @throws IllegalArgumentException
     *     Specifies illegal arguments when progressImage is null or the image with index 1 is null.
     */
    private void setProgressImage(Bitmap[] progressImage) {
        setProgressImage(progressImage, false);
    }
    
    /**
     * The array must have length 3 with slot 1 set. Slots 0 and 2 may be null and are still passed
     * to getBitmapId.
     */
    private void setProgressImage(Bitmap[] progressImage, boolean force) {
        if ((progressImage == null) || (progressImage.length != PROGRESS_POSITION_MAX)) {
            throw new IllegalArgumentException("Invalid Parameter");
        } else if (progressImage[1] == null) {
            throw new IllegalArgumentException("The middle image can not be null");
        }
        
        int[] imageIdArray = new int[PROGRESS_POSITION_MAX];
        boolean sameImage = true;
        for (int i = 0; i < progressImage.length; ++i) {
            imageIdArray[i] = (int)getBitmapId(progressImage[i]);
            // A null slot gets whatever id getBitmapId returns for null. The set is resent
            // whenever any of the three ids differs.
            if (mProgressImageId[i] != imageIdArray[i]) sameImage = false;
        }
        
        if (!sameImage || force) {
            for (int i = 0; i < progressImage.length; ++i) {
                mProgressImageId[i] = imageIdArray[i];
                mProgressImage[i] = progressImage[i];
            }
            
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PROGRESS_IMAGE);
                communicator.packBitmapArrayParam(imageIdArray, progressImage, false);
                communicator.send();
            }
        }
    }
    
    /**
     * Sets custom images for displaying the progress background.
     * @param bgImageResId The resource id of images to set to this ScupProgressBar as its background.
     */
    private void setProgressBackgroundImage(int[] bgImageResId) {
        if ((bgImageResId == null) || (bgImageResId.length != PROGRESS_POSITION_MAX)) 
            throw new IllegalArgumentException("Invalid Parameter");
        
        Bitmap[] images = new Bitmap[PROGRESS_POSITION_MAX];
        for (int i = 0; i < bgImageResId.length; ++i) {
            images[i] = getBitmap(bgImageResId[i]);
        }
        
        setProgressBackgroundImage(images);
    }
    
    /**
     * Sets custom images for displaying the progress background.
     * @param bitmaps Images (array of length 3) to set to this ScupProgressBar as its background.
     * @throws IllegalArgumentException
     *     Specifies illegal arguments when progressImage is null or the image with index 1 is null. 
     */
    private void setProgressBackgroundImage(Bitmap[] bitmaps) {
        setProgressBackgroundImage(bitmaps, false);
    }
    
    private void setProgressBackgroundImage(Bitmap[] bitmaps, boolean force) {
        if ((bitmaps == null) || (bitmaps.length != PROGRESS_POSITION_MAX)) {
            throw new IllegalArgumentException("Invalid Parameter");
        } else if (bitmaps[1] == null) {
            throw new IllegalArgumentException("The middle image can not be null");
        }
        
        int[] imageIdArray = new int[PROGRESS_POSITION_MAX];
        boolean sameImage = true;
        for (int i = 0; i < bitmaps.length; ++i) {
            imageIdArray[i] = (int)getBitmapId(bitmaps[i]);
            if (mBgImageId[i] != imageIdArray[i]) sameImage = false;
        }
        
        if (!sameImage || force) {
            for (int i = 0; i < bitmaps.length; ++i) {
                mBgImageId[i] = imageIdArray[i];
                mBgImage[i] = bitmaps[i];
            }
            
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PROGRESS_BG_IMAGE);
                communicator.packBitmapArrayParam(imageIdArray, bitmaps, false);
                communicator.send();
            }
        }
    }
    
    @Override
    public void destroy() {
        // Only the bitmap references are cleared; the ids, range and style stay cached.
        for (int i = 0; i < PROGRESS_POSITION_MAX; i++) {
            mProgressImage[i] = null;
            mBgImage[i] = null;
        }
        super.destroy();
    }
}
