package app.collect;

import app.arrays.CollectionArrays;

import java.util.AbstractSet;

/**
 * Same toArray routing as BaseCollection, for set implementations.
 */
public abstract class BaseSet extends AbstractSet {
    protected BaseSet() {
    }

    public Object[] toArray() {
        return CollectionArrays.toArray(this);
    }

    public Object[] toArray(Object[] objArr) {
        return CollectionArrays.toArray(this, objArr);
    }
}
