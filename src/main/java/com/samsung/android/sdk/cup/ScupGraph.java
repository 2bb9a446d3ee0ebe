package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

/**
 * The Graph is widget for drawing a Graph
 * <p>
 * This file provides the Samsung Cup ScupGraph widget control.
 */
public class ScupGraph extends ScupWidgetBase {
    /**
     * Graph line type
     */
    public static final int STYLE_LINE = 0;
    /**
     * Graph line type
     */
    public static final int STYLE_BAR = 1;
    /**
     * Graph line type limit
     */
    public static final int GRAPH_STYLE_MAX = 2;
    
    static final int CLASS_ID = 11;

    /**
     * Command Function pointer
     */
    private static final byte FUNC_SET_STYLE = 16;
    private static final byte FUNC_SET_AXIS_COLOR = 17;
    private static final byte FUNC_SET_PADDING = 18;
    private static final byte FUNC_SET_SHOW_YAXIS = 19;
    private static final byte FUNC_SET_YAXIS_DATA = 20;
    private static final byte FUNC_SET_POINT_IMAGE = 21;
    private static final byte FUNC_ADD_DATA = 22;
    private static final byte FUNC_SET_DATA = 23;

    private int mStyle = STYLE_LINE;
    /**
     * Once setYAxisRange succeeds this stays true, and values outside the range are rejected by
     * addData and setData.
     */
    private boolean mflagSetYRange = false;
    private int mMinRange = 0;
    private int mMaxRange = 0;
    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mYStep = 0;
    private boolean mflagShowYAxis = true;
    private int mBaselineColor = Color.WHITE;
    private int mTextColor = Color.WHITE;
    private long mPointImagesId = 0;
    private Bitmap mPointImage;
    
    private float mPaddingLeft = 3.0f;
    private float mPaddingTop = 3.0f;
    private float mPaddingRight = 3.0f;
    private float mPaddingBottom = 3.0f;

    /**
     * Items keyed by caller id; iteration order is by ascending key, which is the replay order in
     * onRecovery.
     */
    private final SparseArray<ItemData> mItemMapById = new SparseArray<ItemData>();

    /**
     * Creates a ScupGraph.
     * 
     * This method create a graph with a dialog ID that made
     * 
     * @param dialog The ScupDialog object
     */
    public ScupGraph(ScupDialog dialog) {
        super(dialog, CLASS_ID);
    }

    private void addData(int id, int val, int clr, String subVal,
            String valName, boolean ignoreCheckFlag) {

        ItemData item = mItemMapById.get(id);
        // Recovery passes ignoreCheckFlag true to resend existing items under their ids without
        // the duplicate error.
        if (ignoreCheckFlag == false && item != null) {
            throw new IllegalArgumentException("The Duplicated item ID");
        }
        // With a fixed Y range every value must lie in [mMinRange, mMaxRange] inclusive, checked
        // before any state is changed.
        if (mflagSetYRange && (mMinRange > val || mMaxRange < val)) {
            throw new IllegalArgumentException("value is out of Y range");
        }

        // Reached only when ignoreCheckFlag is true or the item is new, since the duplicate case
        // already threw, so this return never fires.
        if (ignoreCheckFlag == false && item != null)
            return;

        // The first item seeds the extremes, and the range too when no Y range is fixed, so later
        // min and max comparisons start from real data rather than zero.
        if (mItemMapById.size() == 0) {
            if (mflagSetYRange == false) {
                mMinRange = mMaxRange = val;
            }
            mMinValue = mMaxValue = val;
        }

        if (mMinValue > val) {
            mMinValue = val;
        } else if (mMaxValue < val) {
            mMaxValue = val;
        }

        if (mflagSetYRange == false && mMinRange > val) {
            mMinRange = val;
        } else if (mflagSetYRange == false && mMaxRange < val) {
            mMaxRange = val;
        }

        // During recovery the item already exists and is overwritten in place rather than added
        // again.
        if (item == null) {
            item = new ItemData();
            mItemMapById.put(id, item);
        }

        item.value = val;
        item.color = clr;
        // Null texts are stored and sent as "", so getters never return null for an added item.
        if (subVal == null)
            item.subValue = "";
        else
            item.subValue = subVal;
        if (valName == null)
            item.valueName = "";
        else
            item.valueName = valName;

        // State is updated even with no communicator, so onRecovery can replay it later.
        ScupCommunicator comm = getCommunicator();
        if (comm != null) {
            comm.packCommand(getDialogId(), getId(), CLASS_ID,
                    FUNC_ADD_DATA);
            comm.packIntParam(id, true);
            comm.packIntParam(item.value, true);
            comm.packIntParam(item.color, true);
            comm.packStringParam(item.subValue, true);
            comm.packStringParam(item.valueName, false);
            comm.send();
        } 
    }

