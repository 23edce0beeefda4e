/*
 * Gathers several factory and callback roles in one class, with the constructor's kind choosing
 * what construct() and toString() return. It supplies a wrapped SourceModel loader, database open
 * helpers and a started MediaCodec wrapped with its controller. It also lazily builds the shared
 * RepositoryContext from a Retrofit API and private preferences, and rasterizes SVG documents into
 * bitmap drawables. Shared state lives in static slots, RepositoryContext.instance and
 * FloatCache.table, which are filled on first use and reused afterwards.
 */
package app.codec


import app.core2.BaseApplication
import app.bridge.DrawableResource
import app.helpers.ResourceValue
import app.boardingpass2.BoardingPassApi
import app.config.ConfigProvider
import app.continuation.ComponentLayoutMapping
import app.convert.Converter
import app.database.DatabaseConfiguration
import app.database.OpenHelper
import app.database.OpenHelperFactory
import app.database.helper.DefaultOpenHelper
import app.factory.Receiver
import app.function.ValueFunction
import app.math.FloatCache
import app.media.CodecAdapterFactory
import app.media.CodecController
import app.media.CodecInfo
import app.media.SuspendTask
import app.menu.MenuCallback
import app.menu.MenuModel
import app.network.HttpClients
import app.options.TranscodeOptions
import app.session2.RepositoryContext
import app.support2.DispatchWrapper
import app.svg.SvgDocument
import app.text.SpannableText
import app.transform.Transformation
import preferences.PreferencesHolder
import storage.files.DelegatingLoader
import storage.files.Loader
import storage.files.LoaderFactory
import storage.files.MultiLoaderFactory
import storage.files.SourceModel
import com.google.crypto.tink.internal.r_2
import com.newrelic.com.google.gson.n_2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.PictureDrawable
import android.media.MediaCodec
import android.media.MediaCrypto
import android.os.Build
import android.os.Trace
import android.view.Surface
import java.io.IOException
import java.io.InputStream
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

class CodecFactory constructor(private val kind: Int) : Converter, MenuCallback, ValueFunction, Receiver, Transformation, n_2, CodecAdapterFactory, LoaderFactory, OpenHelperFactory {

    constructor(source: Any?, kind: Int) : this(kind)

    /**
     * Fixes kind at 14, which neither construct() nor toString() matches, so construct() yields a
     * ConcurrentSkipListMap and toString() the default text.
     */
    constructor(mapping: ComponentLayoutMapping) : this(14) {
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }


    override fun handleEvent(menu: MenuModel, closing: Boolean) {

    }

    /**
     * The wrapped loader is whatever the multi-factory builds for the SourceModel to InputStream
     * pair; this method only adds the DelegatingLoader layer.
     */
    override fun build2(factory: MultiLoaderFactory): Loader<SourceModel, InputStream> {
        return DelegatingLoader(factory.build(SourceModel::class.java, InputStream::class.java), 1)
    }

    override fun apply(value: Any?): Any? {
        return value
    }

    /**
     * Kind 8 gives a ConcurrentHashMap, 9 a TreeSet and anything else a ConcurrentSkipListMap; the
     * TreeSet has no comparator, so its elements must be mutually Comparable and non-null.
     */
    override fun construct(): Any {
        return when(kind) {
            8 -> ConcurrentHashMap<Any?, Any?>()
            9 -> TreeSet<Any?>()
            else -> ConcurrentSkipListMap<Any?, Any?>()
        }
    }

    override fun create(configuration: DatabaseConfiguration): OpenHelper {
        return DefaultOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.inMemory)
    }

    /**
     * The unlocked read returns an existing instance without synchronizing; the re-read inside the
     * lock lets a thread that waited on this factory's monitor reuse the instance stored by the
     * thread ahead of it.
     */
    fun getSingleton(): RepositoryContext {
        RepositoryContext.instance?.let {
            return it
        }
        return synchronized(this){
            var result = RepositoryContext.instance
            if (result == null) {
                // Needs HttpClients.okHttpClient to hold an OkHttpClient, otherwise the cast
                // throws ClassCastException, and BaseApplication.instance must be set for the
                // preferences lookup.
                val api = Retrofit.Builder().baseUrl("https://mobile.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpClients.okHttpClient.value as OkHttpClient)
                    .build()
                    .create(BoardingPassApi::class.java)
                val dataSource = ConfigProvider(api)
                val sharedPreferences = BaseApplication.instance.applicationContext
                    .getSharedPreferences("BOARDING_PASS_PREFERENCES", Context.MODE_PRIVATE)
                val holder = PreferencesHolder()
                holder.preferences = sharedPreferences

                result = RepositoryContext(
                    dataSource, holder )
                RepositoryContext.instance = result
            }
            result
        }
    }

    fun isSpanned(charSequence: CharSequence?): Boolean {
        return charSequence is SpannableText
    }

    private fun createCodec(configuration: r_2): MediaCodec {
        val name = (configuration.a as CodecInfo).name
        Trace.beginSection("createCodec:$name")
        val codec = MediaCodec.createByCodecName(name)
        Trace.endSection()
        return codec
    }

    /**
     * Creates, configures and starts the codec in that order, tracing each stage; on success the
     * running codec goes to a DispatchWrapper with the configuration's CodecController and is not
     * released here.
     */
    @Throws(IOException::class)
    override fun configureAndStart(configuration: r_2): SuspendTask {
        val codec: MediaCodec = createCodec(configuration)
        try {
            Trace.beginSection("configureCodec")
            // A null surface is allowed; flag 8 additionally requires the codec's CodecInfo to
            // report supportsDetachedSurface.
            val surface = configuration.d as Surface?
            codec.configure(
                configuration.b as android.media.MediaFormat?,
                surface,
                configuration.e as MediaCrypto?,
                // Flag 8 is only passed without a surface on API 35 and newer
                if (surface == null
                    && (configuration.a as CodecInfo).supportsDetachedSurface
                    && Build.VERSION.SDK_INT >= 35
                ) 8 else 0,
            )
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            return DispatchWrapper(codec, configuration.f as CodecController?)
        } catch (e: IOException) {
            codec.release()
            throw e
        } catch (e: RuntimeException) {
            codec.release()
            throw e
        }
    }

    override fun accept(value: Any) {
        (value as MutableList<*>).clear()
    }

    override fun isCacheable(menu: MenuModel): Boolean {
        return false
    }

    override fun toString(): String {
        return when(kind) {
            2 -> "IdentityFunction"
            else -> super.toString()
        }
    }

    /**
     * The bitmap takes the picture's intrinsic size at four bytes per pixel, so a 200 by 100 SVG
     * needs 80,000 bytes; a zero or negative size makes createBitmap throw.
     */
    override fun transcode(toTranscode: ResourceValue, options: TranscodeOptions): ResourceValue {
        val document = toTranscode.get() as SvgDocument
        val svg = document.toPicture()

        val drawable = PictureDrawable(svg)
        val bitmap = Bitmap.createBitmap (
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        Canvas(bitmap).drawPicture(drawable.picture)

        val drawableResult = BitmapDrawable(BaseApplication.instance.resources, bitmap)

        return DrawableResource(drawableResult)
    }

    companion object {
        var INSTANCE: CodecFactory? = null

        /**
         * Allocates the 91-entry table on the first call and returns that same array afterwards,
         * so writes by one caller are seen by later callers.
         */
        fun getCachedFloats(): FloatArray{
            val cached = FloatCache.table
            if (cached != null) {
                return cached
            }
            val created = FloatArray(91)
            FloatCache.table = created
            return created
        }
    }
}
