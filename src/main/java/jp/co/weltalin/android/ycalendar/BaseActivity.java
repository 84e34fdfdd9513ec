package jp.co.weltalin.android.ycalendar;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.weltalin.android.ycalendar.themes.ThemeUtils;

/**
 * Base of the older dialog screens (the schedule alarm screen): {@link #setupScreen} gives the
 * window the theme's colour once the content is filled.
 */
public class BaseActivity extends AppCompatActivity {

    protected void setupScreen() {
        getWindow().setStatusBarColor(ThemeUtils.getThemeColor(this));
    }

    /** The screen is filled: it takes its theme's window colour. */
    protected void onSetupFinished() {
        setupScreen();
    }
}
