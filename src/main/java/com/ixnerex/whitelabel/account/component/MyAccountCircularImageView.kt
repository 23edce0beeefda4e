/*
 * Crops an image view to a circle: each draw rebuilds one reused path as a circle centered in the
 * view and clips the canvas to it before the normal image drawing.
 */
package com.ixnerex.whitelabel.account.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class MyAccountCircularImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    private val clipPath: Path = Path()

    override fun onDraw(canvas: Canvas) {
        // The radius is half the shorter side, so a 200x100 view gets a circle of radius 50
        // centered at (100, 50).
        val size = if (width > height) height else width
        val halfSize = size / 2f
        // Clip the drawing to a circle centered in the view
        clipPath.reset()
        clipPath.addCircle(width / 2f, height / 2f, halfSize, Path.Direction.CCW)
        canvas.clipPath(clipPath)
        // This must run after the clip, or the image would be drawn without the circular crop.
        super.onDraw(canvas)
    }
}
