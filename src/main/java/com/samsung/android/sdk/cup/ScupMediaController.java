package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * A media control widget
 */
public class ScupMediaController extends ScupWidgetBase {
    private static final String TAG = ScupMediaController.class.getSimpleName();
    
    /**
     * Clicked on previous button
     */
    public static final int BUTTON_TYPE_PREV    = 0;
    
    /**
     * Clicked on play button
     */
    public static final int BUTTON_TYPE_PLAY    = 1;
    
    /**
     * Clicked on pause button
     */
    public static final int BUTTON_TYPE_PAUSE   = 2;
    
    /**
     * Clicked on next button
     */
    public static final int BUTTON_TYPE_NEXT    = 3;
    
    /**
     * Maximum number of button type
     */
    public static final int BUTTON_TYPE_MAX     = 4;
    
    /**
     * In normal state
     */
    public static final int BUTTON_STATE_NORMAL = 0;
    
    /**
     * In push state
     */
    public static final int BUTTON_STATE_PUSH   = 1;
    
    /**
     * Maximum number of button state
     */
    public static final int BUTTON_STATE_MAX    = 2;
    
    /**
     * In playing state
     */
    public static final int MEDIA_STATE_PLAY    = 0;
    
    /**
     * In pause state
     */
    public static final int MEDIA_STATE_PAUSE   = 1;
    
    /**
     * Maximum number of media state
     */
    public static final int MEDIA_STATE_MAX     = 2;
    
    /**
     * Interface definition for a callback to be invoked when a button is clicked
     */
    public interface ClickListener {
        /**
         * Called when a view has been clicked.
         * @param mediaController The media controller has been clicked.
         * @param type The clicked button type
         */
    	public abstract void onClick(ScupMediaController mediaController, int type);
    }
    
    private static final int CLASS_ID                   = 9;
    
    private static final byte FUNC_SET_LISTENER         = 18;
    private static final byte FUNC_SET_BUTTON_BACKGROUND= 16;
    private static final byte FUNC_SET_PADDING          = 17;
    private static final byte FUNC_SET_ALIGNMENT        = 19;
    private static final byte FUNC_SET_MEDIA_STATE      = 20;
    private static final byte FUNC_SET_BUTTON_ICON      = 21;
    
    private static final byte RECV_LISTENER             = 2;
    
    private final long[][] mButtonBgId                  = new long[BUTTON_TYPE_MAX][BUTTON_STATE_MAX];
    private final Bitmap[][] mButtonBg                  = new Bitmap[BUTTON_TYPE_MAX][BUTTON_STATE_MAX];
    
    private ClickListener mClickListener                = null;
    
    private float mPaddingLeft                          = 0.0f;
    private float mPaddingTop                           = 0.0f;
    private float mPaddingRight                         = 0.0f;
    private float mPaddingBottom                        = 0.0f;
    
    private int mAlignment                              = ALIGN_VERTICAL_CENTER;
    
    private int mMediaState                             = MEDIA_STATE_PAUSE;
    
    private final long[] mButtonIconId                  = new long[BUTTON_TYPE_MAX];
    private final Bitmap[] mButtonIcon                  = new Bitmap[BUTTON_TYPE_MAX];
    
    /**
     * Every slot starts at id 0 and a null bitmap, so the first setButtonImage call with any
     * nonzero bitmap id always counts as a change and is sent.
     */
    public ScupMediaController(ScupDialog dialog) {
        super(dialog, CLASS_ID);
        
        for (int i = 0; i < BUTTON_TYPE_MAX; i++) {
            for (int j = 0; j < BUTTON_STATE_MAX; j++) mButtonBgId[i][j] = 0;
            
            for (int j = 0; j < BUTTON_STATE_MAX; j++) mButtonBg[i][j] = null;
            
            mButtonIconId[i] = 0;
            mButtonIcon[i] = null;
        }
    }
    
    @Override
    int getClassId() {
        return CLASS_ID;
    }
    
