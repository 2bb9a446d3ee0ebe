/*
 * Mirrors a dialog shown on a connected remote screen. Each public setter stores its value locally
 * and, when the value changed, packs a command into the one communicator that all instances share,
 * then sends it. A command is the dialog id, CLASS_ID, a function id and typed parameters.
 * Incoming bytes arrive through the communicator's listener, which hands them to the dialog whose
 * id matches or, failing that, to every dialog so each can forward them to its own widgets.
 * Setters work only between onCreate and destruction, because getCommunicator throws outside that
 * window. Bitmaps are encoded and cached by checksum until the remote asks for their pixels, and
 * onRecovery replays all stored state.
 */
package com.samsung.android.sdk.cup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.CRC32;

/**
 * The ScupDialog class displays a dialog on the connected remote device.
 */
public class ScupDialog
{   
    private static final String TAG = ScupDialog.class.getSimpleName();
    
    /**
     * Communicator shared by all dialogs in the process. The first constructor that finds it null
     * creates it, and the posted disconnect message resets it to null once the reference count
     * drops to zero or below.
     */
    private static ScupCommunicator mCom = null;
    /**
     * Number of dialogs holding the shared communicator. Each constructor adds one and each
     * onDestroy takes one away, directly or through the posted message, and the disconnect happens
     * only when the count reaches zero or below.
     */
    private static int mComRefCount = 0;
    /**
     * Static registry of live dialogs in the order they were added. Incoming commands are routed
     * through it, resume treats its last element as the top-level dialog, and its becoming empty
     * triggers the communicator release. The first constructor creates it, so static helpers that
     * read it assume a dialog was already made.
     */
    private static ArrayList mDialogArray; // Type : ScupDialog

    /**
     * Shared across all instances so dialog ids never repeat within the process until the short
     * counter wraps.
     */
    private static short sDialogIdCount = 100; // Id값은 100부터 시작한다.

    /**
     * Incoming class ids are compared with this after being masked with 0x7F, and every dialog
     * command in this class is sent under it.
     */
    private static final int CLASS_ID = 0x2; // 0~0x7F 범위에서 지정되어야 함.

    /**
     * Align widget no align.
     */
    public static final int WIDGET_ALIGN_NONE                          = 0;
    /**
     * Align widget vertically center
     */
    public static final int WIDGET_ALIGN_VERTICAL_CENTER      = 1;
    /**
     * Align widget horizontally center
     */
    public static final int WIDGET_ALIGN_HORIZONTAL_CENTER   = 2;

    /**
     * No animation when event occurs.
     */
    public static final int ANIMATION_NONE                          = 0;
    /**
     * Translate animation horizontally when event occurs.
     */
    public static final int ANIMATION_TRANSLATE                 = 1;
    /**
     * Rotate X animation when event occurs.
     */
    public static final int ANIMATION_ROTATE_X                   = 2;
    /**
     * Scale animation when event occurs.
     */
    public static final int ANIMATION_SCALE                          = 3;
    /**
     * Alpha animation when event occurs.
     */
    public static final int ANIMATION_ALPHA                          = 3;
    /**
     * Translate animation horizontally when event occurs.(Reverse)
     */
    public static final int ANIMATION_TRANSLATE_REVERSE   = 4;
    /**
     * Bit flag above the low byte of an animation type. The low byte picks ANIMATION_NONE to
     * ANIMATION_TRANSLATE_REVERSE and this bit may be OR-ed on, so 257 means translate with this
     * flag; setAnimationType rejects any higher bits.
     */
    public static final int ANIMATION_WITHOUT_BUTTON           = 256;

    /**
     * Outgoing function ids passed to packCommand. All of them fit in six bits, the same width
     * that onCommand masks incoming function ids to.
     */
    private static final byte   FUNC_ADD_DIALOG                        = 0x0;
    private static final byte   FUNC_REMOVE_DIALOG                      = 0x1;
    private static final byte   FUNC_TEST_RECOVERY                      = 0x2;
    private static final byte   FUNC_RECOVERY_COMPLETE                  = 0x3;
    private static final byte   FUNC_ADD_WIDGET                         = 0x20;
    private static final byte   FUNC_REMOVE_WIDGET                      = 0x27;
    private static final byte   FUNC_SET_WIDGET_GAP                     = 0x26;
    private static final byte   FUNC_SET_WIDGET_GAP_PERCENT             = 0x3E;
    private static final byte   FUNC_SEND_BITMAP_HEADER                 = 0x24;
    private static final byte   FUNC_SEND_BITMAP_DATA                   = 0x25;
    private static final byte   FUNC_SET_BACKGROUND_COLOR               = 0x10;
    private static final byte   FUNC_SET_BACKGROUND_IMAGE               = 0x11;
    private static final byte   FUNC_SET_TITLE_1                        = 0x12;
    private static final byte   FUNC_SET_TITLE_2                        = 0x13;
    private static final byte   FUNC_SET_TITLE_COLOR                    = 0x14;
    private static final byte   FUNC_SET_TITLE_TEXT_SIZE                = 0x22;
    private static final byte   FUNC_SET_TITLE_TEXT_SIZE_PERCENT        = 0x3D;
    private static final byte   FUNC_SET_TITLE_TRANSPARENCY             = 0x21;
    private static final byte   FUNC_SET_TITLE_BACKGROUND_COLOR         = 0x23;
    private static final byte   FUNC_SET_BACK_ENABLED                   = 0x31;
    private static final byte   FUNC_SET_ANIMATION                      = 0x28;
    private static final byte   FUNC_SET_TITLE_BUTTON_LISTENER          = 0x1a;
    private static final byte   FUNC_SET_TITLE_BUTTON                   = 0x15;
    private static final byte   FUNC_SET_SUBMIT_BUTTON                  = 0x16;
    private static final byte   FUNC_SET_SUBMIT_BUTTON_BACKGROUND_COLOR = 0x17;
    private static final byte   FUNC_SET_SUBMIT_BUTTON_BACKGROUND_IMAGE = 0x18;
    private static final byte   FUNC_SET_SUBMIT_ENABLED                 = 0x36;
    private static final byte   FUNC_SET_SUBMIT_BUTTON_LISTENER         = 0x19;
    private static final byte   FUNC_SET_TITLE_BORDER_COLOR             = 0x32;
    private static final byte   FUNC_SET_TITLE_BORDER_WIDTH             = 0x33;
    private static final byte   FUNC_SET_TITLE_BORDER_WIDTH_PERCENT     = 0x3F;
    private static final byte   FUNC_SET_TITLE_BORDER_STYLE             = 0x34;
    private static final byte   FUNC_SET_WIDGET_ALIGN                   = 0x35;
    private static final byte   FUNC_SHOW                               = 0x1f;
    private static final byte   FUNC_SHOW_TOAST                         = 0x1e;
    private static final byte   FUNC_PLAY_HAPTIC                        = 0x3a;
    private static final byte   FUNC_SET_BODY_TEXT                      = 0x1b;
    private static final byte   FUNC_SET_BODY_TEXT_COLOR                = 0x1c;
    private static final byte   FUNC_SET_BODY_TEXT_SIZE                 = 0x1d;
    private static final byte   FUNC_SET_STATE_LISTENER                 = 0x29;
    private static final byte   FUNC_SET_GESTURE_LISTENER               = 0x30;
    private static final byte   FUNC_CAPTURE                            = 0x37;
    private static final byte   FUNC_UPDATE                             = 0x38;
    private static final byte   FUNC_SET_UPDATE_COMPLETE_LISTENER       = 0x3c;
    private static final byte   FUNC_RESUME                             = 0x3b;
    private static final byte   FUNC_SET_DEBUG_COMMAND                  = 0x39;

    /**
     * Values of the type byte inside a gesture event: 0 carries integer flick distances, while 1
     * and 2 carry float tap positions.
     */
    private static final byte   RECV_GESTURE_FLICK_LISTENER             = 0x0;
    private static final byte   RECV_GESTURE_TAP_LISTENER               = 0x1;
    private static final byte   RECV_GESTURE_DOUBLE_TAP_LISTENER        = 0x2;
    public static final int TOAST_DURATION_SHORT         = 0x0;
    public static final int TOAST_DURATION_LONG          = 0x1;

    /**
     * Indexes into the four-slot action button arrays. BUTTON_STATE_MAX is both their length and
     * the exact length required of arrays passed to the background setters.
     */
    private static final int BUTTON_STATE_NORMAL                 = 0;
    private static final int BUTTON_STATE_PUSH                   = 1;
    private static final int BUTTON_STATE_SELECT                 = 2;
    private static final int BUTTON_STATE_DISABLE                = 3;
    private static final int BUTTON_STATE_MAX                    = 4;
    /**
     * Incoming function ids that onCommand handles for this dialog's class; any value not listed
     * falls to the default case and is ignored.
     */
    private static final byte RECV_SUBMIT_BUTTON_LISTENER        = 0x2;
    private static final byte RECV_GESTURE_LISTENER              = 0x4;
    private static final byte RECV_STATE_LISTENER                = 0x3;
    private static final byte RECV_TITLE_BUTTON_LISTENER         = 0xa;
    private static final byte RECV_UPDATE_IMAGE                  = 0xb;
    private static final byte RECV_CAPTURE                       = 0xd;

    /**
     * Tag sent in the bitmap header so the remote knows how the buffer was encoded; getBitmapId
     * produces the SPI form.
     */
    private static final int IMAGE_TYPE_RAW_BITMAP = 1;
    private static final int IMAGE_TYPE_PNG = 2;
    private static final int IMAGE_TYPE_SPI = 3; // SPI 타입은 여기에서만 사용

