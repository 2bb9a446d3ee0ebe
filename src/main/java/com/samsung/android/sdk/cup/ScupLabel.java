package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * ScupLabel class, which shows static text and an icon.
 */
public class ScupLabel extends ScupWidgetBase {

	public final static int BORDER_TYPE_NONE = 0;
	public final static int BORDER_TYPE_SQUARE = 1;
	public final static int BORDER_TYPE_INTAGLIO = 2;
	public final static int BORDER_TYPE_SHADOW = 3;
	public final static int BORDER_TYPE_UNDERLINE = 4;
	public final static int BORDER_TYPE_MAX = BORDER_TYPE_UNDERLINE + 1;
	
	public final static int ICON_POSITION_LEFT = 1;
	public final static int ICON_POSITION_RIGHT = 2;
	public final static int ICON_POSITION_ABOVE = 3;
	public final static int ICON_POSITION_BELOW = 4;

	private final static int CLASS_ID = 3;

	// Sending function index
	private final static byte FUNC_SET_ALIGNMENT = 0x10;
	private final static byte FUNC_SET_ICON_POSITION = 0x11;
	private final static byte FUNC_SET_ICON = 0x12;
	private final static byte FUNC_SET_MAX_LINE = 0x13;
	private final static byte FUNC_SET_MIN_LINE = 0x14;
	private final static byte FUNC_SET_SINGLE_LINE = 0x15;
	private final static byte FUNC_SET_TEXT = 0x16;
	private final static byte FUNC_SET_TEXT_COLOR = 0x17;
	private final static byte FUNC_SET_TEXT_SIZE = 0x18;
	private final static byte FUNC_SET_GESTURE_LISTENER = 0x19;
	private final static byte FUNC_SET_PADDING = 0x1A;
	private final static byte FUNC_SET_BORDER_COLOR = 0x1B;
	private final static byte FUNC_SET_BORDER_TYPE = 0x1C;
	private final static byte FUNC_SET_TEXT_SIZE_PERCENT = 0x1D;
	private final static byte FUNC_SET_PADDING_PERCENT = 0x1E;

	// Receiving function index
	private final static byte RECV_GESTURE_FLICK_LISTENER = 0x00;
	private final static byte RECV_GESTURE_TAP_LISTENER = 0x01;
	private final static byte RECV_GESTURE_LISTENER = 0x02;

	private Bitmap mIconImage = null;
	
	private String mText = null;
	/**
	 * Text size is stored as a percentage. Older devices convert it to points when sending.
	 */
	private float mTextSize = 5.5555f;
	private int mTextColor = Color.WHITE;
	
	private int mAlign = ALIGN_CENTER;
	private long mIconImageId = 0;
	private boolean mSingleLine = false;
	
	/**
	 * Paddings are percentages in the range 0 to 100, with 0.5 on each side by default.
	 */
	private float mPaddingLeft = 0.5f;
	private float mPaddingTop= 0.5f;
	private float mPaddingRight = 0.5f;
	private float mPaddingBottom = 0.5f;
	
	private int mBorderColor = Color.WHITE;
	
	private int mBorderType = BORDER_TYPE_NONE;
	
	private int mIconPosition = ICON_POSITION_LEFT;

	private TapListener mTapListener;

	/**
	 * constructor
	 * @param dialog ScupDialog instance
	 */
	public ScupLabel(ScupDialog dialog) {
		super(dialog, CLASS_ID);

		// Devices below version 2 take padding and text size in points rather than percentages, so
		// the converted values are pushed once at construction.
		if (getDeviceVersionCode() < 2)
			updatePercentValue();
		// The label starts in single-line mode. The recovery flag forces the command out even
		// though the mode already equals the stored value.
		setSingleLineModeEnabled(true, true);
		super.setBackgroundColorValue(Color.TRANSPARENT);
	}

