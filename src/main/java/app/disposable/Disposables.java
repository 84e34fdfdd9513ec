/*
 * Static factories for Disposable: a shared empty instance, and a RunnableDisposable wrapping a
 * non-null Runnable, with fromEmptyRunnable supplying a no-op one.
 */
package app.disposable;

import disposables.EmptyDisposable;
import functions.Functions;
import functions.ObjectHelper;

public final class Disposables {

    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }

    public static Disposable fromEmptyRunnable() {
        return fromRunnable(Functions.EMPTY_RUNNABLE);
    }
    
    public static Disposable fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }
}
