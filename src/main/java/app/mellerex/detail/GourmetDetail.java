/*
 * Detail section for the Gourmet genre. It targets the UxDetail's Gourmet object, lists
 * GourmetField constants as its fields, names the gourmet layout, and forwards phone reads and
 * writes to the Gourmet object.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Gourmet;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail;

/**
 * グルメ詳細
 */
public final class GourmetDetail extends AbstractDetailSection<Gourmet> {

    /**
     * コンストラクタ
     *
     * @param detail UX詳細
     */
    public GourmetDetail(UxDetail detail) {
        super(detail);
    }

    @Override
    protected Gourmet getTarget() {
        return getDetail().getGourmet();
    }

    @Override
    public void setPhone(String value) {
        getTarget().setPhone(value);
    }

    @Override
    public GenreField<Gourmet>[] getFields() {
        // Returns a fresh array on each call, in declaration order: NumberOfPeople, Menu, Price.
        return GourmetField.values();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.schedule_detail_gourmet;
    }

    @Override
    public String getPhone() {
        return getTarget().getPhone();
    }
}
