/*
 * Renders an image from one of two sources, chosen by the LocalDialogFlag composition local. When
 * the flag is true, loadImage paints a bundled drawable and can apply a tint filter. Otherwise it
 * builds a LoadRequestBuilder request that runs on the IO dispatcher, is cached under the URL, and
 * carries headers from two auth providers and a client-info provider. It then hands the built
 * request to renderImage. renderImage passes the data, description, slot and scale to
 * AppUtils.displayImage and gives each state it receives to the content lambda.
 */
package app.image

import android.content.Context
import android.content.SharedPreferences
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.gm.despegar.R

import application.AbstractApplication
import app.clientinfo.ClientInfoProvider
import app.http.AuthHeader
import app.http.ClientInfoHeader
import app.http.HeaderProvider
import headerconfig.HeaderDefaults
import app.flight.ServiceAdapter
import app.dispatch2.LocalDialogFlag
import app.util5.AppUtils
import app.util4.UtilBase
import colors.BlendColorFilters
import colors.ColorMath
import colors.TintFilter
import loading.LoadRequestBuilder
import transitions.ImageTransition
import cachekeys.ImageCacheKey

import scaling.ActionDispatcher
import scaling.ActionDispatcherDefaults

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import preferences.PreferencesHolder

import drawables.ContentManagerJsonKt

import okhttp3.Headers.Companion.toHeaders

import modifiers.ContentSlot

/**
 * Loads and renders a remote image.
 */
@Composable
fun renderImage(data: Any?, contentSlot: ContentSlot?, contentDescription: String? = null, contentScale: ActionDispatcher, content: @Composable (Any?) -> Unit = {}, tintColor: Int? = null) {
    // The state from displayImage reaches content unchanged, so a caller's content lambda sees
    // exactly what displayImage reports for each stage of the load.
    AppUtils.displayImage(data, contentDescription, contentSlot, contentScale) { state -> content(state) }
}

/**
 * drawableRes is used only when LocalDialogFlag is true; url, listener and the cache settings
 * matter only on the remote branch.
 */
@Composable
fun loadImage(url: String?, contentSlot: ContentSlot?, tintColor: Int? = null, contentScale: ActionDispatcher = ActionDispatcherDefaults.standard, content: @Composable (Any?) -> Unit = {}, listener: Function2<Any?, Any?, Unit>? = null, drawableRes: Int = R.drawable.app_flag_ar) {
    // Reading a composition local here means this composable recomposes, and may switch branches,
    // when the provided flag value changes.
    if (LocalDialogFlag.local.current) {
        val painter = ContentManagerJsonKt.loadPainter(drawableRes)

        // Tint with blend mode 5; API 29+ uses a blend-mode filter, older versions a PorterDuff filter
        val colorFilter = if (tintColor != null) {
            val color = ColorMath.fromArgb(tintColor)
            val filter: ColorFilter = if (Build.VERSION.SDK_INT >= 29) {
                BlendColorFilters.create(color, 5)
            } else {
                val argb = ColorMath.toArgb(color)
                val mode: PorterDuff.Mode = ColorMath.toPorterDuffMode(5)
                PorterDuffColorFilter(argb, mode)
            }
            TintFilter(color, 5, filter)
        } else {
            null
        }

        // contentDescription is fixed to null on this branch, so accessibility services get no
        // description of the bundled drawable.
        UtilBase.drawPainterContent(
            painter = painter,
            contentDescription = null,
            contentSlot = contentSlot,
            contentScale = contentScale,
            colorFilter = colorFilter
        )
    } else {
        val context = LocalContext.current
        val builder = LoadRequestBuilder(context)
        // Work, fetch and decode all share the IO dispatcher, so no stage of the request runs on
        // the main thread.
        val io: CoroutineDispatcher = Dispatchers.IO
        builder.workDispatcher = io
        builder.fetchDispatcher = io
        builder.decodeDispatcher = io
        builder.data = url
        builder.transition = ImageTransition()
        builder.memoryCachePolicy = 1
        builder.diskCachePolicy = 1
        // A null url leaves both cache keys null; a non-null url keys the memory cache with
        // ImageCacheKey and the disk cache with the plain string.
        builder.memoryCacheKey = if (url != null) ImageCacheKey(url) else null

        builder.diskCacheKey = url

        // Only loads the header defaults singleton; the value is not used
        HeaderDefaults
        // Headers are built from the application-wide context, not the LocalContext that was given
        // to the builder above.
        val sharedInstance = AbstractApplication.instance
        val applicationContext: Context = sharedInstance.applicationContext
        // The session feeds the first AuthHeader, created with 1; the preferences-backed holder
        // feeds the second, created with 0.
        val user: UserSessionApi = UserSessionApi.get()
        // The forced social id store reads from this private preferences file.
        val sharedPreferences: SharedPreferences = applicationContext.applicationContext.getSharedPreferences(
            "FORCED_SOCIAL_ID_DATA_KEY", Context.MODE_PRIVATE
        )
        val debugStorage = PreferencesHolder().apply {
            preferences = sharedPreferences
        }

        // Providers whose createHeader() returns null are dropped. The LinkedHashMap keeps list order,
        // and when two providers give the same header name, the later one overwrites the earlier.
        val headers = listOf<HeaderProvider>(
            AuthHeader(user, 1),
            AuthHeader(debugStorage, 0),
            ClientInfoHeader(
                applicationContext, ClientInfoProvider)
        ).mapNotNull { it.createHeader() }.toMap(LinkedHashMap<String, String>())
        // okhttp's toHeaders checks each name and value, so a provider that returns characters
        // okhttp rejects makes this call throw; newBuilder then gives the loader a mutable copy.
        builder.headers = headers.toHeaders().newBuilder()

        // The optional listener is always wrapped, so the builder gets a ServiceAdapter even when
        // listener is null.
        builder.listener = ServiceAdapter(listener)

        // Render the loaded image using the provided image data and parameters
        renderImage(builder.build(), contentSlot, null, contentScale, content, tintColor)
    }
}
