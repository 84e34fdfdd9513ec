package app.async;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

/**
 * Immutable value stamped with a time and unit. value may be null; unit may not.
 */
public final class Timed<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // Rejects a null unit at construction, which equals and hashCode depend on.
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    public long getTime() {
        return time;
    }

    /**
     * Equal only when value, time and unit all match, so 1000 ms and 1 s are not equal.
     */
    public boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof Timed) {
            Timed timed = (Timed) obj;
            if (ObjectHelper.equals(this.value, timed.value) && this.time == timed.time && ObjectHelper.equals(this.unit, timed.unit)) {
                z = true;
            }
        }
        return z;
    }

    public int hashCode() {
        int i;
        T t = this.value;
        if (t != null) {
            i = t.hashCode();
        } else {
            i = 0;
        }
        long j = this.time;
        return ((((i * 31) + ((int) (j ^ (j >>> 31)))) * 31) + this.unit.hashCode());
    }

    public String toString() {
        return "Timed[time=" + this.time + ", unit=" + this.unit + ", value=" + this.value + "]";
    }
}
