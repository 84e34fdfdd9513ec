/*
 * Abstract map base that adds SimpleEntry, a mutable key-value pair following the Map.Entry rules
 * for equality and hashing.
 */
package app.collect;

import java.util.AbstractMap;

public abstract class BaseMap extends AbstractMap {
    protected BaseMap() {
    }

    public static class SimpleEntry implements Entry {
        private final Object key;
        private Object value;

        public SimpleEntry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Two nulls are equal; null and a non-null value are not.
         */
        private static boolean equalObjects(Object first, Object second) {
            return first != null ? first.equals(second) : second == null;
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) obj;
            // Equal to any Entry with equal key and value, not only to another SimpleEntry.
            return equalObjects(this.key, entry.getKey()) && equalObjects(this.value, entry.getValue());
        }

        public Object getKey() {
            return this.key;
        }

        public Object getValue() {
            return this.value;
        }

        public int hashCode() {
            int i = 0;
            int hashCode = this.key == null ? 0 : this.key.hashCode();
            if (this.value != null) {
                i = this.value.hashCode();
            }
            // The key hash XOR the value hash, each null counted as 0, matching the Map.Entry
            // contract; so a key and value with the same hash give 0.
            return hashCode ^ i;
        }

        /**
         * Changes only this entry, which is tied to no map, and returns the old value.
         */
        public Object setValue(Object value) {
            Object previous = this.value;
            this.value = value;
            return previous;
        }

        public String toString() {
            return new StringBuffer().append(this.key).append("=").append(this.value).toString();
        }
    }
}
