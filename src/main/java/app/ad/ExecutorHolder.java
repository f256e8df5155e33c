/*
 * Wraps an executor, so TaskDispatcher can return a cached thread pool from createExecutor.
 */
package app.ad;

import java.util.concurrent.Executor;

/**
 * Holds the executor that a TaskExecutor creates.
 */
public final class ExecutorHolder {
    public Executor executor;

    public ExecutorHolder(Executor executor) {
        this.executor = executor;
    }

    public interface TaskListener {
    }
}
