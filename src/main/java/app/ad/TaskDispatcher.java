/*
 * Every task goes to one shared TaskExecutor, which is given a cached thread pool through
 * createExecutor; such a pool reuses idle threads and starts new ones when none is free.
 */
package app.ad;

import java.util.concurrent.Executors;

/**
 * Runs the SDK's network work off the main thread.
 */
public final class TaskDispatcher {
    private static final TaskExecutor EXECUTOR = new TaskExecutor() {
        @Override
        public ExecutorHolder createExecutor() {
            return new ExecutorHolder(Executors.newCachedThreadPool());
        }
    };

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
