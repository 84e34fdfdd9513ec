/*
 * Base for genre detail sections. It holds the UxDetail and sends each field read and write
 * through a GenreField to the genre object that the subclass's getTarget picks out of that detail.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxGenre;

/**
 * ジャンル詳細の基底クラス
 */
public abstract class AbstractDetailSection<T extends UxGenre> implements DetailSection<T> {

    /**
     * 詳細
     */
    private final UxDetail detail;

    /**
     * コンストラクタ
     *
     * @param detail 詳細
     */
    AbstractDetailSection(UxDetail detail) {
        this.detail = detail;
    }

    @Override
    public final String getFieldValue(GenreField<T> field) {
        // getTarget is called on every read and write, so each access reaches whatever genre
        // object the detail returns at that moment.
        return field.getValue(getTarget());
    }

    @Override
    public final void setFieldValue(GenreField<T> field, String value) {
        field.setValue(getTarget(), value);
    }

    /**
     * @return 詳細
     */
    protected final UxDetail getDetail() {
        return detail;
    }

    /**
     * @return 対象オブジェクト
     */
    protected abstract T getTarget();
}
