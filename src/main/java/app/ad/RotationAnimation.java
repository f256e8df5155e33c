/*
 * Animation that turns its progress into a rotation angle on a LoadingView and redraws the view on
 * each frame; for example, time 0.5 gives 179.5, truncated to 179.
 */
package app.ad;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class RotationAnimation extends Animation {
    public final LoadingView view;

    public RotationAnimation(LoadingView view) {
        this.view = view;
    }


    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        this.view.angle = (int)(interpolatedTime * 359.0F);
        this.view.invalidate();
    }
}
