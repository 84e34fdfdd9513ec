/*
 * Names settings that are stored under the constant's own name, each with a typed default that
 * CalendarPreferences.getIntSetting reads. A constant built from an int is an Integer setting, and
 * one built from a long literal such as 0L is a Long setting.
 */
package jp.co.weltalin.android.ycalendar;

/**
 * 設定キー情報
 */
public enum SettingKey{
    SETTINGS_QUICK_TOOL_SHOW_FLG(1),
    SETTINGS_AD_DIALOG_SHOWED_TIME(0L),
    SETTINGS_NEVER_BACKUP_DIALOG(0) //バックアップダイアログを次回から表示しない
    ;
    private Class valueType; //設定値の型
    private String keyName;

    private int intDefault; //デフォルト値

    private long longDefault; //デフォルト値

    private boolean flag;

    private SettingKey(int intDef) {
        init(null, intDef, 0, false, Integer.class);
    }

    private SettingKey(long longDef) {
        init(null, 0, longDef, false, Long.class);
    }

    /**
     * Both constructors pass a null keyName and a false flag, so constants differ only in their
     * defaults and type.
     */
    private void init(String keyName, int intDef, long longDef, boolean flag, Class valueType) {
        this.keyName = keyName;
        this.intDefault = intDef;
        this.longDefault = longDef;
        this.flag = flag;
        this.valueType = valueType;
    }

    /**
     * 設定値の型を取得します
     * @return 型
     */
    public Class getValueType() {
        return valueType;
    }

    /**
     * int型のデフォルト値を取得します
     * @return デフォルト値
     * @throws IllegalStateException 本メソッドが未対応の場合
     */
    public int getIntDefault() {
        // Long settings such as SETTINGS_AD_DIALOG_SHOWED_TIME throw here instead of returning the
        // unused intDefault.
        if (this.valueType != Integer.class) {
            throw new IllegalStateException();
        }
        return intDefault;
    }
}
