/*
 * A separator widget that keeps a line thickness and colour and mirrors each change to the peer
 * through the communicator. Public setters send only on change, while onRecovery replays both
 * values with forceSet true. Thickness is a percent from 0 to 5; devices below version 2 receive
 * it converted by percent2ScreenPoint, and newer ones receive the raw percent under a separate
 * function id.
 */
package com.samsung.android.sdk.cup;

public class ScupSeparator extends ScupWidgetBase {

    private static final int CLASS_ID = 13;
    private static final byte FUNC_SET_LINE_THICKNESS = 16;
    private static final byte FUNC_SET_LINE_COLOR = 17;
    private static final byte FUNC_SET_LINE_THICKNESS_PERCENT = 18;

    /**
     * Stored values start at thickness 0 and opaque white; they are sent only when a setter or
     * onRecovery runs.
     */
    private float mLineThickness = 0f;
    private int mLineColor = 0xFFFFFFFF;

    public ScupSeparator(ScupDialog dialog) {
        super(dialog, CLASS_ID);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Values outside 0 to 5 throw before any state changes; for example, 5.5 is rejected, while 0
     * and 5 are accepted.
     */
    private void setLineThickness(float thickness, boolean forceSet) {
        if (thickness < 0 || thickness > 5)
            throw new IllegalArgumentException("thickness should be 0 ~ 5 percent");

        if (mLineThickness != thickness || forceSet) {
            mLineThickness = thickness;

            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {

                if(getDeviceVersionCode() < 2){
                    communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LINE_THICKNESS);
                    communicator.packFloatParam(percent2ScreenPoint(mLineThickness), false);
                }else{
                    communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LINE_THICKNESS_PERCENT);
                    communicator.packFloatParam(mLineThickness, false);
                }
                communicator.send();
            }
        }
    }

    /**
     * The stored colour is updated even without a communicator, so onRecovery can send it later.
     */
    private void setLineColor(int color, boolean forceSet) {
        if (mLineColor != color || forceSet) {
            mLineColor = color;

            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LINE_COLOR);
                communicator.packIntParam(color, false);
                communicator.send();
            }
        }
    }

    public float getLineThickness() {
        return mLineThickness;
    }

    public int getLineColor() {
        return mLineColor;
    }

    @Override
    int getClassId() {
        return CLASS_ID;
    }

    @Override
    void onRecovery() {
        super.onRecovery();

        // Colour is replayed before thickness; both are forced so the peer gets them even if
        // nothing changed.
        setLineColor(mLineColor, true);
        setLineThickness(mLineThickness, true);
    }

    public void setLineThickness(float thickness) {
        setLineThickness(thickness, false);
    }

    public void setLineColor(int color) {
        setLineColor(color, false);
    }
}