    private float getPaddingBottom() {
        return mPaddingBottom;
    }

    private float getPaddingLeft() {
        return mPaddingLeft;
    }

    private float getPaddingRight() {
        return mPaddingRight;
    }

    private float getPaddingTop() {
        return mPaddingTop;
    }

    private void setData(int id, int val, int clr, String subVal,
            String valName, boolean ignoreCheckFlag) {

        ItemData item = mItemMapById.get(id);

        if (item == null) {
            throw new IllegalArgumentException("Invalid item id");
        }
        if (mflagSetYRange && (mMinRange > val || mMaxRange < val)) {
            throw new IllegalArgumentException("value is out of Y range");
        }
        
        // null texts are stored as "", so compare them the same way
        if (ignoreCheckFlag == false
                && (val == item.value && clr == item.color
                        && (subVal == null ? "" : subVal).equals(item.subValue)
                        && (valName == null ? "" : valName)
                            .equals(item.valueName))) {
            return;
        }

        // Widening the extremes before the edge check lets a new value beyond the old edge become
        // the edge at once.
        if (mMinValue > val) {
            mMinValue = val;
        } else if (mMaxValue < val) {
            mMaxValue = val;
        }

        if (mflagSetYRange == false && mMinRange > val) {
            mMinRange = val;
        } else if (mflagSetYRange == false && mMaxRange < val) {
            mMaxRange = val;
        }

        // The range is recomputed only when the replaced item held the old minimum or maximum. The
        // minimum starts from the current maximum and is scanned down over all items, so a value
        // that left the minimum edge is not kept. Example: values 2,5,9 with id of 2 set to 7
        // gives a scan starting at 9 that ends at 5.
        if (mMinValue == item.value) {
            mMinValue = mMaxValue;
            // The item must hold the new value before the scan, or the old minimum would be found
            // again.
            item.value = val;

            for (int i = 0; i < mItemMapById.size(); i++) {
                if (mMinValue > mItemMapById.valueAt(i).value) {
                    mMinValue = mItemMapById.valueAt(i).value;
                }
            }
            // Without a fixed Y range the axis bounds follow the data, so they shrink along with
            // the recomputed extremes.
            if (mflagSetYRange == false) {
                mMinRange = mMinValue;
            }
        } else if (mMaxValue == item.value) {
            // The maximum starts from the current minimum and is scanned up over all items, with
            // the new value stored first for the same reason.
            mMaxValue = mMinValue;
            item.value = val;
            for (int i = 0; i < mItemMapById.size(); i++) {
                if (mMaxValue < mItemMapById.valueAt(i).value) {
                    mMaxValue = mItemMapById.valueAt(i).value;
                }
            }
            if (mflagSetYRange == false) {
                mMaxRange = mMaxValue;
            }
        }

        item.value = val;
        item.color = clr;
        if (subVal == null)
            item.subValue = "";
        else
            item.subValue = subVal;
        if (valName == null)
            item.valueName = "";
        else
            item.valueName = valName;

        ScupCommunicator comm = getCommunicator();
        if (comm != null) {
            comm.packCommand(getDialogId(), getId(), CLASS_ID,
                    FUNC_SET_DATA);
            comm.packIntParam(id, true);
            comm.packIntParam(item.value, true);
            comm.packIntParam(item.color, true);
            comm.packStringParam(item.subValue, true);
            comm.packStringParam(item.valueName, false);
            comm.send();
        }

    }