	/**
	 * Set text size.
	 * @param size text size (recommended value : 0.1 ~ 70)
	 */
	private void setTextSize(float size, boolean recovery) {
		// The accepted range is greater than 0 and up to TEXT_SIZE_MAX (70) inclusive, so 0.05
		// passes even though the doc suggests 0.1.
		if (size <= 0.0f || size > TEXT_SIZE_MAX)
			throw new IllegalArgumentException("size should be 0.1 ~ ScupWidgetBase.TEXT_SIZE_MAX value.");

		// Without recovery, an unchanged value sends nothing. Recovery resends even equal values
		// so the peer's state can be rebuilt.
		if (recovery != true && mTextSize == size)
			return;

		mTextSize = size;

		ScupCommunicator comm = getCommunicator();
		
		if (null != comm) {
			// Version 2 and later devices receive the percentage as is. Older devices receive it
			// converted to screen points via percent2ScreenPoint.
			if (getDeviceVersionCode() < 2) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_SIZE);
				comm.packFloatParam(percent2ScreenPoint(mTextSize), false);
			} else {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_SIZE_PERCENT);
				comm.packFloatParam(mTextSize, false);
			}
			comm.send();
		}
	}
	
	/**
	 * Set text size.
	 * @param size text size (recommended value : 0.1 ~ 70)
	 */
	public void setTextSize(float size) {
		setTextSize(size, false);
	}
	
	/**
	 * Get text size.
	 * @return current text size
	 */
	public float getTextSize() {
		return mTextSize;
	}
	
	/**
	 * Set text color.
	 * @param color text color
	 */
	public void setTextColor(int color) {
		setTextColor(color, false);
	}
	
	private void setTextColor(int color, boolean recovery) {
		if (recovery != true && mTextColor == color)
			return;
		
		mTextColor = color;
		
		ScupCommunicator comm = getCommunicator();
		if (null != comm) {
			comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_COLOR);
			comm.packIntParam(color, false);
			comm.send();
		}
	}
	
	/**
	 * Get text color.
	 * @return text color, if color is not defined, this method returns Color.WHITE.
	 */
	public int getTextColor() {
		return mTextColor;
	}
	
	/**
	 * Set or remove the tap listener.
	 * @param l listener for the gesture recognition callback
	 * @see TapListener
	 */
	public void setTapListener(TapListener l) {
		mTapListener = l;
		
		ScupCommunicator comm = getCommunicator();
		
		if (null != comm) {
			comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_GESTURE_LISTENER);
			// The listener is identified to the peer only by its hashCode, and 0 means removal.
			// onCommand compares incoming ids against this same value, so two listeners with equal
			// hash codes cannot be told apart.
			comm.packIntParam((null != l)? l.hashCode():0, false);
			comm.send();
		}
	}

	/**
	 * set the label
	 * @param label label String
	 */
	private void setText(String label, boolean recovery) {
		// A null label clears the peer text by sending an empty string, but only when text was
		// previously set. null followed by null sends nothing.
		if (label == null && mText == null) {
			return;
		} else if (label == null) {
			mText = label;

			ScupCommunicator comm = getCommunicator();
			if (null != comm) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT);
				comm.packStringParam("", false);
				comm.send();
			}
		} else if (mText == null || (mText != null && (recovery || label.compareTo(mText) != 0))) {
			mText = label;

			ScupCommunicator comm = getCommunicator();
			if (null != comm) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT);
				comm.packStringParam(label, false);
				comm.send();
			}
		}
	}

	/**
	 * set the label
	 * @param label label String
	 */
	public void setText(String label) {
		setText(label, false);
	}

	/**
	 * set the label
	 * @param resId label String resource id
	 */
	public void setText(int resId) {
		setText(getString(resId));
	}

	/**
	 * get the label
	 * @return label String data
	 */
	public String getText() {
		return mText;
	}

	/**
	 * set the icon for ScupLabel
	 * @param resId icon resource resId
	 */
	public void setIcon(int resId) {
		setIcon(getBitmap(resId));
	}
	
	/**
	 * set the icon for ScupLabel
	 * @param icon icon image
	 */
	public void setIcon(Bitmap icon) {
		setIcon(icon, false);
	}
	
	private void setIcon(Bitmap icon, boolean recovery) {
		// Change detection uses the bitmap id, not bitmap equality. An icon with the same id as
		// the current one is skipped unless recovering.
		long imageId = getBitmapId(icon);
		
		if (recovery != true && imageId == mIconImageId)
			return;
		
		mIconImageId = imageId;
		mIconImage = icon;
		
		ScupCommunicator comm = getCommunicator();
		if (null != comm) {
			comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ICON);
			comm.packBitmapParam(imageId, icon, false);
			comm.send();
		}
	}

	/**
	 * Must override method
	 * <p>This method call on dispatch cup event
	 * @param instanceId instance Id calling method
	 * @param classId instance classId calling method
	 * @param functionId function Id calling method
	 * @param buf Packet data. Serialized byte buffer
	 * @param offset offset on buffer
	 */
	@Override
	int onCommand(int instanceId, int classId, int functionId, ByteBuffer buf, int offset) {
		// Bytes are read from offset onward, and the returned value is the offset just past the
		// last byte consumed, so the caller can continue from there. On a class or instance
		// mismatch, or any tag mismatch, it returns the offset where reading stopped.
		int f_offset = offset;

		if (classId != getClassId()) {
			Log.e("CUP", "Dispatch failed. classId = " + getClassId() + ", dispatch classId = " + classId);
		} else if (instanceId != getId()) {
			Log.e("CUP", "Dispatch failed. instanceId = " + getId() + ", dispatch classId = " + instanceId);
		} else {

			switch (functionId) {
				case RECV_GESTURE_LISTENER:
					int id;
					byte motionTag;
					float x, y;
					
					if (null == mTapListener) {
						Log.e("CUP", "Invalid command. Dialog state listener is not set.");
						break;
					}
					
					if (ScupCommunicator.unpackDataType(buf, f_offset++) != ScupCommunicator.TYPE_INT) {
						Log.e("CUP", "Command interpreter error. " + classId + ", " + functionId);
					} else {
						id = ScupCommunicator.unpackIntParam(buf, f_offset);
						f_offset += 4;
						
						if (ScupCommunicator.unpackDataType(buf, f_offset++) != ScupCommunicator.TYPE_BYTE) {
							Log.e("CUP", "Command interpreter error. " + classId + ", " + functionId);
						} else {
							// The position is not advanced past the trailing floats when the id or
							// tag does not match, so the returned offset then stops right after
							// the motion byte.
							motionTag = ScupCommunicator.unpackByteParam(buf, f_offset++);
							
							// Single tap reported for the current listener
							if (mTapListener.hashCode() == id && motionTag == 0x01) {
								if (ScupCommunicator.unpackDataType(buf, f_offset++) != ScupCommunicator.TYPE_FLOAT) {
									Log.e("CUP", "Command interpreter error. " + classId + ", " + functionId);
								} else {
									x = ScupCommunicator.unpackFloatParam(buf, f_offset);
									f_offset += 4;
									
									if (ScupCommunicator.unpackDataType(buf, f_offset++) != ScupCommunicator.TYPE_FLOAT) {
										Log.e("CUP", "Command interpreter error. " + classId + ", " + functionId);
									} else {
										y = ScupCommunicator.unpackFloatParam(buf, f_offset);
										f_offset += 4;

										mTapListener.onSingleTap(this, x, y);
									}
								}
							} else {
								Log.i("CUP", "ScupDialog : State Cancel Listener : Id isn't equal. " + mTapListener.hashCode() + "/" + id);
							}
						}
					}

					break;
				case RECV_GESTURE_FLICK_LISTENER:
					break;
				case RECV_GESTURE_TAP_LISTENER:
					break;
				default:
					break;
			}
		}

		return f_offset;
	}

	/**
	 * Must override method
	 * <p>Resends all properties of this label.</p>
	 */
	@Override
	void onRecovery() {
		// Recovery parent data
		super.onRecovery();
		// Every property is resent with recovery true, so each call transmits even when the value
		// is unchanged. setTapListener always transmits, having no change check.
		setText(mText, true);
		setIcon(mIconImage, true);
		setAlignment(mAlign, true);
		setIconPosition(mIconPosition, true);
		setTextSize(mTextSize, true);
		setTextColor(mTextColor, true);
		setSingleLineModeEnabled(mSingleLine, true);
		setTapListener(mTapListener);
		setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom, true);
		setBorderColor(mBorderColor, true);
		setBorderType(mBorderType, true);
	}
	
	/**
	 * Get left padding percentage.
	 * @return padding in percentage between 0.0 and 100.0.
	 */
	public float getPaddingLeft() {
		return mPaddingLeft;
	}

	public float getPaddingTop() {
		return mPaddingTop;
	}

	public float getPaddingRight() {
		return mPaddingRight;
	}

	public float getPaddingBottom() {
		return mPaddingBottom;
	}
	
	/**
	 * Set border padding of this view. default value is 0.5f for all paddings. 
	 * @param left Distance from the parent's left.
	 * @param top Distance from the parent's top.
	 * @param right Distance from the parent's right.
	 * @param bottom Distance from the parent's bottom.
	 */
	public void setPadding(float left, float top, float right, float bottom) {
		setPadding(left, top, right, bottom, false);
	}

	private void setPadding(float left, float top, float right, float bottom, boolean recovery) {
		if (left < 0.0f || top < 0.0f || right < 0.0f || bottom < 0.0f) {
			throw new IllegalArgumentException("padding value can not be negative");
		} else if (left > 100.0f || top > 100.0f || right > 100.0f || bottom > 100.0f) {
			throw new IllegalArgumentException("padding value can not be greater than 100%");
		}

		// All four sides must equal the stored values to skip the send. Any single difference
		// resends all four.
		if (recovery != true && mPaddingLeft == left && mPaddingTop == top
				&& mPaddingRight == right && mPaddingBottom == bottom)
			return;

		mPaddingLeft = left;
		mPaddingTop = top;
		mPaddingRight = right;
		mPaddingBottom = bottom;

		ScupCommunicator comm = getCommunicator();
		if (null != comm) {
			if (getDeviceVersionCode() < 2) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PADDING);
				
				// The first three floats pass true and the last passes false, so the flag
				// presumably separates non-final parameters from the one that ends the command.
				comm.packFloatParam(percent2DialogPoint(mPaddingLeft), true);
				comm.packFloatParam(percent2DialogPoint(mPaddingTop), true);
				comm.packFloatParam(percent2DialogPoint(mPaddingRight), true);
				comm.packFloatParam(percent2DialogPoint(mPaddingBottom), false);
			} else {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PADDING_PERCENT);
				
				comm.packFloatParam(mPaddingLeft, true);
				comm.packFloatParam(mPaddingTop, true);
				comm.packFloatParam(mPaddingRight, true);
				comm.packFloatParam(mPaddingBottom, false);
			}
			comm.send();
		}
	}
	
	/**
	 * Update all percentage properties.
	 * @hide
	 */
	@Override
	void updatePercentValue() {
		super.updatePercentValue();
		
		ScupCommunicator comm = getCommunicator();
		if (null != comm) {
			// The point-based padding command is skipped when all four paddings are zero.
			if (mPaddingLeft != 0.0f || mPaddingTop != 0.0f
					|| mPaddingRight != 0.0f || mPaddingBottom != 0.0f) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_PADDING);
				
				comm.packFloatParam(percent2DialogPoint(mPaddingLeft), true);
				comm.packFloatParam(percent2DialogPoint(mPaddingTop), true);
				comm.packFloatParam(percent2DialogPoint(mPaddingRight), true);
				comm.packFloatParam(percent2DialogPoint(mPaddingBottom), false);
				
			comm.send();
			}
		}
	}
	
	/**
	 * destroy the ScupLabel
	 */
	@Override
	public void destroy() {
		// The icon reference is dropped before the base class tears the widget down.
		mIconImage = null;
		super.destroy();
	}
	
	@Override
	int getClassId() {
		return CLASS_ID;
	}

	/**
	 * Set text alignment.
	 * @param alignment Text alignment.
	 */
	public void setAlignment(int alignment) {
		setAlignment(alignment, false);
	}
	
	private void setAlignment(int alignment, boolean recovery) {
		// Alignment must be a multiple of 16 between 16 and 240 inclusive, so 15 values are valid.
		// The default of 240 is the top one.
		if (alignment < 16 || alignment > 240 || alignment % 16 != 0) {
			throw new IllegalArgumentException("The align is invalid");
		}
		
		if (mAlign != alignment || recovery) {
			mAlign = alignment;
			
			ScupCommunicator comm = getCommunicator();
			if (null != comm) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ALIGNMENT);
				comm.packIntParam(alignment, false);
				comm.send();
			}
		}
	}
	
	/**
	 * Get text alignment.
	 * @return Text Alignment.
	 */
	public int getAlignment() {
		return mAlign;
	}
	
	/**
	 * Set or remove single line mode.
	 * @param set If true, single line mode. Otherwise multi line mode.
	 */
	public void setSingleLineModeEnabled(boolean set) {
		setSingleLineModeEnabled(set, false);
	}
	
	private void setSingleLineModeEnabled(boolean set, boolean recovery) {
		if (recovery || mSingleLine != set) {
			mSingleLine = set;
			
			ScupCommunicator comm = getCommunicator();
			if (null != comm) {
				byte setByte = (byte) ((set)?1:0);
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_SINGLE_LINE);
				comm.packByteParam(setByte, false);
				comm.send();
			}
		}
	}
	
	/**
	 * Check if this label is single line mode.
	 * @return True if this label is single line mode.
	 */
	public boolean isSingleLineModeEnabled() {
		return mSingleLine;
	}
	
	/**
	 * set border color for ScupLabel
	 * @param color color
	 */
	public void setBorderColor(int color) {
		setBorderColor(color, false);
	}

	private void setBorderColor(int color, boolean recovery) {
		if (recovery == false && mBorderColor == color) {
			return;
		} else {
			mBorderColor = color;

			ScupCommunicator comm = getCommunicator();
			if (null != comm) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_BORDER_COLOR);
				comm.packIntParam(color, false);
				comm.send();
			}
		}
	}
	
	/**
	 * get border color
	 * @return border color
	 */
	public int getBorderColor() {
		return mBorderColor;
	}

	/**
	 * set border style 
	 * @param style style type.
	 */
	public void setBorderType(int style) {
		setBorderType(style, false);
	}

	private void setBorderType(int style, boolean recovery) {
		// Valid styles run from 0 up to BORDER_TYPE_MAX - 1, that is 0..4.
		if (style < 0 || style >= BORDER_TYPE_MAX) {
			throw new IllegalArgumentException("Not support style type - " + style);
		} else if (recovery == false && mBorderType != style) {
			mBorderType = style;
		}

		ScupCommunicator comm = getCommunicator();
		if (null != comm) {
			comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_BORDER_TYPE);
			comm.packByteParam((byte)style, false);
			comm.send();
		}
	}
	
	public int getBorderType() {
		return mBorderType;
	}

	/**
	 * set the icon position
	 *
	 * @param position : ICON_POSITION_LEFT(default)/ICON_POSITION_RIGHT/ICON_POSITION_ABOVE/ICON_POSITION_BELOW
	 */
	public void setIconPosition(int position) {
		setIconPosition(position, false);
	}
	
	private void setIconPosition(int position, boolean recovery) {
		// Icon positions are 1..4, so 0 is rejected.
		if (position < ICON_POSITION_LEFT || position > ICON_POSITION_BELOW) {
			throw new IllegalArgumentException("The position is invalid");
		} else if (mIconPosition != position || recovery) {
			mIconPosition = position;
			
			ScupCommunicator comm = getCommunicator();
			if (null != comm) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_ICON_POSITION);
				comm.packIntParam(position, false);
				comm.send();
			}
		}
	}

	public int getIconPosition() {
		return mIconPosition;
	}

	public static interface TapListener {
		public abstract void onSingleTap(ScupLabel view, float x, float y);
	}
}
