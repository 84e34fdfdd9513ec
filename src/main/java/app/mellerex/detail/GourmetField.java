/*
 * Ties each Gourmet field to a label string, the view id that shows it, and the Gourmet getter and
 * setter. A caller can show or edit all of them through the GenreField methods alone.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Gourmet;

/**
 * グルメのフィールド
 */
public enum GourmetField implements GenreField<Gourmet> {
    /**
     * The party size is held and returned as a String like every other field, so no number parsing
     * takes place here.
     */
    NumberOfPeople {
        @Override
        public int getLabelResId() {
            return R.string.label_number_of_people;
        }

        @Override
        public int getViewId() {
            return R.id.number_of_people;
        }

        @Override
        public String getValue(Gourmet genre) {
            return genre.getNumberOfPeople();
        }

        @Override
        public void setValue(Gourmet genre, String value) {
            genre.setNumberOfPeople(value);
        }
    },
    Menu {
        @Override
        public int getLabelResId() {
            // Menu and Price use gourmet-specific labels while keeping the shared view ids menu
            // and price.
            return R.string.label_gourmet_menu;
        }

        @Override
        public int getViewId() {
            return R.id.menu;
        }

        @Override
        public String getValue(Gourmet genre) {
            return genre.getMenu();
        }

        @Override
        public void setValue(Gourmet genre, String value) {
            genre.setMenu(value);
        }
    },
    Price {
        @Override
        public int getLabelResId() {
            return R.string.label_gourmet_price;
        }

        @Override
        public int getViewId() {
            return R.id.price;
        }

        @Override
        public String getValue(Gourmet genre) {
            return genre.getPrice();
        }

        @Override
        public void setValue(Gourmet genre, String value) {
            genre.setPrice(value);
        }
    },
}
