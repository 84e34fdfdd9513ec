/*
 * Detail section for the Train genre. It targets the UxDetail's Train object, lists TrainField
 * constants as its fields, and names the train layout; it does not support the phone methods.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Train;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail;

/**
 * 電車詳細
 */
public final class TrainDetail extends AbstractDetailSection<Train> {

    /**
     * コンストラクタ
     *
     * @param detail UX詳細
     */
    public TrainDetail(UxDetail detail) {
        super(detail);
    }

    @Override
    protected Train getTarget() {
        return getDetail().getTrain();
    }

    @Override
    public void setPhone(String value) {
        // Both phone methods throw UnsupportedOperationException, so a caller must check the genre
        // before touching phone data.
        throw new UnsupportedOperationException();
    }

    @Override
    public GenreField<Train>[] getFields() {
        return TrainField.values();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.schedule_detail_train;
    }

    @Override
    public String getPhone() {
        throw new UnsupportedOperationException();
    }
}