    private void setAxisColor(int baselineColor, int textColor,
            boolean ignoreCheckFlag) {
        if (ignoreCheckFlag
                || (mBaselineColor != baselineColor || mTextColor != textColor)) {
            mBaselineColor = baselineColor;
            mTextColor = textColor;
            ScupCommunicator comm = getCommunicator();
            if (comm != null) {
                comm.packCommand(getDialogId(), getId(), CLASS_ID,
                        FUNC_SET_AXIS_COLOR);
                comm.packIntParam(baselineColor, true);
                // The last parameter packed is marked false, as in every command in this class.
                comm.packIntParam(textColor, false);
                comm.send();
            } 
        }
    }

    private void setPadding(float left, float top, float right, float bottom) {
        setPadding(left, top, right, bottom, false);
    }

    private void setPadding(float left, float top, float right, float bottom,
            boolean ignoreCheckFlag) {
        // Negative padding is rejected before any state changes, even when ignoreCheckFlag is set.
        if (left < 0 || top < 0 || right < 0 || bottom < 0) {
            throw new IllegalArgumentException(
                    "padding value can not be negative");
        }
        if (ignoreCheckFlag
                || (mPaddingLeft != left || mPaddingTop != top
                        || mPaddingRight != right || mPaddingBottom != bottom)) {
            mPaddingLeft = left;
            mPaddingTop = top;
            mPaddingRight = right;
            mPaddingBottom = bottom;

            ScupCommunicator comm = getCommunicator();
            if (comm != null) {
                comm.packCommand(getDialogId(), getId(), CLASS_ID,
                        FUNC_SET_PADDING);
                // The stored fields are sent, which equal the arguments just assigned.
                comm.packFloatParam(mPaddingLeft, true);
                comm.packFloatParam(mPaddingTop, true);
                comm.packFloatParam(mPaddingRight, true);
                comm.packFloatParam(mPaddingBottom, false);

                comm.send();
            }
        }
    }

    private void setPointImage(Bitmap image, boolean ignoreCheckFlag) {

        // Images are compared by bitmap id, so the same image set twice sends nothing.
        long id = getBitmapId(image);

        if (ignoreCheckFlag || mPointImagesId != id) {

            mPointImagesId = id;
            mPointImage = image;

            ScupCommunicator comm = getCommunicator();

            if (comm != null) {

                comm.packCommand(getDialogId(), getId(), CLASS_ID,
                        FUNC_SET_POINT_IMAGE);

                comm.packBitmapParam(id, image, false);
                comm.send();
            }
        }
    }

    private void setStyle(int style, boolean ignoreCheckFlag) {
        // Only STYLE_LINE and STYLE_BAR are accepted. GRAPH_STYLE_MAX is not checked here.
        if (style != STYLE_LINE && style != STYLE_BAR) {
            throw new IllegalArgumentException("style is invalid.");
        }
        if (ignoreCheckFlag || mStyle != style) {
            mStyle = style;
            ScupCommunicator comm = getCommunicator();
            if (comm != null) {
                comm.packCommand(getDialogId(), getId(), CLASS_ID,
                        FUNC_SET_STYLE);
                comm.packIntParam(style, false);
                comm.send();
            } 
        }
    }

    private static class ItemData {
        int value = 0;
        int color = Color.WHITE;
        String subValue = null;
        String valueName = null;
    }

    /**
     * Add the item data
     * 
     * This method add a new item with the given ID.
     * 
     * @param id The item ID
     * @param val The value
     * @param clr The Color
     * @param subVal The x axis text
     * @param valName The value text
     * @throws IllegalArgumentException
     */
    public void addData(int id, int val, int clr, String subVal, String valName) {
        addData(id, val, clr, subVal, valName, false);
    }

    @Override
    /**
     * Destroy the Graph 
     * 
     * This method destroy the Graph.
     */
    public void destroy() {
        // Drops the bitmap reference before the base class tears down the widget.
        mPointImage = null;
        super.destroy();
    }

    /**
     * Get the axis baseline color
     * @return the axis baseline color
     */
    public int getAxisBaselineColor() {
        return mBaselineColor;
    }

