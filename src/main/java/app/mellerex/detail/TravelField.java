/*
 * Binds the three Travel fields (check-in, payment and price) to their label resources, display
 * view ids, and the Travel getter and setter, in the order TravelDetail.getFields returns them.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Travel;

/**
 * 旅行のフィールド
 */
public enum TravelField implements GenreField<Travel> {
    Checkin {
        @Override
        public int getLabelResId() {
            return R.string.label_checkin;
        }

        @Override
        public int getViewId() {
            return R.id.checkin;
        }

        @Override
        public String getValue(Travel genre) {
            // The check-in value is handled as a plain String; no date parsing happens here.
            return genre.getCheckin();
        }

        @Override
        public void setValue(Travel genre, String value) {
            genre.setCheckin(value);
        }
    },
    /**
     * Payment and Price reuse the same label resources and view ids as the matching DpField
     * constants.
     */
    Payment {
        @Override
        public int getLabelResId() {
            return R.string.label_payment;
        }

        @Override
        public int getViewId() {
            return R.id.payment;
        }

        @Override
        public String getValue(Travel genre) {
            return genre.getPayment();
        }

        @Override
        public void setValue(Travel genre, String value) {
            genre.setPayment(value);
        }
    },
    Price {
        @Override
        public int getLabelResId() {
            return R.string.label_price;
        }

        @Override
        public int getViewId() {
            return R.id.price;
        }

        @Override
        public String getValue(Travel genre) {
            return genre.getPrice();
        }

        @Override
        public void setValue(Travel genre, String value) {
            genre.setPrice(value);
        }
    },
}
