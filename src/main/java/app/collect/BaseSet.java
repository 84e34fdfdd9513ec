/*
 * Abstract set base that sends both toArray forms to Kotlin's CollectionToArray helper.
 */
package app.collect;

import kotlin.jvm.internal.CollectionToArray;

import java.util.AbstractSet;

public abstract class BaseSet extends AbstractSet {
    protected BaseSet() {
    }

    public Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    public Object[] toArray(Object[] objArr) {
        return CollectionToArray.toArray(this, objArr);
    }
}
