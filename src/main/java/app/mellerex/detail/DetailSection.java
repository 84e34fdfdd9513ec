package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxGenre;

/**
 * ジャンル詳細
 */
public interface DetailSection<T extends UxGenre> {

    /**
     * レイアウトのリソースIDを返す
     *
     * @return レイアウトのリソースID
     */
    int getLayoutResId();

    /**
     * フィールドを取得する。
     *
     * @return フィールド
     */
    GenreField<T>[] getFields();

    /**
     * フィールド値を取得する。
     *
     * @param field フィールド
     * @return フィールド値
     */
    String getFieldValue(GenreField<T> field);

    /**
     * フィールド値を設定する。
     *
     * @param field フィールド
     * @param value フィールド値
     */
    void setFieldValue(GenreField<T> field, String value);

    /**
     * 電話番号2を取得する。
     *
     * @return 電話番号
     */
    String getPhone();

    /**
     * 電話番号2を設定する。
     *
     * @param value 電話番号
     */
    void setPhone(String value);
}
