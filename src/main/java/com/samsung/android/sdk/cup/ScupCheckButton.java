package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * A button with a check box that keeps a checked state, shown on the connected device.
 */
public class ScupCheckButton extends ScupWidgetBase {
	static final int CLASS_ID = 18;
	private static final String TAG = ScupCheckButton.class.getSimpleName();
	
	/**
	 * Declare this interface to perform an action in response to changes in the checked state of this ScupCheckButton.
	 * 
	 * @see	ScupCheckButton#setCheckedChangeListener(CheckedChangeListener)
	 */
	public static interface CheckedChangeListener {
		/**
		 * Called when the checked state of a ScupCheckButton has changed.
		 * 
		 * @param	scupCheckButton	The ScupCheckButton whose state has changed.
		 * @param	isChecked	The new checked state of button.
		 */
		void onCheckedChange(ScupCheckButton scupCheckButton, boolean isChecked);
	}

	/**
	 * State index of {@link #setBackgroundColor(int[])}, {@link #setBackgroundImage(Bitmap)}, and {@link #setTextColor(int[])}.
	 * Used for normal use.
	 */
	public static final int STATE_NORMAL = 0;

	/**
	 * State index of {@link #setBackgroundColor(int[])}, {@link #setBackgroundImage(Bitmap)}, and {@link #setTextColor(int[])}.
	 * Used for pushing event such as touch.
	 */
	public static final int STATE_PUSH = 1;

	/**
	 * State index of {@link #setBackgroundColor(int[])}, {@link #setBackgroundImage(Bitmap)}, and {@link #setTextColor(int[])}.
	 * Used for disable of {@link #setEnabled(boolean)}.
	 */
	public static final int STATE_DISABLE = 2;

	/**
	 * State index of {@link #setBackgroundColor(int[])}, {@link #setBackgroundImage(Bitmap)}, and {@link #setTextColor(int[])}.
	 * Used for normal use.
	 */
	public static final int STATE_CHECKED_NORMAL = 3;

	/**
	 * State index of {@link #setBackgroundColor(int[])}, {@link #setBackgroundImage(Bitmap)}, and {@link #setTextColor(int[])}.
	 * Used for pushing event such as touch.
	 */
	public static final int STATE_CHECKED_PUSH = 4;

	/**
	 * State index of {@link #setBackgroundColor(int[])}, {@link #setBackgroundImage(Bitmap)}, and {@link #setTextColor(int[])}.
	 * Used for disable of {@link #setEnabled(boolean)}.
	 */
	public static final int STATE_CHECKED_DISABLE = 5;

	/**
	 * State index of {@link #setBackgroundColor(int[])}, {@link #setBackgroundImage(Bitmap)}, and {@link #setTextColor(int[])}.
	 * Used as value to get number of state.
	 */
	public static final int STATE_MAX = 6;

	/**
	 * Constant value to be used for {@link #setCheckPosition(int)}.
	 */
	public static final int CHECK_POSITION_LEFT = 1;
	
	/**
	 * Constant value to be used for {@link #setCheckPosition(int)}.
	 */
	public static final int CHECK_POSITION_RIGHT = 2;
	
	/**
	 * Constant value to be used for {@link #setCheckPosition(int)}.
	 */
	public static final int CHECK_POSITION_ABOVE = 3;
	
	/**
	 * Constant value to be used for {@link #setCheckPosition(int)}.
	 */
	public static final int CHECK_POSITION_BELOW = 4;
	
	private static final byte FUNC_SET_TEXT = 18;
	private static final byte FUNC_SET_TEXT_COLOR = 19;
	private static final byte FUNC_SET_TEXT_SIZE = 20;
	private static final byte FUNC_SET_LISTENER = 21;
	private static final byte FUNC_SET_CHECKED = 22;
	private static final byte FUNC_SET_TEXT_COLOR_ALL = 23;
	private static final byte FUNC_SET_ALIGNMENT = 24;
	private static final byte FUNC_SET_PADDING = 25;
	private static final byte FUNC_SET_ICON_POSITION =26;
	private static final byte FUNC_SET_ENABLED = 27;
	private static final byte FUNC_SET_TEXT_SIZE_PERCENT = 28;
	private static final byte FUNC_SET_BACKGROUND_COLOR = 16;
	private static final byte FUNC_SET_BACKGROUND_IMAGE = 17;
	private static final byte RECV_LISTENER = 2;
	private static final byte RECV_SYNC_DATA = 3;

