package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxGenre;

/**
 * 項目
 *
 * @param <T> ジャンルクラスの型
 */
public interface GenreField<T extends UxGenre> {

    /**
     * @return ラベルのリソースID
     */
    int getLabelResId();

    /**
     * 値を表示するViewのリソースIDを返す
     *
     * @return ViewのリソースID
     */
    int getViewId();

    /**
     * ジャンルオブジェクトからフィールドの値を返す
     *
     * @param genre ジャンルオブジェクト
     * @return フィールド値
     */
    String getValue(T genre);

    /**
     * ジャンルオブジェクトにフィールドの値を設定する
     *
     * @param genre ジャンルオブジェクト
     * @param value フィールド値
     */
    void setValue(T genre, String value);
}
