package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import java.nio.ByteBuffer;

/**
 * This class represents a spin box in a SCUP dialog.
 */
public class ScupSpinner extends ScupWidgetBase {
    private static final String TAG = ScupSpinner.class.getSimpleName();
    static final int CLASS_ID = 6;

    private static final byte FUNC_ADD_ITEM_TEXT = 0x10;
    private static final byte FUNC_DELETE_ITEM = 0x11;
    private static final byte FUNC_DELETE_ALL_ITEM = 0x12;
    private static final byte FUNC_SET_ROTATABLE = 0x13;
    private static final byte FUNC_ADD_ITEM_IMAGE = 0x14;
    private static final byte FUNC_SET_ITEM_TEXT_COLOR = 0x15;
    private static final byte FUNC_SET_SPIN_BOX_CLICK_LISTENER = 0x16;
    private static final byte FUNC_SET_TEXT_SIZE = 0x17;
    private static final byte FUNC_SET_PADDING = 0x18;
    private static final byte FUNC_SET_DIRECTION = 0x19;
    private static final byte FUNC_SET_SPIN_BOX_CHANGED_LISTENER = 0x1A;
    private static final byte FUNC_SET_ITEM_TEXT = 0x1B;
    private static final byte FUNC_SET_ITEM_IMAGE = 0x1C;
    private static final byte FUNC_SET_CURRENT_ITEM = 0x1D;
    private static final byte FUNC_SET_TEXT_SIZE_PERCENT = 0x1E;

    private static final byte RECV_LISTENER = 0x2;
    private static final byte RECV_SYNC_DATA = 0x3;

    public static final int STYLE_VERTICAL = 0x1;
    public static final int STYLE_HORIZONTAL = 0x2;

    public static final int STATE_NORMAL = 0x0;              /**<  Normal state */
    public static final int STATE_FOCUS = 0x1;               /**<  Focused state */
    public static final int STATE_MAX = 0x2;                 /**<  Maximum count of states */


    /**
     *  Maximum count of items
     */
    public static final int ITEM_MAX = 128;

    private static class ItemData {
        String mText = null;
        Bitmap mBitmap = null;
    }

    private final SparseArray<ItemData> mapItemById
        = new SparseArray<ItemData>();
    private int mStyle;
    /**
     * Default text size is a percent value, bounded by setTextSize to at most 70.
     */
    private float mContentTextSize = 5.5555f;
    private ChangeListener mDefaultListener = new ChangeListener() {
        @Override
        public void onChanged(final ScupSpinner spinBox, final int itemId) {
        }
    };
    private ChangeListener mChangeListener;
    private float mPaddingLeft = 0;
    private float mPaddingTop = 0;
    private float mPaddingRight = 0;
    private float mPaddingBottom = 0;
    private boolean mRotatable = true;
    private final int[] mTextColor = {
            0xFFFFFFFF, 0xFF000000
    };
    /**
     * -1 marks an empty spinner with no selection; ids themselves are never negative.
     */
    private int mCurrentItem = -1;
    private ClickListener mClickListener;

    /**
     * A constructor of ScupSpinner.
     *
     * @param dialog the {@link ScupDialog} which will contain the spinner
     * @param style the style type. must be {@link #STYLE_VERTICAL} or {@link #STYLE_HORIZONTAL}
     */
    public ScupSpinner(final ScupDialog dialog, final int style) {
        super(dialog, CLASS_ID);
        // The base constructor has already registered the widget, so it is destroyed before
        // throwing to avoid leaving a half-built instance.
        if (style != STYLE_VERTICAL && style != STYLE_HORIZONTAL) {
            super.destroy();
            throw new IllegalArgumentException(
                    " The spinner style is invalid.");
        }

        setDirection(style);

        // Background value 0 is set locally through the base setter as the spinner default.
        super.setBackgroundColorValue(0);

        // Devices with version code 1 or lower need a default change listener
        if (getDeviceVersionCode() <= 1) {
            setDefaultListener();
        }
    }

    /**
     * Adds an image item to item list.
     * NOTE : {@link #removeItemAll()} will remove all item data of the list.
     * @param id this id is used to add item at index of the list.
     * @param res {@link android.content.Context} resource
     */
    public void addImageItem(final int id, final int res) {
        addImageItem(id, getBitmap(res));
    }

