/*
 * Custom view that draws one horizontal line across its vertical middle, from the left edge to the
 * point given by progress as a percentage of the width. The width comes from onSizeChanged, and
 * invalidateTask is a Runnable that redraws the view when run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.explorestack.iab.utils.Assets;

public class ProgressLineView extends View {
    public int lineColor;
    public float viewWidth;
    public float lineWidth;
    public Paint linePaint;
    public float progress;
    public final Runnable invalidateTask;

    public ProgressLineView(Context context, int color) {
        super(context);
        this.lineColor = Assets.mainAssetsColor;
        this.linePaint = new Paint(7);
        this.invalidateTask = new Runnable() {
            @Override
            public final void run() {
                ProgressLineView.this.invalidate();
            }
        };
        this.lineColor = color;
        this.progress = 0.0f;
        this.lineWidth = 15f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.linePaint.setStrokeWidth(lineWidth);
        this.linePaint.setColor(lineColor);
        // With width 400 and progress 25 the line ends at x 100; before the first size change
        // viewWidth is 0, so the line has no length.
        canvas.drawLine(0.0f, getMeasuredHeight() / 2f, this.viewWidth * progress / 100f, getMeasuredHeight() / 2f, linePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
    }

    /**
     * Setters do not redraw; the view changes only on its next draw.
     */
    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }
}