    @Override
    void onRecovery() {
        super.onRecovery();
        
        // Recovery replays every setting with force set to true, so each value is sent again even
        // though the cached copy already matches it.
        for (int i = 0; i < BUTTON_TYPE_MAX; i++) setButtonImage(i, mButtonBg[i], true);
        
        setAlignment(mAlignment, true);
        setMediaState(mMediaState, true);
        
        // The listener is re-registered by its hashCode, and incoming clicks are matched against
        // that same hash, so it must be sent again after recovery.
        if (mClickListener != null) setClickListener(mClickListener);
    }
    
    @Override
    int onCommand(int instanceID, int classID, int funcID, ByteBuffer inBuffer, int startPos) {
        // The returned position tells the caller how far this command consumed the buffer,
        // including the bytes skipped on error paths.
        int curPos = startPos;
        
        if (classID != CLASS_ID) {
            Log.e(TAG, "Dispatch failed. classId = " + CLASS_ID + ", dispatch classId = " + classID);
        } else if (instanceID != getId()) {
            Log.e(TAG, "Dispatch failed. instanceId = " + getId() + ", dispatch classId = " + instanceID);
        } else {
            switch (funcID) {
                case RECV_LISTENER:
                    if (mClickListener == null) {
                        Log.e(TAG, "Invalid command. ClickListener is not set.");
                    } else {
                        // data type 3: integer, 1: byte; each value is preceded by a 1-byte type tag
                        if (ScupCommunicator.unpackDataType(inBuffer, curPos) != ScupCommunicator.TYPE_INT) {
                            Log.e(TAG, "Command interpreter error. " + classID + ", " + funcID);
                            // On a wrong tag only the tag byte is skipped and parsing stops, so
                            // the rest of the payload is not consumed.
                            curPos += 1;
                        } else {
                            curPos += 1;
                            int hashcode = ScupCommunicator.unpackIntParam(inBuffer, curPos);
                            curPos += 4;
                            
                            if (ScupCommunicator.unpackDataType(inBuffer, curPos) != ScupCommunicator.TYPE_BYTE) {
                                Log.e(TAG, "Command interpreter error. " + classID + ", " + funcID);
                                curPos += 1;
                            } else {
                                curPos += 1;
                                byte state = ScupCommunicator.unpackByteParam(inBuffer, curPos);
                                curPos += 1;
                                
                                // Clicks sent for an older listener, whose hash no longer matches,
                                // are dropped, and so is any state other than BUTTON_STATE_NORMAL
                                // (0).
                                if ((mClickListener.hashCode() != hashcode) || (state != BUTTON_STATE_NORMAL)) {
                                    Log.i(TAG, "Button Click ClickListener : Id isn't equal. " 
                                        + mClickListener.hashCode() + "/" + hashcode);
                                } else {
                                    if (ScupCommunicator.unpackDataType(inBuffer, curPos) != ScupCommunicator.TYPE_INT) {
                                        Log.e(TAG, "Command interpreter error. " + classID + ", " + funcID);
                                        curPos += 1;
                                    } else {
                                        curPos += 1;
                                        
                                        int buttonType = ScupCommunicator.unpackIntParam(inBuffer, curPos);
                                        curPos += 4;
                                        Log.i(TAG, "Button type : " + buttonType);
                                        // buttonType is passed on unchecked; it may fall outside
                                        // BUTTON_TYPE_PREV..BUTTON_TYPE_NEXT if the sender gives
                                        // another value.
                                        mClickListener.onClick(this, buttonType);
                                    }
                                }
                            }
                        }
                    }
                    break;
                    
                default:
                    break;
            }
        }
        
        return curPos;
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
     * Returns the alignment on the ScupMediaController
     * @return The alignment on the ScupMediaController
     */
    public int getAlignment() {
        return mAlignment;
    }
    
    /**
     * Returns the current media state on the ScupMediaController
     * @return The current media state
     */
    public int getMediaState() {
        return mMediaState;
    }
    
    /**
     * Set the new alignment of the ScupMediaController.
     * @param align Specifies the alignment of the ScupMediaController (ALIGN_TOP, ALIGN_BOTTOM or
     * ALIGN_VERTICAL_CENTER).
     */
    public void setAlignment(int align) {
        setAlignment(align, false);
    }
    
    /**
     * Only ALIGN_TOP, ALIGN_BOTTOM and ALIGN_VERTICAL_CENTER are accepted. With force false, an
     * unchanged value is not resent.
     */
    private void setAlignment(int align, boolean force) {
        if (!((align == ALIGN_TOP) || (align == ALIGN_BOTTOM) || (align == ALIGN_VERTICAL_CENTER))) {
            throw new IllegalArgumentException("align is invalid.");
        }
        
        if (!force && (mAlignment == align)) return;
        mAlignment = align;
        
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), getClassId(), FUNC_SET_ALIGNMENT);
            // The alignment goes on the wire as a short; every accepted value fits.
            communicator.packShortParam((short)mAlignment, false);
            communicator.send();
        }
    }
    
    /**
     * Set the new media state of the ScupMediaController.
     * @param state Specifies the media state of the ScupMediaController.
     * The following states are available.
     * {@link #MEDIA_STATE_PLAY}{@link #MEDIA_STATE_PAUSE}
     */
    public void setMediaState(int state) {
        setMediaState(state, false);
    }
    
    /**
     * Accepts only 0 (MEDIA_STATE_PLAY) and 1 (MEDIA_STATE_PAUSE).
     */
    private void setMediaState(int state, boolean force) {
        if ((state < 0) || (state >= MEDIA_STATE_MAX)) {
            throw new IllegalArgumentException("state is invalid.");
        }
        
        if (!force && (mMediaState == state)) return;
        mMediaState = state;
        
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), getClassId(), FUNC_SET_MEDIA_STATE);
            communicator.packShortParam((short)mMediaState, false);
            communicator.send();
        }
    }
    
    /**
     * Set the padding of the ScupMediaController.
     * @param left The padding on the left of the ScupMediaController.
     * @param top The padding on the top of the ScupMediaController.
     * @param right The padding on the right of the ScupMediaController.
     * @param bottom The padding on the bottom of the ScupMediaController.
     */
    private void setPadding(float left, float top, float right, float bottom) {
        setPadding(left, top, right, bottom, false);
    }
    
    /**
     * Rejects any negative side. The cached values are updated before sending, so they still hold
     * when no communicator is attached.
     */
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
            communicator.packCommand(getDialogId(), getId(), getClassId(), FUNC_SET_PADDING);
            communicator.packFloatParam(mPaddingLeft, true);
            communicator.packFloatParam(mPaddingTop, true);
            communicator.packFloatParam(mPaddingRight, true);
            // The last parameter is packed with false, the same pattern every other setter uses to
            // mark the final parameter.
            communicator.packFloatParam(mPaddingBottom, false);
            communicator.send();
        }
    }
    
    /**
     * Set values that is necessary click event occurs
     * @param listener A ClickListener that is click occured.
     * @see ClickListener
     */
    public void setClickListener(ClickListener listener) {
        // The state is stored even when no communicator exists, so onRecovery can register it
        // later.
        if (listener == null) throw new IllegalArgumentException("listener can not be null");
        mClickListener = listener;
        
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), getClassId(), FUNC_SET_LISTENER);
            communicator.packIntParam((listener != null) ? listener.hashCode() : 0, false);
            communicator.send();
        }
    }
    
    /**
     * Sets the icon of the button
     * @param type The button type
     * @param imageResId The resource id of the icon
     */
    private void setButtonIcon(int type, int imageResId) {
        setButtonIcon(type, getBitmap(imageResId));
    }
    
    /**
     * Sets the icon of the button
     * @param type The button type
     * @param image The icon to set
     */
    private void setButtonIcon(int type, Bitmap image) {
        setButtonIcon(type, image, false);
    }
    
    /**
     * getBitmapId is narrowed to int before it is compared with and stored into the long id slot.
     * A repeated id with force false is skipped.
     */
    private void setButtonIcon(int type, Bitmap image, boolean force) {
        if ((type < 0) || (type >= BUTTON_TYPE_MAX)) {
            throw new IllegalArgumentException("type is invalid");
        }
        
        int imageId = (int)getBitmapId(image);
        if (!force && (mButtonIconId[type] == imageId)) return;
        mButtonIconId[type] = imageId;
        mButtonIcon[type] = image;
        
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), getClassId(), FUNC_SET_BUTTON_ICON);
            communicator.packIntParam(type, true);
            communicator.packBitmapParam(imageId, image, false);
            communicator.send();
        }
    }
    
    /**
     * Sets images to set in the button
     * @param type The button type
     *     to set the image to
     * @param imageResId The image to set
     */
    public void setButtonImage(int type, int[] imageResId) {
        // Exactly one resource id per button state is required, so the array length must equal
        // BUTTON_STATE_MAX (2).
        if ((imageResId == null) || 
                (imageResId != null && imageResId.length != BUTTON_STATE_MAX)) {
            throw new IllegalArgumentException("Array size of imgResIds must be " 
                    + BUTTON_STATE_MAX);
        }

        Bitmap[] images = new Bitmap[imageResId.length];
        for (int i = 0; i < imageResId.length; ++i) {
            images[i] = getBitmap(imageResId[i]);
        }
        
        setButtonImage(type, images);
    }
    
    /**
     * Sets bitmap to set in the button
     * @param type The button type
     *     to set the image to
     * @param images Array of bitmaps to set in the button according to its state. <br>
     *     {@link #BUTTON_STATE_NORMAL}{@link #BUTTON_STATE_PUSH}
     * @throws IllegalArgumentException
     *     Specifies illegal arguments when type is not between 0 and {@link #BUTTON_TYPE_MAX}. <br>
     *     Or array size of images is not equals to {@link #BUTTON_STATE_MAX}.
     */
    public void setButtonImage(int type, Bitmap[] images) {
        setButtonImage(type, images, false);
    }
    
    private void setButtonImage(int type, Bitmap[] images, boolean force) {
        if ((type < 0) || (type >= BUTTON_TYPE_MAX)) {
            throw new IllegalArgumentException("type is invalid");
        }
        
        if ((images == null) 
                || (images != null && images.length != BUTTON_STATE_MAX)) {
            throw new IllegalArgumentException("Array size of images must be " 
                    + BUTTON_STATE_MAX);
        }
        
        // Ids for all states are computed first, and the pair is resent if any single state
        // differs. Both states are then stored and sent together.
        int[] imageIdArray = new int[BUTTON_STATE_MAX];
        boolean sameImage = true;
        for (int i = 0; i < images.length; ++i) {
            imageIdArray[i] = (int)getBitmapId(images[i]);
            if (mButtonBgId[type][i] != imageIdArray[i]) sameImage = false;
        }
        
        if (force || (sameImage == false)) {
            for (int i = 0; i < images.length; ++i) {
                mButtonBgId[type][i] = imageIdArray[i];
                mButtonBg[type][i] = images[i];
            }
            
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), getClassId(), FUNC_SET_BUTTON_BACKGROUND);
                communicator.packIntParam(type, true);
                communicator.packBitmapArrayParam(imageIdArray, images, false);
                communicator.send();
            }
        }
    }
    
    @Override
    public void destroy() {
        // Only the bitmap references are released; the cached ids are kept.
        for (int i = 0; i < BUTTON_TYPE_MAX; i++) {
            for (int j = 0; j < BUTTON_STATE_MAX; j++) {
                mButtonBg[i][j] = null;
            }
        }
        super.destroy();
    }
}
