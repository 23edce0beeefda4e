package ui.statusbar

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowInsets
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

class StatusBarHelper {

    private var fakeStatusBar: View? = null

    /**
     * Devuelve el color actual del status bar usando la API disponible según versión Android.
     */
    fun getStatusBarColor2(activity: Activity): Int {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Android 15+: usar fakeStatusBar
                (fakeStatusBar?.background as? ColorDrawable)?.color ?: Color.WHITE
            } else {
                // Deprecated pero válido en versiones anteriores a API 35
                val typedValue = TypedValue()
                // If the theme is null or the attribute does not resolve, the method returns the
                // window's own colour straight from inside the try.
                @Suppress("DEPRECATION")
                if (activity.theme?.resolveAttribute(android.R.attr.statusBarColor, typedValue, true) != true) {
                    return activity.window.statusBarColor
                }

                // A non-zero resourceId means the attribute points to a colour resource. A literal
                // colour in the theme has resourceId 0 and falls through to the window colour, not
                // to typedValue.data.
                if (typedValue.resourceId != 0) {
                    @Suppress("DEPRECATION")
                    ContextCompat.getColor(activity, typedValue.resourceId)
                } else {
                    @Suppress("DEPRECATION")
                    activity.window.statusBarColor
                }
            }
        } catch (e: Exception) {
            // Any exception, for example from a colour resource that cannot be found, yields white
            // instead of propagating.
            Color.WHITE
        }
    }


    /**
     * Muestra la status bar ocultada totalmente, usando la API correspondiente según versión Android.
     */
    fun showStatusBar(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The insets listener is replaced by one that returns the insets unchanged. Visibility
            // is posted to the view's queue, so it changes after the current frame work rather
            // than synchronously.
            fakeStatusBar?.let { view ->
                ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets -> insets }
                view.post { view.visibility = View.VISIBLE }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Content is fitted inside the system bars again before the bar is shown, undoing what
            // hideStatusBar set.
            window.setDecorFitsSystemWindows(true)
            window.insetsController?.let { controller ->
                controller.show(WindowInsets.Type.statusBars())
            }
        } else {
            // The assignment replaces all earlier flags. Leaving out SYSTEM_UI_FLAG_FULLSCREEN,
            // which hideStatusBar adds, makes the bar visible while the layout still extends
            // behind it.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }


    /**
     * Oculta la status bar usando la API correspondiente según versión Android.
     */
    fun hideStatusBar(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            fakeStatusBar?.visibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The decor-fitting change happens only when a controller exists, so without one
            // neither the layout nor the bar changes.
            window.insetsController?.let { controller ->
                window.setDecorFitsSystemWindows(false)
                controller.hide(WindowInsets.Type.statusBars())
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    /**
     * Configura el fake status bar en API 35+.
     */
    fun setFakeStatusBar(fakeView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            fakeView.visibility = View.VISIBLE
        }else{
            fakeView.visibility = View.GONE
        }
        fakeStatusBar = fakeView
    }

    /**
     * Aplica el color del status bar y ajusta la apariencia de los íconos.
     */
    fun applyStatusBarColor(window: Window, color: Int) {
        val sdkInt = Build.VERSION.SDK_INT

        if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM && fakeStatusBar != null) {
            fakeStatusBar?.visibility = View.VISIBLE
            fakeStatusBar?.setBackgroundColor(color)
        } else {
            @Suppress("DEPRECATION")
            window.statusBarColor = color
        }

        // Alpha is masked out and the channels are weighted 0.299, 0.587 and 0.114. The function
        // returns true for dark colours: white gives a brightness of 1.0 and so false, while black
        // gives 0.0 and so true.
        fun isColorLight(color: Int): Boolean {
            val red = (color shr 16 and 0xFF) / 255.0
            val green = (color shr 8 and 0xFF) / 255.0
            val blue = (color and 0xFF) / 255.0
            val brightness = red * 0.299 + green * 0.587 + blue * 0.114
            return brightness < 0.5
        }

        val isLight = isColorLight(color)

        val controller = WindowCompat.getInsetsController(window, window.decorView)

        // A true value asks for dark icons. White therefore gets dark icons and black gets light
        // icons; the compat controller applies this on every API level, unlike the colour paths
        // above.
        controller.isAppearanceLightStatusBars = isLight.not()

    }
}