    private static final byte RECV_SCREEN_CONFIG_CHANGE         = 0x10;
    private static final byte RECV_DEBUG_MESSAGE         = 0x0f;
    private static final byte   RECV_UPDATE_COMPLETE_LISTENER           = 0x11;

    
    /**
     * Current action button background image for each button state, plus its checksum id; the ids
     * let setActionButtonBackgroundImage skip the send when all four are unchanged.
     */
    private final Bitmap[] mActionButtonBgImage = new Bitmap[BUTTON_STATE_MAX];
    private final long[] mActionButtonBgImageId = new long[BUTTON_STATE_MAX];
    /**
     * Background colour for each button state. The constructor fills normal, push and select, and
     * leaves disable at 0.
     */
    private final int[] mActionButtonBgColor = new int[BUTTON_STATE_MAX];
    /**
     * Its hashCode is sent to the remote as the listener id, and a click event is delivered only
     * when the id it carries equals that hashCode. Whether it is set also changes the factor used
     * by percent2Point.
     */
    private ActionButtonClickListener mActionButtonClickListenet = null;
    private Bitmap mActionButtonImage = null;
    private long mActionButtonImageId = 0;
    private int mAlign = WIDGET_ALIGN_NONE;
    private int mAnimationType;
    private boolean mBackEnabled = true;
    private BackPressedListener mBackPressedListener = null;
    private Bitmap mBgImage = null;
    private long mBgImageId = 0;
    private int mBgColor = Color.BLACK;
    /**
     * Encoded bitmaps keyed by the unsigned CRC32 of their encoded bytes. getBitmapId adds
     * entries, updateImage removes an entry after streaming it on remote request, and onDestroy
     * clears whatever is left.
     */
    final private LongSparseArray mBitmapArray = new LongSparseArray();
    private CaptureListener mCaptureListener;
    /**
     * Remote version read by initialize and 0 until then. Below 2 the setters use the older
     * point-based commands and recompute values through percent2Point; otherwise they send
     * percentages.
     */
    private int mDeviceVersionCode = 0;
    /**
     * Remote DPI, set by initialize and overwritten by screen config events.
     */
    private float mDensity;
    final private Context mContext;
    private GestureListener mGestureListener = null;
    final private Handler mHandler;
    /**
     * Screen height in centimetres after initialize converts it from points; screen config events
     * later overwrite it with the value as received.
     */
    private float mHeight;
    private int mHeightPixel;
    /**
     * This dialog's communication id, used as both instance ids in every packCommand. It is reset
     * to 0 when the dialog is destroyed or its creation fails.
     */
    private short mId = 0;
    /**
     * Reassembly buffer for captured screen fragments, sized for 432 x 128 pixels at two bytes
     * each (RGB_565), which is 110592 bytes.
     */
    final private ByteBuffer mImageByte = ByteBuffer.allocate(432*128*2);
    /**
     * Set by onCreate; getCommunicator refuses to work until it is true.
     */
    private boolean mIsCreated = false;
    /**
     * Set during finish and onDestroy; after that getCommunicator throws and finish returns early.
     */
    private boolean mIsDestroyed = false;
    /**
     * Set through setPausing; while it is true, resume throws.
     */
    private boolean mIsPausing = false;
    private Bitmap mTitleButtonImage = null;
    private long mTitleButtonImageId = 0;
    private int mTitleBgColor = 0x00ffffff;
    private int mTitleBorderColor = 0xff48413c;
    /**
     * Title border width as a percent from 0 to 50; remotes below version 2 receive it scaled by
     * 1.26662.
     */
    private float mTitleBorderWidth = 0.24f;
    private int mTitleBorderStyle = TITLE_BORDER_UNDERLINE;
    private TitleButtonClickListener mTitleButtonClickListenet = null;
    private Bitmap mTitleIconImage = null;
    private int mTitleColor = Color.WHITE;
    private long mTitleIcon = 0;
    private String mTitleStr = "";
    /**
     * Title text size as a percent, above 0 and up to TITLE_TEXT_SIZE_MAX.
     */
    private float mTitleTextSize = (float)4.63;
    private boolean mTitleTransparency = false;
    private UpdateCompleteListener mUpdateCompleteListener = null;
    private float mWidgetGap = 0;
    /**
     * Per-dialog widget id counter, starting at 10001 and so well above dialog ids, which start at
     * 100.
     */
    private short mWidgetIdCount = 10001;
    /**
     * Widgets attached to this dialog. Incoming widget commands are forwarded by searching it for
     * an id, recovery replays it, and addWidget keeps it free of duplicates.
     */
    final private LinkedList mWidgetList = new LinkedList();
    private float mWidth;
    private int mWidthPixel;
    /**
     * The constructor that creates the communicator registers this listener, so the addDialog call
     * in onBind acts on that first dialog. onCommand, by contrast, routes through the static list
     * of all dialogs.
     */
    private final ScupCommunicator.OnCommandListener mOnCommand = new ScupCommunicator.OnCommandListener() {

        @Override
        public int onBind() {
            // On bind the owning dialog announces itself; addDialog ignores a repeat while the
            // dialog is already listed.
            addDialog();

            return 0;
        }

        @Override
        public int onCommand(byte[] buffer, int bufferIndex) {
            // Header layout is a 4-byte little-endian instance id, then a class byte, then a
            // function byte. The method returns the index just past what was consumed so the
            // communicator can continue from there.
            ByteBuffer bb = ByteBuffer.wrap(buffer);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            int instId = bb.getInt(bufferIndex); // 4bytes
            bufferIndex += 4;
            int classId = bb.get(bufferIndex) & 0x7F; // 1byte
            ++bufferIndex;
            // Only six bits name the function, so a function byte 0x4B gives funcId 0x0B, which is
            // RECV_UPDATE_IMAGE.
            int funcId = bb.get(bufferIndex) & 0x3F; // 1byte
            ++bufferIndex;

            Log.i(TAG, "Insst = " + instId + ", classId = " + classId + ", funcId = " + funcId);

            boolean isEqual = false;

            Iterator it = mDialogArray.iterator();
            while (it.hasNext()) {
                ScupDialog dlg = (ScupDialog)it.next();
                // 일치할 경우에만 실행해야 하는 명령이 있기 때문에 무조건 for문을 통과시키면 안됨.
                // Dialog 일 경우에도 각 Dialog가 명령을 구분해야 함.
                if (dlg.getId() == instId) {
                    isEqual = true;
                    // The matching dialog returns the index after its parameters, and the loop
                    // stops at the first match.
                    bufferIndex = dlg.onCommand(instId, classId, funcId, bb, bufferIndex);
                    break;
                }
            }
            // 다른 Dialog 들에서 가지고 있는 Widget 명령을 정리함.
            if (!isEqual) {
                // When no dialog owns this id, each dialog in turn gets the command and forwards
                // it to a widget with that id. The index returned by one dialog is passed to the
                // next, so parameters consumed once are not read again.
                Iterator it3 = mDialogArray.iterator();
                while (it3.hasNext()) {
                    ScupDialog dlg = (ScupDialog)it3.next();
                    bufferIndex = dlg.onCommand(instId, classId, funcId, bb, bufferIndex);
                }
            }
            // If no dialog or widget took the command, this is the index just after the header.
            return bufferIndex;
        }

        // Connection, control and disconnect events are accepted and ignored, and 0 is returned
        // for each.
        @Override
        public int onConnect() {

            return 0;
        }

        @Override
        public int onControlCommand(int controlType, byte[] data, int dataSize) {

            return 0;
        }

        @Override
        public int onDisconnect() {

            return 0;

        }

    };

    public static final int VIBRATION_TYPE_SHORT    = 5;
    public static final int VIBRATION_TYPE_MID      = 8;
    public static final int VIBRATION_TYPE_LONG     = 7;
    private static final int TITLE_BORDER_SQUARE       = 1;
    private static final int TITLE_BORDER_INTAGLIO     = 2;
    private static final int TITLE_BORDER_SHADOW       = 3;

    public static final int TITLE_BORDER_NONE          = 0;
    public static final int TITLE_BORDER_UNDERLINE     = 4;

    public static final int TITLE_BORDER_MAX           = 5;

    public static final float TITLE_TEXT_SIZE_MAX      = 12.5f;

    /**
     * Create ScupDialog.
     *
     * @param context
     *            Context.
     */
    public ScupDialog(Context context)
    {
        // The checks come before any id is taken or the shared list is touched, so a rejected
        // construction changes no static state.
        if (!Scup.isInitialized())
        {
            throw new IllegalStateException("Scup is not initialized");
        }

        if (context == null)
        {
            throw new IllegalArgumentException("context can not be null.");
        }

        mContext = context;
        // The handler is created on the calling thread, so the constructor must run on a thread
        // with a Looper. addDialog posts its failure callback through it.
        mHandler = new Handler();

        // 초기화
        mAnimationType = ANIMATION_NONE;

        if(mDialogArray == null) {
            mDialogArray = new ArrayList();
        }
        // The id is taken before connecting so that addDialog, which may run within this
        // constructor, sends a real id.
        mId = getNewId();
        Log.i(TAG, "New Dialog ("+mId+")");
        
        // Later dialogs reuse the communicator. If it is not bound yet, connect is requested again
        // and this dialog is not added here; otherwise the dialog is added at once.
        if(mCom != null) {
            if (!mCom.isBinded()) {
                mCom.connect("");
                // Not guarantee to process from Binding
            }
            else {
                addDialog();
            }
            // Every constructed dialog takes one reference, matched by a decrement in onDestroy.
            mComRefCount++;

            mActionButtonBgColor[BUTTON_STATE_NORMAL] = 0xff48413c;
            mActionButtonBgColor[BUTTON_STATE_PUSH] = 0xff635d59;
            mActionButtonBgColor[BUTTON_STATE_SELECT] = 0xffff0000;
        }
        else {
            // The first dialog obtains the communicator and installs this instance's listener.
            // Binding may complete later, in which case onBind adds this dialog, or it may already
            // be complete, in which case the dialog is added just below.
            mCom = ScupCommunicatorFactory.getCommunicator(mContext);    
            mCom.setOnCommandListener(mOnCommand);
            mCom.connect("");
             // Not guarantee to process from Binding
            if(mCom.isBinded()) {
				addDialog();
			}
            mComRefCount++;

            mActionButtonBgColor[BUTTON_STATE_NORMAL] = 0xff48413c;
            mActionButtonBgColor[BUTTON_STATE_PUSH] = 0xff635d59;
            mActionButtonBgColor[BUTTON_STATE_SELECT] = 0xffff0000;
        }
    }

    /**
     * Create ScupDialog.
     *
     * @param context
      *             Context.
     * @param animationType
      *           animation type.
     */
    public ScupDialog(Context context, int animationType)
    {
        // Runs the full one-argument constructor and then overrides the animation type; onCreate
        // reads mAnimationType when it sends it.
        this(context);

        mAnimationType = animationType;


  	}

