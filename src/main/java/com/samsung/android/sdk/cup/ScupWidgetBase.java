/*
 * Base class for widgets on a remote dialog. Each widget mirrors its size, margins, background and
 * visibility locally and sends each change as a command through the dialog's communicator. A
 * widget gets its id and registers itself with a ScupDialog when constructed, and most
 * dialog-backed calls throw IllegalStateException once the dialog reference is cleared. Each
 * property has a private setter with an appliedInLastDialog flag: public setters pass false and
 * send only when the value changed, while onRecovery passes true to resend every cached value.
 * Margins are kept as percentages and sent either as points or as percentages depending on the
 * device version code.
 */
package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

public class ScupWidgetBase {
    /**
     * Function codes passed to packCommand to choose the operation. SET_MARGIN carries values
     * already converted to points, and SET_MARGIN_PERCENT carries the raw percentages.
     */
    private static final byte FUNC_HIDE = 6;
    private static final byte FUNC_SET_BACKGROUND_COLOR = 3;
    private static final byte FUNC_SET_BACKGROUND_IMAGE = 4;
    private static final byte FUNC_SET_HEIGHT = 2;
    private static final byte FUNC_SET_MARGIN = 7;
    private static final byte FUNC_SET_MARGIN_PERCENT = 8;
    private static final byte FUNC_SET_WIDTH = 1;
    private static final byte FUNC_SHOW = 5;
    /**
     * Negative sentinel sizes that setWidth and setHeight accept besides the range 1 to 100.
     */
    public static final int WRAP_CONTENT = -2;
    public static final int FILL_DIALOG = -1;
    public static final int TEXT_SIZE_MAX = 70;
    /**
     * Vertical flags use bits 16 and 32 and horizontal flags use 64 and 128, so each center value
     * is the OR of its pair: 16|32 = 48, 64|128 = 192, and 48|192 = 240.
     */
    public static final int ALIGN_TOP = 16;
    public static final int ALIGN_VERTICAL_CENTER = 48;
    public static final int ALIGN_BOTTOM = 32;
    public static final int ALIGN_LEFT = 64;
    public static final int ALIGN_HORIZONTAL_CENTER = 192;
    public static final int ALIGN_RIGHT = 128;
    public static final int ALIGN_CENTER = 240;
    /**
     * Sent with every command. destroy resets it to 0.
     */
    private int mClassId;
    /**
     * Null after destroy or detachFromDialog. Methods that need the dialog throw
     * IllegalStateException while it is null.
     */
    private ScupDialog mDialog;
    private short mId = 0;
    /**
     * Cached property values below are stored even when no communicator is available, so
     * onRecovery can replay them later.
     */
    private int mWidth = WRAP_CONTENT;
    private int mHeight = WRAP_CONTENT;
    private float mMarginLeft = 0.0f;
    private float mMarginTop = 0.0f;
    private float mMarginRight = 0.0f;
    private float mMarginBottom = 0.0f;
    private int mBgColor = Color.BLACK;
    private Bitmap mBgImage = null;
    private boolean mShow = false;

    /**
     * The id is taken from the dialog before the widget registers itself, so the dialog already
     * sees an assigned id when addWidget runs.
     */
    protected ScupWidgetBase(ScupDialog dialog, int classId) {
        if (dialog == null) {
            throw new IllegalArgumentException("dialog can not be null");
        }
        this.mClassId = classId;
        this.mId = dialog.getNewWidgetId();
        this.mDialog = dialog;
        this.mDialog.addWidget(this);
    }

    void addWidget(ScupWidgetBase widget) {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        this.mDialog.addWidget(widget);
    }

    void deselectRadioButton(ScupWidgetBase widget) {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        this.mDialog.deselectRadioButton(widget);
    }

    /**
     * Unregisters the widget, then clears the class id, dialog and id. A second call throws
     * because mDialog is already null.
     */
    public void destroy() {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        removeWidget(this);
        this.mClassId = 0;
        this.mDialog = null;
        this.mId = 0;
    }

    /**
     * Unlike destroy, this clears only the dialog reference and keeps the id and class id.
     */
    void detachFromDialog() {
        this.mDialog = null;
    }

    public int getBackgroundColor() {
        return this.mBgColor;
    }

    Bitmap getBitmap(int resId) {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        return this.mDialog.getBitmap(resId);
    }

    long getBitmapId(Bitmap bitmap) {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        return this.mDialog.getBitmapId(bitmap);
    }

    int getClassId() {
        throw new IllegalStateException("(" + this + ") widget is undefined the getClassId() function");
    }

    ScupCommunicator getCommunicator() {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        return this.mDialog.getCommunicator();
    }

    /**
     * Returns 0 when detached instead of throwing, so version checks still work on a detached
     * widget.
     */
    int getDeviceVersionCode() {
        if (this.mDialog == null) {
            return 0;
        }
        return this.mDialog.getDeviceVersionCode();
    }

