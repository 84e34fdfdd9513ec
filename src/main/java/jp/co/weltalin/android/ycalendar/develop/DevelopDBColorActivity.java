/*
 * Builds a plain-text debug report that checks how stored color ids convert. The color entries are
 * fetched once, and the same list is walked four times: raw id/colorId pairs, the
 * convertsLineColor result, the filterCalColor result, and the two conversions chained. The whole
 * report is shown in one TextView.
 */
package jp.co.weltalin.android.ycalendar.develop;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.database.ColorDbHelper;

/**
 * カラーの変換チェック用
 *
 */
public class DevelopDBColorActivity extends BaseActivity2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set layout here
        super.onCreate(savedInstanceState);
        // The layout must be set before showColorTable runs, because its findViewById call for
        // result_text only finds the view once this layout is in place.
        setContentView(R.layout.activity_develop_menu_db_color);

        setToolbar(getResources().getString(R.string.details_develop_db_convert_subject));
        setBackBtn();

        showColorTable();
    }

    private void showColorTable() {
        StringBuilder builder = new StringBuilder();

        // 色データを取得
        ArrayList<ColorDbHelper.ColorEntry> colorEntries = ColorDbHelper.getInstance(this).getColorList(-1);

        // All four sections iterate the same list, so rows line up in the same order across
        // sections. An empty list leaves only the four headings.
        builder.append("COLOR_TABLE\n");
        for (ColorDbHelper.ColorEntry colorEntry : colorEntries) {
            builder.append("id/colorId = ");
            builder.append(colorEntry.getId()).append("/").append(colorEntry.getColorId());
            builder.append("\n");
        }

        builder.append("\n\nconvertsLineColor\n");
        for (ColorDbHelper.ColorEntry colorEntry : colorEntries) {
            builder.append("id/colorId/convertsLineColor = ");
            builder.append(colorEntry.getId()).append("/").append(colorEntry.getColorId()).append("/");
            builder.append(ColorDbHelper.convertsLineColor(colorEntry.getColorId()));
            builder.append("\n");
        }

        builder.append("\n\nfilterCalColor\n");
        for (ColorDbHelper.ColorEntry colorEntry : colorEntries) {
            builder.append("id/colorId/filterCalColor = ");
            builder.append(colorEntry.getId()).append("/").append(colorEntry.getColorId()).append("/");
            builder.append(ColorDbHelper.filterCalColor(colorEntry.getColorId()));
            builder.append("\n");
        }

        // Each colorId goes through filterCalColor first, and that result then goes through
        // convertsLineColor. The rows can be compared one by one with the two sections above.
        builder.append("\n\nconvertsColor \u2192 convertsLineColor\n");
        for (ColorDbHelper.ColorEntry colorEntry : colorEntries) {
            builder.append("id/colorId/convertsColor \u2192 convertsLineColor = ");
            builder.append(colorEntry.getId()).append("/").append(colorEntry.getColorId()).append("/");
            builder.append(ColorDbHelper.convertsLineColor(ColorDbHelper.filterCalColor(colorEntry.getColorId())));
            builder.append("\n");
        }


        // result_text comes from activity_develop_menu_db_color. The report is set in one call
        // after the whole string is built.
        TextView textView = (TextView)findViewById(R.id.result_text);
        textView.setText(builder.toString());
    }
}
