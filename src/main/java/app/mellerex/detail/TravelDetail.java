/*
 * Detail section for the Travel genre. It targets the UxDetail's Travel object, lists TravelField
 * constants as its fields, names the travel layout, and forwards phone reads and writes to the
 * Travel object.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Travel;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail;

/**
 * 旅行詳細
 */
public final class TravelDetail extends AbstractDetailSection<Travel> {

    /**
     * コンストラクタ
     *
     * @param detail UX詳細
     */
    public TravelDetail(UxDetail detail) {
        super(detail);
    }

    @Override
    protected Travel getTarget() {
        return getDetail().getTravel();
    }

    @Override
    public void setPhone(String value) {
        getTarget().setPhone(value);
    }

    @Override
    public GenreField<Travel>[] getFields() {
        // Each call returns a new array in declaration order: Checkin, Payment, Price.
        return TravelField.values();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.schedule_detail_travel;
    }

    @Override
    public String getPhone() {
        return getTarget().getPhone();
    }
}
