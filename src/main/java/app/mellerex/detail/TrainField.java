/*
 * Describes the five Train fields, each as a label string resource, the id of the view that shows
 * it, and the Train getter and setter. The detail screen can fill and read every field by
 * iterating over the constants in declaration order.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Train;

/**
 * 電車のフィールド
 */
public enum TrainField implements GenreField<Train> {
    /**
     * The departure and arrival fields use the shorter view ids departure and arrival, not names
     * that match the constants.
     */
    DepartureStation {
        @Override
        public int getLabelResId() {
            return R.string.label_departure_station;
        }

        @Override
        public int getViewId() {
            return R.id.departure;
        }

        @Override
        public String getValue(Train genre) {
            // Strings pass between the view and the Train object unchanged; no parsing happens
            // here.
            return genre.getDepartureStation();
        }

        @Override
        public void setValue(Train genre, String value) {
            genre.setDepartureStation(value);
        }
    },
    ArrivalStation {
        @Override
        public int getLabelResId() {
            return R.string.label_arrival_station;
        }

        @Override
        public int getViewId() {
            return R.id.arrival;
        }

        @Override
        public String getValue(Train genre) {
            return genre.getArrivalStation();
        }

        @Override
        public void setValue(Train genre, String value) {
            genre.setArrivalStation(value);
        }
    },
    /**
     * Seat and SeatType are separate fields, each with its own label, view and property on Train.
     */
    Seat {
        @Override
        public int getLabelResId() {
            return R.string.label_seat;
        }

        @Override
        public int getViewId() {
            return R.id.seat;
        }

        @Override
        public String getValue(Train genre) {
            return genre.getSeat();
        }

        @Override
        public void setValue(Train genre, String value) {
            genre.setSeat(value);
        }
    },
    SeatType {
        @Override
        public int getLabelResId() {
            return R.string.label_seat_type;
        }

        @Override
        public int getViewId() {
            return R.id.seat_type;
        }

        @Override
        public String getValue(Train genre) {
            return genre.getSeatType();
        }

        @Override
        public void setValue(Train genre, String value) {
            genre.setSeatType(value);
        }
    },
    /**
     * Price uses the general label_price resource shared with the Dp and Travel price fields, and
     * it comes last in the field array.
     */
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
        public String getValue(Train genre) {
            return genre.getPrice();
        }

        @Override
        public void setValue(Train genre, String value) {
            genre.setPrice(value);
        }
    },
}
