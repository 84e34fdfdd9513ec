/*
 * Detail section for the Beauty genre. It targets the UxDetail's Beauty object, lists BeautyField
 * constants as its fields, names the beauty layout, and passes phone reads and writes straight to
 * the Beauty object.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Beauty;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail;

/**
 * 美容詳細
 */
public final class BeautyDetail extends AbstractDetailSection<Beauty> {

    /**
     * コンストラクタ
     *
     * @param detail UX詳細
     */
    public BeautyDetail(UxDetail detail) {
        super(detail);
    }

    @Override
    protected Beauty getTarget() {
        return getDetail().getBeauty();
    }

    @Override
    public void setPhone(String value) {
        getTarget().setPhone(value);
    }

    @Override
    public GenreField<Beauty>[] getFields() {
        // values() returns a new array in declaration order on each call: Menu, Stylist, Price,
        // Store.
        return BeautyField.values();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.schedule_detail_beauty;
    }

    @Override
    public String getPhone() {
        return getTarget().getPhone();
    }
}
