package com.samsung.android.sdk.cup;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Base of the SDK's link to the companion host: packs the app's commands for the watch, and hands
 * the watch's commands and the link's events to the dialogs and to ScupDevice.
 *
 * <p>Wire format, every number little-endian.
 *
 * <p>App to watch, one command a send(): an int32 instance (the dialog id in the high 16 bits and
 * the widget id in the low 16; a dialog's own commands carry its id in both), a class id byte, a
 * function id byte, then the parameters. Each parameter is a tag byte, with the high bit 0x80 set
 * when another parameter follows, and its value:
 * <ul>
 * <li>0 void: no value</li>
 * <li>1 byte; 2 int16; 3 int32; 5 float32</li>
 * <li>4 int array: int32 count, then the int32 values</li>
 * <li>7 string: uint16 char count, then the chars as UTF-16</li>
 * <li>9 bitmap: int32 id, int32 width, int32 height, a has-alpha byte; all 0 for no bitmap</li>
 * <li>10 bitmap array: int32 count, then each bitmap as in 9</li>
 * <li>11 byte array: int32 length, then the bytes; always the last parameter</li>
 * </ul>
 *
 * <p>Watch to app, any number of commands in one buffer: an int32 instance id (a dialog id or a
 * widget id), a class id byte (low 7 bits), a function id byte (low 6 bits), then the parameters,
 * each a tag and its value as above, with the tags 1, 3, 5 and 7 and no high bit. Class 0 carries
 * the watch's dialog lifecycle for the dialog that the instance id names, without parameters:
 * function 0 created, 1 paused, 2 resumed, 3 recovery requested, 4 destroyed.
 */
abstract class ScupCommunicator {
    static final int TYPE_VOID = 0;
    static final int TYPE_BYTE = 1;
    static final int TYPE_SHORT = 2;
    static final int TYPE_INT = 3;
    static final int TYPE_INT_ARRAY = 4;
    static final int TYPE_FLOAT = 5;
    static final int TYPE_STRING = 7;
    static final int TYPE_BITMAP = 9;
    static final int TYPE_BITMAP_ARRAY = 10;
    static final int TYPE_BYTE_ARRAY = 11;
    static final int TYPE_MORE = 0x80;

    /**
     * The instance int32, class byte and function byte: 4 + 1 + 1 = 6 bytes before any parameter.
     */
    static final int HEADER_SIZE = 6;
    static final int CLASS_LIFECYCLE = 0;
    static final int LIFECYCLE_CREATED = 0;
    static final int LIFECYCLE_PAUSED = 1;
    static final int LIFECYCLE_RESUMED = 2;
    static final int LIFECYCLE_RECOVERY = 3;
    static final int LIFECYCLE_DESTROYED = 4;

    interface OnCommandListener {
        int onBind();

        /**
         * Handles the command that starts at bufferIndex and returns the index just past it.
         */
        int onCommand(byte[] buffer, int bufferIndex);

        int onConnect();

        int onControlCommand(int controlType, byte[] data, int dataSize);

        int onDisconnect();
    }

    interface OnDeviceListener {
        int onBind();

        int onConnect();

        int onDisconnect();
    }

    /**
     * Set by onBind and never cleared in this class, so it stays true after a disconnect.
     */
    boolean mBinded = false;
    private OnCommandListener mCommandListener = null;
    private OnDeviceListener mDeviceListener = null;
    /**
     * One packet buffer for every command: packCommand resets it, so a command must be packed and
     * sent before the next packCommand starts.
     */
    private final ByteArrayOutputStream mPacket = new ByteArrayOutputStream();

    ScupCommunicator(Context context) {
    }

    public abstract void connect(Object obj);

    public abstract void disconnect();

    public abstract String getRemoteDeviceFeature(String feature);

    public abstract boolean isConnected();

    abstract int send(int nodeId, byte[] buffer, int length);

    boolean isBinded() {
        return mBinded;
    }

    void setOnCommandListener(OnCommandListener listener) {
        mCommandListener = listener;
    }

    void setOnDeviceListener(OnDeviceListener listener) {
        mDeviceListener = listener;
    }

    void onBind() {
        // Marked bound before the listeners run, so they already see isBinded() as true.
        mBinded = true;
        if (mCommandListener != null) {
            mCommandListener.onBind();
        }
        if (mDeviceListener != null) {
            mDeviceListener.onBind();
        }
    }

    void onConnect() {
        if (mCommandListener != null) {
            mCommandListener.onConnect();
        }
        if (mDeviceListener != null) {
            mDeviceListener.onConnect();
        }
    }

    void onDisconnect() {
        if (mCommandListener != null) {
            mCommandListener.onDisconnect();
        }
        if (mDeviceListener != null) {
            mDeviceListener.onDisconnect();
        }
    }

    /**
     * Hands the watch's commands to the dialogs one after another until the buffer is consumed;
     * stops at a command that its handler does not consume.
     */
    void onCommand(byte[] buffer) {
        int index = 0;
        // Only a dialog sets the command listener, so without one there is no dialog to tell.
        while (mCommandListener != null && index + HEADER_SIZE <= buffer.length) {
            int next;
            // Lifecycle commands carry no parameters, so they are handled here and always span
            // just the header; every other class leaves sizing to the listener.
            if ((buffer[index + 4] & 0x7F) == CLASS_LIFECYCLE) {
                // The instance id at index names the dialog; only the low 6 bits of byte 5 count
                // as the function id.
                onLifecycle(unpackIntParam(ByteBuffer.wrap(buffer), index), buffer[index + 5] & 0x3F);
                next = index + HEADER_SIZE;
            } else {
                next = mCommandListener.onCommand(buffer, index);
            }
            // A handler that returns an index at or before the current one would repeat forever,
            // so the rest of the buffer is dropped instead.
            if (next <= index) {
                break;
            }
            index = next;
        }
    }

    private static void onLifecycle(int dialogId, int event) {
        // Iterates a copy, so a callback that changes the dialog array does not disturb the loop.
        for (Object item : new ArrayList(ScupDialog.getDialogArray(false))) {
            ScupDialog dialog = (ScupDialog) item;
            if (dialog.getId() != dialogId) {
                continue;
            }
            switch (event) {
                case LIFECYCLE_CREATED:
                    dialog.onCreate();
                    break;
                case LIFECYCLE_PAUSED:
                    // The pausing flag is up only while onPause runs and is lowered right after
                    // it.
                    dialog.setPausing(true);
                    dialog.onPause();
                    dialog.setPausing(false);
                    break;
                case LIFECYCLE_RESUMED:
                    dialog.onResume();
                    break;
                case LIFECYCLE_RECOVERY:
                    dialog.onRecovery();
                    break;
                case LIFECYCLE_DESTROYED:
                    dialog.finish();
                    break;
                default:
                    break;
            }
            // Only the first dialog with a matching id is told, even when the event is unknown.
            return;
        }
    }

    /*********************************************************************
     * App to watch
     ********************************************************************/
    void packCommand(int dialogId, int widgetId, int classId, int funcId) {
        mPacket.reset();
        // Example: dialog 3 and widget 7 give 0x00030007. The widget id is cut to 16 bits; the
        // dialog id's bits above 16 shift out.
        putInt(dialogId << 16 | widgetId & 0xFFFF);
        mPacket.write(classId);
        mPacket.write(funcId);
    }

    void packVoidParam() {
        // Written without the more bit, so a void parameter always ends the list.
        mPacket.write(TYPE_VOID);
    }

    void packByteParam(byte value, boolean more) {
        putTag(TYPE_BYTE, more);
        mPacket.write(value);
    }

    void packShortParam(short value, boolean more) {
        putTag(TYPE_SHORT, more);
        putShort(value);
    }

    void packIntParam(int value, boolean more) {
        putTag(TYPE_INT, more);
        putInt(value);
    }

    void packFloatParam(float value, boolean more) {
        putTag(TYPE_FLOAT, more);
        putInt(Float.floatToIntBits(value));
    }

    void packStringParam(String value, boolean more) {
        putTag(TYPE_STRING, more);
        // The count is UTF-16 chars, not code points, and is written in 16 bits, so a string must
        // stay under 65536 chars.
        putShort(value.length());
        for (int i = 0; i < value.length(); i++) {
            putShort(value.charAt(i));
        }
    }

    void packIntArrayParam(int[] values, boolean more) {
        putTag(TYPE_INT_ARRAY, more);
        putInt(values.length);
        for (int value : values) {
            putInt(value);
        }
    }

    void packBitmapParam(long bitmapId, Bitmap bitmap, boolean more) {
        putTag(TYPE_BITMAP, more);
        // Only the low 32 bits of the long id go on the wire.
        putBitmap((int) bitmapId, bitmap);
    }

    void packBitmapArrayParam(int[] bitmapIds, Bitmap[] bitmaps, boolean more) {
        putTag(TYPE_BITMAP_ARRAY, more);
        putInt(bitmapIds.length);
        // bitmaps must be at least as long as bitmapIds; a null entry goes out as all zeros.
        for (int i = 0; i < bitmapIds.length; i++) {
            putBitmap(bitmapIds[i], bitmaps[i]);
        }
    }

    void packByteArrayParam(byte[] buffer, int offset, int length) {
        // The more bit is never set, so a byte array always ends the parameter list.
        putTag(TYPE_BYTE_ARRAY, false);
        putInt(length);
        // Only length bytes from offset are copied; the rest of buffer is not sent.
        mPacket.write(buffer, offset, length);
    }

    /**
     * Sends the command packed since the last packCommand and returns the host's answer, below 0
     * on failure.
     */
    int send() {
        // Node 0, and the length is the whole packet.
        return send(0, mPacket.toByteArray(), mPacket.size());
    }

    private void putTag(int type, boolean more) {
        mPacket.write(more ? type | TYPE_MORE : type);
    }

    private void putShort(int value) {
        // Low byte first; write keeps only the low 8 bits of the int. Example: 0x1234 gives 34 12.
        mPacket.write(value);
        mPacket.write(value >> 8);
    }

    private void putInt(int value) {
        putShort(value);
        // Example: 0x11223344 gives 44 33 22 11.
        putShort(value >> 16);
    }

    private void putBitmap(int bitmapId, Bitmap bitmap) {
        // A null bitmap sends all-zero fields whatever bitmapId is.
        putInt(bitmap == null ? 0 : bitmapId);
        putInt(bitmap == null ? 0 : bitmap.getWidth());
        putInt(bitmap == null ? 0 : bitmap.getHeight());
        mPacket.write(bitmap != null && bitmap.hasAlpha() ? 1 : 0);
    }

    /*********************************************************************
     * Watch to app
     ********************************************************************/
    static int unpackDataType(ByteBuffer buffer, int index) {
        // The tag byte is sign-extended, so a tag with the high bit set reads as negative.
        return buffer.get(index);
    }

    static byte unpackByteParam(ByteBuffer buffer, int index) {
        return buffer.get(index);
    }

    static int unpackIntParam(ByteBuffer buffer, int index) {
        // The lower three bytes are masked against sign extension; the top byte's sign fills bit
        // 31 as intended.
        return (buffer.get(index) & 0xFF) | (buffer.get(index + 1) & 0xFF) << 8
                | (buffer.get(index + 2) & 0xFF) << 16 | buffer.get(index + 3) << 24;
    }

    static float unpackFloatParam(ByteBuffer buffer, int index) {
        return Float.intBitsToFloat(unpackIntParam(buffer, index));
    }

    static String unpackStringParam(ByteBuffer buffer, int index) {
        // index points at the uint16 char count; the chars follow at index + 2, two bytes each.
        int length = unpackShort(buffer, index);
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) unpackShort(buffer, index + 2 + i * 2);
        }
        return new String(chars);
    }

    private static int unpackShort(ByteBuffer buffer, int index) {
        return (buffer.get(index) & 0xFF) | (buffer.get(index + 1) & 0xFF) << 8;
    }
}
