/*
 * A radio-button widget that keeps its text, colours, images, position, enabled, checked and group
 * state locally and mirrors each change to a peer. It does this by packing a command (dialog id,
 * widget id, class id, function id, parameters) on the communicator and sending it. Public setters
 * call private forceSet variants that send only when the value changes, and onRecovery calls them
 * with forceSet true to replay the whole state. Incoming listener events and sync data are decoded
 * in onCommand from a typed byte buffer. On device version 1 or below, a private default
 * listener's hash code is the id registered with the peer, and the user listener is called
 * locally; on newer devices the user listener's hash code is registered directly.
 */
package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;

public class ScupRadioButton extends ScupWidgetBase {

    /**
     * Called when the peer reports a click; isChecked is mChecked, mcheckedBySet or the decoded
     * state, depending on the device version and on whether setChecked came first.
     */
    public interface CheckedChangeListener {
        void onCheckedChange(ScupRadioButton buttonView, boolean isChecked);
    }

    /**
     * Indices into the per-state arrays for text colour, background colour and background image;
     * every array setter requires exactly STATE_MAX (six) entries.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_PUSH = 1;
    public final static int STATE_DISABLE = 2;
    public final static int STATE_CHECKED_NORMAL = 3;
    public final static int STATE_CHECKED_PUSH = 4;
    public final static int STATE_CHECKED_DISABLE = 5;
    public final static int STATE_MAX = 6;

    /**
     * setRadioPosition accepts only 1 to 4, from LEFT to BELOW; anything else throws.
     */
    public final static int RADIO_POSITION_LEFT = 1;
    public final static int RADIO_POSITION_RIGHT = 2;
    public final static int RADIO_POSITION_ABOVE = 3;
    public final static int RADIO_POSITION_BELOW = 4;

    private static final String TAG = ScupRadioButton.class.getSimpleName();
    final static int CLASS_ID = 19;
    /**
     * Function ids sent with packCommand to select the remote operation.
     */
    private static final byte FUNC_SET_BACKGROUND_COLOR = 16;
    private static final byte FUNC_SET_BACKGROUND_IMAGE = 17;
    private static final byte FUNC_SET_TEXT = 18;
    private static final byte FUNC_SET_TEXT_COLOR = 19;
    private static final byte FUNC_SET_TEXT_SIZE = 20;
    private static final byte FUNC_SET_LISTENER = 21;
    private static final byte FUNC_SET_CHECKED = 22;
    private static final byte FUNC_SET_TEXT_COLOR_ALL = 23;
    private static final byte FUNC_SET_ALIGNMENT = 24;
    private static final byte FUNC_SET_ICON_POSITION = 26;
    private static final byte FUNC_SET_ENABLED = 27;
    private static final byte FUNC_SET_GROUP_ID = 28;
    private static final byte FUNC_SET_TEXT_SIZE_PERCENT = 29;

    /**
     * Function ids of commands arriving in onCommand.
     */
    private static final byte RECV_LISTENER = 2;
    private static final byte RECV_SYNC_DATA = 3;

    /**
     * On device version 1 or below, this object's hashCode is the listener id registered with the
     * peer and compared against incoming events. Its body is empty. destroy nulls it, after which
     * listener events are rejected.
     */
    private CheckedChangeListener mDefaultListener = new CheckedChangeListener() {
        @Override
        public void onCheckedChange(ScupRadioButton buttonView, boolean isChecked) {
        }
    };

    private int mAlign = ALIGN_CENTER;
    private String mText = null;
    private final int mTextColor[] = new int[STATE_MAX];
    private final int mBgColor[] = new int[STATE_MAX];
    private final long mBgImageId[] = new long[STATE_MAX];
    private final Bitmap mBgImage[] = new Bitmap[STATE_MAX];
    /**
     * Text size in percent; setTextSize accepts values above 0 up to TEXT_SIZE_MAX.
     */
    private float mTextSize = 5.5555f;
    private int mRadioPosition = RADIO_POSITION_LEFT;
    private CheckedChangeListener mCheckedListener;
    private boolean mEnabled = true;
    private boolean mChecked = false;
    /**
     * Old-device bookkeeping: setChecked sets mCheckByJava and stores its value in mcheckedBySet,
     * so the next listener event reports that value instead of writing the state back.
     * mCheckByJava is cleared at the end of each such event.
     */
    private boolean mCheckByJava = false;
    private boolean mcheckedBySet = false;
    private int mGroupId = 1;

