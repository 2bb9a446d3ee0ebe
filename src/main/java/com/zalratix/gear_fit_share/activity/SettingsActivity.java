/*
 * Settings screen that seeds default values, then binds two spinners and a text field to stored
 * values and writes every user change straight back. Font size is stored as the text "4" to "7"
 * and mapped to a spinner position by subtracting 4. Display mode is stored as "swipe" or
 * "scroll". The text field is saved, trimmed, to the copy-paste store on every edit. onCreate must
 * seed defaults before loadParams, because loadParams reads the stored values without null checks.
 */
package com.zalratix.gear_fit_share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalratix.gear_fit_share.R;
import com.zalratix.gear_fit_share.db.CopyPasteDb;
import com.zalratix.gear_fit_share.db.SettingsDb;
import com.zalratix.gear_fit_share.db.model.SettingsPair;

public class SettingsActivity extends Activity {
    /**
     * Setting keys used within SettingsDb.GROUP_DEFAULT_SETTINGS.
     */
    public static final String FONT_SIZE = "FontSize";
    public static final String DISPLAY_MODE = "DisplayMode";
    private SettingsDb mSettingsDb;
    private CopyPasteDb mCopyPasteDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        getActionBar().setTitle(R.string.gear_fit_settings);
        this.mSettingsDb = new SettingsDb(getApplicationContext());
        this.mCopyPasteDb = new CopyPasteDb(getApplicationContext());
        initDefaultSettings();
        loadParams();
    }

    /**
     * Writes a default only where the key is missing or has a null value, so choices the user
     * already saved are kept. The defaults are font size "5" and display mode "swipe".
     */
    void initDefaultSettings() {
        SettingsPair fontSize = this.mSettingsDb.getParam(
                new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, FONT_SIZE));
        if (fontSize == null || fontSize.getValue() == null) {
            this.mSettingsDb.saveParam(new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, FONT_SIZE, "5"));
        }
        SettingsPair displayMode = this.mSettingsDb.getParam(
                new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, DISPLAY_MODE));
        if (displayMode == null || displayMode.getValue() == null) {
            this.mSettingsDb.saveParam(
                    new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, DISPLAY_MODE, "swipe"));
        }
    }

    void loadParams() {
        SettingsPair fontSize = this.mSettingsDb.getParam(
                new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, FONT_SIZE));
        // Maps the stored size to an index in the font array below. For example, "5" gives 5 - 4 =
        // 1, which is "Font size 5pt". The stored value must be a number from 4 to 7 to land on an
        // entry.
        int fontSizePosition = Integer.parseInt(fontSize.getValue()) - 4;
        Spinner spinner = findViewById(R.id.spinner);
        String[] font = {"Font size 4pt", "Font size 5pt", "Font size 6pt", "Font size 7pt"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, font);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(fontSizePosition);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Reverses the mapping by adding 4 to the selected position, so position 2 saves
                // "6".
                SettingsActivity.this.mSettingsDb.saveParam(new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS,
                        FONT_SIZE, String.valueOf(adapterView.getSelectedItemPosition() + 4)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        SettingsPair displayMode = this.mSettingsDb.getParam(
                new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, DISPLAY_MODE));
        // Any stored value other than exactly "swipe" selects the second entry, the scroll label.
        int displayModePosition = 1;
        if ("swipe".equals(displayMode.getValue())) {
            displayModePosition = 0;
        }
        Spinner spinner2 = findViewById(R.id.spinner2);
        String[] display = {getString(R.string.swipe_mode), getString(R.string.scroll_mode)};
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, display);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter1);
        spinner2.setSelection(displayModePosition);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SettingsPair selectedMode = new SettingsPair(SettingsDb.GROUP_DEFAULT_SETTINGS, DISPLAY_MODE);
                // Chooses the stored value from the label text rather than the position: a label
                // starting with "swipe", ignoring case, saves "swipe", and any other label saves
                // "scroll".
                if (((String) adapterView.getSelectedItem()).toLowerCase().startsWith("swipe")) {
                    selectedMode.setValue("swipe");
                } else {
                    selectedMode.setValue("scroll");
                }
                SettingsActivity.this.mSettingsDb.saveParam(selectedMode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        EditText editText = findViewById(R.id.editText);
        String text = this.mCopyPasteDb.getText();
        // When no text is stored, the field keeps its layout content.
        if (text != null) {
            editText.setText(text);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every keystroke, and saves the trimmed text so surrounding whitespace is
                // never stored.
                SettingsActivity.this.mCopyPasteDb.saveText(editable.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }
}
