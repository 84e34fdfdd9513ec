/*
 * Registers three layout resources under binding ids 1 to 3, and reports the base adapters mapper
 * as its only dependency so data binding can also resolve that library's bindings.
 */
package jp.co.weltalin.android.ycalendar;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

    static {
        LAYOUT_IDS.put(R.layout.activity_event_loading, 1);
        LAYOUT_IDS.put(R.layout.toolbar_main, 2);
        LAYOUT_IDS.put(R.layout.view_event_error, 3);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