    /**
     * Lists this dialog in the static registry and sends the add command once; a call while the
     * dialog is already listed does nothing. The dialog is listed before sending, so on a failed
     * send onCreateFailed is what removes it again.
     */
    void addDialog() {// Add Dialog
        // Check a duplicate process
        if (!mDialogArray.contains(this)) {
            Log.i(TAG, "Add dialog ("+mId+")");
            mDialogArray.add(this);
            mCom.packCommand(mId, mId, CLASS_ID, FUNC_ADD_DIALOG);
            mCom.packVoidParam(); // 0byte
            // A negative result means the add command was not sent.
            int ret = mCom.send();

            if (ret < 0) {
                // The failure callback is posted rather than called, so it runs after the current
                // call returns, on mHandler's thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        onCreateFailed("FAILED_TO_SEND_THE_COMMANND");
                    }
                });
                return;
            }
        }
    }

    /**
     * Records the widget and sends its class id and widget id to the remote. The list stays free
     * of duplicates, but the add command goes out again on every call. getCommunicator throws
     * before onCreate.
     */
    void addWidget(ScupWidgetBase widget) {
        ScupCommunicator com = getCommunicator();
        if (com != null) {
            // check a duplicate process.
            if (mWidgetList.indexOf(widget) == -1) {
                mWidgetList.add(widget);
            }
            com.packCommand(mId, mId, CLASS_ID, FUNC_ADD_WIDGET);
            // Follows the pattern used throughout this class: the boolean is true on every
            // parameter except the last one of a command.
            com.packIntParam(widget.getClassId(), true); //4bytes
            com.packShortParam(widget.getId(), false); // 2bytes
            com.send();
        }
    }

    /**
     * Radio group rule: every other checked radio button in this dialog with the same group id as
     * the given one is unchecked. Other widget types are left alone, and a non-radio argument does
     * nothing.
     */
    void deselectRadioButton(ScupWidgetBase widget) {
        ScupRadioButton raBtn;
        if (widget instanceof ScupRadioButton) {
            raBtn = (ScupRadioButton) widget;
            int groupId = raBtn.getGroupId();
            Iterator it = mWidgetList.iterator();
            while (it.hasNext()) {
                ScupWidgetBase sb = (ScupWidgetBase)it.next();
                if (sb instanceof ScupRadioButton && sb != widget) {
                    raBtn = (ScupRadioButton) sb;
                    if (raBtn.getGroupId() == groupId && raBtn.isChecked() == true) {
                        raBtn.setUnchecked();
                    }
                }
            }
        }
    }

    /**
     * Converts density-independent pixels using this context's local display metrics, not the
     * remote's, and truncates the result; for example, 10 dp at density 1.5 gives 15 px.
     */
    int dp2px(int dipValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Linear search by widget id. It returns null when nothing matches, which onCommand treats as
     * a command not meant for this dialog.
     */
    ScupWidgetBase findWidget(int instId) {
        Iterator it = mWidgetList.iterator();
        while(it.hasNext()){
            ScupWidgetBase widget = (ScupWidgetBase)it.next();
            if(widget.getId() == instId){
                return widget;
            }
        }
        return null;
    }

    /**
     * Finishes dialog.
     */
    public void finish()
    {
        // Sends the remove command and then tears down locally; a call after destruction returns
        // at once.
        Log.i(TAG, "Finish dialog ("+mId+")");
        if(mIsDestroyed)
            return;
        removeDialog();
        mIsDestroyed = true;
        onDestroy();
    }

    private int[] getActionButtonBackgroundColor() {
        return mActionButtonBgColor.clone();
    }

    /**
     * Gets background color of Dialog.
     *
     * @return background color of Dialog.
     */
    public int getBackgroundColor()
    {
        return mBgColor;
    }


    /**
     * Decodes a drawable resource. A missing or undecodable resource throws NotFoundException
     * instead of returning null, so setters that take resource ids fail before any state changes.
     */
    Bitmap getBitmap(int resourceId) {
        Bitmap bitmapImage = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
        if (bitmapImage == null)
            throw new Resources.NotFoundException("Can't find Bitmap. imgResId - " + resourceId);
        return bitmapImage;
    }

    /**
     * Returns 0 for null. Otherwise it SPI-encodes the bitmap and uses the checksum of the encoded
     * bytes as the id, so identical content gives the same id and setters can skip unchanged
     * images. The bitmap is encoded on every call, and the encoded buffer stays in mBitmapArray
     * until the remote asks for it.
     */
    long getBitmapId(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        } else {
            return getBitmapId_SPI(bitmap);
        }
    }

    /**
     * Compresses to PNG at quality 100, keys the bytes by their CRC32 and caches them tagged
     * IMAGE_TYPE_PNG.
     */
    private long getBitmapId_PNG(Bitmap bitmap) {
        long bitmapId = 0;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] pngBuffer = os.toByteArray();
        
       CRC32 crc32bytas = new CRC32();
       crc32bytas.update(pngBuffer);
       bitmapId = crc32bytas.getValue();
       
        mBitmapArray.put(bitmapId, new BitmapPair(IMAGE_TYPE_PNG, bitmap, pngBuffer));
        
        return bitmapId;
    }

        /**
         * Builds an RGB_565 copy, converting only when needed, and appends one alpha byte per
         * pixel when the bitmap has alpha. It then checksums the whole buffer and caches it tagged
         * IMAGE_TYPE_RAW_BITMAP.
         */
        private long getBitmapId_RAW(Bitmap bitmap) {
        long bitmapId = 0;
        Bitmap rgbBitmap = bitmap;
        if (bitmap.getConfig() != Bitmap.Config.RGB_565)
            rgbBitmap = bitmap.copy(Bitmap.Config.RGB_565, bitmap.isMutable());

        Bitmap alphaBitmap = null;
        if( bitmap.hasAlpha() )
            alphaBitmap = bitmap.extractAlpha();

        // Sized for the RGB_565 pixels plus the alpha bitmap's byte count; the copy below fills it
        // from position 0.
        ByteBuffer bb = ByteBuffer.allocate(rgbBitmap.getByteCount()+(alphaBitmap==null?0:alphaBitmap.getByteCount()));
        rgbBitmap.copyPixelsToBuffer(bb);

        if( alphaBitmap != null ){
            ByteBuffer alphaBB = ByteBuffer.allocate(alphaBitmap.getByteCount());
            alphaBitmap.copyPixelsToBuffer(alphaBB);
            int w = alphaBitmap.getWidth();
            int h = alphaBitmap.getHeight();
            int rw = alphaBitmap.getRowBytes();

            // Copies only w bytes of each alpha row, skipping row padding; with width 30 and a row
            // stride of 32, each row adds 30 bytes.
            for( int y = 0 ; y < h ; y++ ){
                bb.put(alphaBB.array(),y*rw,w);
            }
            
           CRC32 crc32bytas = new CRC32();
           crc32bytas.update(bb.array());
           bitmapId = crc32bytas.getValue();
           
           mBitmapArray.put(bitmapId, new BitmapPair(IMAGE_TYPE_RAW_BITMAP, bitmap, bb.array()));
        } else {
            
           CRC32 crc32bytas = new CRC32();
           crc32bytas.update(bb.array());
           bitmapId = crc32bytas.getValue();
           
            mBitmapArray.put(bitmapId, new BitmapPair(IMAGE_TYPE_RAW_BITMAP, bitmap, bb.array()));
        }
        
        return bitmapId;
    }

    private long getBitmapId_SPI(Bitmap bitmap) {
        long bitmapId = 0;
        
        new ScupSpiCodec();
        // Quality passed to the SPI encoder. Changing it changes the encoded bytes and therefore
        // every bitmap id.
        int quality = 28;
        byte[] buffer = ScupSpiCodec.encode(bitmap, quality);
        
        // If the encoder fails, 0 is returned and nothing is cached, which is the same id a null
        // bitmap gets.
        if( buffer == null ){
            Log.e(TAG,"Fail to convert Bitmap to internal format");
            return bitmapId;
        }
        
        // CRC32.getValue lies in 0 to 4294967295, so the id fits in the low 32 bits of the long
        // key; updateImage relies on this when it masks the int it receives.
        CRC32 crc32bytas = new CRC32();
        crc32bytas.update(buffer);
        bitmapId = crc32bytas.getValue();
        
        mBitmapArray.put(bitmapId, new BitmapPair(IMAGE_TYPE_SPI, bitmap, buffer));
        
        return bitmapId;
    }

    /**
     * Gate on every send path: it throws before onCreate and after destruction, and otherwise
     * returns the shared communicator, which callers still check for null.
     */
    ScupCommunicator getCommunicator() {
        if (!mIsCreated) {
            throw new IllegalStateException("OnCreate is not called");
        }

        if (mIsDestroyed) {
            throw new IllegalStateException("Dialog is already destroyed");
        }

        return mCom;
    }

    /**
     * Gets Context.
     *
     * @return Context.
     */
    public Context getContext()
    {
        return mContext;
    }

    int getDeviceVersionCode() {
        return mDeviceVersionCode;
    }

    /**
     * With true it returns a new list of the dialogs that reached onCreate. With false it returns
     * the static list itself, so changes to that list affect command routing.
     */
    static ArrayList getDialogArray(boolean isCreated) {
        ArrayList createdDialogList;
        if(isCreated) {
            createdDialogList = new ArrayList();
            for(int i=0; i< mDialogArray.size(); i++) {
                ScupDialog dialog = (ScupDialog)mDialogArray.get(i);
                if(dialog.isCreated()) {
                    createdDialogList.add(dialog);
                }
            }
        } else {
            createdDialogList = mDialogArray;
        }
        return createdDialogList;
    }

    /**
     * Gets a Dialog ID.
     *
     * @return instance communication id
     */
    public short getId()
    {
        return mId;
    }

    /**
     * Post-increment, so the first dialog gets 100. Once 32767 has been handed out, the next id is
     * -32768.
     */
    short getNewId() {
        return sDialogIdCount++;
    }

    /**
     * Post-increment, so each dialog's first widget gets 10001; once 32767 has been handed out,
     * the next id is -32768.
     */
    short getNewWidgetId() {
        return mWidgetIdCount++;
    }

    private float getScreenDensity() {
          return mDensity;
      }

    /**
     * Gets Dialog screen height.
     *
     * @return Dialog screen height.
     */
    public float getScreenHeight() {
        return mHeight;
    }

    /**
     * Gets Dialog screen height in pixel.
     *
     * @return Dialog screen height.
     */
    public int getScreenHeightPixel() {
        return mHeightPixel;
    }

    /**
     * Get Dialog screen width.
     *
     * @return Dialog screen width. The width is value in centimeters.
     */
    public float getScreenWidth() {
        return mWidth;
    }

    /**
     * Gets Dialog screen width in pixel unit.
     *
     * @return Screen width.
     */
    public int getScreenWidthPixel() {
        return mWidthPixel;
    }

    String getString(int stringId) {
        return mContext.getResources().getString(stringId);
    }

    /**
     * Gets title of Dialog.
     *
     * @return Title String of Dialog.
     */
    public String getTitle() {
        return mTitleStr;
    }

    /**
     * Gets background color of Title.
     *
     * @return background color of Title.
     */
    public int getTitleBackgroundColor()
    {
        return mTitleBgColor;
    }

    /**
     * Gets color of title border.
     *
     * @return title border color
     */
    public int getTitleBorderColor() {
        return mTitleBorderColor;
    }

    /**
     * Gets style of title border.
     *
     * @return title border style
     * @see #TITLE_BORDER_UNDERLINE
     * @see #TITLE_BORDER_NONE
     * @see #TITLE_BORDER_MAX
     */
    public int getTitleBorderStyle() {
        return mTitleBorderStyle;
    }

    /**
     * Gets border width of Title as a percent.
     *
     * @return title border width
     */
    public float getTitleBorderWidth() {
        return mTitleBorderWidth;
    }

    /**
     * Gets color of title text.
     *
     * @return title text color
     */
    public int getTitleTextColor()
    {
        return mTitleColor;
    }

    /**
     * Gets text size of Title as a percent.
     *
     * @return title text size.
     */
    public float getTitleTextSize()
    {
        return mTitleTextSize;
    }

    /**
     * Get widget align value.
     *
     * @return WIDGET_ALIGN_NONE, WIDGET_ALIGN_HORIZONTAL_CENTER, WIDGET_ALIGN_VERTICAL_CENTER
     * @see #WIDGET_ALIGN_NONE
     * @see #WIDGET_ALIGN_HORIZONTAL_CENTER
     * @see #WIDGET_ALIGN_VERTICAL_CENTER
     */
    public int getWidgetAlignment()
    {
        return mAlign;
    }

    /**
     * Get widget gap.
     *
     * @return widget gap as a percent.
     */
    public float getWidgetGap()
    {
        return mWidgetGap;
    }

    /**
     * Reads remote features after creation and derives the screen size. Sizes are reported in
     * points and converted to centimetres, and missing pixel sizes fall back to 432 x 128, the
     * capture size. Remotes below version 2 then receive the widget gap in points.
     */
    private void initialize() {
        final float INCH_CM_RATIO = (2.54f); // inch->cm ratio
        final float PIXEL_POINT_RATIO = (72.0f); // pixel->points
        // ratio
        ScupCommunicator com = getCommunicator();
        if (com == null) {
            throw new IllegalStateException("not binded");
        }

        try {
            mDeviceVersionCode = Integer.parseInt(mCom.getRemoteDeviceFeature("VERSIONCODE"));

            mWidth = Float.parseFloat(com.getRemoteDeviceFeature("WIDTH"));
            // Points to centimetres is cm = 2.54 * pt / 72, so 216 pt becomes 7.62 cm.
            mWidth = INCH_CM_RATIO * mWidth / PIXEL_POINT_RATIO;
            mHeight = Float.parseFloat(com.getRemoteDeviceFeature("HEIGHT"));
            mHeight = INCH_CM_RATIO * mHeight / PIXEL_POINT_RATIO;
            mDensity = Float.parseFloat(com.getRemoteDeviceFeature("DPI"));

            // An empty feature string means the size was not reported, so the default is used
            // instead of parsing.
            String pixels = com.getRemoteDeviceFeature("WIDTHPIXEL");
            if(pixels.length() > 0)
                mWidthPixel = Integer.parseInt(pixels);
            else
                mWidthPixel = 432; // default when the device does not report it

            pixels = com.getRemoteDeviceFeature("HEIGHTPIXEL");
            if(pixels.length() > 0)
                mHeightPixel = Integer.parseInt(pixels);
            else
                mHeightPixel = 128; // default when the device does not report it

            // Older remotes take the widget gap in points, which depends on the back key and
            // action listener state, so it is sent once here.
            if(mDeviceVersionCode < 2) {
                updatePercentValue();
            }
        }
        catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }

    /**
     * Checks if back key is enabled.
     *
     * @return true if enabled, false if disabled.
     */
    public boolean isBackEnabled() {
        return mBackEnabled;
    }

    boolean isCreated() {
        return mIsCreated;
    }

    boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * Checks if title is transparent.
     *
     * @return true if title is transparent, false if title is not transparent.
     */
    public boolean isTitleTransparencyEnabled()
    {
        return mTitleTransparency;
    }

    /**
     * Parses a command for this dialog or forwards it to a widget. Each parameter is a one-byte
     * type tag followed by its value: int and float take 4 bytes, byte takes 1, and a string takes
     * two bytes per character plus 2. A wrong tag logs an error, skips that one byte and abandons
     * the command, and the returned index points past whatever was consumed.
     */
    int onCommand(int instId, int classId, int funcId, ByteBuffer bb, int bufferIndex) {
        // Both the instance id and the class must match; otherwise the command is for a widget.
        if (instId == getId() && classId == CLASS_ID) {
            switch (funcId) {
                // When no listener is set, the parameters are left unread and the returned index
                // stays at their start.
                case RECV_SUBMIT_BUTTON_LISTENER : {
                    if (mActionButtonClickListenet != null) {
                        if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        int id = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                        bufferIndex += 4;
                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_BYTE ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        int type = ScupCommunicator.unpackByteParam(bb,bufferIndex);
                        bufferIndex += 1;

                        // The event is for this listener only if its id equals the current
                        // listener's hashCode and the type byte is 0; an event meant for a
                        // replaced listener is only logged.
                        if (mActionButtonClickListenet.hashCode() == id && type == 0) {
                            mActionButtonClickListenet.onClick(this);
                        }
                        else {
                            Log.i(TAG,"ScupDialog : Button Click Listener : Id isn't equal. "+mActionButtonClickListenet.hashCode()+"/"+id);
                        }
                    } else {
                        Log.e(TAG, "Invalid command. Dialog button listener is not set.");
                    }
                }
                break;

                // Back key event; its parameters are read whether or not a listener is set.
                case RECV_STATE_LISTENER : {
                    if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                        Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                        bufferIndex += 1;
                        break;
                    }
                    bufferIndex += 1;
                    int id = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                    bufferIndex += 4;
                    if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_BYTE ){
                        Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                        bufferIndex += 1;
                        break;
                    }
                    bufferIndex += 1;
                    int type = ScupCommunicator.unpackByteParam(bb,bufferIndex);
                    bufferIndex += 1;

                    // With a listener set, it is called when the id matches. Without one, the
                    // dialog finishes itself, sending the remove command and tearing down while
                    // still inside onCommand.
                    if (mBackPressedListener != null ) {
                        if (mBackPressedListener.hashCode() == id && type == 0) {
                            mBackPressedListener.onBackPressed(this);
                        }
                        else {
                            Log.i(TAG,"ScupDialog : State Back Listener : Id isn't equal. "+mBackPressedListener.hashCode()+"/"+id);
                        }
                    } else {
                        this.finish(); // work finish from SCUP Dialog
                    }
                }
                break;

                // Gesture event: the id and type are read first, and the type then decides whether
                // two int flick offsets or two float tap positions follow.
                case RECV_GESTURE_LISTENER : {
                    if (mGestureListener != null) {
                        if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        int id = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                        bufferIndex += 4;
                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_BYTE ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        int type = ScupCommunicator.unpackByteParam(bb,bufferIndex);
                        bufferIndex += 1;

                        if (mGestureListener.hashCode() == id && type == RECV_GESTURE_FLICK_LISTENER) {
                            if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                                Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                                bufferIndex += 1;
                                break;
                            } // x axis point
                            bufferIndex += 1;
                            int x = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                            bufferIndex += 4;

                            // y axis point
                            if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                                Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                                bufferIndex += 1;
                                break;
                            }
                            bufferIndex += 1;
                            int y = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                            bufferIndex += 4;
                            mGestureListener.onFlick(this, x, y);
                        } else if (mGestureListener.hashCode() == id && type == RECV_GESTURE_TAP_LISTENER) {
                            if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_FLOAT ){
                                Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                                bufferIndex += 1;
                                break;
                            } // x axis point
                            bufferIndex += 1;
                            float x = ScupCommunicator.unpackFloatParam(bb,bufferIndex);
                            bufferIndex += 4;

                            // y axis point
                            if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_FLOAT ){
                                Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                                bufferIndex += 1;
                                break;
                            }
                            bufferIndex += 1;
                            float y = ScupCommunicator.unpackFloatParam(bb,bufferIndex);
                            bufferIndex += 4;
                            mGestureListener.onSingleTap(this, x, y);
                        } else if (mGestureListener.hashCode() == id && type == RECV_GESTURE_DOUBLE_TAP_LISTENER) {
                            if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_FLOAT ){
                                Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                                bufferIndex += 1;
                                break;
                            } // x axis point
                            bufferIndex += 1;
                            float x = ScupCommunicator.unpackFloatParam(bb,bufferIndex);
                            bufferIndex += 4;

                            // y axis point
                            if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_FLOAT ){
                                Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                                bufferIndex += 1;
                                break;
                            }
                            bufferIndex += 1;
                            float y = ScupCommunicator.unpackFloatParam(bb,bufferIndex);
                            bufferIndex += 4;
                            mGestureListener.onDoubleTap(this, x, y);
                        }
                        else {
                            Log.i(TAG,"ScupDialog : Gesture Listener : Id isn't equal. "+mGestureListener.hashCode()+"/"+id);
                        }
                    } else {
                        Log.e(TAG, "Invalid command. Dialog state listener is not set.");
                    }
                }
                break;

                case RECV_TITLE_BUTTON_LISTENER : {
                    if (mTitleButtonClickListenet != null) {
                        if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        int id = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                        bufferIndex += 4;
                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_BYTE ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        int type = ScupCommunicator.unpackByteParam(bb,bufferIndex);
                        bufferIndex += 1;

                        if (mTitleButtonClickListenet.hashCode() == id && type == 0) {                            
                            mTitleButtonClickListenet.onClick(this);
                        }
                        else {
                            Log.i(TAG,"ScupDialog : Button Click Listener : Id isn't equal. "+mTitleButtonClickListenet.hashCode()+"/"+id);
                        }
                    } else {
                        Log.e(TAG, "Invalid command. Dialog button listener is not set.");
                    }
                }
                break;

               // The remote asks for the pixels of a bitmap it was told about by id; updateImage
               // masks the widened int back to the unsigned key.
               case RECV_UPDATE_IMAGE : {
                    if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                        Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                        bufferIndex += 1;
                        break;
                    }
                    bufferIndex += 1;
                    int bitmapId = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                    bufferIndex += 4;
                    // Sends the cached encoded bitmap, if it is still held, and then frees it.
                    updateImage(bitmapId);
                    break;
                }

                // A captured screen arrives in fragments, each carrying a remaining count, a
                // length and that many raw bytes, which are appended to mImageByte.
                case RECV_CAPTURE : {
                    if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                        Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                        bufferIndex += 1;
                        break;
                    }
                    bufferIndex += 1;
                    int isLastSend = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                    bufferIndex += 4;

                    if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){ // length - 4bytes
                        Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                        bufferIndex += 1;
                        break;
                    }
                    bufferIndex += 1;
                    int length = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                    bufferIndex += 4;

                    // A fragment is accepted only when isLastSend equals the space left after it,
                    // so the value counts the bytes still to come. For example, 110592 bytes in
                    // two parts arrive as isLastSend 50592 with length 60000, then isLastSend 0
                    // with length 50592. Any mismatch rewinds the buffer and drops the fragment.
                    if (mImageByte.remaining() != (length + isLastSend)) {
                        ((Buffer) mImageByte).rewind();
                        break;
                    }

                    mImageByte.put(bb.array(), bufferIndex, length);

                    // Zero marks the final fragment: the buffer is flipped, read into a 432 x 128
                    // RGB_565 bitmap, and rewound for the next capture.
                    if (isLastSend==0) {
                        ((Buffer) mImageByte).flip();
                        Bitmap cb = Bitmap.createBitmap(432, 128, Bitmap.Config.RGB_565);
                        cb.copyPixelsFromBuffer(mImageByte);
                        ((Buffer) mImageByte).rewind();

                        if (mCaptureListener != null) {
                            mCaptureListener.onCapture(this, cb);
                            // The listener fires once; requestCapture must be called again to get
                            // another image.
                            mCaptureListener = null;
                        }
                    }
                    // The index moves past the raw bytes only after a fragment was accepted.
                    bufferIndex += length;
                }
                break;			

                // Remote log line made of a level byte, a tag string and a message string. Level 0
                // logs as an error, 1 as a warning, and any other value as debug.
                case RECV_DEBUG_MESSAGE :
                    try
                    {
                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_BYTE ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        int level = ScupCommunicator.unpackByteParam(bb,bufferIndex);
                        bufferIndex += 1;

                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_STRING ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        String logTag= ScupCommunicator.unpackStringParam(bb,bufferIndex);
                        // A string takes two bytes per character plus two, so a 5-character tag
                        // advances the index by 12.
                        bufferIndex += logTag.length()*2+2;
                        
                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_STRING ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        String message= ScupCommunicator.unpackStringParam(bb,bufferIndex);
                        bufferIndex += message.length()*2+2;

                        switch(level)
                        {
                        case 0:Log.e(logTag,message);break;
                        case 1:Log.w(logTag,message);break;
                        default:Log.d(logTag,message);break;
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "Error while printing received log");
                        e.printStackTrace();
                    }
                    break;

                // Screen change: width, height and density as floats, then width and height in
                // pixels, each overwriting the stored field as it is read. A wrong tag leaves the
                // switch without calling onScreenChanged. An exception is caught, and
                // onScreenChanged still runs with whatever fields were already updated.
                case RECV_SCREEN_CONFIG_CHANGE :
                    // update the dialog size
                    try
                    {
                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_FLOAT ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;  
                        }
                        bufferIndex += 1;
                        mWidth=   ScupCommunicator.unpackFloatParam(bb,bufferIndex);
                        bufferIndex += 4;

                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_FLOAT ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        mHeight= ScupCommunicator.unpackFloatParam(bb,bufferIndex);
                        bufferIndex += 4;

                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_FLOAT ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        mDensity=      ScupCommunicator.unpackFloatParam(bb,bufferIndex);
                        bufferIndex += 4;

                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        mWidthPixel =  ScupCommunicator.unpackIntParam(bb,bufferIndex);
                        bufferIndex += 4;

                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        mHeightPixel=  ScupCommunicator.unpackIntParam(bb,bufferIndex);
                        bufferIndex += 4;
                    } catch (Exception e) {
                        Log.d(TAG, "Error while printing received log");
                        e.printStackTrace();
                    }
                    onScreenChanged(mWidth, mHeight, mWidthPixel, mHeightPixel);
                    break;

            	// Update completion: once the id and type match, a string follows and is passed to
            	// the listener.
            	case RECV_UPDATE_COMPLETE_LISTENER : {
               	if (mUpdateCompleteListener != null) {
                        if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_INT ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        int id = ScupCommunicator.unpackIntParam(bb,bufferIndex);
                        bufferIndex += 4;
                        if(ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_BYTE ){
                            Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                            bufferIndex += 1;
                            break;
                        }
                        bufferIndex += 1;
                        int type = ScupCommunicator.unpackByteParam(bb,bufferIndex);
                        bufferIndex += 1;

                        // A mismatched id or a non-zero type leaves the string unread.
                        if (mUpdateCompleteListener.hashCode() == id && type == 0) {
               			if( ScupCommunicator.unpackDataType(bb,bufferIndex) != ScupCommunicator.TYPE_STRING ){
                                Log.e(TAG, "Command interpreter error. " +classId +", "+funcId);
                                bufferIndex += 1;
                                break;
                            }
                            bufferIndex += 1;
               			String str = ScupCommunicator.unpackStringParam(bb, bufferIndex);
                            bufferIndex += str.length()*2+2;
                            mUpdateCompleteListener.onUpdateComplete(this, str);
                        }
                        else {
                            Log.i(TAG,"ScupDialog : Update Complete Listener : Id isn't equal. "
                                                           +mUpdateCompleteListener.hashCode()
               				+"/"+id);
                        }
            		} else {
                        Log.e(TAG, "Invalid command. Dialog state listener is not set.");
            		}
               }
               break;

                default : break;
            }

        } else { // classID가 달라서 해당 instId와 classId와 일치하지 않는 명령어
            // Not this dialog's class, so the command goes to the widget with this instance id,
            // which returns its own index; with no such widget nothing is consumed.
            ScupWidgetBase widget = findWidget(instId);
            if(widget != null) {
                bufferIndex = widget.onCommand(instId, classId, funcId, bb, bufferIndex);
            }
        }
        return bufferIndex;
    }


    /**
     * The dialog is marked created before initialize because initialize and setAnimationType both
     * go through getCommunicator, which requires that flag.
     */
    protected void onCreate() {
        Log.i(TAG, "Dialog is created ("+mId+")");
        mIsCreated = true;
        initialize();
        setAnimationType(mAnimationType);
    }

    /**
     * Undoes addDialog when the add command could not be sent. The dialog leaves the list, and if
     * it was the last one, a message is posted that drops a communicator reference and disconnects
     * at zero. The id is reset to 0 in every case.
     */
    protected void onCreateFailed(String cause) {
        Log.i(TAG, "Dialog is not created ("+mId+") : cause : "+cause);
        if(mDialogArray.contains(this)) {
            mDialogArray.remove(this);
            
            if (mDialogArray.size() == 0) {
                // Handler bound to the current thread's looper, so the release runs when the
                // message is handled, not inside this call.
                final Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        Log.i(TAG, "Disconnect communicator");
                        --mComRefCount;
                        if (mComRefCount <= 0)
                        {
                            Log.i(TAG, "Really dsconnect");
                            if(mCom == null) {
                                super.handleMessage(msg);
                            }
                            else {
                                mCom.disconnect();

                                mCom = null;
                                super.handleMessage(msg);
                            }
                        }
                        else {
                            super.handleMessage(msg);
                        }
                    }
                };
                handler.sendEmptyMessage(0);
            }
        }
        mId = 0;
    }

    /**
     * Detaches and forgets all widgets and cached bitmaps, removes this dialog from the list and
     * gives back its communicator reference. When the list becomes empty, the release and any
     * disconnect run later through a posted message, so they happen after a call such as the back
     * key path in onCommand has returned.
     */
    protected void onDestroy() {
        Log.i(TAG, "Dialog is destroyed ("+mId+")");
        for (int i=0; i<mWidgetList.size(); i++) {
            ScupWidgetBase widget = (ScupWidgetBase)mWidgetList.get(i);
            widget.detachFromDialog();
        }
        mWidgetList.clear();

        mBitmapArray.clear();
        mDialogArray.remove(this);

        if (mDialogArray.size() == 0) {
            final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    Log.i(TAG, "Disconnect communicator");
                    --mComRefCount;
                    // At zero or below the communicator is disconnected and the static field
                    // cleared, so the next constructor creates a fresh communicator.
                    if (mComRefCount <= 0)
                    {
                        Log.i(TAG, "Really dsconnect");
                        if(mCom == null) {
                            super.handleMessage(msg);
                        }
                        else {
                            mCom.disconnect();

                            mCom = null;
                            super.handleMessage(msg);
                        }
                    }
                    else {
                        super.handleMessage(msg);
                    }
                }
            };
            handler.sendEmptyMessage(0);

            mIsDestroyed = true;
            mId = 0;
        } else {
            // Each dialog took a reference; one that goes while others stay gives its own back.
            --mComRefCount;
            mIsDestroyed = true;
            mId = 0;
        }
    }

    /**
     * Called when the Dialog is paused
     */
    protected void onPause() {
        // Hook for subclasses; it only logs.
        Log.i(TAG, "Dialog is paused ("+mId+")");
    }

    /**
     * Replays every stored setting with isRecovery set, so each one is sent even if unchanged. It
     * then re-sends all listener ids, recovers each widget and finally reports completion. Nothing
     * happens before onCreate.
     */
    void onRecovery() {
        if (mIsCreated) {
            setTitleTransparencyEnabled(mTitleTransparency, true);
            setTitleTextSize(mTitleTextSize, true);
            setBackgroundColor(mBgColor, true);
            setBackgroundImage(mBgImage, true);
            // setTitle with an icon has no change check, so the stored title and icon are always
            // re-sent.
            setTitle(mTitleStr, mTitleIconImage);
            setTitleTextColor(mTitleColor, true);
            setWidgetGap(mWidgetGap, true);
            setActionButton(mActionButtonImage, true);
            setActionButtonBackgroundColor(mActionButtonBgColor, true);
            setActionButtonBackgroundImage(mActionButtonBgImage, true);

            // Listener setters send the current hashCode, or 0 for null, so an unset listener is
            // re-sent as unbound.
            setActionButtonClickListener(mActionButtonClickListenet);
            setTitleButtonClickListener(mTitleButtonClickListenet);
            setBackPressedListener(mBackPressedListener);
            setGestureListener(mGestureListener);
            setUpdateCompleteListener(mUpdateCompleteListener);

            setBackEnabled(mBackEnabled, true);

            setTitleBorderColor(mTitleBorderColor, true);
            setTitleBorderWidth(mTitleBorderWidth, true);
            setTitleBorderStyle(mTitleBorderStyle, true);
            setWidgetAlignment(mAlign, true);
            setTitleBackgroundColor(mTitleBgColor, true);

            // recovery widget list
            Iterator it = mWidgetList.iterator();
            while (it.hasNext()) {
                ScupWidgetBase wb = (ScupWidgetBase)it.next();
                wb.onRecovery();
            }
            Log.i(TAG, "Dialog recovery is completed");

            // Send notify to Scup Service(SSM)
            mCom.packCommand(mId, mId, CLASS_ID, FUNC_RECOVERY_COMPLETE);
            mCom.send();
        }
    }

    protected void onResume() {
        Log.i(TAG, "Dialog is resumed ("+mId+")");
    }

    /**
     * Called when the screen data is changed.
     *
     * @param width
     *            Width of screen in centimeters.
     * @param height
     *            Height of screen in centimeters.
     * @param widthPixel
     *            Width of screen in pixels.
     * @param heightPixel
     *            Height of screen in pixels.
     */
    protected void onScreenChanged(float width, float height, int widthPixel, int heightPixel) {

    }

    /**
     * Converts percent to point.
     *
     * @param percent
     *            percent value
     * @return point value converted from percent
     */
    float percent2Point(float percent) {
        // The factor depends on how many of these are present: the back key and the action
        // listener. With none it is 1.240232, with one 1.058448, and with both 0.876665. A 10
        // percent gap with both present therefore becomes 8.76665 points.
        float value = 0;
        int type = 0;

        if (mBackEnabled) type++;
        if (mActionButtonClickListenet != null) type++;

        switch (type) {
        case 2:
            value = (percent * 0.876665f);
            break;
        case 0:
            value = (percent * 1.240232f);
            break;
        case 1:
        default :
            value = (percent * 1.058448f);
            break;
        }
        return value;
    }

    /**
     * Removes dialog.
     */
    void removeDialog() {
        // Only sends the remove command and leaves local cleanup to onDestroy, which is why finish
        // calls both. Without a communicator nothing is sent.
        Log.i(TAG, "Remove dialog ("+mId+")");
        if (mCom != null) {
            mCom.packCommand(mId, mId, CLASS_ID, FUNC_REMOVE_DIALOG);
            mCom.packVoidParam();
            mCom.send();
        }
    }

    /**
     * The widget leaves the local list even if getCommunicator then throws.
     */
    void removeWidget(ScupWidgetBase widget) {
        mWidgetList.remove(widget);
        ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(mId, mId, CLASS_ID, FUNC_REMOVE_WIDGET);
            com.packShortParam(widget.getId(), false);
            com.send();
        }
    }

    /**
     * Capture Dialog Client area.
     *
     * @param listener
     *            CaptureListener callback to receive caputred image.
     * @see ScupDialog.CaptureListener
     */
    public void requestCapture(CaptureListener listener)
    {
        Log.i(TAG, "Capture dialog is requested");
        if (listener == null)
        {
            throw new IllegalArgumentException("listener can not be null.");
        }

        // Stored before sending so the capture reply handled in onCommand can find it; a newer
        // request replaces an older pending listener.
        mCaptureListener = listener;  // save capture listener

        ScupCommunicator com = getCommunicator();
        if (com != null)
        {
            com.packCommand(mId, mId, CLASS_ID, FUNC_CAPTURE);
            com.packVoidParam();
            com.send();
        }
    }

    /**
     * Asks the remote to test recovery, with the id repeated in both 16-bit halves of the
     * parameter; id 100 gives 0x00640064, which is 6553700.
     */
    private void requestRecovery() {
        Log.i(TAG, "Dialog recovery is requested");
        if(mCom != null) {
            int id = this.getId();
            int instanceId = id << 16 | id;
            mCom.packCommand(mId, mId, CLASS_ID, FUNC_TEST_RECOVERY);
            mCom.packIntParam(instanceId, false);
            mCom.send();
        }
    }

    /**
     * Resumes dialog to show.
     *
     * @throws IllegalArgumentException
     *             if the dialog is not top level dialog.
     */
    public void resume()
    {
        // The last dialog in the static list counts as the top-level one.
        if (mDialogArray.get(mDialogArray.size() - 1) != this)
        {
            throw new IllegalArgumentException("Only top level dialog can be resumed.");
        }

        // The pausing flag is set from outside through setPausing.
        if (mIsPausing)
        {
            throw new IllegalStateException("Can not call the resume() method in onPause().");
        }

        ScupCommunicator com = getCommunicator();
        if (com != null)
        {
            com.packCommand(mId, mId, CLASS_ID, FUNC_RESUME);
            com.packVoidParam();
            com.send();
        }
    }

    /**
     * Sends only when the image checksum differs from the current one, or during recovery; a null
     * image has id 0.
     */
    private void setActionButton(Bitmap baImage, boolean isRecovery) {
        long imageId = getBitmapId(baImage);
        if ((mActionButtonImageId != imageId) || isRecovery) {
            mActionButtonImage = baImage;
            mActionButtonImageId = imageId;
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_SUBMIT_BUTTON);
                com.packBitmapParam(imageId, baImage, false);
                com.send();
            }
        }
    }

    /**
     * Sets action button image.
     *
     * @param resourceId
     *            resource id of the image.
     * @see #setActionButton(Bitmap)
     */
    public void setActionButton(int resourceId) {
        setActionButton(getBitmap(resourceId));
    }

    /**
     * Sets action button image.
     *
     * @param image
     *            action button image.
     * @see #setActionButton(int)
     */
    public void setActionButton(Bitmap image) {
        setActionButton(image, false);
    }

    private void setActionButtonBackgroundColor(int[] color) {
        setActionButtonBackgroundColor(color, false);
    }

    /**
     * Requires exactly four colours in BUTTON_STATE order. It sends only when some entry differs
     * or during recovery, and it stores a copy, so later changes to the caller's array do not
     * alter the stored state.
     */
    private void setActionButtonBackgroundColor(int[] color, boolean isRecovery) {
        if (color == null || (color != null && color.length != BUTTON_STATE_MAX)) {
            throw new IllegalArgumentException("Array size of color must be " + BUTTON_STATE_MAX);
        }
        if (mActionButtonBgColor[BUTTON_STATE_NORMAL] != color[BUTTON_STATE_NORMAL] ||
            mActionButtonBgColor[BUTTON_STATE_PUSH] != color[BUTTON_STATE_PUSH] ||
            mActionButtonBgColor[BUTTON_STATE_SELECT] != color[BUTTON_STATE_SELECT] ||
            mActionButtonBgColor[BUTTON_STATE_DISABLE] != color[BUTTON_STATE_DISABLE] ||
            isRecovery == true) {
            System.arraycopy(color, 0, mActionButtonBgColor, 0, BUTTON_STATE_MAX);
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_SUBMIT_BUTTON_BACKGROUND_COLOR);
                com.packIntArrayParam(color, false);
                com.send();
            }
        }
    }

    /**
     * Resolves each resource id to a bitmap; a missing resource throws before anything is sent.
     */
    private void setActionButtonBackgroundImage(int[] imageId) {
        if (imageId == null || (imageId != null && imageId.length != BUTTON_STATE_MAX)) {
            throw new IllegalArgumentException("Array size of imageResId must be " + BUTTON_STATE_MAX);
        }

        Bitmap[] baImage = new Bitmap[imageId.length];
        for (int i = 0; i < imageId.length; ++i) {
            baImage[i] = getBitmap(imageId[i]);
        }

        setActionButtonBackgroundImage(baImage);
    }

    private void setActionButtonBackgroundImage(Bitmap[] baImage) {
        setActionButtonBackgroundImage(baImage, false);
    }

    /**
     * Requires four slots in BUTTON_STATE order, and a null slot gets id 0 and zero size. Every
     * image is encoded to compare ids, and the command is sent only when some id changed or during
     * recovery.
     */
    private void setActionButtonBackgroundImage(Bitmap[] baImage, boolean isRecovery) {
        if (baImage == null || (baImage != null && baImage.length != BUTTON_STATE_MAX)) {
            throw new IllegalArgumentException("Array size of image must be " + BUTTON_STATE_MAX);
        }

        boolean isSameBGImage = true;
        ScupCommunicator com = getCommunicator();
        int[] imageId = new int[baImage.length];
        int[] width = new int[baImage.length];
        int[] height = new int[baImage.length];
        int[] isAlpha = new int[baImage.length];

        for (int i = 0; i < baImage.length; ++i) {
            // The long checksum is narrowed to int, and stored ids are compared and kept in that
            // narrowed form.
            imageId[i] = ((int)getBitmapId(baImage[i]));
            if (baImage[i] != null) {
                width[i] = baImage[i].getWidth();
                height[i] = baImage[i].getHeight();
                isAlpha[i] = baImage[i].hasAlpha() ? 1 : 0;
            } else {
                width[i] = 0;
                height[i] = 0;
                isAlpha[i] = 0;
            }
            if (mActionButtonBgImageId[i] != imageId[i]) {
                isSameBGImage = false;
            }
        }

        if (isRecovery == true || isSameBGImage == false) {
            for (int i = 0; i < baImage.length; ++i) {
                mActionButtonBgImageId[i] = imageId[i];
                mActionButtonBgImage[i] = baImage[i];
            }

            if (isRecovery == true) {
                for (int i = 0; i < baImage.length; ++i) {
                    if (imageId[i] == mActionButtonBgImageId[i]) {
                        imageId[i] = ((int)getBitmapId(baImage[i]));
                        mActionButtonBgImageId[i] = imageId[i];
                    }
                }
            }

            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_SUBMIT_BUTTON_BACKGROUND_IMAGE);
                com.packBitmapArrayParam(imageId, baImage, false);
                com.send();
            }
        }
    }

    /**
     * Sets click listener for action button.
     *
     * @param listener
     *            listener for action button click
     */
    public void setActionButtonClickListener(ActionButtonClickListener listener)
    {
        // The listener is stored before getCommunicator, so it is kept even if that call throws.
        mActionButtonClickListenet = listener;
        // add code for send action listener state using communicator
        ScupCommunicator com = getCommunicator();
        if (com != null)
        {
            com.packCommand(mId, mId, CLASS_ID, FUNC_SET_SUBMIT_BUTTON_LISTENER);
            if( listener != null ){
                com.packIntParam(listener.hashCode(),false);
            }else{
                com.packIntParam(0,false);
            }
            com.send();

            // On older remotes the action listener changes percent2Point, so every widget and this
            // dialog resend their point values.
            if(mDeviceVersionCode < 2) {
                Iterator it = mWidgetList.iterator();
                while(it.hasNext()){
                    ScupWidgetBase widgetBase = (ScupWidgetBase)it.next();
                    widgetBase.updatePercentValue();
                }
                updatePercentValue();
            }
        }
    }

    /**
     * For non-negative values, the bits above the low byte must be 0 or ANIMATION_WITHOUT_BUTTON
     * and the low byte must be 0 to 4. So 257 passes, while 5 and 512 are rejected.
     */
    private void setAnimationType(int type) {
        if ( (type & 0xFFFFFF00) > ANIMATION_WITHOUT_BUTTON || (type & 0x000000FF) < 0 || (type & 0x000000FF) > ANIMATION_TRANSLATE_REVERSE) {
            throw new IllegalArgumentException("type is invalid.");
        }
        ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(mId, mId, CLASS_ID, FUNC_SET_ANIMATION);
            com.packIntParam(type,false);
            com.send();
        }
    }

    /**
     * The flag is sent as one byte, 1 or 0, when it changes or during recovery.
     */
    private void setBackEnabled(boolean enabled, boolean isRecovery) {
        if (isRecovery == true || mBackEnabled != enabled) {
            mBackEnabled = enabled;
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                byte param = (byte)(enabled?1:0);
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_BACK_ENABLED);
                com.packByteParam(param,false);
                com.send();
            }

            // The flag is updated first because percent2Point reads it; older remotes then get
            // every widget's and this dialog's point values recomputed.
            if (mDeviceVersionCode < 2) {
                Iterator it = mWidgetList.iterator();
                while(it.hasNext()){
                    ScupWidgetBase widgetBase = (ScupWidgetBase)it.next();
                    widgetBase.updatePercentValue();
                }
                updatePercentValue();
            }
        }
    }

    /**
     * Sets enabled status for back key.
     *
     * @param enabled
     *            true means enable, others disable.
     */
    public void setBackEnabled(boolean enabled)
    {
        setBackEnabled(enabled, false);
    }

    /**
     * Sets listener called when the back key is pressed. Without a listener the dialog is finished.
     *
     * @param listener
     *            listener for back key press
     */
    public void setBackPressedListener(BackPressedListener listener) {
        // A non-null listener's hashCode tells the remote which listener handles the back key.
        // Sending 0 unbinds it, after which a back event finishes the dialog.
        mBackPressedListener = listener;
        // add code for send back listener state using communicator
        ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(mId, mId, CLASS_ID, FUNC_SET_STATE_LISTENER);
            if( listener != null ){
                com.packIntParam(listener.hashCode(),false);
            }else{
                com.packIntParam(0,false);
            }
            com.send();
        }
    }

    private void setBackgroundColor(int color, boolean isRecovery) {
        if (isRecovery || mBgColor != color) { // 현재 ColorValue값과 같을  때 처리하지 않음
            mBgColor = color;
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_BACKGROUND_COLOR);
                com.packIntParam(color,false);
                com.send();
            }
        }
    }

    /**
     * Sets background color of Dialog.
     *
     * @param color
     *            color of dialog background.
     */
    public void setBackgroundColor(int color)
    {
        setBackgroundColor(color, false);
    }

    /**
     * getCommunicator is called first, so nothing is stored before onCreate, and an image whose
     * checksum matches the current one is not re-sent.
     */
    private void setBackgroundImage(Bitmap bitmap, boolean isRecovery) {
        ScupCommunicator com = getCommunicator();
        if (com != null) {
            long imageId = getBitmapId(bitmap);
            if (isRecovery || mBgImageId != imageId) {
                mBgImage = bitmap;
                mBgImageId = imageId;

                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_BACKGROUND_IMAGE);
                com.packBitmapParam(imageId, bitmap, false);
                com.send();
            }
        }
    }

    /**
     * Sets background image of Dialog.
     *
     * @param resourceId
     *            Drawable Resource ID
     */
    public void setBackgroundImage(int resourceId) {
        setBackgroundImage(getBitmap(resourceId));
    }

    /**
     * Sets background image of Dialog.
     *
     * @param bitmap
     *            BackGround image(Bitmap)
     */
    public void setBackgroundImage(Bitmap bitmap) {
        setBackgroundImage(bitmap, false);
    }

    /**
     * Sends a debug command.
     * If the debug code is "7bcc81c0-8e43-11e3-baa8-0800200c9a66", recovery is requested first.
     * @param debugCode Debug code
     * @param perfNumber number sent along with the debug code
     */
    public void setDebugCommand(String debugCode, int perfNumber) {
        if (debugCode.equals("7bcc81c0-8e43-11e3-baa8-0800200c9a66")) {
            requestRecovery();
        }
        ScupCommunicator com = getCommunicator();
        if( com != null ){
            com.packCommand(mId, mId, CLASS_ID, FUNC_SET_DEBUG_COMMAND);
            com.packStringParam(debugCode, true);
            com.packIntParam(perfNumber, false);
            com.send();
        }
    }

    /**
     * Sets GestureListener.
     *
     * @param listener the listener that can detect the Gestures
     */
    public void setGestureListener(GestureListener listener) {
        // Sending 0 unbinds; otherwise the listener's hashCode identifies the later gesture events
        // meant for it.
        mGestureListener = listener;
        ScupCommunicator com = getCommunicator();
        if(com != null) {
            com.packCommand(mId, mId, CLASS_ID, FUNC_SET_GESTURE_LISTENER);
            if (listener == null){
                // For unbind
                com.packIntParam(0, false);
                com.send();
            }
            else {
                com.packIntParam(listener.hashCode(), false);
                com.send();
            }
        }
    }

    void setPausing(boolean isPausing) {
        mIsPausing = isPausing;
    }

    /**
     * set title of Dialog.
     *
     * @param title
     *            Title String of Dialog
     * @param icon
     *            Title icon of Dialog.
     */
    public void setTitle(String title, Bitmap icon) {
        // Whenever a communicator is available, sends title and icon together without a change
        // check. The title string is stored before getCommunicator, but the icon only once sending
        // is possible, and a null title goes out as an empty string.
        mTitleStr = title;
        ScupCommunicator com = getCommunicator();
        if (com != null) {
            long titleIconId = getBitmapId(icon);
            mTitleIcon = titleIconId;
            mTitleIconImage = icon;
            String tempTitle;
            if (title == null)
                tempTitle = "";
            else
                tempTitle = title;
            com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_2);
            com.packStringParam(tempTitle, true);
            com.packBitmapParam(titleIconId, icon, false);
            com.send();
        }
    }

    /**
     * Sets title string of Dialog.
     *
     * @param resourceId
     *            String resource id.
     * @see #setTitle(String)
     */
    public void setTitle(int resourceId) {
        setTitle(getString(resourceId));
    }

    /**
     * Sets title string of Dialog.
     *
     * @param title
     *            title string of Dialog.
     * @see #setTitle(int)
     * @see #setTitle(String, int)
     * @see #setTitle(String, Bitmap)
     */
    public void setTitle(String title) {
        // Change test that tolerates null on either side. With the default empty title,
        // setTitle("") sends nothing, while null counts as a change and is sent as an empty
        // string.
        if (mTitleStr == null && title != null || mTitleStr != null && title == null || mTitleStr != null && title != null && mTitleStr.compareTo(title) != 0) {
            mTitleStr = title;
            String tempTitle;
            if (title == null)
                tempTitle = "";
            else
                tempTitle = title;
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_1);
                com.packStringParam(tempTitle,false);
                com.send();
            }
        }
    }

    /**
     * Sets title string and icon.
     *
     * @param title
     *            title String of Dialog.
     * @param resourceId
     *            Title icon Drawable Resource ID
     */
    public void setTitle(String title, int resourceId) {
        setTitle(title, getBitmap(resourceId));
    }

    private void setTitleBackgroundColor(int color, boolean isRecovery) {
        if (mTitleBgColor != color || isRecovery) { // 현재 Value값과 같을 때 처리하지 않음
            mTitleBgColor = color;
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_BACKGROUND_COLOR);
                com.packIntParam(color,false);
                com.send();
            }
        }
    }

    /**
     * Sets Title Background color.
     *
     * @param color
     *            background color of Title.
     */
    public void setTitleBackgroundColor(int color)
    {
        setTitleBackgroundColor(color, false);
    }

    /**
     * Sends only on a change or during recovery.
     */
    private void setTitleBorderColor(int color, boolean isRecovery) {
        if (isRecovery || mTitleBorderColor != color) {
            mTitleBorderColor = color;
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_BORDER_COLOR);
                com.packIntParam(color,false);
                com.send();
            }
        }
    }

    /**
     * Sets color of title border.
     *
     * @param color
     *            title border color
     * @see #setTitleBorderStyle(int)
     * @see #setTitleBorderWidth(float)
     */
    public void setTitleBorderColor(int color) {
        setTitleBorderColor(color, false);
    }

    /**
     * Accepts 0 to 4, which includes the private square, intaglio and shadow values as well as the
     * public none and underline.
     */
    private void setTitleBorderStyle(int style, boolean isRecovery) {
        if (style < 0 || style >= TITLE_BORDER_MAX) {
            throw new IllegalArgumentException("Not support style type - " + style);
        }

        if (isRecovery || mTitleBorderStyle != style) {
            mTitleBorderStyle = style;
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_BORDER_STYLE);
                com.packIntParam(style,false);
                com.send();
            }
        }
    }

    /**
     * Sets style of title border.
     *
     * @param style
     *            title border style
     * @see #TITLE_BORDER_MAX
     */
    public void setTitleBorderStyle(int style) {
        setTitleBorderStyle(style, false);
    }

    /**
     * The range is 0 to 50 inclusive, and NaN fails the check. Remotes below version 2 receive the
     * width times 1.26662 through the older command, so the default 0.24 goes out as about 0.304;
     * newer remotes get the percentage.
     */
    private void setTitleBorderWidth(float border, boolean isRecovery)
    {
        if (!(border >= 0f && border <= 50f))
        {
            throw new IllegalArgumentException("width can not be negative or greater than 50.");
        }

        if (isRecovery || mTitleBorderWidth != border)
        {
            mTitleBorderWidth = border;

            ScupCommunicator com = getCommunicator();
            if (com != null)
            {
                if(mDeviceVersionCode < 2) {
                    com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_BORDER_WIDTH);
                    com.packFloatParam(mTitleBorderWidth * 1.26662f, false);
                } else {
                    com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_BORDER_WIDTH_PERCENT);
                    com.packFloatParam(mTitleBorderWidth, false);
                }
                com.send();
            }
        }
    }
