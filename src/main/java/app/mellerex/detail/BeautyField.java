/*
 * Maps each Beauty field to its label string resource, the id of the view that shows it, and the
 * matching getter and setter on a Beauty object. Callers can then show and edit every field by
 * looping over the constants.
 */
package app.mellerex.detail;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Beauty;

/**
 * 美容のフィールド
 */
public enum BeautyField implements GenreField<Beauty> {
    /**
     * Declaration order here sets the order of the array that BeautyDetail.getFields returns.
     */
    Menu {
        @Override
        public int getLabelResId() {
            return R.string.label_menu;
        }

        @Override
        public int getViewId() {
            return R.id.menu;
        }

        @Override
        public String getValue(Beauty genre) {
            return genre.getMenu();
        }

        @Override
        public void setValue(Beauty genre, String value) {
            genre.setMenu(value);
        }
    },
    Stylist {
        @Override
        public int getLabelResId() {
            return R.string.label_stylist;
        }

        @Override
        public int getViewId() {
            return R.id.stylist;
        }

        @Override
        public String getValue(Beauty genre) {
            return genre.getStylist();
        }

        @Override
        public void setValue(Beauty genre, String value) {
            genre.setStylist(value);
        }
    },
    /**
     * Price uses the beauty-specific price label rather than the label_price resource used by the
     * Dp, Train and Travel price fields.
     */
    Price {
        @Override
        public int getLabelResId() {
            return R.string.label_beauty_price;
        }

        @Override
        public int getViewId() {
            return R.id.price;
        }

        @Override
        public String getValue(Beauty genre) {
            return genre.getPrice();
        }

        @Override
        public void setValue(Beauty genre, String value) {
            genre.setPrice(value);
        }
    },
    Store {
        @Override
        public int getLabelResId() {
            return R.string.label_store;
        }

        @Override
        public int getViewId() {
            return R.id.store;
        }

        @Override
        public String getValue(Beauty genre) {
            return genre.getStore();
        }

        @Override
        public void setValue(Beauty genre, String value) {
            genre.setStore(value);
        }
    },
}
