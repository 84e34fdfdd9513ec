/*
 * Supplies the app's shared Scheduler instances. Four static fields are set while this class
 * initializes, each by giving a SchedulerHooks init method a Callable. Each Callable reads the
 * instance from its own holder class, so no scheduler object is built until some call() runs. The
 * getters pass the stored scheduler through a SchedulerHooks on-method at every call. The
 * trampoline getter and fromExecutor do not go through any hook.
 */
package app.async;

import app.hooks.SchedulerHooks;
import app.reactive.Scheduler;
import app.schedulers.CachedSchedulerImpl;
import app.schedulers.ComputationSchedulerImpl;
import app.schedulers.ExecutorSchedulerImpl;
import app.schedulers.SingleSchedulerImpl;
import app.schedulers.TrampolineSchedulerImpl;
import app.schedulers.WrappedExecutorScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Schedulers {
    /**
     * Each init call runs exactly once, in declaration order, while Schedulers is initialized, and
     * the result is kept as a final value.
     */
    static final Scheduler computationScheduler = SchedulerHooks.initComputationScheduler(new ComputationCallable());
    static final Scheduler singleScheduler = SchedulerHooks.initSingleScheduler(new SingleCallable());
    static final Scheduler cachedScheduler = SchedulerHooks.initCachedScheduler(new CachedCallable());
    static final Scheduler trampolineScheduler = TrampolineSchedulerImpl.instance();
    static final Scheduler executorScheduler = SchedulerHooks.initExecutorScheduler(new ExecutorCallable());

    /**
     * Goes through CachedHolder, so creating this callable does not create the scheduler; the
     * three callables below work the same way.
     */
    static final class CachedCallable implements Callable<Scheduler> {
        CachedCallable() {
        }

        public Scheduler call() throws Exception {
            return CachedHolder.instance;
        }
    }

    static final class ComputationCallable implements Callable<Scheduler> {
        ComputationCallable() {
        }

        public Scheduler call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    static final class ExecutorCallable implements Callable<Scheduler> {
        ExecutorCallable() {
        }

        public Scheduler call() throws Exception {
            return ExecutorHolder.instance;
        }
    }

    static final class SingleCallable implements Callable<Scheduler> {
        SingleCallable() {
        }

        public Scheduler call() throws Exception {
            return SingleHolder.instance;
        }
    }

    /**
     * Lazy holder: the JVM initializes this class, and so builds the instance, once, under its
     * class-initialization lock, on the first read of instance.
     */
    static final class CachedHolder {
        static final Scheduler instance = new CachedSchedulerImpl();

        CachedHolder() {
        }
    }

    static final class ComputationHolder {
        static final Scheduler instance = new ComputationSchedulerImpl();

        ComputationHolder() {
        }
    }

    static final class ExecutorHolder {
        static final Scheduler instance = new ExecutorSchedulerImpl();

        ExecutorHolder() {
        }
    }

    static final class SingleHolder {
        static final Scheduler instance = new SingleSchedulerImpl();

        SingleHolder() {
        }
    }

    /**
     * Builds a new wrapper on every call and does not consult any hook.
     */
    public static Scheduler fromExecutor(Executor executor) {
        return new WrappedExecutorScheduler(executor, false);
    }

    /**
     * The hook is asked at every call, so the result may differ from the stored field.
     */
    public static Scheduler getComputationScheduler() {
        return SchedulerHooks.onComputationScheduler(computationScheduler);
    }

    public static Scheduler getCachedScheduler() {
        return SchedulerHooks.onCachedScheduler(cachedScheduler);
    }

    public static Scheduler getTrampolineScheduler() {
        return trampolineScheduler;
    }
}
