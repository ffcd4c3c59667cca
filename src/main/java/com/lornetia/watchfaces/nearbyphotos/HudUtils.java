package com.lornetia.watchfaces.nearbyphotos;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Draws the HUD's arrows and star, each centred at the given place.
 */
public class HudUtils {

    /**
     * A disabled arrow is drawn at a quarter of its colour's strength.
     */
    private static final int DISABLED_ALPHA = 64;

    public static void drawTriangleLeft(Canvas canvas, int color, float x, float y, float size,
                                        boolean enabled) {
        drawTriangle(canvas, color, x, y, -size, size, enabled);
    }

    public static void drawTriangleRight(Canvas canvas, int color, float x, float y, float size,
                                         boolean enabled) {
        drawTriangle(canvas, color, x, y, size, size, enabled);
    }

    /**
     * A triangle pointing right, or left when width is negative.
     */
    private static void drawTriangle(Canvas canvas, int color, float x, float y, float width,
                                     float height, boolean enabled) {
        Path path = new Path();
        path.moveTo(x + width / 2, y);
        path.lineTo(x - width / 2, y - height / 2);
        path.lineTo(x - width / 2, y + height / 2);
        path.close();
        Paint paint = fill(color);
        if (!enabled) {
            paint.setAlpha(DISABLED_ALPHA);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * A five-pointed star filling the bounds, in the starred colour when starred.
     */
    public static void drawStar(Canvas canvas, int starredColor, int unstarredColor, Rect bounds,
                                boolean starred) {
        float outerRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        Path path = new Path();
        // Ten corners, from the top point clockwise, alternating outer points and inner notches.
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? outerRadius : outerRadius * 0.4f;
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float x = bounds.exactCenterX() + (float) (radius * Math.cos(angle));
            float y = bounds.exactCenterY() + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, fill(starred ? starredColor : unstarredColor));
    }

    private static Paint fill(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }
}
