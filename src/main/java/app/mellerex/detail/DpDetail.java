/*
 * Detail section for the Dp genre. Its fields come from DpField, its target is the UxDetail's Dp
 * object, and it names the Dp layout.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Dp;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail;

/**
 * Dp詳細
 */
public final class DpDetail extends AbstractDetailSection<Dp> {

    /**
     * コンストラクタ
     *
     * @param detail UX詳細
     */
    public DpDetail(UxDetail detail) {
        super(detail);
    }

    @Override
    protected Dp getTarget() {
        return getDetail().getDp();
    }

    @Override
    public void setPhone(String value) {
        // Both phone methods throw UnsupportedOperationException, so callers must not call them on
        // this section.
        throw new UnsupportedOperationException();
    }

    @Override
    public GenreField<Dp>[] getFields() {
        return DpField.values();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.schedule_detail_dp;
    }

    @Override
    public String getPhone() {
        throw new UnsupportedOperationException();
    }
}
