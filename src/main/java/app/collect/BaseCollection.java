package app.collect;

import app.arrays.CollectionArrays;

import java.util.AbstractCollection;

/**
 * Routes both toArray forms through CollectionArrays instead of the inherited AbstractCollection
 * implementations.
 */
public abstract class BaseCollection extends AbstractCollection {
    protected BaseCollection() {
    }

    public Object[] toArray() {
        return CollectionArrays.toArray(this);
    }

    public Object[] toArray(Object[] objArr) {
        return CollectionArrays.toArray(this, objArr);
    }
}
