/*
 * Animates a CardView through a half turn about a chosen axis. Each frame, a Camera builds a
 * rotation plus a push along an axis that grows from 0 to 300 at mid-animation and falls back to
 * 0. The resulting matrix is shifted so the card turns on (centerX, centerY). At the midpoint the
 * from side is removed and the to side is shown, once per run. reverse and the two setters must be
 * called before the animation starts to take effect on every frame.
 */
package com.ixnerex.account.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v7.widget.CardView;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixnerex.account.ui.trips.viewstates.CardSide;

/**
 * Turns a trip card over around its centre: halfway through, the side shown is swapped.
 * Axes are numbered 1 (x), 2 (y) and 3 (z).
 */
public class FlipAnimator extends Animation {

    private static final int AXIS_X = 1;
    private static final int AXIS_Y = 2;
    /**
     * The animation lasts 500 ms. DEPTH is the largest camera translation, reached at the halfway
     * point.
     */
    private static final long DURATION = 500;
    private static final float DEPTH = 300f;

    private final CardSide fromSide;
    private final CardSide toSide;
    private final CardView cardView;
    private final float centerX;
    private final float centerY;
    private Camera camera;
    /**
     * Guards the single side swap per run. initialize resets it, so restarting the animation swaps
     * again.
     */
    private boolean forward = true;
    private boolean swapped;
    private int rotationDirection = AXIS_Y;
    /**
     * The value 3 matches neither AXIS_X nor AXIS_Y, so it falls to the z branch. Any value other
     * than 1 or 2 behaves the same for both directions.
     */
    private int translateDirection = 3;

    public FlipAnimator(CardSide fromSide, CardSide toSide, CardView cardView, float centerX, float centerY) {
        this.fromSide = fromSide;
        this.toSide = toSide;
        this.cardView = cardView;
        this.centerX = centerX;
        this.centerY = centerY;
        setDuration(DURATION);
        setFillAfter(false);
    }

    /**
     * Turns the other way round.
     */
    public void reverse() {
        forward = !forward;
    }

    public void setRotationDirection(int rotationDirection) {
        this.rotationDirection = rotationDirection;
    }

    public void setTranslateDirection(int translateDirection) {
        this.translateDirection = translateDirection;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A fresh Camera on each initialize means no transform is left over from an earlier run.
        camera = new Camera();
        swapped = false;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // When forward, t = 0.25 gives 45°, and t = 0.75 gives 135 − 180 = −45°. The second half
        // therefore runs from −90° back to 0°, so the new side ends flat and unmirrored. reverse
        // negates every angle.
        float degrees = (forward ? 180f : -180f) * interpolatedTime;
        // The first frame at or past halfway does the swap, even when frames skip the exact
        // midpoint.
        if (interpolatedTime >= 0.5f) {
            degrees -= forward ? 180f : -180f;
            if (!swapped) {
                fromSide.removeContainerFromView(cardView);
                toSide.show(cardView);
                swapped = true;
            }
        }
        Matrix matrix = transformation.getMatrix();
        camera.save();
        // sin(π·t) is 0 at t = 0 and t = 1 and peaks at t = 0.5. The push is therefore 0 → 300 → 0
        // over the run.
        float depth = (float) Math.sin(Math.PI * interpolatedTime) * DEPTH;
        if (translateDirection == AXIS_X) {
            camera.translate(depth, 0f, 0f);
        } else if (translateDirection == AXIS_Y) {
            camera.translate(0f, depth, 0f);
        } else {
            camera.translate(0f, 0f, depth);
        }
        if (rotationDirection == AXIS_X) {
            camera.rotateX(degrees);
        } else if (rotationDirection == AXIS_Y) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        // save and restore bracket this frame's translate and rotate, so they do not pile up on
        // the shared Camera between frames.
        camera.restore();
        // The Camera turns about the origin. Moving the centre to the origin first and back
        // afterwards makes the card pivot on its own centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
