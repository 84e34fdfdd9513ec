/*
 * Wraps one non-null value; isDisposed is true exactly when that reference is null.
 */
package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.functions.ObjectHelper;

/**
 * Disposableな変数
 * 破棄時に変数をnullにし、保持していた値に対してonDisposeを実行する
 */
abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    /**
     * オブジェクトを生成する
     * @param value 保持する値
     */
    ReferenceDisposable(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    protected abstract void onDispose(T value);

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet hands the value to only one of several concurrent dispose calls, so
            // onDispose runs at most once; the plain get check skips the atomic swap once
            // disposed.
            T value = getAndSet(null);
            if (value != null) {
                onDispose(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
