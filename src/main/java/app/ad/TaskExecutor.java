/*
 * Creates one ExecutorHolder lazily through the subclass's createExecutor and hands runnables to
 * its executor.
 */
package app.ad;

public abstract class TaskExecutor {
    public ExecutorHolder executor;
    public final byte[] lock = new byte[0];

    public abstract ExecutorHolder createExecutor();

    /**
     * Checks again inside the lock, so callers racing on the first call create the holder only
     * once. A null runnable still triggers creation but is never run.
     */
    public final void execute(Runnable runnable) {
        if (this.executor == null) {
            synchronized(this.lock) {
                if (this.executor == null) {
                    this.executor = this.createExecutor();
                }
            }
        }

        ExecutorHolder holder = this.executor;
        if (runnable != null) {
            holder.executor.execute(runnable);
        }
    }

    public static final class PlaceholderTask implements Runnable {
        @Override
        public final void run() {
            throw null;
        }
    }
}