/**
     * Sets title border width.
     *
     * @param border
     *            title border width as a percent within the range of 0.0 to 50.0.
     */
    public void setTitleBorderWidth(float border) {
    	setTitleBorderWidth(border, false);
    }
	
/**
 * Sends when the checksum differs from the current title button image, or during recovery; a null
 * image has id 0.
 */
private void setTitleButton(Bitmap baImage, boolean isRecovery)
    {
        long imageId = getBitmapId(baImage);
        if ((mTitleButtonImageId != imageId) || isRecovery)
        {
            if(imageId == mTitleButtonImageId) {
                imageId = getBitmapId(baImage);
            }
            mTitleButtonImageId = imageId;
            mTitleButtonImage = baImage;
            ScupCommunicator com = getCommunicator();
            if (com != null)
            {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_BUTTON);
                com.packBitmapParam(imageId, baImage, false);
                com.send();
            }
        }
    }

    /**
     * Sets title button image.
     *
     * @param resourceId
     *            resource id of the image.
     * @see #setTitleButton(Bitmap)
     */
    public void setTitleButton(int resourceId)
    {
        setTitleButton(getBitmap(resourceId));
    }

    /**
     * Sets title button image.
     *
     * @param image
     *            title button image.
     * @see #setTitleButton(int)
     */
    public void setTitleButton(Bitmap image)
    {
        setTitleButton(image, false);
    }

    /**
     * Sets click listener for title button. Ignored if there is no image for a title button.
     *
     * @param listener
     *            listener for title button click
     * @see #setTitleButton(Bitmap)
     * @see #setTitleButton(int)
     */    
    public void setTitleButtonClickListener(TitleButtonClickListener listener)
    {
        // The listener is stored before getCommunicator, and its hashCode or 0 is sent so click
        // events can be matched to it.
        mTitleButtonClickListenet = listener;
        // add code for send back listener state using communicator
        ScupCommunicator com = getCommunicator();
        if (com != null)
        {
            com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_BUTTON_LISTENER);
            if( listener != null ){
                com.packIntParam(listener.hashCode(),false);
            }else{
                com.packIntParam(0,false);
            }
            com.send();
        }
    }

    private void setTitleTextColor(int color, boolean isRecovery) {
        if (isRecovery || mTitleColor != color) {
            mTitleColor = color;
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_COLOR);
                com.packIntParam(color,false);
                com.send();
            }
        }
    }

    /**
     * Sets color of title text.
     *
     * @param color
     *            title text color
     * @see #setTitleTextSize(float)
     */
    public void setTitleTextColor(int color) {
        setTitleTextColor(color, false);
    }

    private void setTitleTextSize(float textSize, boolean isRecovery)
    {
        // Accepts sizes above 0 up to TITLE_TEXT_SIZE_MAX (12.5).
        if (!(textSize > 0f && textSize <= TITLE_TEXT_SIZE_MAX))
        {
            throw new IllegalArgumentException("size should be 0.1 ~ ScupDialog.TITLE_TEXT_SIZE_MAX value.");
        }        

        if (isRecovery || mTitleTextSize != textSize)
        {
            mTitleTextSize = textSize;
            ScupCommunicator com = getCommunicator();
            if (com != null)
            {
                // Older remotes get the size times 1.26662 through the older command, so the
                // default 4.63 goes out as about 5.864; newer remotes get the percentage.
                if(mDeviceVersionCode < 2) {
                    com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_TEXT_SIZE);
                    com.packFloatParam(mTitleTextSize * 1.26662f, false);
                } else {
                    com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_TEXT_SIZE_PERCENT);
                    com.packFloatParam(mTitleTextSize, false);
                }
                com.send();
            }
        }
    }

    /**
     * Sets font size of title text as a percent.
     *
     * @param textSize
     *            size of string.
     */
    public void setTitleTextSize(float textSize)
    {
        setTitleTextSize(textSize, false);
    }

    /**
     * The flag is sent as one byte, 1 meaning transparent, when it changes or during recovery.
     */
    private void setTitleTransparencyEnabled(boolean flag, boolean isRecovery) {
        if (isRecovery || mTitleTransparency != flag) {
            mTitleTransparency = flag;
            byte param = (byte)(flag?1:0);
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_TITLE_TRANSPARENCY);
                com.packByteParam(param,false);
                com.send();
            }
        }
    }

    /**
     * Sets title transparency(true, false are available).
     *
     * @param flag
     *            if true, title is transparent, if false, title is not
     *            transparent.
     */
    public void setTitleTransparencyEnabled(boolean flag)
    {
        setTitleTransparencyEnabled(flag, false);
    }


    /**
     * Stores the listener and sends its hashCode, or 0 to unbind, so update completion events can
     * be matched to it.
     */
    public void setUpdateCompleteListener(UpdateCompleteListener listener) {
        mUpdateCompleteListener = listener;
        // add code for send back listener state using communicator
        ScupCommunicator com = getCommunicator();
        if(com != null) {
            com.packCommand(mId, mId, CLASS_ID, FUNC_SET_UPDATE_COMPLETE_LISTENER);
            if(listener != null) {
                com.packIntParam(listener.hashCode(),false);
            } else {
                com.packIntParam(0, false);
            }
            com.send();
        }
    }

    /**
     * getCommunicator runs before the change test, so it throws before onCreate even when the
     * value is unchanged.
     */
    private void setWidgetAlignment(int align, boolean isRecovery) {
        if(align != WIDGET_ALIGN_NONE && align != WIDGET_ALIGN_HORIZONTAL_CENTER && align != WIDGET_ALIGN_VERTICAL_CENTER && align != ANIMATION_SCALE) {
            throw new IllegalArgumentException("align is invalid.");
        }
        ScupCommunicator com = getCommunicator();
        if ((mAlign != align) || isRecovery) {
            mAlign = align;
            if (com != null) {
                com.packCommand(mId, mId, CLASS_ID, FUNC_SET_WIDGET_ALIGN);
                com.packIntParam(align,false);
                com.send();
            }
        }
    }

    /**
     * Sets widget alignment.
     *
     * @param align
     *            WIDGET_ALIGN_NONE, WIDGET_ALIGN_HORIZONTAL_CENTER,
     *            WIDGET_ALIGN_VERTICAL_CENTER
     * @see #WIDGET_ALIGN_NONE
     * @see #WIDGET_ALIGN_HORIZONTAL_CENTER
     * @see #WIDGET_ALIGN_VERTICAL_CENTER         
     */
    public void setWidgetAlignment(int align)
    {
        setWidgetAlignment(align, false);
    }

    /**
     * The range is 0 to 100. Newer remotes get the percentage; older ones get points from
     * percent2Point, which depends on the back key and action listener state.
     */
    void setWidgetGap(float gap, boolean isRecovery)
    {
        if (gap < 0) { throw new IllegalArgumentException("gap can not be negative."); }
        if (gap > 100) { throw new IllegalArgumentException("gap can not be over 100%"); }        

        if (mWidgetGap != gap || isRecovery)
        {
            mWidgetGap = gap;
            ScupCommunicator com = getCommunicator();
            if (com != null) {
                if(mDeviceVersionCode >= 2) {
                    com.packCommand(mId, mId, CLASS_ID, FUNC_SET_WIDGET_GAP_PERCENT);
                    com.packFloatParam(mWidgetGap, false);
                    com.send();
                } else {
                    com.packCommand(mId, mId, CLASS_ID, FUNC_SET_WIDGET_GAP);
                    com.packFloatParam(percent2Point(mWidgetGap), false);
                    com.send();
                }
            }
        }
    }

    /**
     * Sets widget gap as a percent.
     *
     * @param gap
     *            widget gap in percent.
     */
    public void setWidgetGap(float gap) {
        setWidgetGap(gap,false);
    }

    /**
     * Show toast on the remote screen.
     *
     * @param message
     *            Message to show Toast Messge
     * @param duration
     *            show duration of toast - TOAST_DURATION_SHORT(0),
     *            TOAST_DURATION_LONG(1)
     * @see #TOAST_DURATION_LONG
     * @see #TOAST_DURATION_SHORT
     */
    public void showToast(String message, int duration) {
        // The duration must be TOAST_DURATION_SHORT or TOAST_DURATION_LONG and is sent as one byte
        // after the message.
        if(duration !=  TOAST_DURATION_LONG && duration != TOAST_DURATION_SHORT) {
            throw new IllegalArgumentException("duration is not either TOAST_DURATION_LONG or TOAST_DURATION_SHOW");
        }
        if (message == null) {
            throw new IllegalArgumentException("Toast message can not be null");
        }
        ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(mId, mId, CLASS_ID, FUNC_SHOW_TOAST);
            com.packStringParam(message, true);
            com.packByteParam((byte)duration, false);
            com.send();
        }
    }

    /**
     * Update your instructions
     */
    public void update()
    {
        update("Unknown");
    }

    /**
     * Update your instructions
     * 
     * @param commandID command name which will execute
     */
     public void update(String commandID)
    {
        // Sends the command id as the only parameter of the update command.
        ScupCommunicator com = getCommunicator();
        if(com != null)
        {
            com.packCommand(mId, mId, CLASS_ID, FUNC_UPDATE);
            com.packStringParam(commandID, false);
            com.send();
        }
    }

    /**
     * Streams one cached bitmap on remote request. It first sends a header with the id, encoding
     * type, width, height, bytes per RGB_565 row and buffer length, then the buffer in fragments.
     * Afterwards the cache entry is removed, so a repeated request sends nothing.
     */
    private void updateImage(long bitmapIdLong) {
        ScupCommunicator com = getCommunicator();
        if(com != null) {
            // The id arrives as a signed int, and masking restores the unsigned CRC32 key; -1, for
            // example, becomes 4294967295.
            long bitmapId = 0x00000000ffffffffL&bitmapIdLong;
            if( mBitmapArray.indexOfKey(bitmapId) != -1 ){
                Object obj = mBitmapArray.get(bitmapId);
                
                if(obj!=null){
                    int bitmapType = ((BitmapPair)obj).getType();
                    Bitmap bitmap = ((BitmapPair)obj).getBitmap();
                    byte [] buffer = ((BitmapPair)obj).getBuffer();
                    Log.d(TAG,String.format("SSM Send bitmap %8x", bitmapId));
                    com.packCommand(mId, mId, CLASS_ID, FUNC_SEND_BITMAP_HEADER);
                    com.packIntParam((int)bitmapId, true); //mImageId // 4bytes
                    com.packByteParam((byte)bitmapType,true); //bitmapType // 1bytes [IMAGE_TYPE_PNG, IMAGE_TYPE_RAW, IMAGE_TYPE_SPI]
                    com.packIntParam(bitmap.getWidth(), true);
                    com.packIntParam(bitmap.getHeight(), true);
                    // byte 배열의 조건, RGB_565 --> 두배임.
                    int rawLen = bitmap.getWidth() * 2;
                    com.packIntParam(rawLen, true);
                    com.packIntParam(buffer.length, true);    // set buffer length
                    com.packByteParam((byte) 0, false);
                    com.send();

                    int fragmentSize = 0;
                    int sended = 0;
                    int dataSize = buffer.length;
                    // maximum fragment size
                    int remain = 32640;
                    // Each fragment holds at most 32640 bytes and carries the bitmap id and its
                    // own length, so 70000 bytes go out as 32640, 32640 and 4720.
                    while (dataSize > 0) {
                        com.packCommand(mId, mId, CLASS_ID, FUNC_SEND_BITMAP_DATA);
                        com.packIntParam((int)bitmapId, true);
                        fragmentSize = dataSize > remain ? remain : dataSize;
                        com.packIntParam(fragmentSize, true);   // set buffer length
                        com.packByteArrayParam(buffer, sended, fragmentSize);
                        com.send();
                        dataSize -= fragmentSize;
                        sended += fragmentSize;
                    }
                    mBitmapArray.remove(bitmapId);
                }
            }
        }
    }


    /**
     * Resends the widget gap in points for older remotes after anything percent2Point depends on
     * has changed.
     */
    void updatePercentValue() {
        ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(mId, mId, CLASS_ID, FUNC_SET_WIDGET_GAP);
            com.packFloatParam(percent2Point(mWidgetGap), false);
            com.send();
        }
    }
    
    /**
     * Accepts only VIBRATION_TYPE_SHORT, MID or LONG (5, 8 and 7) and sends the type as one byte.
     */
    public void vibrate(int type)
    {
        Log.i(TAG, "Play haptic vibration is requested");
        if( (type != VIBRATION_TYPE_SHORT) && (type != VIBRATION_TYPE_MID) && (type != VIBRATION_TYPE_LONG) ) {
            throw new IllegalArgumentException("vibrationType is invalid.");
        }
        ScupCommunicator com = getCommunicator();
        if (com != null) {
            com.packCommand(mId, mId, CLASS_ID, FUNC_PLAY_HAPTIC);
            com.packByteParam((byte) type, false);
            com.send();
        }
    }
    /**
     * Interface for listener of click at TitleButton.
     */
    public interface TitleButtonClickListener {
        /**
         * Method called when TitleButton is clicked.
         */
        public abstract void onClick(ScupDialog dialog);
    }

    /**
     * Interface for listener of click at ActionButton.
     */
    public interface ActionButtonClickListener {
        /**
         * Method called when ActionButton is clicked.
         */
        public abstract void onClick(ScupDialog dialog);
    }

    /**
     * Interface for listener of click at BackPressed.
     */
    public interface BackPressedListener {
        /**
         * Method called when BackButton is Pressed.
         */
        public abstract void onBackPressed(ScupDialog dialog);
    }

    /**
     * Interface for listener of Gesture Event.
     * 
     * Supports Single Tap / Double Tap / Flick gesture events.
     */
    public interface GestureListener {
        /**
         * Method called when FlickEvent is occurred.
         *
         * @param x
         *            The distance of axis x from where mouse pointer is moved to.
         * @param y
         *            The distance of axis y from where mouse pointer is moved to.
         */
        public abstract void onFlick(ScupDialog dialog, int x, int y);

        /**
         * Method called when SingleTapEvent is occurred.
         * @param dialog
         *            It is current Dialog.
         *
         * @param x
         *            Position x where SingleTap is occurred. Ratio from left of
         *            dialog.
         *
         * @param y
         *            Postion y where SingleTap is occurred. Ratio from top of
         *            dialog.
         */
        public abstract void onSingleTap(ScupDialog dialog, float x, float y);

        /**
         * Method called when SingleTapEvent is occurred two times in short time.
         * @param dialog
         *            It is current Dialog.
         *
         * @param x
         *            Position x where DoubleTap is occurred. Ratio from left of
         *            dialog.
         *
         * @param y
         *            Postion y where DoubleTap is occurred. Ratio from top of
         *            dialog.
         */
        public abstract void onDoubleTap(ScupDialog dialog, float x, float y);
    }

    /**
     * Interface for capturing Dialog gui area and reporting to callback.
     *
     * @see ScupDialog#requestCapture(CaptureListener)
     */
    public interface CaptureListener {
        /**
         * Method to report capturing result.
         *
         * @param bitmap
         *            captured bitmap from dialog.
         * @see ScupDialog#requestCapture(CaptureListener)
         */
        public abstract void onCapture(ScupDialog dialog, Bitmap bitmap);
    }

    /**
     * Cache entry pairing the source bitmap, whose size goes into the bitmap header, with its
     * encoded bytes and the IMAGE_TYPE tag that says how they were encoded.
     */
    class BitmapPair {
       BitmapPair(int type, Bitmap bitmap, byte[] buffer){
           mType = type;
           mBitmap = bitmap;
           mBuffer = buffer;   
       }
       
       Bitmap getBitmap(){
           return mBitmap;
       }
       
       byte[] getBuffer() {
           return mBuffer;
       }
       
       int getType(){
           return mType;
       }
       
       private final int      mType;
       private final Bitmap   mBitmap;
       private final byte[]   mBuffer;
    }

    /**
     * Receives the string carried by an update completion event whose id matches this listener's
     * hashCode and whose type byte is 0.
     */
    public interface UpdateCompleteListener {
        /**
         * Method called when the update is completed.
         */
        public abstract void onUpdateComplete(ScupDialog dialog, String commandID);
    }
}