    public ScupRadioButton(ScupDialog dialog) {
        super(dialog, CLASS_ID);

        // Every state starts with opaque white text on an opaque black background.
        for (int i = 0; i < STATE_MAX; i++) {
            mTextColor[i] = 0xFFFFFFFF;
            mBgColor[i] = 0xFF000000;
        }

        // On old devices the default listener id is registered at once, so clicks are reported
        // even before a user listener is set.
        if(getDeviceVersionCode()<=1)
             setDefaultListener();
    }

    @Override
    public void destroy() {
        // Drops the bitmap references for all six states; the ids in mBgImageId are kept.
        for (int i = 0; i < mBgImageId.length; i++) {
            mBgImage[i] = null;
        }

        mDefaultListener = null;
        super.destroy();
    }

    @Override
    int onCommand(int widgetId, int subclassId, int funcId, ByteBuffer param, int offset) {

        // Commands for another class or another widget instance are logged and ignored; returning
        // offset unchanged leaves the caller's read position where it was.
        if (subclassId != CLASS_ID) {
            Log.e(TAG, "Dispatch failed. classId = " + CLASS_ID
                    + ", dispatch classId = " + subclassId);
            return offset;
        }
        if (widgetId != getId()) {
            Log.e(TAG, "Dispatch failed. instanceId = " + getId()
                    + ", dispatch classId = " + widgetId);
            return offset;
        }
        switch (funcId) {
            case RECV_LISTENER:
                // Old devices need the default listener to still exist; newer devices need a user
                // listener, because its hash code is the id being matched.
                if(getDeviceVersionCode() <= 1){
                     if(mDefaultListener == null){
                         Log.e(TAG, "Invalid command. CheckButtonlistener is not set.");
                         break;
                     }
                }else{
                       if (mCheckedListener == null) {
                    Log.e(TAG, "Invalid command. CheckButtonlistener is not set.");
                    break;
                       }
                }

                // The payload is a type tag plus a 4-byte int id, a tag plus a long-click byte,
                // and a tag plus a checked byte: 9 bytes in all from offset. On a wrong tag the
                // method returns the offset just past that tag.
                int id = 0;
                boolean isChecked = false;
                byte isLongClick = 0;

                // data type 3: int
                if (ScupCommunicator.unpackDataType(param, offset) != ScupCommunicator.TYPE_INT) {
                    Log.e(TAG, "Command interpreter error. " + subclassId + ", " + funcId);
                    return ++offset;
                }
                // The pre-increment skips the one-byte tag, then offset moves past the 4-byte int.
                id = ScupCommunicator.unpackIntParam(param, ++offset);
                offset += 4;

                // data type 1: byte
                if (ScupCommunicator.unpackDataType(param, offset) != ScupCommunicator.TYPE_BYTE) {
                    Log.e(TAG, "Command interpreter error. " + subclassId + ", " + funcId);
                    return ++offset;
                }
                isLongClick = ScupCommunicator.unpackByteParam(param, ++offset);

                // The pre-increment steps past the long-click byte to the next tag.
                if (ScupCommunicator.unpackDataType(param, ++offset) != ScupCommunicator.TYPE_BYTE) {
                    Log.e(TAG, "Command interpreter error. " + subclassId + ", " + funcId);
                    return ++offset;
                }

                isChecked = (ScupCommunicator.unpackByteParam(param, ++offset) != 0) ? true : false;
                ++offset;
                boolean isSent = false;

                // On old devices, only non-long-click events carrying the default listener's id
                // are handled.
                if(getDeviceVersionCode() <= 1){
                    if (mDefaultListener.hashCode() == id && isLongClick == 0) {

                        // A click from the peer, rather than from setChecked, is written back with
                        // setCheckSelf. The user listener then runs 100 ms later on a Handler
                        // bound to the calling thread's Looper, reading mChecked at that time.
                        if (!mCheckByJava) {
                            setCheckSelf(isChecked);
                            if (mCheckedListener != null) {
                                new Handler().postDelayed(
                                    new Runnable() {
                                    
                                     @Override
                                     public void run() {
                                         // The listener may have been cleared in the meantime.
                                         if (mCheckedListener != null) {
                                             mCheckedListener.onCheckedChange(ScupRadioButton.this,
                                                     mChecked);
                                         }
                                     }
                                 },
                                 100);
                                isSent = true;
                            }
                        }
                        // Reached only after setChecked, when mCheckByJava is true and a listener
                        // exists; the listener gets the value setChecked stored.
                        if (!isSent && mCheckedListener != null) {
                               mCheckedListener.onCheckedChange(this,mcheckedBySet);
                        }
                    } else {
                        Log.i(TAG, "Button Click Listener : Id isn't equal. " + mDefaultListener.hashCode() + "/" + id);
                    }
                }else{
                    // On newer devices the event id must equal the user listener's hash code; the
                    // reported state becomes mChecked and the listener is called right away.
                    if (mCheckedListener.hashCode() == id && isLongClick == 0) {
                        mChecked = isChecked;
                        mCheckedListener.onCheckedChange(this,mChecked);
                    } else {
                        Log.i(TAG, "Button Click Listener : Id isn't equal. " + mCheckedListener.hashCode() + "/" + id);
                    }
                }
                // Reset so that only the one event following setChecked is treated as its echo.
                if(getDeviceVersionCode() <= 1)
                    mCheckByJava = false;
                break;
            // Sync data is a type tag and one byte (2 bytes consumed); nonzero means checked. Only
            // mChecked changes: no listener call and no message back.
            case RECV_SYNC_DATA:
                boolean isCheckChecked = false;

                // data type 1: byte
                if (ScupCommunicator.unpackDataType(param, offset) != ScupCommunicator.TYPE_BYTE) {
                    Log.e(TAG, "Command interpreter error. " + subclassId + ", " + funcId);
                    return ++offset;
                }
                isCheckChecked	= (ScupCommunicator.unpackByteParam(param, ++offset) != 0) ? true : false;
                ++offset;

                mChecked = isCheckChecked;
                break;
        }

        return offset;
    }

