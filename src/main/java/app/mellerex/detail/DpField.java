/*
 * Binds each Dp field (reservation number, payment and price) to its label resource, its display
 * view id and the Dp getter and setter, in the order DpDetail.getFields lists them.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Dp;

/**
 * Dpのフィールド
 */
public enum DpField implements GenreField<Dp> {
    ReservationNumber {
        @Override
        public int getLabelResId() {
            return R.string.label_reservation_number;
        }

        @Override
        public int getViewId() {
            return R.id.reservation_number;
        }

        @Override
        public String getValue(Dp genre) {
            // Values pass through as strings unchanged in both directions.
            return genre.getReservationNumber();
        }

        @Override
        public void setValue(Dp genre, String value) {
            genre.setReservationNumber(value);
        }
    },
    /**
     * Payment shares label_payment and view id payment with TravelField.Payment.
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
        public String getValue(Dp genre) {
            return genre.getPayment();
        }

        @Override
        public void setValue(Dp genre, String value) {
            genre.setPayment(value);
        }
    },
    Price {
        @Override
        public int getLabelResId() {
            // Price uses the general label_price resource, the same one the Train and Travel price
            // fields use.
            return R.string.label_price;
        }

        @Override
        public int getViewId() {
            return R.id.price;
        }

        @Override
        public String getValue(Dp genre) {
            return genre.getPrice();
        }

        @Override
        public void setValue(Dp genre, String value) {
            genre.setPrice(value);
        }
    },
}