    /**
     * Get the axis text color
     * @return the axis text color
     */
    public int getAxisTextColor() {
        return mTextColor;
    }

    @Override
    int getClassId() {
        return CLASS_ID;
    }

    /**
     * Get the color of item at specific index
     * 
     * This method get the color of item at specific index.
     * 
     * @param id The item ID value
     * @return the color of item at specific index
     * @throws IllegalArgumentException
     */
    public int getDataColor(int id) {
        ItemData item = mItemMapById.get(id);

        if (item == null) {
            throw new IllegalArgumentException("Invalid item id");
        }

        return item.color;
    }

    /**
     * Get the value of item at specific index
     * 
     * This method get the value of item at specific index.
     * 
     * @param id The item ID value
     * @return the value of item at specific index
     * @throws IllegalArgumentException
     */
    public int getDataValue(int id) {
        ItemData item = mItemMapById.get(id);

        if (item == null) {
            throw new IllegalArgumentException("Invalid item id");
        }

        return item.value;
    }

    /**
     * Get the value text of item at specific index
     * 
     * This method get the value text of item at specific index.
     * 
     * @param id The item ID value
     * @return the value text of item at specific index
     * @throws IllegalArgumentException
     */
    public String getDataValueText(int id) {
        ItemData item = mItemMapById.get(id);

        if (item == null) {
            throw new IllegalArgumentException("Invalid item id");
        }

        return item.valueName;
    }

    /**
     * Get the x axis text of item at specific index
     * 
     * This method get the x axis text of item at specific index.
     * 
     * @param id The item ID value
     * @return the x axis text of item at specific index
     * @throws IllegalArgumentException
     */
    public String getDataXAxisText(int id) {
        ItemData item = mItemMapById.get(id);

        if (item == null) {
            throw new IllegalArgumentException("Invalid item id");
        }

        return item.subValue;
    }

    /**
     * Get the current graph style
     * 
     * This method get the graph style.
     * 
     * @return style -- Graph line type
     * @see #setStyle(int)
     * @see #STYLE_LINE
     * @see #STYLE_BAR
     */
    public int getStyle() {
        return mStyle;
    }

    /**
     * Get the Y axis range
     * 
     * This method get the Y axis range.
     * 
     * @return range -- range of y axis
     * @see #setYAxisRange(int, int, int)
     */
    public int getYAxisMaxRange() {
        return mMaxRange;
    }

    /**
     * Get the Y axis minimum
     * 
     * This method get the minimum range of Y axis.
     * 
     * @return range -- minimum range of y axis
     * @see #setYAxisRange(int, int, int)
     */
    public int getYAxisMinRange() {
        return mMinRange;
    }

    /**
     * Get the Y axis step size
     * 
     * This method get the Y axis step size.
     * 
     * @return step -- the step size of y axis
     * @see #setYAxisRange(int, int, int)
     */
    public int getYAxisStep() {
        return mYStep;
    }

    /**
     * hide the Y axis
     * 
     * This method hide the Y axis.
     * 
     * @see #showYAxis()
     */
    public void hideYAxis() {
        // Visibility is sent only when it changes, 0 for hidden and 1 for shown.
        if (mflagShowYAxis) {
            mflagShowYAxis = false;
            ScupCommunicator comm = getCommunicator();

            if (comm != null) {
                comm.packCommand(getDialogId(), getId(), CLASS_ID,
                        FUNC_SET_SHOW_YAXIS);
                comm.packByteParam((byte) 0, false);
                comm.send();
            } 
        }
    }

    @Override  
    void onRecovery() {
        super.onRecovery();
        // Recovery replays items, axis colors, style and point image with ignoreCheckFlag true so
        // each command is sent despite matching stored state. Padding, the Y axis range and Y axis
        // visibility are not replayed here.
        for (int index = 0; index < mItemMapById.size(); index++) {
            ItemData item = mItemMapById.valueAt(index);
            int key = mItemMapById.keyAt(index);

            if (item != null) {
                addData(key, item.value, item.color, item.subValue,
                        item.valueName, true);
            }
        }
        setAxisColor(mBaselineColor, mTextColor, true);
        setStyle(mStyle, true);
        setPointImage(mPointImage, true);
    }

