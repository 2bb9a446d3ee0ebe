package com.samsung.android.sdk.cup;

import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the watch's companion host app and the watch, which can't be had here: the service
 * that the SDK binds to (action com.samsung.android.sdk.cup.ScupService). It decodes every command
 * the app sends, in the format that ScupCommunicator describes, and keeps the last parameters of
 * each function per dialog and widget, so that what the watch shows can be read. It plays a hand
 * on the watch by sending the watch's events back through the app's callback. It renders nothing.
 */
public class ScupHostStandIn extends IcupIPCInterface.Stub {
    public static final String ACTION = "com.samsung.android.sdk.cup.ScupService";
    public static final int WIDTH_PIXEL = 432;
    public static final int HEIGHT_PIXEL = 128;
    public static final int DPI = 245;

    private static final int CLASS_DIALOG = 2;
    private static final int CLASS_LABEL = 3;
    private static final int FUNC_ADD_DIALOG = 0x0;
    private static final int FUNC_REMOVE_DIALOG = 0x1;
    private static final int FUNC_ADD_WIDGET = 0x20;
    private static final int FUNC_REMOVE_WIDGET = 0x27;
    private static final int FUNC_SET_STATE_LISTENER = 0x29;
    private static final int FUNC_SET_GESTURE_LISTENER = 0x30;
    private static final int FUNC_LABEL_SET_TEXT = 0x16;
    private static final int RECV_STATE_LISTENER = 0x3;
    private static final int RECV_GESTURE_LISTENER = 0x4;

    /** A dialog's own entry and each of its widgets: class id and the last parameters a function got. */
    private static class Widget {
        final int mClassId;
        final Map<Integer, List<Object>> mParams = new HashMap<>();

        Widget(int classId) {
            mClassId = classId;
        }
    }

    private IcupIPCCallback mCallback = null;
    private boolean mRegistered = false;
    private final Map<Integer, Map<Integer, Widget>> mDialogs = new LinkedHashMap<>();

    @Override
    public void setCallback(IcupIPCCallback callback, String packageName) {
        mCallback = callback;
    }

    /**
     * Command 0 carries one app command: 1 when the watch takes it, -1 when it is malformed or
     * names a dialog or widget that the watch doesn't have. 10 asks for the registration status,
     * 2 registers and 4 unregisters.
     */
    @Override
    public int sendCommand(ScupIPCCommand command) {
        switch (command.getCommand()) {
            case 0:
                try {
                    return receive(command.getData());
                } catch (RuntimeException e) {
                    // Cut short, of an unknown parameter type, or with the wrong parameters.
                    return -1;
                }
            case 2:
                mRegistered = true;
                return 1;
            case 4:
                mRegistered = false;
                return 1;
            case 10:
                return mRegistered ? 1 : 0;
            default:
                return -1;
        }
    }

    @Override
    public String getRemoteDeviceFeature(String feature) {
        switch (feature) {
            case "VERSIONCODE":
            case "MAJORVERSION":
                return "2";
            case "MINORVERSION":
            case "PATCHVERSION":
                return "0";
            case "WIDTH":
                return String.valueOf(WIDTH_PIXEL * 72f / DPI);
            case "HEIGHT":
                return String.valueOf(HEIGHT_PIXEL * 72f / DPI);
            case "DPI":
                return String.valueOf(DPI);
            case "WIDTHPIXEL":
                return String.valueOf(WIDTH_PIXEL);
            case "HEIGHTPIXEL":
                return String.valueOf(HEIGHT_PIXEL);
            case "DIALOGSIZELIMIT":
                return String.valueOf(WIDTH_PIXEL * HEIGHT_PIXEL * 4);
            default:
                return "";
        }
    }

