/*
 * Builds an outline Path around a box grown by offset: shape 0 gives a circle on the box centre,
 * any other value a rounded rectangle.
 */
package shape;

import android.graphics.Path;
import android.graphics.RectF;

import app.util2.AppUtils;

public final class ShapeOutlinePath extends AppUtils {

    public final int shape;

    public ShapeOutlinePath(int i) {
        this.shape = i;
    }

    @Override 
    public final Path buildPath(float left, float top, float right, float bottom, float offset) {
        switch (this.shape) {
            case 0:
                float width = right - left;
                float height = bottom - top;
                // The radius comes from the longer side: left 0, top 0, right 40, bottom 20 and
                // offset 4 give a circle of radius 24 at (20, 10).
                float radius = (Math.max(width, height) / 2.0F) + offset;

                Path circlePath = new Path();
                circlePath.addCircle(left + width / 2.0F, top + height / 2.0F, radius, Path.Direction.CCW);
                return circlePath;

            default:
                // Each edge moves out by offset, and the corner radius stays 24 whatever the box
                // size.
                RectF rectF = new RectF(left - offset, top - offset, right + offset, bottom + offset);

                Path roundRectPath = new Path();
                roundRectPath.addRoundRect(rectF, 24.0F, 24.0F, Path.Direction.CCW);
                return roundRectPath;
        }
    }
}
