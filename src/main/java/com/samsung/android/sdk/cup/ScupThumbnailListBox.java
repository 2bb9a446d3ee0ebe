package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The Class for ScupThumnailListBox.
 * <p>
 * This class provides the following features.
 * <ul>
 * <li>ListItem will be shown as a thumnail image.</li>
 * <li>Max 128 items.</li>
 * </ul>
 * 
 * </p>
 * 
 * <p>
 * <b>Sample code</b><br>
 * 
 * <code><pre>
 * ScupDialog dialog = new ScupDialog();
 * ...
 * ScupThumbnailListBox tlb = new ScupThumbnailListBox(dialog);
 * tlb.addItem(0x0001, sampleBitmap1);
 * tlb.addItem(0x0002, R.drawable.sample2);
 * tlb.setClickListener(new ScupThumbnailListBox.ClickListener() {
 * 	public void onClick(ScupThumbnailListBox list, int id) {
 * 		...
 * 	}
 * });
 * </pre>
 * </code>
 * </p>
 * 
 * <p>
 * <b>Attributes</b><br>
 * 
 * <table border="0" width="100%">
 * <tr>
 * <td width="20%"><b>Attribute</b></td>
 * <td width="80%"><b>Description</b></td>
 * </tr>
 * <tr>
 * <td width="20%">{@link #setFocusBorderColor(int)}</td>
 * <td width="80%">Set the color of focus on the list item.
 * Default value is transparent.</td>
 * </tr>
 * </table>
 * 
 * </p>
 * 
 */
public class ScupThumbnailListBox extends ScupWidgetBase {
	
	/** The Constant ITEM_MAX. (128) */
	public static final int ITEM_MAX = 128;

	static final int CLASS_ID = 7;

	private static final byte FUNC_ADD_ITEM = 16;
	private static final byte FUNC_CHANAGE_ITEM = 17;
	private static final byte FUNC_REMOVE_ITEM = 18;
	private static final byte FUNC_REMOVE_ITEM_ALL = 19;
	private static final byte FUNC_SHOW_SCROLL_BAR = 20;
	private static final byte FUNC_SET_THUMBNAIL_LISTENER = 21;
	private static final byte FUNC_SET_FOCUS_ITEM = 22;
	private static final byte FUNC_SET_FOCUS_BORDER_COLOR = 23;
	private static final byte FUNC_SET_FOCUS_BORDER_WIDTH = 24;

	private static final byte RECV_THUMBNAIL_LISTENER = 2;
	
	private static final String TAG = ScupThumbnailListBox.class.getSimpleName();
	
	private ClickListener mListener = null;
	private int mFocusBorderColor = Color.TRANSPARENT;
	private int mCurrentFocusId = 0;
	private final ArrayList<ItemData> mItemDataList = 
			new ArrayList<ItemData>();
	
	/** An interface that can receive item selected event. */
	public interface ClickListener {
		/**
		 * Occurs when one of the list items is clicked.
		 * 
		 * @param list The List instance. Sender's ScupThumbnailListBox object.
		 * @param id Which is clicked.
		 */
		void onClick(ScupThumbnailListBox list, int id);
	}
	
	static private class ItemData {
		int id;
		Bitmap item;
	}

	/**
	 * Instantiates a new ScupThumbnailListBox.
	 * 
	 * @param dialog
	 *            the ScupDialog
	 */
	public ScupThumbnailListBox(ScupDialog dialog) {
		// Widgets of this class are identified on the wire by class id 7; onCommand rejects any
		// message whose class id differs.
		super(dialog, CLASS_ID);
        
        super.setBackgroundColorValue(Color.TRANSPARENT);
		
		// Devices of version 1 or lower use 0 as the "no focus" value and get the border color
		// pushed at once. Later devices use -1 and keep their own default until it is set.
		if (getDeviceVersionCode() <= 1) {
			setFocusBorderColor(mFocusBorderColor, true);
	        mCurrentFocusId = 0;			
		} else { 
			mCurrentFocusId = -1;
		}
	}

	@Override
	int getClassId() {
		return CLASS_ID;
	}
	
	/**
	 * Adds the item.
	 * A duplicated id is rejected unless the item is being resent.
	 * 
	 * @param id Item's id
	 * @param item Item bitmap
	 * @param resend true to send an already stored item again
	 */
	private void addItem(int id, Bitmap item, boolean resend) {
		// Check the validation
		if (!resend && mItemDataList.size() >= ITEM_MAX) {
			throw new IllegalArgumentException("total item count can not be over than " + ITEM_MAX);
		}
		
		if (item == null) {
			throw new IllegalArgumentException("The bitmap image is null.");
		}
		
		if (id < 0) {
			throw new IllegalArgumentException("id can not be negative");
		}
        
		boolean isDuplicated = false;
		//check if id is duplicated
		for (int i = 0; i < mItemDataList.size(); ++i) {
			ItemData itemData = mItemDataList.get(i);
			if (itemData != null) {
				if (id == itemData.id) {
					isDuplicated = true;
					break; 
				}
			}
		}
		
		// Only a new call fails on a duplicate id. During a resend the id is expected to be
		// present, and the stored entry is left as it is.
		if (!resend && isDuplicated) {
			throw new IllegalArgumentException("The Duplicated item ID");
		}

		if (resend || !isDuplicated) {
			// The entry is appended only for a new id, so recovery never grows the list.
			if (!isDuplicated) {
				ItemData itemData = new ItemData();
				itemData.id = id;
				itemData.item = item;
				
				mItemDataList.add(itemData);
			}
			
			long bitmapId = getBitmapId(item);
			ScupCommunicator comm = getCommunicator();
			if (comm != null) {
				// The id is packed before the bitmap. The last packed parameter passes false,
				// which closes the command.
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_ADD_ITEM);
				comm.packIntParam(id, true);
				comm.packBitmapParam(bitmapId, item, false);
				comm.send();
			}
		}
	}
	
	/**
	 * Adds the item.
	 * 
	 * @param id Item's id
	 * @param item Item's res id
	 */
	public void addItem(int id, int item) {
		addItem(id, getBitmap(item));
	}
	
	/**
	 * Adds the item.
	 * 
	 * @param id Item's id
	 * @param item Item bitmap
	 */
	public void addItem(int id, Bitmap item) {
		addItem(id, item, false);
	}
	
	/**
	 * Gets the focus border color.
	 * 
	 * @return the focus border color
	 * @see #setFocusBorderColor(int)
	 */
	public int getFocusBorderColor() {
		return mFocusBorderColor;
	}
	
	/**
	 * Gets the current focus item ID.
	 *  
	 * @return the focus item ID
	 * @see #setFocusItem(int)
	 */
	public int getFocusItem() {
		return mCurrentFocusId;
	}
	
	/**
	 * Removes the item.
	 * 
	 * @param id the id which will be removed
	 */
	public void removeItem(int id) {
		boolean isFound = false;
		int foundIndex = -1;
		for (int i = 0; i < mItemDataList.size(); ++i) {
			ItemData itemData = mItemDataList.get(i);
			if (itemData != null) {
				if (id == itemData.id) {
					isFound = true;
					foundIndex = i;
					
					// Removing the focused item moves focus to the next item. If it was the last,
					// focus wraps to the first. If it was the only item, focus goes back to the
					// version-specific "no focus" value (0 or -1).
					if (id == mCurrentFocusId) {
						if (foundIndex == mItemDataList.size() - 1) {
							if (mItemDataList.size() == 1) {
								if (getDeviceVersionCode() <= 1) {
									mCurrentFocusId = 0;
								}
								else {
									mCurrentFocusId = -1;
								}
							} else {
								mCurrentFocusId = mItemDataList.get(0).id;							
							}
						}						
						else {
							// This is read before the removal below, so foundIndex + 1 still
							// refers to the following item.
							mCurrentFocusId = mItemDataList.get(foundIndex + 1).id;
						}
					}
					
					break;
				}
			}
					
		}
		// An unknown id throws before anything is changed or sent.
		if (!isFound){
			throw new IllegalArgumentException("id is invalid");
		}
		
		mItemDataList.remove(foundIndex);
		
		ScupCommunicator comm = getCommunicator();
		if (comm != null) {
			comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_REMOVE_ITEM);
			comm.packIntParam(id, false);
			comm.send();
		}
	}
	
	/**
	 * Removes all items.
	 */
	public void removeItemAll() {
		mItemDataList.clear();
		
		// Resets focus to the same "no focus" value the constructor uses for this device version.
		if (getDeviceVersionCode() <= 1) {
			mCurrentFocusId = 0;
		}
		else {
			mCurrentFocusId = -1;
		}
		
		ScupCommunicator comm = getCommunicator();
		if (comm != null) {
			comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_REMOVE_ITEM_ALL);
			comm.packVoidParam();
			comm.send();
		}
	}
	
	/**
	 * Sets the click listener.
	 * 
	 * @param listener the click listener
	 */
	public void setClickListener(ClickListener listener) {
		mListener = listener;
		
		ScupCommunicator comm = getCommunicator();
		if (comm != null) {
			comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_THUMBNAIL_LISTENER);
			// The device knows the listener only by its hashCode, and incoming clicks are matched
			// against it. A null listener is registered as 0.
			if (listener != null) {
				comm.packIntParam(listener.hashCode(), false);
			} else {
				comm.packIntParam(0, false);
			}
			comm.send();
		}
	}
	
	/**
	 * Sets the focus border color.
	 * 
	 * @param color the focus border color
	 * @see #getFocusBorderColor()
	 */
	public void setFocusBorderColor(int color) {
        setFocusBorderColor(color, false);
	}
	
	private void setFocusBorderColor(int color, boolean resend) {
		// Resending with an unchanged color is needed after recovery or at construction, when the
		// device has no color yet.
		if (mFocusBorderColor != color || resend) {
			mFocusBorderColor = color;

			ScupCommunicator comm = getCommunicator();
			if (comm != null) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_FOCUS_BORDER_COLOR);
				comm.packIntParam(color, false);
				comm.send();
			}
		}
	}
	
	/**
	 * Sets the focus item ID.
	 * 
	 * @param focusItem the focus item ID
	 * @see #getFocusItem()
	 */
	public void setFocusItem(int focusItem) {
		setFocusItem(focusItem, false);
	}
	
	private void setFocusItem(int focusItem, boolean resend) {
		boolean isFound = false;
		
		// An id must already be in the list before it can take focus, so items have to be added
		// first.
		for (int i = 0; i < mItemDataList.size(); ++i) {
			ItemData itemData = mItemDataList.get(i);
			if (itemData != null) {
				if (itemData.id == focusItem) {
					isFound = true;
				}
			}
		}
		
		if (!isFound){
			throw new IllegalArgumentException("id is invalid");
		}
		
		// The id is sent only when focus changes, unless a resend forces it.
		if (resend || focusItem != getFocusItem()){
			mCurrentFocusId = focusItem;
			ScupCommunicator comm = getCommunicator();
			if (comm != null) {
				comm.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_FOCUS_ITEM);
				comm.packIntParam(focusItem, false);
				comm.send();
			}
		}	
	}
	
	@Override
	public void destroy() {
		super.destroy();
	}
	
	@Override
	void onRecovery() {
		// State is replayed in a fixed order: items, listener, focus, then border color. Focus
		// must follow the items, or setFocusItem would be sent for an item the device does not
		// hold yet.
		super.onRecovery();
		
		// Recover items
		for (int i = 0; i < mItemDataList.size(); ++i) {
			ItemData item = mItemDataList.get(i);
			if (item != null) {
				addItem(item.id, item.item, true);
			}
		}
		
		// Recover click listener
		setClickListener(mListener);

		int focus = 0;
		
		// This must use the same "no focus" value as the constructor. Otherwise recovery would
		// call setFocusItem with 0 or -1, which is not in the list and throws.
		if (getDeviceVersionCode() > 1) {
			focus = -1;
		}
		
		// Resend the focus item only when one is set
		if (mCurrentFocusId != focus){
			setFocusItem(mCurrentFocusId, true);
		}
		
		setFocusBorderColor(mFocusBorderColor, true);
	}

	@Override
	int onCommand(int commId, int commClassId, int commFunId, ByteBuffer data, int offset) {
		int position = offset;
		if (commClassId != CLASS_ID) {
			Log.e(TAG, "Dispatch failed. classId = " + CLASS_ID + ", dispatch classId = " + commClassId);
		}
		else if (commId != getId()) {
			Log.e(TAG, "Dispatch failed. instanceId = " + getId() + ", dispatch classId = " + commId);
		}
		else {
			// Skips the byte in front of the listener id.
			position++;
			
			switch (commFunId) {
			case RECV_THUMBNAIL_LISTENER:
				{
					int threadListenerId = ScupCommunicator.unpackIntParam(data, position);
					position += 4;
					
					if (ScupCommunicator.unpackDataType(data, position) != ScupCommunicator.TYPE_BYTE) {
						Log.e(TAG, "Command interpreter error. " + commClassId + ", " + commFunId);
						position++;
						break;
					}
					
					position++;
					
					byte threadType = ScupCommunicator.unpackByteParam(data, position);
					// Moves past the byte value and one more byte, to where the clicked id starts.
					position += 2;
					
					// The event is used only if it carries the hashCode of the current listener.
					// Replies to an earlier listener are ignored.
					if (mListener != null && mListener.hashCode() == threadListenerId) {
						if (threadType == 0) {
							// A type of 0 is a click. Focus is updated before onClick runs, so
							// getFocusItem inside the callback returns the clicked id.
							mCurrentFocusId = ScupCommunicator.unpackIntParam(data, position);
							position += 4;
							
							mListener.onClick(this, mCurrentFocusId);
						}
						else {
							Log.i(TAG, "Thumb Listener : Id isn't equal. " + 
									mListener.hashCode() + "/" + threadListenerId);
						}
					}
				}
				break;
			}
		}
		return position;
	}
}
