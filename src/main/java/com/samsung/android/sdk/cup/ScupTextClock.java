/*
 * Keeps a text clock's 24-hour flag and text color locally and mirrors each change to the remote
 * side through the communicator, tagged with dialog id, widget id and class id. Each public setter
 * calls a private variant that sends nothing when the value is unchanged; onRecovery calls those
 * variants with force true, so both stored values are re-sent after the base recovery.
 */
package com.samsung.android.sdk.cup;

public class ScupTextClock extends ScupWidgetBase {
	private static final int CLASS_ID = 0x0f; 

	private static final byte FUNC_SET_24HOUR_MODE	= 0x10;
	private static final byte FUNC_SET_TEXT_COLOR = 0x11;

	private boolean mFlag24HourMode = false;
	private int mTextColor = 0xFFFFFFFF;
	
	public ScupTextClock(ScupDialog dialog) {
		super(dialog, CLASS_ID);
	}

	@Override
	public void destroy() {
		super.destroy();
	}
	
	@Override
	int getClassId() {
		return CLASS_ID;
	}
	
	public int getTextColor() {
		return mTextColor;
	}
	
	public boolean is24HourModeEnabled(){
		return mFlag24HourMode;
	}
	
	@Override
	void onRecovery() {
		super.onRecovery();
		
		setTextColor(mTextColor, true);
		set24HourModeEnabled(mFlag24HourMode, true);
	}
	
	/**
	 * Enables/disables 24 Hour Mode.
	 * @param flag24HourMode {@code true} is enable, {@code false} is disable.
	 */
	public void set24HourModeEnabled(boolean flag24HourMode){
		set24HourModeEnabled(flag24HourMode, false);
	}
	
	public void setTextColor(int color) {
		setTextColor(color, false);
	}
	/**
	 * The field is updated even when no communicator exists, so onRecovery can send the stored
	 * value later.
	 */
	private void setTextColor(int color, boolean force){
		if(mTextColor != color || force){
			mTextColor = color;
			
			ScupCommunicator communicator = getCommunicator();
        	if(communicator != null){
        		communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_COLOR);
        		communicator.packIntParam(mTextColor, false);
        		communicator.send();
        	}
		}
	}
	private void set24HourModeEnabled(boolean flag24HourMode, boolean force){
		
		if(mFlag24HourMode != flag24HourMode || force){
			mFlag24HourMode = flag24HourMode;
			
			ScupCommunicator communicator = getCommunicator();
			if(communicator != null){
				// The flag is sent as one byte: 1 for 24-hour mode, 0 otherwise.
				byte castedFlag = (byte) (mFlag24HourMode ? 1 : 0);
				
				communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_24HOUR_MODE);
				communicator.packByteParam(castedFlag, false);
				communicator.send();
			}
		}
	}
}
