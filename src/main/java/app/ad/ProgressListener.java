/*
 * Playback callbacks: progress as a percent together with position and duration, or a play error
 * message.
 */
package app.ad;

public interface ProgressListener {
    void onProgressUpdate(int percent, int position, int duration);

    void onPlayError(String message);
}