	private int mAlign = ALIGN_CENTER;
	private String mText = null;
	private final int[] mTextColor = new int[STATE_MAX];
	private final int[] mBgColor = new int[STATE_MAX];
	private final long[] mBgImageId = new long[STATE_MAX];
	private final Bitmap[] mBgImage = new Bitmap[STATE_MAX];
	private float mTextSize = 5.5555F;
	private int mCheckBoxPosition = CHECK_POSITION_LEFT;
	private boolean mEnabled = true;
	private boolean mChecked = false;
	private CheckedChangeListener mCheckedListener;
	private CheckedChangeListener mDefaultListener = new CheckedChangeListener() {
		@Override
		public void onCheckedChange(ScupCheckButton button, boolean isChecked) {}
	};

	/**
	 * Create CheckButton instance.
	 *
	 * @param scupDialog The ScupDialog object
	 */
	public ScupCheckButton(ScupDialog scupDialog) {
		super(scupDialog, CLASS_ID);
		for (int i = 0; i < STATE_MAX; ++i) {
			mTextColor[i] = Color.WHITE;
			mBgColor[i] = Color.BLACK;
		}
		// Devices with version code 1 or lower get a fixed default listener registered at once;
		// the user listener is then kept only locally and called from onCommand.
		if (getDeviceVersionCode() <= 1) {
			setDefaultListener();
		}
	}
	private void setAlignment(int align, boolean isRecovery) {
		// Valid values are the multiples of 16 from 16 to 240. The default 240 is the top of this
		// range.
		if (align < 16 || align > 240 ||
				align % 16 != 0) {
			throw new IllegalArgumentException("The align is invalid");
		}
		if(this.mAlign != align || isRecovery) {
			this.mAlign = align;
			ScupCommunicator ct = getCommunicator();
			if (ct != null) {
				ct.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ALIGNMENT);
				ct.packIntParam(this.mAlign, false);
				ct.send();
			}
		}
	}
	private void setBackgroundColor(int color[], boolean isRecovery) {
		// Exactly STATE_MAX (6) entries are needed, one for each STATE constant in order.
		if(color == null || (color != null && color.length != STATE_MAX)) {
			throw new IllegalArgumentException("Array size of color must be 6");
		}
		boolean changed = false;
		for (int index=0; index < STATE_MAX; index++) {
			if (mBgColor[index] != color[index]) {
				changed = true;
				break;
			}
		}
		if (isRecovery || changed) {
			// The array is copied so later changes the caller makes to it do not affect the stored
			// colors.
			System.arraycopy(color, 0, mBgColor, 0, color.length);
			ScupCommunicator ct = getCommunicator();
			if (ct != null) {
				ct.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_BACKGROUND_COLOR);
				ct.packIntArrayParam(color, false);
				ct.send();
			}
		}
	}
	private void setBackgroundImage(Bitmap bitmap[], boolean isRecovery) {
		if (bitmap == null || (bitmap != null && bitmap.length != STATE_MAX)) {
			throw new IllegalArgumentException("Array size of bitmap must be 6");
		}
		int[] bgImageIds = new int[STATE_MAX];
		// Stays true only when every state's id matches the stored one; any mismatch clears it, so
		// the early return below skips the send just for an identical array.
		boolean changed = true;
		for(int i = 0; i < bitmap.length; i++) {
			bgImageIds[i] = (int) getBitmapId(bitmap[i]);
			if (mBgImageId[i] != bgImageIds[i]) changed = false;
		}
		// Recovery always resends the images, even when the ids are unchanged.
		if(!isRecovery && changed) return;
		for(int i = 0; i < bitmap.length; i++) {
			mBgImageId[i] = bgImageIds[i];
			mBgImage[i] = bitmap[i];
		}
		ScupCommunicator ct = getCommunicator();
		if(ct != null) {
			ct.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_BACKGROUND_IMAGE);
			ct.packBitmapArrayParam(bgImageIds, bitmap, false);
			ct.send();
		}
	}
	private void setCheckPosition(int position, boolean isRecovery) {
		if (position < CHECK_POSITION_LEFT || position > CHECK_POSITION_BELOW) {
			throw new IllegalArgumentException("The position is invalid");
		}
		if(this.mCheckBoxPosition != position || isRecovery) {
			this.mCheckBoxPosition = position;
			ScupCommunicator ct = getCommunicator();
			if (ct != null) {
				ct.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ICON_POSITION);
				ct.packIntParam(mCheckBoxPosition, false);
				ct.send();
			}
		}
	}
	private void setDefaultListener() {
		ScupCommunicator ct = getCommunicator();
		if(ct != null) {
			ct.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
			// The device identifies the listener by this hash code, and onCommand compares the
			// code it sends back with the same object's hashCode.
			ct.packIntParam(mDefaultListener != null ? mDefaultListener.hashCode() : 0, false);
			ct.send();
		}
	}
	private void setEnabled(boolean enabled, boolean isRecovery) {
		if (!isRecovery && this.mEnabled == enabled) return;
		this.mEnabled = enabled;
		// The flag is sent as one byte, 1 for enabled and 0 for disabled.
		byte paramType = (byte)(enabled ? 0x01 : 0x00);
		ScupCommunicator ct = getCommunicator();
		if (ct != null) {
			ct.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ENABLED);
			ct.packByteParam(paramType, false);
			ct.send();
		}
	}
	/**
	 * set text for more than once period 
	 * @param text The text you want to show.
	 * @param isRecovery whether it is recovery or not. 
	 * If you set true or text is null, it makes a procedure that changes text.
	 */
	private void setText(String text, boolean isRecovery) {
		// Null with no text stored sends nothing. Null with text stored clears it on the device by
		// sending an empty string.
		if(text == null && mText == null) {
			return;
		}
		if(text == null) {
			this.mText = text;
			ScupCommunicator ct = getCommunicator();
			if (ct != null) {
				ct.packCommand(getDialogId(), getId(), CLASS_ID,	FUNC_SET_TEXT);
				ct.packStringParam("", false);
				ct.send();
			}
		} else if (mText == null || (mText != null && (isRecovery ||
				(!isRecovery && text.compareTo(mText) != 0)))) {
			// when mText is not set or, just recovery or, doing setText without recovery when text is actually changed  
			this.mText = text;
			ScupCommunicator ct = getCommunicator();
			if (ct != null) {
				ct.packCommand(getDialogId(), getId(), CLASS_ID,	FUNC_SET_TEXT);
				ct.packStringParam(text, false);
				ct.send();
			}
		}
	}
	private void setTextColor(int color[], boolean isRecovery) {
		if(color == null || color.length != STATE_MAX) {
			throw new IllegalArgumentException("Array size of color must be 6");
		}
		boolean changed = false;
		for (int i=0; i < STATE_MAX; i++) {
			if (mTextColor[i] != color[i]) {
				changed = true;
				break;
			}
		}
		if (isRecovery || changed) {
			for (int i=0; i < STATE_MAX; i++) {
				this.mTextColor[i] = color[i];
			}
			ScupCommunicator ct = getCommunicator();
			if (ct != null) {
				ct.packCommand(getDialogId(), getId(), CLASS_ID,
						FUNC_SET_TEXT_COLOR);
				ct.packIntArrayParam(color, false);
				ct.send();
			}
		}
	}
	private void setTextSize(float size, boolean isRecovery) {
		// The size is rejected when it is 0 or below, or above 70.
		if (size <= 0 || size > TEXT_SIZE_MAX) {
			throw new IllegalArgumentException("size should be 0.1 ~ ScupWidgetBase.TEXT_SIZE_MAX value.");
		}
		if (!isRecovery && this.mTextSize == size) return;
		this.mTextSize = size;
		ScupCommunicator ct = getCommunicator();
		if (ct != null) {
			// Devices before version 2 take the size converted to screen points; later ones take
			// the percentage directly under a separate function id.
			if (getDeviceVersionCode()<2) {
				ct.packCommand(getDialogId(), getId(), CLASS_ID,
						FUNC_SET_TEXT_SIZE);
				ct.packFloatParam(percent2ScreenPoint(this.mTextSize), false);
			} else {
				ct.packCommand(getDialogId(), getId(), CLASS_ID,
						FUNC_SET_TEXT_SIZE_PERCENT);
				ct.packFloatParam(this.mTextSize, false);
			}
			ct.send();
		}
	}
	/**
	 * Release this object and its background images.
	 */
	@Override
	public void destroy() {
		// Only the Bitmap references are dropped; the stored image ids are kept.
		for(int i =0; i <mBgImageId.length; i++) {
			mBgImage[i] = null;
		}
		mDefaultListener = null;
		super.destroy();
	}
	/**
	 * @return align of icon and text in widget.
	 */
	public int getAlignment() {
		return this.mAlign;
	}
	/**
	 * @return position of the check box in the widget, one of the CHECK_POSITION constants.
	 */
	public int getCheckPosition() {
		return this.mCheckBoxPosition;
	}
	
	@Override
	int getClassId() {
		return CLASS_ID;
	}
	/**
	 * @return text string which is shown in screen.
	 */
	public String getText() {
		return this.mText;
	}
	/**
	 * @return text color which represents the button's character.
	 */
	public int[] getTextColor() {
		// A copy is returned so callers cannot change the stored colors.
		return this.mTextColor.clone();
	}
	/**
	 * @return text size 
	 */
	public float getTextSize() {
		return this.mTextSize;
	}

	public boolean isChecked() {
		return mChecked;
	}
	/**
	 * @return whether the button is enabled.
	 */
	public boolean isEnabled() {
		return this.mEnabled;
	}
	@Override
	int onCommand(int instanceId, int classId, int funcId,
			ByteBuffer byteBuffer, int parsePos) {
		// A wrong class or instance is logged and parsePos comes back unchanged, so nothing is
		// consumed.
		if(classId != CLASS_ID) {
			Log.e(TAG, "Dispatch failed. classId = " + CLASS_ID + ", dispatch classId = " + classId);
			return parsePos;
		}
		if(instanceId != getId()) {
			Log.e(TAG, "Dispatch failed. instanceId = " + getId() + ", dispatch classId = " + instanceId);
			return parsePos;
		}
		switch(funcId) {
		case RECV_LISTENER:
			// Older devices answer for the default listener and newer ones for the user listener,
			// so each branch checks the listener that was registered with that device.
			if (getDeviceVersionCode() <= 1) {
				if (mDefaultListener == null) {
					Log.e(TAG, "Invalid command. CheckButtonlistener is not set.");
					break;
				}
			} else {
				if (mCheckedListener == null) {
					Log.e(TAG, "Invalid command. CheckButtonlistener is not set.");
					break;
				}
			}
			// Each value is preceded by a one-byte type tag: 3 is followed by a 4-byte int and 1
			// by a single byte. On a wrong tag only the tag byte is skipped and parsing stops for
			// this command.
			if (ScupCommunicator.unpackDataType(byteBuffer, parsePos) != ScupCommunicator.TYPE_INT) {
				Log.e(TAG, "Command interpreter error. " + classId	+ ", " + funcId);
				parsePos++;
			} else {
				// The pre-increment steps over the tag, then the 4 int bytes are skipped. For
				// example a tag at position 10 puts the int at 11 to 14 and the next tag at 15.
				int listenerHashCode = ScupCommunicator.unpackIntParam(byteBuffer, ++parsePos);
				parsePos = parsePos + 4;
				if (ScupCommunicator.unpackDataType(byteBuffer, parsePos) != ScupCommunicator.TYPE_BYTE) {
					Log.e(TAG, "Command interpreter error. " + classId	+ ", " + funcId);
					parsePos++;
				} else {
					byte clickType = ScupCommunicator.unpackByteParam(byteBuffer, ++parsePos);
					parsePos++;
					if (ScupCommunicator.unpackDataType(byteBuffer, parsePos) != ScupCommunicator.TYPE_BYTE) {
						Log.e(TAG, "Command interpreter error. " + classId	+ ", " + funcId);
						parsePos++;
					} else {
						byte animFinish = ScupCommunicator.unpackByteParam(byteBuffer, ++parsePos);
						parsePos++;
						// The last byte is taken as the new checked state, and any nonzero value
						// counts as checked.
						boolean finished = animFinish == 0 ? false : true;
						if (getDeviceVersionCode() <= 1) {
							// The state changes only when the hash matches the registered listener
							// and clickType is 0; any other event is logged and ignored.
							if (mDefaultListener != null && mDefaultListener.hashCode() == listenerHashCode && clickType == 0) {
								mChecked = finished;
								if(mCheckedListener!=null) {
									mCheckedListener.onCheckedChange(this, finished);
								}
							} else {
								Log.i(TAG, "Button Click Listener : Id isn't equal. " + mDefaultListener.hashCode() + "/" + listenerHashCode);
							}
						} else {
							if (mCheckedListener != null && mCheckedListener.hashCode() == listenerHashCode && clickType == 0) {
								mChecked = finished;
								mCheckedListener.onCheckedChange(this, finished);
							} else {
								Log.i(TAG, "Button Click Listener : Id isn't equal. " + mCheckedListener.hashCode() + "/" + listenerHashCode);
							}
						}
					}
				}
			}
			break;
		case RECV_SYNC_DATA:
			if (ScupCommunicator.unpackDataType(byteBuffer, parsePos) != ScupCommunicator.TYPE_BYTE) {
				Log.e(TAG, "Command interpreter error. " + classId	+ ", " + funcId);
				parsePos++;
			} else {
				// A sync message only updates the local checked state; no listener is called.
				byte tempByte = ScupCommunicator.unpackByteParam(byteBuffer, ++parsePos);
				boolean checked = tempByte == 0 ? false : true;
				parsePos++;
				this.mChecked = checked;
			}
			break;
		default:
			break;
		}
		return parsePos;
	}
	/**
	 * Restore the status of the object. at the recovery time all properties value set again into the object
	 */
	@Override
	void onRecovery() {
		super.onRecovery();
		setEnabled(this.mEnabled, true);
		// setChecked has no recovery flag and always sends, so the restored state reaches the
		// device.
		setChecked(mChecked);
		setAlignment(mAlign, true);
		setCheckPosition(mCheckBoxPosition, true);
		setText(this.mText, true);
		setTextColor(this.mTextColor, true);
		setTextSize(this.mTextSize, true);
		setBackgroundColor(mBgColor, true);
		// The Bitmap array is resent as is, and it has to hold STATE_MAX entries; entries set to
		// null by destroy are passed through.
		setBackgroundImage(mBgImage, true);
		if (getDeviceVersionCode() <= 1) {
			if(mCheckedListener != null) {
				// On older devices the default listener is registered again after a 100 ms delay,
				// only when a user listener is set. The Handler is bound to the looper of the
				// calling thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setDefaultListener();
					}
				}, 100);
			}
		} else {
			setCheckedChangeListener(mCheckedListener);
		}
	}
	/**
	 * Set relative alignment. As you set it as one of alignment groups, text-string and 
	 * icon will be shown in screen according to alignment property
	 * @param align alignment value which will be applied to showing text and image at CheckButton
	 */
	public void setAlignment(int align) {
		setAlignment(align, false);
	}
	@Override
	public void setBackgroundColor(int color) {
		// The local per-state colors are all set to the same value before the base class handles
		// sending.
		for (int i = 0; i < STATE_MAX; i++)
			mBgColor[i] = color;
		super.setBackgroundColor(color);
	}
	/**
	 * Set background color of checkbutton, one entry per state in the order of the STATE constants.
	 * @param bgColor The color.
	 */
	public void setBackgroundColor(int[] bgColor) {
		setBackgroundColor(bgColor, false);
	}
	@Override
	public void setBackgroundImage(int bgImageRes) {
		// The single resource is repeated for all STATE_MAX states.
		int[] bgImageResIds = new int[STATE_MAX];
		for (int i = 0; i < STATE_MAX; i++)
			bgImageResIds[i] = bgImageRes;
		setBackgroundImage(bgImageResIds);
	}
	@Override
	public void setBackgroundImage(Bitmap bgImage) {
		Bitmap[] bgImages = new Bitmap[STATE_MAX];
		for (int i = 0; i < STATE_MAX; i++)
			bgImages[i] = bgImage;
		setBackgroundImage(bgImages, false);
	}
	/**
	 * Set background image of checkbutton, one entry per state in the order of the STATE constants.
	 * @param bgImageRes image id of background image
	 */
	public void setBackgroundImage(int[] bgImageRes) {
		if(bgImageRes == null || (bgImageRes != null && bgImageRes.length != STATE_MAX)) {
			throw new IllegalArgumentException("Array size of imgResIds must be 6");
		}
		
		Bitmap[] bitmap = new Bitmap[STATE_MAX];
		for(int i = 0; i < bgImageRes.length; i++) {
			bitmap[i] = getBitmap(bgImageRes[i]);
		}
		setBackgroundImage(bitmap);
	}
	/**
	 * Set background image of checkbutton, one entry per state in the order of the STATE constants.
	 * @param bgImage Bitmap array with state group. you have to make six bitmaps matching order below
	 * {@link #STATE_NORMAL} {@link #STATE_PUSH} {@link #STATE_DISABLE}
	 * {@link #STATE_CHECKED_NORMAL} {@link #STATE_CHECKED_PUSH} {@link #STATE_CHECKED_DISABLE}
	 */
	public void setBackgroundImage(Bitmap[] bgImage) {
		setBackgroundImage(bgImage, false);
	}
	/**
	 * Set check position in the widget(left, right, above, below).
	 */
	public void setCheckPosition(int position) {
		setCheckPosition(position, false);
	}
	/**
	 * Set checked state
	 * @param checked checked state to set
	 */
	public void setChecked(boolean checked) {
		// Sent on every call, even when the state is unchanged.
		mChecked = checked;
		byte paramType = (byte)(mChecked ? 0x01 : 0x00);
		ScupCommunicator ct = getCommunicator();
		if(ct != null) {
			ct.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_CHECKED);
			ct.packByteParam(paramType, false);
			ct.send();
		}
	}
	/**
	 * Set listener for checked state of the checkbutton.
	 * @param listener listener which give response as status change from checked to unchecked
	 */
	public void setCheckedChangeListener(CheckedChangeListener listener) {
		// Older devices are never sent the user listener; they keep the default one registered in
		// the constructor.
		if (getDeviceVersionCode() <= 1) {
			mCheckedListener = listener;
		} else {
			mCheckedListener = listener;
			ScupCommunicator ct = getCommunicator();
			if(ct != null) {
				ct.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
				// A null listener is sent as 0.
				ct.packIntParam(listener != null ? listener.hashCode() : 0, false);
				ct.send();
			}
		}
	}
	/**
	 * Set enabled state.
	 * @param enabled true or false to set disabled or not
	 */
	public void setEnabled(boolean enabled) {
		setEnabled(enabled, false);
	}
	public void setText(int stringId) {
		setText(getString(stringId));
	}
	public void setText(String text) {
		setText(text, false);
	}
	public void setTextColor(int color) {
		// Resending is skipped only when all six states already hold this color. This form sends
		// one int using the "all" function id.
		boolean changed = false;
		for (int j=0; j < STATE_MAX; j++) {
			if (mTextColor[j] != color) {
				changed = true;
				break;
			}
		}
		if (changed) {
			for (int k=0; k < STATE_MAX; k++) {
				mTextColor[k] = color;
			}
			ScupCommunicator ct = getCommunicator();
			if (ct != null) {
				ct.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_COLOR_ALL);
				ct.packIntParam(color, false);
				ct.send();
			}
		}
	}
	/**
	 * Set text color of checkbutton, one entry per state in the order of the STATE constants.
	 * @param color The color.
	 */
	public void setTextColor(int[] color) {
		setTextColor(color, false);
	}
	/**
	 * Change text size of widget
	 * @param size size that you want to change text size with
	 */
	public void setTextSize(float size) {
		setTextSize(size, false);
	}
}
