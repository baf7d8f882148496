/*
 * Draws a 3x3 grid of white squares whose sizes follow the clock, and asks for a redraw after each
 * frame so the animation keeps running while the drawable is shown.
 */
package com.vellatec.platform.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The loading animation: a 3x3 grid of squares that grow and shrink in a wave, from the top
 * left corner to the bottom right one.
 */
public class CubeGrid extends Drawable {
    private static final long CYCLE_MS = 1300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CubeGrid() {
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cell = Math.min(b.width(), b.height()) / 3f;
        long now = SystemClock.uptimeMillis();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Cells with the same row+col share a phase; each step of row+col shifts it by 100
                // ms of the 1300 ms cycle.
                float phase = ((now + (row + col) * 100L) % CYCLE_MS) / (float) CYCLE_MS;
                // Size falls from full to zero over the first half of the cycle, then grows back:
                // with a 30-pixel cell, phase 0.25 gives half 7.5, a 15-pixel square.
                float half = cell / 2f * (phase < 0.5f ? 1 - phase * 2 : phase * 2 - 1);
                float cx = b.left + cell * col + cell / 2f;
                float cy = b.top + cell * row + cell / 2f;
                canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
            }
        }
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
