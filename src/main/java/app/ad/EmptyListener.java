/*
 * Implements the task listener interface without adding any behaviour of its own.
 */
package app.ad;

public final class EmptyListener implements ExecutorHolder.TaskListener {
}