    /**
     * Set the axis color
     * 
     * This method set the axis color.
     * 
     * @param baselineColor axis base line color through graph area 
     * @param textColor axis text color
     * @see #getAxisBaselineColor()
     * @see #getAxisTextColor()
     */
    public void setAxisColor(int baselineColor, int textColor) {
        setAxisColor(baselineColor, textColor, false);
    }

    /**
     * Set the item data
     * 
     * This method set the data of item at specific index.
     * 
     * @param id The item ID
     * @param val The value
     * @param clr The Color
     * @param subVal The x axis text
     * @param valName The value text
     * @see ScupGraph#addData(int, int, int, String, String)
     */
    public void setData(int id, int val, int clr, String subVal, String valName) {
        setData(id, val, clr, subVal, valName, false);
    }

    /**
     * Set the item point image.
     * 
     * This method set the item point image from resource.
     * 
     * @param resid The resource ID
     * @see ScupGraph#setPointImage(Bitmap)
     */
    public void setPointImage(int resid) {
        setPointImage(getBitmap(resid));
    }

    /**
     * Set the item point image.
     * 
     * This method set the item point image.
     * 
     * @param image The bitmap data
     * @see ScupGraph#setPointImage(int)
     */
    public void setPointImage(Bitmap image) {
        setPointImage(image, false);
    }

    /**
     * Set the graph style
     * 
     * This method set the graph style line type.
     * 
     * @param style The graph line type
     * @see #getStyle()
     * @see #STYLE_LINE
     * @see #STYLE_BAR
     */
    public void setStyle(int style) {
        setStyle(style, false);
    }

    /**
     * Set the Y axis range
     * 
     * This method set the Y axis range.
     * 
     * @param minRange minimum range of y axis
     * @param maxRange maximum range of y axis
     * @param step The y axis step 
     * @see #getYAxisMinRange()
     * @see #getYAxisMaxRange()
     * @see #getYAxisStep()
     */
    public void setYAxisRange(int minRange, int maxRange, int step) {
        if (minRange >= maxRange) {
            throw new IllegalArgumentException(
                    "Minimum value can not be greater than or equal to maximum value");
        }
        
        // The new range must still contain every stored value, so existing data never falls
        // outside the axis.
        if (mItemMapById.size() != 0) {
            if (minRange > mMinValue || maxRange < mMaxValue) {
                throw new IllegalArgumentException(
                        "New minimum or maximum value can not be in the pre-exist data range");
            }
        }
        
        // Step must be positive, and it is rejected only when it exceeds maxRange and its negation
        // is below minRange. Example: range -5..10 with step 20 fails, step 8 passes.
        if (step <= 0 || (step > maxRange && -step < minRange)) {
            throw new IllegalArgumentException(
                    "Step size has to greater than 0"
                            + ", and less than Y axis absolute range value.");
        }
        
        // An identical range is not resent, and mflagSetYRange is left as it was.
        if (mMinRange == minRange && mMaxRange == maxRange && mYStep == step) {
            return;
        }
        mflagSetYRange = true;
        mMinRange = minRange;
        mMaxRange = maxRange;
        mYStep = step;

        ScupCommunicator comm = getCommunicator();
        if (comm != null) {
            comm.packCommand(getDialogId(), getId(), CLASS_ID,
                    FUNC_SET_YAXIS_DATA);
            comm.packIntParam(minRange, true);
            comm.packIntParam(maxRange, true);
            comm.packIntParam(step, false);
            comm.send();
        }
    }

    /**
     * show the Y axis
     * 
     * This method show the Y axis.
     * 
     * @see #hideYAxis()
     */
    public void showYAxis() {
        if (mflagShowYAxis == false) {
            mflagShowYAxis = true;

            ScupCommunicator comm = getCommunicator();

            if (comm != null) {
                comm.packCommand(getDialogId(), getId(), CLASS_ID,
                        FUNC_SET_SHOW_YAXIS);
                comm.packByteParam((byte) 1, false);
                comm.send();
            }
        }
    }

}