    private int receive(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int instance = buffer.getInt();
        int dialogId = instance >>> 16;
        int widgetId = instance & 0xFFFF;
        int classId = buffer.get();
        int funcId = buffer.get();
        List<Object> params = new ArrayList<>();
        // Each tag with the high bit set says that another parameter follows; the last has none.
        boolean more = buffer.hasRemaining();
        while (more) {
            int tag = buffer.get();
            more = (tag & ScupCommunicator.TYPE_MORE) != 0;
            Object param = readParam(buffer, tag & 0x7F);
            if (param != null) {
                params.add(param);
            }
        }
        if (buffer.hasRemaining()) {
            throw new IllegalArgumentException("bytes after the last parameter");
        }

        if (classId == CLASS_DIALOG && funcId == FUNC_ADD_DIALOG) {
            clearDialog(dialogId);
            sendEvent(dialogId, ScupCommunicator.CLASS_LIFECYCLE, ScupCommunicator.LIFECYCLE_CREATED);
            return 1;
        }
        Map<Integer, Widget> widgets = mDialogs.get(dialogId);
        Widget widget = widgets == null ? null : widgets.get(widgetId);
        if (widget == null) {
            return -1;
        }
        if (classId == CLASS_DIALOG && funcId == FUNC_REMOVE_DIALOG) {
            mDialogs.remove(dialogId);
        } else if (classId == CLASS_DIALOG && funcId == FUNC_ADD_WIDGET) {
            widgets.put((int) (Short) params.get(1), new Widget((Integer) params.get(0)));
        } else if (classId == CLASS_DIALOG && funcId == FUNC_REMOVE_WIDGET) {
            widgets.remove((int) (Short) params.get(0));
        } else {
            widget.mParams.put(funcId, params);
        }
        return 1;
    }

    /** Shows the dialog empty, without widgets. */
    private void clearDialog(int dialogId) {
        Map<Integer, Widget> widgets = new LinkedHashMap<>();
        widgets.put(dialogId, new Widget(CLASS_DIALOG));
        mDialogs.put(dialogId, widgets);
    }

    private static Object readParam(ByteBuffer buffer, int type) {
        switch (type) {
            case ScupCommunicator.TYPE_VOID:
                return null;
            case ScupCommunicator.TYPE_BYTE:
                return buffer.get();
            case ScupCommunicator.TYPE_SHORT:
                return buffer.getShort();
            case ScupCommunicator.TYPE_INT:
                return buffer.getInt();
            case ScupCommunicator.TYPE_FLOAT:
                return buffer.getFloat();
            case ScupCommunicator.TYPE_STRING: {
                char[] chars = new char[buffer.getShort() & 0xFFFF];
                for (int i = 0; i < chars.length; i++) {
                    chars[i] = buffer.getChar();
                }
                return new String(chars);
            }
            case ScupCommunicator.TYPE_INT_ARRAY: {
                int[] values = new int[buffer.getInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = buffer.getInt();
                }
                return values;
            }
            case ScupCommunicator.TYPE_BITMAP:
                return readBitmap(buffer);
            case ScupCommunicator.TYPE_BITMAP_ARRAY: {
                List<int[]> bitmaps = new ArrayList<>();
                for (int count = buffer.getInt(); count > 0; count--) {
                    bitmaps.add(readBitmap(buffer));
                }
                return bitmaps;
            }
            case ScupCommunicator.TYPE_BYTE_ARRAY: {
                byte[] bytes = new byte[buffer.getInt()];
                buffer.get(bytes);
                return bytes;
            }
            default:
                throw new IllegalArgumentException("unknown parameter type " + type);
        }
    }

    /** A bitmap parameter as id, width, height and has-alpha. */
    private static int[] readBitmap(ByteBuffer buffer) {
        return new int[] {buffer.getInt(), buffer.getInt(), buffer.getInt(), buffer.get()};
    }

    /*********************************************************************
     * What the watch shows
     ********************************************************************/
    public boolean isRegistered() {
        return mRegistered;
    }

    /** Ids of the dialogs on the watch, oldest first. */
    public Set<Integer> getDialogs() {
        return Collections.unmodifiableSet(mDialogs.keySet());
    }

    /**
     * The parameters that the app last gave a function of a dialog (widgetId = the dialog's id) or
     * of one of its widgets, or null.
     */
    public List<Object> getParams(int dialogId, int widgetId, int funcId) {
        Map<Integer, Widget> widgets = mDialogs.get(dialogId);
        Widget widget = widgets == null ? null : widgets.get(widgetId);
        return widget == null ? null : widget.mParams.get(funcId);
    }

