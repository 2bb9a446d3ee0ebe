package com.zalratix.gear_fit_share.db.model;

/**
 * One setting: a param of a group with its value, as SettingsDb stores it.
 */
public class SettingsPair {
    private final String mGroup;
    private final String mParam;
    /**
     * Only the value can change; group and param identify the setting.
     */
    private String mValue;

    /**
     * A pair without a value, to look one up with SettingsDb.getParam.
     */
    public SettingsPair(String group, String param) {
        // The value stays null until setValue is called.
        this(group, param, null);
    }

    public SettingsPair(String group, String param, String value) {
        mGroup = group;
        mParam = param;
        mValue = value;
    }

    public String getGroup() {
        return mGroup;
    }

    public String getParam() {
        return mParam;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
