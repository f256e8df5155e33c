/*
 * Draws a 270-degree white arc that starts at angle degrees; a new angle shows on the next draw.
 */
package app.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: one white arc, turned by RotationAnimation through angle.
 */
public final class LoadingView extends View {
    public int angle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by 6, the stroke width, so the stroke centred on the arc stays inside the view's
        // bounds.
        canvas.drawArc(6, 6, getWidth() - 6, getHeight() - 6, angle, 270, false, paint);
    }
}