    /**
     * Adds an image item to item list.
     * NOTE : {@link #removeItemAll()} will remove all item data of the list.
     * @see #addTextItem(int, String)
     * @param id this id is used to add item at index of the list.
     * @param bitmap refer a {@link android.graphics.Bitmap} .
     */
    public void addImageItem(final int id, final Bitmap bitmap) {
        addImageItem(id, bitmap, false);
    }

    private void addImageItem(final int id, final Bitmap bitmap, final boolean force) {
        // A forced re-send of an existing id is not held to the item limit.
        if (!force && mapItemById.size() >= ITEM_MAX) {
            throw new IllegalArgumentException(
                    "total item count can not be over than " + ITEM_MAX);
        } else if (bitmap == null) {
            throw new IllegalArgumentException("Image is null");
        } else if (id < 0) {
            throw new IllegalArgumentException("id can not be negative");
        } else if (!force && mapItemById.get(id) != null) {
            throw new IllegalArgumentException("The Duplicated item ID");
        }

        ItemData data = mapItemById.get(id);
        // Equivalent to force || data == null; the earlier duplicate check already threw in the
        // non-forced duplicate case, so this branch always runs.
        if (!(!force && data != null)) {
            if (data == null) {
                data = new ItemData();
                mapItemById.put(id, data);
                // The first item added to an empty spinner becomes the current item, so
                // getCurrentItemId() is -1 only while the list is empty.
                if (mCurrentItem == -1) {
                    mCurrentItem = id;
                }
            }

            // The bitmap id is taken before sending so packBitmapParam can refer to the image by
            // id.
            final long bitmapId = getBitmapId(bitmap);
            data.mBitmap = bitmap;

            final ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_ADD_ITEM_IMAGE);
                com.packIntParam(id, true);
                com.packBitmapParam(bitmapId, bitmap, false);
                com.send();
            }
        }
    }

    /**
     * Adds an text item to item list.
     * NOTE : {@link #removeItemAll()} will remove all item data of the list.
     * @param id this id is used to add item at index of the list.
     * @param res resource ID.
     */
    public void addTextItem(final int id, final int res) {
        addTextItem(id, getString(res));
    }

    /**
     * Adds an text item to item list.
     * NOTE : {@link #removeItemAll()} will remove all item data of the list.
     * @param id this id is used to add item at index of the list.
     * @param text display text.
     */
    public void addTextItem(final int id, final String text) {
        addTextItem(id, text, false);
    }

    private void addTextItem(final int id, final String text, final boolean force) {
        if (!force && mapItemById.size() >= ITEM_MAX) {
            throw new IllegalArgumentException(
                    "total item count can not be over than " + ITEM_MAX);
        } else if (text == null) {
            throw new IllegalArgumentException("text is null");
        } else if (id < 0) {
            throw new IllegalArgumentException("id can not be negative");
        } else if (!force && mapItemById.get(id) != null) {
            throw new IllegalArgumentException("The Duplicated item ID");
        }

        ItemData data = mapItemById.get(id);
        // Equivalent to force || data == null; with force an existing entry keeps its map slot and
        // only its text is replaced and re-sent.
        if (!(!force && data != null)) {
            if (data == null) {
                data = new ItemData();
                mapItemById.put(id, data);
                if (mCurrentItem == -1) {
                    mCurrentItem = id;
                }
            }

            // An item holds text or an image; onRecovery re-sends text when present, otherwise the
            // image.
            data.mText = text;

            final ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_ADD_ITEM_TEXT);
                com.packIntParam(id, true);
                com.packStringParam(text, false);
                com.send();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        // Dropping the default listener makes later hash matches in onCommand fail for it, and
        // setDefaultListener would then send 0.
        mDefaultListener = null;
        super.destroy();
    }

    @Override
    int getClassId() {
        return CLASS_ID;
    }

    /**
     * Gets the id of the selected item.
     * @return item id
     */
    public int getCurrentItemId() {
        return mCurrentItem;
    }

    /**
     * Gets the color of text.
     * @return array of color values.
     */
    public int[] getTextColor() {
        // This returns the internal array; writing to it changes the cached colours without
        // sending them.
        return mTextColor;
    }

    /**
     * Gets text size.
     * See {@link ScupWidgetBase#TEXT_SIZE_MAX}
     * @return text size.
     */
    public float getTextSize() {
        return mContentTextSize;
    }

    /**
     * Gets if the spin box circulates around {@code true} or not
     * {@link #setCirculationEnabled(boolean)}.
     * @return {@code true} if the circulation is enabled, {@code false} if the circulation is
     * disabled
     */
    public boolean isCirculationEnabled() {
        return mRotatable;
    }

    @Override
    int onCommand(final int instanceId, final int classId, final int funcId,
            final ByteBuffer buffer, final int offset) {
        int idx = offset;

        if (classId != CLASS_ID) {
            Log.e(TAG, "Dispatch failed. classId = " + CLASS_ID + ", dispatch classId = " + classId);
        } else if (instanceId != getId()) {
            Log.e(TAG,
                    "Dispatch failed. instanceId = " + getId() + ", dispatch classId = " +
                            instanceId);
        } else {
            switch (funcId) {
                case RECV_LISTENER: {
                    // RECV_LISTENER payload is a type-3 int listener id, then a type-1 byte index
                    // (advanced by 2), then an int item id. On a type mismatch only the tag byte
                    // is skipped and the returned offset stops there.
                    if (ScupCommunicator.unpackDataType(buffer, idx) != ScupCommunicator.TYPE_INT) {
                        Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                        idx += 1;
                        break;
                    }
                    idx += 1;
                    final int listenerId = ScupCommunicator.unpackIntParam(buffer, idx);
                    idx += 4;

                    if (ScupCommunicator.unpackDataType(buffer, idx) != ScupCommunicator.TYPE_BYTE) {
                        Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                        idx += 1;
                        break;
                    }

                    idx += 1;
                    final byte index = ScupCommunicator.unpackByteParam(buffer, idx);
                    idx += 2;
                    // Listeners are matched by hashCode, the same value sent when the listener was
                    // registered, so replacing a listener changes the id the peer must report.
                    if (mClickListener != null && mClickListener.hashCode() == listenerId) {
                        if (index == 0) {
							// The int read here is handed to onClick; it is read only when index
							// is 0, and skipped below in every case.
							int delWidgetId = ScupCommunicator.unpackIntParam(buffer, idx);
							
							mClickListener.onClick(this, delWidgetId);
                        }
                    } else if ((getDeviceVersionCode() <= 1 &&
                            mDefaultListener != null && mDefaultListener.hashCode() == listenerId) ||
							(getDeviceVersionCode() > 1 &&
							mChangeListener != null && mChangeListener.hashCode() == listenerId)
                            ) {
                        if (index == 0) {
                            // The peer's selection overwrites mCurrentItem before the callback, so
                            // getCurrentItemId() inside onChanged already returns the new id.
                            mCurrentItem = ScupCommunicator.unpackIntParam(buffer, idx);

                            if (mChangeListener != null)
                                mChangeListener.onChanged(this, mCurrentItem);
                        }
                    } else {
                        // An unmatched id (for example a listener replaced while an event was in
                        // flight) is only logged.
                        Log.w(TAG, "Cannot found the listener id");
                    }
                    // The item id is consumed whether or not it was used.
                    idx += 4;
                    break;
                }
                case RECV_SYNC_DATA: {
                    // Sync data carries only the current item id as a type-3 int; it updates local
                    // state without calling any listener.
                    if (ScupCommunicator.unpackDataType(buffer, idx) != ScupCommunicator.TYPE_INT) {
                        Log.e(TAG, "Command interpreter error. " + classId + ", " + funcId);
                        idx += 1;
                        break;
                    }
                    idx += 1;
                    mCurrentItem = ScupCommunicator.unpackIntParam(buffer, idx);
                    idx += 4;
                    break;
                }
            }
        }

        // The returned offset tells the caller where the next command starts, so every branch must
        // advance idx by exactly what it read.
        return idx;
    }

    @Override
    void onRecovery() {
        super.onRecovery();
        // Items are re-sent in key order with force so the recovered peer rebuilds the same list;
        // the remaining state is then replayed, current item last, since it must refer to an
        // existing item.
        for (int i = 0; i < mapItemById.size(); i++) {
            final int j = mapItemById.keyAt(i);
            final ItemData data = mapItemById.valueAt(i);

            if (null != data) {
                if (null != data.mText) {
                    addTextItem(j, data.mText, true);
                } else {
                    addImageItem(j, data.mBitmap, true);
                }
            }
        }

        // Each forced setter re-sends even when the cached value is unchanged, because the peer
        // lost its state.
        setTextColor(mTextColor, true);

        setClickListener(mClickListener);

        // Devices with version code 1 or lower need a default change listener
        if (getDeviceVersionCode() <= 1) {
            setDefaultListener();
        } else {
            setChangeListener(mChangeListener);
        }

        setTextSize(mContentTextSize, true);

        setCirculationEnabled(mRotatable, true);

        // Direction is always sent, since setDirection has no change check.
        setDirection(mStyle);

        // An empty spinner has no current item to restore
        if (mCurrentItem != -1) {
            setCurrentItem(mCurrentItem, true);
        }
    }

    /**
     * Deletes an existing item with {@code id} of item list.
     * NOTE : if you delete every item, {@link #getCurrentItemId()} will return -1.
     * @param id item id
     */
    public void removeItem(final int id) {
        // Unknown ids throw, so the null check below is always true.
        final ItemData data = mapItemById.get(id);

        if (data == null) {
            throw new IllegalArgumentException(
                    "Invalid item Id");
        }

        if (null != data) {
            mapItemById.remove(id);

            if(mapItemById.size() == 0 ) {
                mCurrentItem = -1;
            } else {
                // After a removal, selection moves to the smallest remaining key (SparseArray
                // keeps keys sorted), not to a neighbour of the removed item; for example removing
                // 3 from {1, 3, 7} selects 1.
                mCurrentItem = mapItemById.keyAt(0);
            }
        }

        final ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_DELETE_ITEM);
            com.packIntParam(id, false);
            com.send();
        }
    }

    /**
     * Deletes all item in item list.
     *
     */
    public void removeItemAll() {
        // Clearing local state first means a later onRecovery restores an empty list; mCurrentItem
        // becomes -1 even if nothing was sent.
        mapItemById.clear();

        final ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_DELETE_ALL_ITEM);
            communicator.packVoidParam();
            communicator.send();
        }

        mCurrentItem = -1;
    }

    /**
     * Set a {@link ChangeListener} for the spinner.
     * @param listener this listener is called when the selected item changes.
     *                The {@code itemId} specifies the {@code id} of the selected item.
     */
    public void setChangeListener(final ChangeListener listener) {
        // On version code 1 or lower the listener is only stored; the peer keeps the default
        // listener's id and onCommand forwards to this one.
        if (getDeviceVersionCode() <= 1) {
            mChangeListener = listener;
        } else {
            mChangeListener = listener;

            final ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_SPIN_BOX_CHANGED_LISTENER);
                // Registration sends the listener's hashCode, and null sends 0.
                com.packIntParam(listener != null ? listener.hashCode() : 0, false);
                com.send();
            }
        }
    }

    /**
     * Controls if the spin box circulates around.
     * @param enabled If this argument is {@code true}, the spin box circulates around.
     *                If it's {@code false}, the spin box does not circulate around.
     */
    public void setCirculationEnabled(final boolean enabled) {
        setCirculationEnabled(enabled, false);
    }

    private void setCirculationEnabled(final boolean enabled, final boolean force) {
        if (mRotatable != enabled || force) {
            mRotatable = enabled;

            final ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ROTATABLE);
                com.packByteParam((byte) (!enabled ? 0 : 1), false);
                com.send();
            }
        }
    }

    /**
     * Set a {@link ClickListener} for the spinner.
     * @param listener The specified {@code listener} will be called, when click event of the spin
     *                box occur.
     */
    public void setClickListener(final ClickListener listener) {
        mClickListener = listener;

        final ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_SPIN_BOX_CLICK_LISTENER);
            com.packIntParam(listener != null ? listener.hashCode() : 0, false);
            com.send();
        }
    }

    /**
     * Sets the item with {@code id} as selected.
     * @param id the item id
     */
    public void setCurrentItem(final int id) {
        setCurrentItem(id, false);
    }

    private void setCurrentItem(final int id, final boolean force) {
        final ItemData data = mapItemById.get(id);
        if (data == null) {
            throw new IllegalArgumentException(
                    "Invalid itemId");
        }

        // mCurrentItem is updated, but the command is sent even when the id is unchanged.
        if (force || mCurrentItem != id) {
            mCurrentItem = id;
        }
        final ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_CURRENT_ITEM);
            com.packIntParam(id, false);
            com.send();
        }
    }

    /**
     * Registers the default change listener for devices with version code 1 or lower.
     *
     */
    private void setDefaultListener() {
        final ScupCommunicator com = getCommunicator();

        if (com != null) {
            com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_SPIN_BOX_CHANGED_LISTENER);
            com.packIntParam(mDefaultListener != null ? mDefaultListener.hashCode() : 0, false);
            com.send();
        }

    }
    /**
     * Set the layout direction of spinner.
     * @param style one of the {@link #STYLE_VERTICAL} or {@link #STYLE_HORIZONTAL}.
     */
    private void setDirection(final int style) {
        mStyle = style;

        final ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_DIRECTION);
            com.packByteParam((byte) style, false);
            com.send();
        }
    }

    private float getPaddingBottom() {
        return mPaddingBottom;
    }

    /**
     * Gets the left padding.
     *
     * @return left padding
     */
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
     * Sets padding for the spinner.
     */
    private void setPadding(final float paddingLeft, final float paddingTop,
    		final float paddingRight, final float paddingBottom) {
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom, false);
    }

    private void setPadding(final float paddingLeft, final float paddingTop,
    		final float paddingRight, final float paddingBottom, final boolean force) {

        // Padding is all-or-nothing: one negative side rejects the whole call before any field
        // changes.
        if (paddingLeft < 0 || paddingTop < 0 || paddingRight < 0 || paddingBottom < 0) {
            throw new IllegalArgumentException(
                    "padding value can not be negative");
        }

        // The four sides are sent as one command, so changing any single side re-sends all of
        // them.
        if (force || mPaddingLeft != paddingLeft || mPaddingTop != paddingTop
        		|| mPaddingRight != paddingRight || mPaddingBottom != paddingBottom) {
            mPaddingLeft = paddingLeft;
            mPaddingTop = paddingTop;
            mPaddingRight = paddingRight;
            mPaddingBottom = paddingBottom;

            final ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PADDING);
                com.packFloatParam(mPaddingLeft, true);
                com.packFloatParam(mPaddingTop, true);
                com.packFloatParam(mPaddingRight, true);
                com.packFloatParam(mPaddingBottom, false);
                com.send();
            }
        }
    }

    /**
     * Sets the text color of selected item, and unselected item.
     * @param textColor array of color values.
     */
    public void setTextColor(final int[] textColor) {
        setTextColor(textColor, false);
    }

    private void setTextColor(final int[] textColors, final boolean force) {

        // Exactly STATE_MAX colours are required: index STATE_NORMAL for unselected items and
        // STATE_FOCUS for the selected item.
        if (textColors == null || textColors.length != STATE_MAX) {
            throw new IllegalArgumentException(
                    "Invalid input parameter");
        }
        if (force || mTextColor[STATE_NORMAL] != textColors[STATE_NORMAL]
                || mTextColor[STATE_FOCUS] != textColors[STATE_FOCUS]) {

            // The values are copied into the internal array instead of keeping the caller's array;
            // getTextColor returns that internal array itself.
            for(int i=0; i< STATE_MAX; ++i) {
                mTextColor[i] = textColors[i];
            }


            final ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ITEM_TEXT_COLOR);
                com.packIntArrayParam(textColors, false);
                com.send();
            }
        }
    }

    /**
     * Sets text size.
     * See {@link ScupWidgetBase#TEXT_SIZE_MAX}.
     * @param size text size.
     */
    public void setTextSize(final float size) {
        setTextSize(size, false);
    }

    private void setTextSize(final float size, final boolean force) {
        // Valid range is (0, 70]; for example 0.05 passes, although the message says 0.1.
        if (size <= 0 || size > TEXT_SIZE_MAX) {
            throw new IllegalArgumentException(
                    "size should be 0.1 ~ ScupWidgetBase.TEXT_SIZE_MAX value.");
        }

        if (force || mContentTextSize != size) {
            mContentTextSize = size;

            final ScupCommunicator com = getCommunicator();
            if (com != null) {
                // Older peers take an absolute size converted from the percent value; version 2
                // and later take the percent directly under a separate function id.
                if (getDeviceVersionCode() < 2) {

                    com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_SIZE);
                    com.packFloatParam(percent2ScreenPoint(mContentTextSize), false);
                } else {
                    com.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_SIZE_PERCENT);
                    com.packFloatParam(mContentTextSize, false);
                }
                com.send();
            }
        }
    }

    /**
     * A callback interface that provides the id of the item which will be displayed
     */
    public interface ChangeListener {
        /**
         * Dispatched when the selected item of the spin box changes.
         * @param spinBox the spin box which changed
         * @param activatedItemIndex the selected item id
         */
        void onChanged(final ScupSpinner spinBox, final int activatedItemIndex);
    }

    /**
     * A callback interface that you can be use to detect when a spinbox was be clicked.
     */
    public interface ClickListener {
        /**
         * Dispatched when spin box was be clicked
         * @param spinbox the spin box which was clicked
         * @param selectedItemId the id reported with the click
         */
        void onClick(final ScupSpinner spinbox, final int selectedItemId);
    }
}
