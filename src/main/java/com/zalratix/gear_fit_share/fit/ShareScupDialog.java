/*
 * Shows the stored copy-paste text on a ScupDialog as pages of wrapped lines that the user flicks
 * through. init reads the font-size and display-mode settings, picks characters per line and lines
 * per page from the static tables, and loads the text. It then fills mStringList either with
 * wrapped lines or with one string cut to 1000 characters. onCreate shows the first page through
 * nextString, and horizontal flicks call nextString or prevString. Those move yIndex by one page
 * and join up to lineYMax entries.
 */
package com.zalratix.gear_fit_share.fit;

import android.content.Context;

import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;
import com.zalratix.gear_fit_share.R;
import com.zalratix.gear_fit_share.activity.SettingsActivity;
import com.zalratix.gear_fit_share.db.CopyPasteDb;
import com.zalratix.gear_fit_share.db.SettingsDb;
import com.zalratix.gear_fit_share.db.model.SettingsPair;
import com.zalratix.gear_fit_share.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareScupDialog extends ScupDialog {
    private float mFontSize = 6.9f;
    private int lineXMax = 23;
    private int lineYMax = 4;
    /**
     * Maps a font-size setting to characters per line and lines per page, with keys 4 to 7 only;
     * size 5, for example, gives 33 characters and 6 lines.
     */
    private static final HashMap<Integer, Integer> xSizes = new HashMap<>();
    private static final HashMap<Integer, Integer> ySizes = new HashMap<>();

    static {
        xSizes.put(4, 42);
        ySizes.put(4, 7);

        xSizes.put(5, 33);
        ySizes.put(5, 6);

        xSizes.put(6, 28);
        ySizes.put(6, 5);

        xSizes.put(7, 23);
        ySizes.put(7, 4);
    }

    private ScupLabel textLabel = null;
    private List<String> mStringList = new ArrayList<>();
    /**
     * Starting one page before zero means the first nextString call moves yIndex to 0 and shows
     * the first page.
     */
    private int yIndex = -lineYMax;

    public ShareScupDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        // init has to run before nextString below, because it fills mStringList and sets the page
        // sizes.
        init();
        setBackEnabled(true);

        textLabel = new ScupLabel(this);

        textLabel.setText(nextString());
        textLabel.setTextSize(mFontSize);
        textLabel.setSingleLineModeEnabled(false);
        textLabel.setAlignment(ScupLabel.ALIGN_LEFT | ScupLabel.ALIGN_TOP);
        textLabel.setWidth(ScupLabel.FILL_DIALOG);
        textLabel.setHeight(ScupLabel.WRAP_CONTENT);

        textLabel.show();

        setBackPressedListener(new BackPressedListener() {
            @Override
            public void onBackPressed(ScupDialog scupDialog) {
                finish();
            }
        });

        setGestureListener(new GestureListener() {
            @Override
            public void onDoubleTap(ScupDialog scupDialog, float v, float v1) {}

            @Override
            public void onFlick(ScupDialog scupDialog, int dx, int dy) {
                // A leftward flick beyond 30 units pages forward and a rightward one pages back;
                // smaller flicks are ignored. A null result at either end leaves the label
                // unchanged.
                if(dx < -30){
                    Debug.out("Next segment");
                    String str = nextString();
                    if(str != null){
                        textLabel.setText(str);
                        update();
                    }
                } else if(dx > 30){
                    Debug.out("Prev segment");
                    String str = prevString();
                    if(str != null){
                        textLabel.setText(str);
                        update();
                    }
                } else {
                    Debug.out("Do nothing");
                }
            }

            @Override
            public void onSingleTap(ScupDialog scupDialog, float v, float v1) {}
        });
    }

    private void init(){
        SettingsDb settingsDb = new SettingsDb(getContext().getApplicationContext());
        new CopyPasteDb(getContext().getApplicationContext());

        SettingsPair pair = new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS,
                                             SettingsActivity.FONT_SIZE);
        pair = settingsDb.getParam(pair);
        if(pair == null){
            // With no stored font size, size 5 is used: 33 characters, 6 lines, font 4.9.
            lineXMax = xSizes.get(5);
            lineYMax = ySizes.get(5);
            yIndex = -lineYMax;

            mFontSize = 5 - 0.1f;
        } else {
            // The stored value is parsed both as a float and as an int key; "6", for example,
            // gives font 5.9, 28 characters and 5 lines.
            mFontSize = Float.parseFloat(pair.getValue()) - 0.1f;
            lineXMax = xSizes.get(Integer.parseInt(pair.getValue()));
            lineYMax = ySizes.get(Integer.parseInt(pair.getValue()));
            yIndex = -lineYMax;
        }


        CopyPasteDb db = new CopyPasteDb(getContext().getApplicationContext());
        String text = db.getText();
        if(text == null || text.length() == 0){
            text = getContext().getString(R.string.text_not_fount);
        }

        pair = new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, SettingsActivity.DISPLAY_MODE);
        pair = settingsDb.getParam(pair);

        // A missing display mode, or one starting with "swipe" in any case, selects wrapped
        // paging. Any other mode stores a single truncated block as the only entry.
        if (pair == null || pair.getValue().toLowerCase().startsWith("swipe")) {
            processString2(text);
        } else {
            text = cutString(text);
            mStringList.add(text);
        }
    }

    /**
     * Cuts segments of up to lineXMax characters, breaking after the last space, or after the last
     * newline when it comes earlier. With no space in a segment, the segment is taken at full
     * length.
     */
    private void processString(String str){
        int start = 0;

        int i = 0;
        while (start + lineXMax < str.length()) {
            String subString = str.substring(start, start + lineXMax);
            i = subString.lastIndexOf(" ");
            int j = subString.lastIndexOf("\n");
            if (j == -1 || i == -1) {
                if (i == -1) {
                    i = subString.length()-1;
                }
            } else {
                if (j < i) {
                    i = j;
                }
            }
            mStringList.add(subString.substring(0, i+1));
            start = start + i + 1;
        }
        mStringList.add(str.substring(start, str.length()));
    }

    // Splits text into lines of at most lineXMax chars, breaking after whitespace when possible
    private void processString2(String str){
        mStringList.clear();

        StringBuilder current = new StringBuilder();
        int lastWSPos = -1;

        for(int i = 0; i < str.length(); i++) {
            // A newline ends the current line, keeping the newline character itself, and clears
            // the break point.
            if(str.charAt(i) == '\n'){
                current.append("\n");
                mStringList.add(current.toString());
                current.setLength(0);
                lastWSPos = -1;

            } else {
                if (current.length() < lineXMax) {
                    current.append(str.charAt(i));
                } else {
                    // A full line with no whitespace is emitted whole. Otherwise the text through
                    // the last whitespace is emitted and the rest is carried over. With lineXMax
                    // 5, "ab cdef" yields "ab " and "cdef".
                    if (lastWSPos == -1) {
                        mStringList.add(current.toString());
                        current.setLength(0);
                        lastWSPos = -1;

                    } else {
                        mStringList.add(current.substring(0, lastWSPos+1));
                        current.delete(0, lastWSPos+1);
                        lastWSPos = -1;
                    }
                    current.append(str.charAt(i));
                }

                if (Character.isWhitespace(str.charAt(i))) {
                    // lastWSPos indexes into current, so it is reset after each emit or carry-over
                    // delete and set again by the next whitespace.
                    lastWSPos = current.length() - 1;
                }
            }
        }

        if(current.length() != 0) {
            mStringList.add(current.toString());
        }
    }

    private String nextString(){
        // On the last page this returns null and leaves yIndex unchanged.
        if(yIndex+lineYMax >= mStringList.size()){
            return null;

        } else {
            yIndex = yIndex + lineYMax;
            StringBuilder str = new StringBuilder();
            int lines = 0;
            // Joins lineYMax entries starting at yIndex, or fewer on the last page; trim then
            // drops the trailing newline and spaces.
            for(int i = yIndex; i < mStringList.size(); i ++){
                if(lines < lineYMax){
                    str.append(mStringList.get(i));
                    lines ++;
                }
            }
            return str.toString().trim();
        }
    }

    private String prevString(){
        // On the first page yIndex is 0, so paging back returns null.
        if(yIndex == 0){
            return null;

        } else {
            yIndex = yIndex - lineYMax;
            StringBuilder str = new StringBuilder();
            int lines = 0;
            for (int i = yIndex; i < mStringList.size(); i++) {
                if (lines < lineYMax) {
                    str.append(mStringList.get(i));
                    lines++;
                }
            }

            return str.toString().trim();
        }
    }

    private String cutString(String text){
        // Texts over 1000 characters become their first 997 characters plus "...", exactly 1000 in
        // all.
        int length = 1000;

        if(text.length() > length){
            return text.substring(0, length - 3) + "...";
        } else {
            return text;
        }
    }
}
