/*
 * Holds a set of Disposables and releases them together. Each method first reads disposed without
 * the lock for a fast exit, then rechecks it under synchronized(this) before touching the list.
 * clear releases the held items and keeps the container usable, while dispose does the same and
 * marks it disposed for good, after which add releases each new item at once. Releasing happens
 * outside the lock, in disposeAll.
 */
package app.disposable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.List;

import collections.DisposableList;
import disposables.DisposableContainer;
import functions.ObjectHelper;

/**
 * 複数のDisposableをまとめて、同時にクリアするための包含クラス
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Created on the first add and set to null by clear and dispose; guarded by this.
     */
    DisposableList<Disposable> disposables;

    /**
     * Volatile so the unlocked checks see a dispose done on another thread; once true, it is never
     * reset.
     */
    volatile boolean disposed;
    @Override
    public boolean delete(Disposable disposable) {
        // Only an item that was actually held gets disposed; remove alone detaches it without
        // disposing.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    DisposableList<Disposable> set = disposables;
                    if (set == null) {
                        set = new DisposableList<>();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }

        // Reached when the container is already disposed: the caller's item is released right away
        // instead of being held.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "disposables is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            DisposableList<Disposable> set = disposables;
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }

        return true;
    }

    public void clear() {
        if (disposed) {
            return;
        }

        DisposableList<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            set = disposables;
            // The list is detached under the lock and disposed after it, so dispose callbacks
            // never run while this lock is held.
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        DisposableList<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    void disposeAll(DisposableList<Disposable> set) {
        if (set == null) {
            return;
        }
        // Entries that are not Disposable are skipped. A failure in one dispose does not stop the
        // rest, though fatal errors are rethrown at once by throwIfFatal.
        Object[] array = set.toArray();
                List<Throwable> errors = null;

        for (Object o : array) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable)o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }

        // A single error is rethrown as is, or wrapped in a RuntimeException if it is checked;
        // several errors are combined into a CompositeException.
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    public int size() {
        // Counts the held items; gives 0 once disposed or before the first add.
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            if (disposed) {
                return 0;
            }
            DisposableList<Disposable> s = disposables;
            return s != null ? s.size() : 0;
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
