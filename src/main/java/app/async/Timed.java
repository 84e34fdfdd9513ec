/*
 * Pairs a value, which may be null, with a time and a non-null TimeUnit in final fields; equals,
 * hashCode and toString cover all three.
 */
package app.async;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

public final class Timed<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    public long getTime() {
        return time;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Timed) {
            Timed other = (Timed) obj;
            // Units are compared as they are, not converted, so 5 SECONDS and 5000 MILLISECONDS
            // are unequal.
            return ObjectHelper.equals(this.value, other.value) && this.time == other.time && ObjectHelper.equals(this.unit, other.unit);
        }
        return false;
    }

    public int hashCode() {
        // A null value contributes 0 to the hash.
        int valueHash = this.value != null ? this.value.hashCode() : 0;
        return ((((valueHash * 31) + ((int) (this.time ^ (this.time >>> 31)))) * 31) + this.unit.hashCode());
    }

    public String toString() {
        return "Timed[time=" + this.time + ", unit=" + this.unit + ", value=" + this.value + "]";
    }
}
