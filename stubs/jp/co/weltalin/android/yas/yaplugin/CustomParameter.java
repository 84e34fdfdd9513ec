// Stand-in for the analytics SDK's custom parameter set (not available here): the dimensions, by
// index, that go with a screen view or an event.
package jp.co.weltalin.android.yas.yaplugin;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class CustomParameter {
    private final Map<Integer, String> dimensions;

    private CustomParameter(Map<Integer, String> dimensions) {
        this.dimensions = Collections.unmodifiableMap(new TreeMap<>(dimensions));
    }

    @Override
    public String toString() {
        return dimensions.toString();
    }

    public static class Builder {
        private final Map<Integer, String> dimensions = new TreeMap<>();

        /** A null value leaves the dimension unset. */
        public Builder addDimension(int index, String value) {
            if (value != null) {
                dimensions.put(index, value);
            }
            return this;
        }

        public CustomParameter build() {
            return new CustomParameter(dimensions);
        }
    }
}