    @Override
    void onRecovery() {

        // Every stored property is resent with forceSet true, so the peer receives the full state
        // even where nothing changed locally.
        super.onRecovery();

        setAlignment(mAlign, true);
        setRadioPosition(mRadioPosition, true);
        setText(mText, true);
        setTextColor(mTextColor, true);
        setTextSize(mTextSize, true);
        setBackgroundColor(mBgColor, true);
        setBackgroundImage(mBgImage, true);
        setEnabled(mEnabled, true);
        // Only a checked state is resent, through setChecked, which also calls deselectRadioButton
        // and, on old devices, sets mCheckByJava.
        if(mChecked)
            setChecked(mChecked);

        setGroupId(mGroupId, true);
        // On old devices the default listener id is registered again after 100 ms; after destroy,
        // mDefaultListener is null and this is skipped.
        if(getDeviceVersionCode() <= 1){
            if(mDefaultListener != null){
                 new Handler().postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        setDefaultListener();
                    }
                    },
                 100);
            }
        }else{
            setCheckedChangeListener(mCheckedListener);
        }

    }
    /**
     * align must be a multiple of 16 from 16 to 240. For example, 48 passes, while 40 or 256 throw
     * before any state changes.
     */
    private void setAlignment(int align, boolean forceSet) {

        if (align < 16
                || align > 240
                || align%16!=0) {
            throw new IllegalArgumentException("The align is invalid");
        }

        // The local value is stored even when there is no communicator, so onRecovery can send it
        // later.
        if (mAlign != align || forceSet) {

            mAlign = align;

            ScupCommunicator communicator = getCommunicator();
            if(communicator!=null){

                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ALIGNMENT);
                communicator.packIntParam(align, false);
                communicator.send();
            }

        }
    }

    /**
     * color must have exactly STATE_MAX entries or IllegalArgumentException is thrown. The whole
     * array is sent when any entry differs or forceSet is true.
     */
    private void setBackgroundColor(int[] color, boolean forceSet) {

        if(color==null||(color!=null&&color.length!=STATE_MAX))
            throw new IllegalArgumentException("Array size of color must be "+STATE_MAX);

        boolean isBgColorDiff = false;
        for(int i=STATE_NORMAL; i< STATE_MAX; i++){
            if(mBgColor[i]!=color[i]){
                isBgColorDiff = true;
                break;
            }
        }

        if (!forceSet && !isBgColorDiff) return;
        // The values are copied into mBgColor, so later changes to the caller's array do not alter
        // the stored colours.
        System.arraycopy(color, 0, mBgColor, 0, color.length);

        ScupCommunicator communicator = getCommunicator();

        if(communicator!=null){
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_BACKGROUND_COLOR);
            communicator.packIntArrayParam(color, false);
            communicator.send();
        }
    }

    /**
     * The array must have STATE_MAX entries. Each bitmap is mapped to an id by getBitmapId and
     * cast to int; ids and bitmaps are stored and then sent together.
     */
    private void setBackgroundImage(Bitmap[] bgImage, boolean forceSet) {

        if(bgImage==null||(bgImage!=null&&bgImage.length!=STATE_MAX))
            throw new IllegalArgumentException("Array size of bitmap must be "+STATE_MAX);

        int[] resourceId = new int[STATE_MAX];
        boolean isDiff = true;

        for (int i =0; i<bgImage.length; i++) {
            resourceId[i] = (int)(getBitmapId(bgImage[i]));
            if(mBgImageId[i]!=resourceId[i])
                isDiff = false;
        }

        if (!forceSet && isDiff) return;

        for (int i = 0; i < bgImage.length; i++) {
            mBgImageId[i] = resourceId[i];
            mBgImage[i] = bgImage[i];
        }

        ScupCommunicator communicator = getCommunicator();
        if(communicator!=null){
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_BACKGROUND_IMAGE);
            communicator.packBitmapArrayParam(resourceId, bgImage, false);
            communicator.send();
        }
    }

    /**
     * position must lie in 1 to 4; the check runs before the stored value changes.
     */
    private void setRadioPosition(int position, boolean forceSet)
    {
        if (position < RADIO_POSITION_LEFT
                || position > RADIO_POSITION_BELOW ) {
            throw new IllegalArgumentException("The position is invalid");
        }

        if (mRadioPosition != position || forceSet) {
            mRadioPosition = position;

            ScupCommunicator communicator = getCommunicator();
            if(communicator!=null){
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ICON_POSITION);
                communicator.packIntParam(position, false);
                communicator.send();
            }
        }
    }

    /**
     * Nothing is sent when both the new and stored text are null. A null clears the stored text
     * and sends an empty string. Non-null text is sent when the stored text is null, forceSet is
     * true, or compareTo finds a difference; for example, stored "A" set to "A" without force
     * sends nothing.
     */
    private void setText(String text, boolean forceSet) {
        if (!(text == null && mText == null)) {
            if (text == null) {
                mText = text;

                ScupCommunicator communicator = getCommunicator();
                if(communicator!=null){
                    communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT);
                    communicator.packStringParam("", false);
                    communicator.send();
                }

            } else if (mText == null
                    || (mText != null && (forceSet
                    || (!forceSet && text.compareTo(mText) != 0)))) {
                mText = text;

                ScupCommunicator communicator = getCommunicator();
                if(communicator!=null){
                    communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT);
                    communicator.packStringParam(mText, false);
                    communicator.send();
                }
            }
        }
    }

    /**
     * Same rules as the colour array setter: exactly STATE_MAX entries, sent when any entry
     * differs or forceSet is true, copied element by element.
     */
    private void setTextColor(int color[], boolean forceSet) {

        if(color==null||(color!=null&&color.length!=STATE_MAX))
            throw new IllegalArgumentException("Array size of color must be "+STATE_MAX);

        boolean isTextColorDiff = false;
        for(int i=STATE_NORMAL; i< STATE_MAX; i++){
            if(mTextColor[i]!=color[i]){
                isTextColorDiff = true;
                break;
            }
        }

        if(!forceSet && !isTextColorDiff) return;
        for (int i = 0; i < STATE_MAX; i++) {
            mTextColor[i] = color[i];
        }

        ScupCommunicator communicator = getCommunicator();

        if(communicator!=null){
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_COLOR);
            communicator.packIntArrayParam(color, false);
            communicator.send();
        }
    }

    /**
     * Size must be above 0 and at most TEXT_SIZE_MAX. Devices below version 2 get the value
     * converted by percent2ScreenPoint under FUNC_SET_TEXT_SIZE; newer ones get the raw percent
     * under FUNC_SET_TEXT_SIZE_PERCENT.
     */
    private void setTextSize(float textSize, boolean forceSet) {

        if(textSize<=0 ||textSize>TEXT_SIZE_MAX)
            throw new IllegalArgumentException("size should be 0.1 ~ ScupWidgetBase.TEXT_SIZE_MAX value.");

        if (forceSet || mTextSize != textSize) {
            mTextSize = textSize;

            ScupCommunicator communicator = getCommunicator();
            if(communicator!=null){

                if(getDeviceVersionCode() < 2){
                    communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_SIZE);
                    communicator.packFloatParam(percent2ScreenPoint(mTextSize), false);
                }else{
                    communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_SIZE_PERCENT);
                    communicator.packFloatParam(mTextSize, false);
                }
                communicator.send();
            }
        }
    }

    /**
     * Used on the click-echo path: stores the state and sends FUNC_SET_CHECKED without calling
     * deselectRadioButton or touching the setChecked flags.
     */
    private void setCheckSelf(boolean isChecked){
        mChecked = isChecked;

        byte paramChecked = (byte)(isChecked ? 1 : 0);

        ScupCommunicator communicator = getCommunicator();
        if(communicator!=null){
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_CHECKED);
            communicator.packByteParam(paramChecked, false);
            communicator.send();
        }
    }
    /**
     * Registers mDefaultListener's hash code as the listener id, or 0 once destroy has cleared it.
     */
    private void setDefaultListener() {

        ScupCommunicator communicator =getCommunicator();
        if(communicator!=null){
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
            communicator.packIntParam(mDefaultListener != null ? mDefaultListener.hashCode() : 0, false);
            communicator.send();

        }
    }

    /**
     * The value is sent as a single byte, 1 or 0, only when it changes or forceSet is true.
     */
    private void setEnabled(boolean enabled, boolean forceSet){

        if(forceSet || this.mEnabled != enabled){
            mEnabled = enabled;
            byte paramEnabled = (byte)(enabled ? 1 : 0);

            ScupCommunicator communicator = getCommunicator();
            if(communicator!=null){
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ENABLED);
                communicator.packByteParam(paramEnabled, false);
                communicator.send();
            }

        }
    }

    /**
     * Sent only when the id changes or forceSet is true; no range check is made.
     */
    private void setGroupId(int groupId, boolean forceSet){

        if(forceSet || this.mGroupId != groupId){
            mGroupId = groupId;

            ScupCommunicator communicator = getCommunicator();
            if(communicator!=null){
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_GROUP_ID);
                communicator.packIntParam(groupId, false);
                communicator.send();
            }
        }
    }

    public int getAlignment() {
        return mAlign;
    }

    public String getText() {
        return mText;
    }

    /**
     * Returns a copy, so callers cannot change the stored colours.
     */
    public int[] getTextColor() {
        return mTextColor.clone();
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getRadioPosition(){
        return mRadioPosition;
    }

    public boolean isEnabled(){
        return mEnabled;
    }

    public boolean isChecked(){
        return mChecked;
    }

    public int getGroupId(){
        return mGroupId;
    }

    @Override
    int getClassId() {
        return CLASS_ID;
    }

    public void setAlignment(int align) {
        setAlignment(align, false);
    }

    /**
     * All per-state colours are filled locally so getters and onRecovery match, then the base
     * class handles the single colour.
     */
    @Override
    public void setBackgroundColor(int color) {

        for (int i = 0; i < STATE_MAX; i++) {
            mBgColor[i] = color;
        }
        super.setBackgroundColor(color);
    }

    public void setBackgroundColor(int[] color) {
        setBackgroundColor(color, false);
    }

    /**
     * The same resource id is used for all six states and resolved through the int-array overload.
     */
    @Override
    public void setBackgroundImage(int imgResId) {
        int[] imgResIds = new int[STATE_MAX];
        for(int i=0; i<STATE_MAX; i++){
            imgResIds[i] = imgResId;
        }
        setBackgroundImage(imgResIds);
    }

    @Override
    public void setBackgroundImage(Bitmap background) {
        Bitmap[] backgrounds = new Bitmap[STATE_MAX];
        for(int i =0; i<STATE_MAX; i++)
            backgrounds[i]=background;

        setBackgroundImage(backgrounds, false);
    }

    /**
     * Each id is resolved in order by getBitmap, then passed on to the bitmap-array overload with
     * forceSet false.
     */
    public void setBackgroundImage(int[] imgResIds) {

        if(imgResIds==null||(imgResIds!=null&&imgResIds.length!=STATE_MAX))
            throw new IllegalArgumentException("Array size of imgResIds must be "+STATE_MAX);

        Bitmap[] bgImage = new Bitmap[STATE_MAX];

        int i = 0;
        for (int resId : imgResIds) {
            bgImage[i++] = getBitmap(resId);
        }
        this.setBackgroundImage(bgImage);
    }

    public void setBackgroundImage(Bitmap[] bgImg) {
        setBackgroundImage(bgImg, false);
    }

    /**
     * The resource string is resolved with getString, then goes through the same change check as a
     * plain string.
     */
    public void setText(int strResId) {
        String text = getString(strResId);
        setText(text);
    }

    public void setText(String text) {
        setText(text, false);
    }

    /**
     * Sends one colour with FUNC_SET_TEXT_COLOR_ALL, but only if at least one state differs. For
     * example, if all six are already 0xFFFFFFFF, setting 0xFFFFFFFF sends nothing.
     */
    public void setTextColor(int color) {

        boolean isTextColorDiff = false;
        for(int i=STATE_NORMAL; i< STATE_MAX; i++){
            if(mTextColor[i]!=color){
                isTextColorDiff = true;
                break;
            }
        }

        if (!isTextColorDiff) return;

        for (int i = 0; i < STATE_MAX; i++) {
            mTextColor[i] = color;
        }

        ScupCommunicator communicator = getCommunicator();
        if(communicator!=null){
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_COLOR_ALL);
            communicator.packIntParam(color,false);
            communicator.send();
        }
    }

    public void setTextColor(int[] color) {
        setTextColor(color, false);
    }

    public void setTextSize(float textSize) {
        setTextSize(textSize, false);
    }

    public void setRadioPosition(int position){
        setRadioPosition(position, false);
    }

    /**
     * On old devices the listener is only stored, because the peer already reports events under
     * the default listener's id. Newer devices register its hash code, or 0 when the listener is
     * null.
     */
    public void setCheckedChangeListener(CheckedChangeListener listener){
        if(getDeviceVersionCode() <= 1){
            mCheckedListener =listener;
        }else{
            mCheckedListener = listener;

            ScupCommunicator communicator =getCommunicator();
            if(communicator!=null){
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
                communicator.packIntParam(mCheckedListener != null ? mCheckedListener.hashCode() : 0, false);
                communicator.send();
            }
        }
    }

    /**
     * The state is always sent, even when it is unchanged; deselectRadioButton is called only when
     * checking, not when unchecking.
     */
    public void setChecked(boolean isChecked){
        mChecked = isChecked;
        if(getDeviceVersionCode() <= 1){
            mcheckedBySet =isChecked;
            mCheckByJava = true;
        }
        if(mChecked)
            deselectRadioButton(this);

        byte paramChecked = (byte)(isChecked ? 1 : 0);

        ScupCommunicator communicator = getCommunicator();
        if(communicator!=null){
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_CHECKED);
            communicator.packByteParam(paramChecked, false);
            communicator.send();
        }
    }

    /**
     * Clears only the local flag; nothing is sent to the peer.
     */
    void setUnchecked(){
        mChecked = false;
    }

    public void setEnabled(boolean enabled){
       setEnabled(enabled, false);
    }

    public void setGroupId(int groupId){
        setGroupId(groupId, false);
    }
}
