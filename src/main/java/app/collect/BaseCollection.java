/*
 * Abstract collection base whose two toArray forms both delegate to Kotlin's CollectionToArray
 * helper; subclasses supply iterator and size.
 */
package app.collect;

import kotlin.jvm.internal.CollectionToArray;

import java.util.AbstractCollection;

public abstract class BaseCollection extends AbstractCollection {
    protected BaseCollection() {
    }

    public Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    public Object[] toArray(Object[] objArr) {
        return CollectionToArray.toArray(this, objArr);
    }
}