    short getDialogId() {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        return this.mDialog.getId();
    }

    public int getHeight() {
        return this.mHeight;
    }

    public short getId() {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        return this.mId;
    }

    public float getMarginBottom() {
        return this.mMarginBottom;
    }

    public float getMarginLeft() {
        return this.mMarginLeft;
    }

    public float getMarginRight() {
        return this.mMarginRight;
    }

    public float getMarginTop() {
        return this.mMarginTop;
    }

    String getString(int resId) {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        return this.mDialog.getString(resId);
    }

    public int getWidth() {
        return this.mWidth;
    }

    /**
     * getCommunicator throws on a destroyed widget, so mShow is left unchanged in that case. mShow
     * is updated even when no communicator is returned, so onRecovery replays the intended
     * visibility.
     */
    public void hide() {
        ScupCommunicator comm = getCommunicator();
        if (comm != null) {
            comm.packCommand(getDialogId(), this.mId, this.mClassId, FUNC_HIDE);
            comm.packVoidParam();
            comm.send();
        }
        this.mShow = false;
    }

    /**
     * Default handler consumes nothing from data and returns the offset unchanged.
     */
    int onCommand(int classId, int functionId, int dataSize, ByteBuffer data, int offset) {
        return offset;
    }

    /**
     * Re-registers the widget, then replays every cached property with the force flag so the
     * commands are sent even though nothing changed locally. For example, a widget already at
     * width 50 still sends SET_WIDTH 50. Visibility goes last.
     */
    void onRecovery() {
        addWidget(this);
        setWidth(this.mWidth, true);
        setHeight(this.mHeight, true);
        setMargin(this.mMarginLeft, this.mMarginTop, this.mMarginRight, this.mMarginBottom, true);
        setBackgroundColor(this.mBgColor, true);
        setBackgroundImage(this.mBgImage, true);
        if (this.mShow) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Delegates the conversion to the dialog, unlike percent2ScreenPoint, which applies a fixed
     * factor.
     */
    float percent2DialogPoint(float percent) {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        return this.mDialog.percent2Point(percent);
    }

    float percent2ScreenPoint(float percent) {
        return 1.2666197f * percent;
    }

    void removeWidget(ScupWidgetBase widget) {
        if (this.mDialog == null) {
            throw new IllegalStateException("Widget is already destroyed.");
        }
        this.mDialog.removeWidget(widget);
    }

    /**
     * The new value is cached before the communicator check, so a change made without a
     * communicator is still replayed by onRecovery.
     */
    private void setBackgroundColor(int color, boolean appliedInLastDialog) {
        if (appliedInLastDialog || this.mBgColor != color) {
            this.mBgColor = color;
            ScupCommunicator comm = getCommunicator();
            if (comm != null) {
                comm.packCommand(getDialogId(), this.mId, this.mClassId, FUNC_SET_BACKGROUND_COLOR);
                comm.packIntParam(color, false);
                comm.send();
            }
        }
    }

    public void setBackgroundColor(int color) {
        setBackgroundColor(color, false);
    }

    /**
     * Updates only the cache without sending. A later setBackgroundColor with the same color is
     * then treated as unchanged and sends nothing.
     */
    void setBackgroundColorValue(int color) {
        this.mBgColor = color;
    }

    private void setBackgroundImage(Bitmap bitmap, boolean appliedInLastDialog) {
        // The bitmap id is looked up before the change test, so this call needs the dialog even
        // when nothing is sent.
        long bitmapId = getBitmapId(bitmap);
        // Bitmaps are compared by reference, so a different Bitmap object with identical pixels
        // still counts as a change.
        if (appliedInLastDialog || this.mBgImage != bitmap) {
            this.mBgImage = bitmap;
            ScupCommunicator comm = getCommunicator();
            if (comm != null) {
                comm.packCommand(getDialogId(), this.mId, this.mClassId, FUNC_SET_BACKGROUND_IMAGE);
                comm.packBitmapParam(bitmapId, bitmap, false);
                comm.send();
            }
        }
    }

    /**
     * Loads the bitmap through the dialog's resource lookup, then follows the same path as the
     * Bitmap overload.
     */
    public void setBackgroundImage(int resId) {
        setBackgroundImage(getBitmap(resId));
    }

    public void setBackgroundImage(Bitmap bitmap) {
        setBackgroundImage(bitmap, false);
    }

    private void setHeight(int height, boolean appliedInLastDialog) {
        if (appliedInLastDialog || this.mHeight != height) {
            this.mHeight = height;
            ScupCommunicator comm = getCommunicator();
            if (comm != null) {
                comm.packCommand(getDialogId(), this.mId, this.mClassId, FUNC_SET_HEIGHT);
                comm.packIntParam(height, false);
                comm.send();
            }
        }
    }

    public void setHeight(int height) {
        // Accepted values are FILL_DIALOG, WRAP_CONTENT and 1 to 100. For example, 0, -3 and 101
        // throw, while -2 and 100 pass.
        if ((height != FILL_DIALOG && height != WRAP_CONTENT && height <= 0) || height > 100) {
            throw new IllegalArgumentException("height can not be negative and bigger than 100");
        }
        setHeight(height, false);
    }

    /**
     * Each margin must lie between 0 and 100 inclusive. The checks run before the force flag is
     * looked at, so replayed values are validated as well.
     */
    private void setMargin(float left, float top, float right, float bottom, boolean appliedInLastDialog) {
        if (left < 0.0f || top < 0.0f || right < 0.0f || bottom < 0.0f) {
            throw new IllegalArgumentException("margin value can not be negative");
        }
        if (left > 100.0f || top > 100.0f || right > 100.0f || bottom > 100.0f) {
            throw new IllegalArgumentException("margin value can not be greater than 100%");
        }
        // Any single side differing counts as a change, and then all four sides are stored and
        // sent together.
        if (appliedInLastDialog || this.mMarginLeft != left || this.mMarginTop != top || this.mMarginRight != right || this.mMarginBottom != bottom) {
            this.mMarginLeft = left;
            this.mMarginTop = top;
            this.mMarginRight = right;
            this.mMarginBottom = bottom;
            ScupCommunicator comm = getCommunicator();
            if (comm != null) {
                // Devices with a version code below 2 get margins converted to points through the
                // dialog. Newer devices get the raw percentages under the percent function code.
                if (this.mDialog.getDeviceVersionCode() < 2) {
                    comm.packCommand(getDialogId(), getId(), this.mClassId, FUNC_SET_MARGIN);
                    comm.packFloatParam(this.mDialog.percent2Point(this.mMarginLeft), true);
                    comm.packFloatParam(this.mDialog.percent2Point(this.mMarginTop), true);
                    comm.packFloatParam(this.mDialog.percent2Point(this.mMarginRight), true);
                    comm.packFloatParam(this.mDialog.percent2Point(this.mMarginBottom), false);
                } else {
                    comm.packCommand(getDialogId(), getId(), this.mClassId, FUNC_SET_MARGIN_PERCENT);
                    comm.packFloatParam(this.mMarginLeft, true);
                    comm.packFloatParam(this.mMarginTop, true);
                    comm.packFloatParam(this.mMarginRight, true);
                    comm.packFloatParam(this.mMarginBottom, false);
                }
                comm.send();
            }
        }
    }

    public void setMargin(float left, float top, float right, float bottom) {
        setMargin(left, top, right, bottom, false);
    }

    private void setWidth(int width, boolean appliedInLastDialog) {
        if (appliedInLastDialog || this.mWidth != width) {
            this.mWidth = width;
            ScupCommunicator comm = getCommunicator();
            if (comm != null) {
                comm.packCommand(getDialogId(), this.mId, this.mClassId, FUNC_SET_WIDTH);
                comm.packIntParam(width, false);
                comm.send();
            }
        }
    }

    public void setWidth(int width) {
        // Same rule as setHeight: for example, 0 throws, FILL_DIALOG passes and 100 passes.
        if ((width != FILL_DIALOG && width != WRAP_CONTENT && width <= 0) || width > 100) {
            throw new IllegalArgumentException("width can not be negative and bigger than 100");
        }
        setWidth(width, false);
    }

    /**
     * Counterpart of hide. A destroyed widget throws from getCommunicator before mShow is set.
     */
    public void show() {
        ScupCommunicator comm = getCommunicator();
        if (comm != null) {
            comm.packCommand(getDialogId(), this.mId, this.mClassId, FUNC_SHOW);
            comm.packVoidParam();
            comm.send();
        }
        this.mShow = true;
    }

    /**
     * Resends the margins as points using the dialog's current conversion. It is skipped when all
     * four margins are 0, because zero converts to no offset.
     */
    void updatePercentValue() {
        if (this.mMarginLeft != 0.0f || this.mMarginTop != 0.0f || this.mMarginRight != 0.0f || this.mMarginBottom != 0.0f) {
            ScupCommunicator comm = getCommunicator();
            if (comm != null) {
                comm.packCommand(getDialogId(), getId(), this.mClassId, FUNC_SET_MARGIN);
                comm.packFloatParam(this.mDialog.percent2Point(this.mMarginLeft), true);
                comm.packFloatParam(this.mDialog.percent2Point(this.mMarginTop), true);
                comm.packFloatParam(this.mDialog.percent2Point(this.mMarginRight), true);
                comm.packFloatParam(this.mDialog.percent2Point(this.mMarginBottom), false);
                comm.send();
            }
        }
    }
}