    /** The text that the dialog's first label was last given, or null. */
    public String getLabelText(int dialogId) {
        Map<Integer, Widget> widgets = mDialogs.get(dialogId);
        if (widgets != null) {
            for (Widget widget : widgets.values()) {
                if (widget.mClassId == CLASS_LABEL) {
                    List<Object> params = widget.mParams.get(FUNC_LABEL_SET_TEXT);
                    return params == null ? null : (String) params.get(0);
                }
            }
        }
        return null;
    }

    /*********************************************************************
     * A hand on the watch
     ********************************************************************/
    public void flick(int dialogId, int dx, int dy) {
        sendEvent(dialogId, CLASS_DIALOG, RECV_GESTURE_LISTENER, listenerId(dialogId, FUNC_SET_GESTURE_LISTENER), (byte) 0, dx, dy);
    }

    public void tap(int dialogId, float x, float y) {
        sendEvent(dialogId, CLASS_DIALOG, RECV_GESTURE_LISTENER, listenerId(dialogId, FUNC_SET_GESTURE_LISTENER), (byte) 1, x, y);
    }

    public void doubleTap(int dialogId, float x, float y) {
        sendEvent(dialogId, CLASS_DIALOG, RECV_GESTURE_LISTENER, listenerId(dialogId, FUNC_SET_GESTURE_LISTENER), (byte) 2, x, y);
    }

    public void back(int dialogId) {
        sendEvent(dialogId, CLASS_DIALOG, RECV_STATE_LISTENER, listenerId(dialogId, FUNC_SET_STATE_LISTENER), (byte) 0);
    }

    public void pause(int dialogId) {
        sendEvent(dialogId, ScupCommunicator.CLASS_LIFECYCLE, ScupCommunicator.LIFECYCLE_PAUSED);
    }

    public void resume(int dialogId) {
        sendEvent(dialogId, ScupCommunicator.CLASS_LIFECYCLE, ScupCommunicator.LIFECYCLE_RESUMED);
    }

    /** The watch has lost what the dialog showed and asks the app to send it again. */
    public void recovery(int dialogId) {
        clearDialog(dialogId);
        sendEvent(dialogId, ScupCommunicator.CLASS_LIFECYCLE, ScupCommunicator.LIFECYCLE_RECOVERY);
    }

    /** The listener id that the app last gave a function of the dialog, 0 when none. */
    private int listenerId(int dialogId, int funcId) {
        List<Object> params = getParams(dialogId, dialogId, funcId);
        return params == null ? 0 : (Integer) params.get(0);
    }

    /**
     * Sends one command to the app: an event of a dialog or of a widget (instanceId = its id).
     * False when the app has set no callback.
     */
    public boolean sendEvent(int instanceId, int classId, int funcId, Object... params) {
        return sendBuffer(encodeEvent(instanceId, classId, funcId, params));
    }

    /** Sends a buffer of commands to the app as the watch does. False when it has no callback. */
    public boolean sendBuffer(byte[] commands) {
        if (mCallback == null) {
            return false;
        }
        try {
            mCallback.onCommandReceive(new ScupIPCCommand(0, commands, commands.length));
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    /** One watch-to-app command with Byte, Integer, Float and String parameters. */
    public static byte[] encodeEvent(int instanceId, int classId, int funcId, Object... params) {
        ByteBuffer buffer = ByteBuffer.allocate(ScupCommunicator.HEADER_SIZE + 8 * params.length
                + stringsSize(params)).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(instanceId).put((byte) classId).put((byte) funcId);
        for (Object param : params) {
            if (param instanceof Byte) {
                buffer.put((byte) ScupCommunicator.TYPE_BYTE).put((Byte) param);
            } else if (param instanceof Integer) {
                buffer.put((byte) ScupCommunicator.TYPE_INT).putInt((Integer) param);
            } else if (param instanceof Float) {
                buffer.put((byte) ScupCommunicator.TYPE_FLOAT).putFloat((Float) param);
            } else {
                String text = (String) param;
                buffer.put((byte) ScupCommunicator.TYPE_STRING).putShort((short) text.length());
                for (int i = 0; i < text.length(); i++) {
                    buffer.putChar(text.charAt(i));
                }
            }
        }
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    private static int stringsSize(Object[] params) {
        int size = 0;
        for (Object param : params) {
            if (param instanceof String) {
                size += ((String) param).length() * 2;
            }
        }
        return size;
    }
}
