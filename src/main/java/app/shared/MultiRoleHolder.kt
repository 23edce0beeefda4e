/*
 * Bundles eleven unrelated roles into one class: each constructor stores its own value from 0 to
 * 10 in kind and puts its inputs, or objects built from them, into the five untyped slots primary,
 * items, extra, secondary and tertiary. Each method casts those slots back to the types that one
 * particular constructor stored, so a method called on an instance from a different constructor
 * can fail with a cast or null-pointer exception. The largest role, built from a text Layout,
 * splits the text into paragraphs, caches one Bidi per paragraph on demand and uses it to place
 * the cursor at line boundaries of mixed-direction text. Other roles parse a message JSON, build
 * and register a media player for a video uri, format a font request, return saved loyalty data
 * for up to an hour, send transport events and forward visitor calls.
 */
package app.shared

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Layout
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import b30.k
import b30.l_2
import seek.n_2
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto
import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import com.google.gson.Gson
import com.useinsider.insider.Insider
import com.useinsider.insider.i3_2
import com.useinsider.insider.j3_2
import e10.g_2
import e10.j_2
import e5.a0_2
import e5.p_2
import e5.s_2
import e5.t_2
import e5.u_2
import e5.v_2
import e5.x0_2
import e5.x_2
import app.logging.ExceptionLogger
import h5.c0_2
import i30.f_2
import java.text.Bidi
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import app.media.cache.ReelsMediaCache
import app.benefits.BenefitsRepository
import account.AccountRepository
import app.core2.BaseApplication
import app.network3.HttpLogging
import session.UserEligibility
import reels.ReelsPlayerListener
import network.RetrofitBuilders
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import n.h3_2
import app.callbacks.b0_2
import app.callbacks.c1_2
import app.callbacks.g0_2
import app.callbacks.h0_2
import app.callbacks.i1_2
import app.callbacks.q_2
import okhttp3.OkHttpClient
import org.json.JSONObject
import ot.i_2
import qs.d_2
import retrofit2.converter.gson.GsonConverterFactory
import tv.d1_2
import u5.k0_2
import w5.o_2

/**
 * Holds several unrelated roles; [kind] tells which constructor filled the fields
 * and which members apply to this instance.
 */
@Suppress("UNCHECKED_CAST")
class MultiRoleHolder : k {
    /**
     * Set once by each constructor. toString checks it and gives only kind 1 custom text; every
     * other member relies on the caller to use an instance of the matching kind.
     */
    val kind: Int
    /**
     * The meaning of each slot depends on kind. For example, with kind 7, primary is the Layout,
     * items the paragraph end offsets, extra the per-paragraph Bidi cache, secondary the computed
     * flags and tertiary a reusable char buffer.
     */
    val primary: Any?
    val items: Any?
    var extra: Any? = null
    /**
     * secondary and tertiary stay mutable because getBidiRun swaps its scratch buffer in tertiary
     * and createExoPlayer stores each new player there.
     */
    var secondary: Any? = null
    var tertiary: Any? = null

    /**
     * Keeps the message JSON in primary so that hasKey, getStringOr, getFloat and getIntOr can
     * read it later. It starts items as an empty list that the button loop appends to.
     */
    constructor(event: JSONObject) {
        this.kind = 3
        this.secondary = null
        this.tertiary = null
        this.items = ArrayList<Any?>()
        this.extra = null
        this.primary = event
        // A missing required key or a value of the wrong type stops parsing at that point, and the
        // exception is reported. Slots assigned before the failure keep their values, so a
        // half-parsed message can leave later slots such as secondary null.
        try {
            if (event.has("buttons")) {
                val buttonsArray = event.getJSONArray("buttons")
                // getJSONArray throws instead of returning null. An empty array adds nothing to
                // items.
                if (buttonsArray != null && buttonsArray.length() > 0) {
                    var i = 0
                    while (i < buttonsArray.length()) {
                        val button = buttonsArray.getJSONObject(i)
                        val buttonAttributes = ConcurrentHashMap<String, Any>()
                        if (button.has("action")) {
                            button.getInt("action")
                        }
                        if (button.has("actionHelper")) {
                            button.getString("actionHelper")
                        }
                        if (button.has("buttonEvent")) {
                            button.getString("buttonEvent")
                        }
                        if (button.has("buttonAttribute")) {
                            val attributesJson = button.getJSONObject("buttonAttribute")
                            val keys = attributesJson.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                buttonAttributes[key] = attributesJson[key]
                            }
                        }
                        val buttonList = items as ArrayList<Any?>
                        // buttonPosition, borderRadius, textSize, backgroundColor, buttonText and
                        // textColor are all required. A button missing any of them throws, which
                        // ends the loop and skips the type, terms, lead and coupon sections below.
                        button.getInt("buttonPosition")
                        button.getDouble("borderRadius")
                        button.getDouble("textSize")
                        button.getString("backgroundColor")
                        button.getString("buttonText")
                        button.getString("textColor")
                        buttonList.add(g00.c_2(9))
                        i++
                    }
                }
            }
            // Only a type equal to 4 builds the template-layout object in tertiary. A type of 4
            // without template_layout throws here.
            if ((this.primary as JSONObject).has("type") && (this.primary as JSONObject).getInt("type") == 4) {
                val params = (this.primary as JSONObject).getJSONObject("template_layout")
                tertiary = i3_2(params)
            }

            // All five terms keys are required; if one is missing, parsing throws before extra is
            // set. Only acceptError is copied onto the object stored in extra.
            if ((this.primary as JSONObject).has("terms")) {
                val termsData = (this.primary as JSONObject).getJSONObject("terms")
                val termsLink: String = termsData.getString("link")
                val termsSet: String = termsData.getString("text")
                val termsColor: String = termsData.getString("textColor")
                val textcolor: String = termsData.getString("acceptError")
                val textSize: Double = termsData.getDouble("textSize")
                val layoutInflate = j3_2()
                layoutInflate.b = textcolor
                this.extra = layoutInflate
            }
            if ((this.primary as JSONObject).has("lead")) {
                val data = (this.primary as JSONObject).getJSONObject("lead")
                // leadAttributeKey and validationType are optional and default to an empty string
                // and 0. hintText and inputError are required.
                val attributes: String =
                    if (data.has("leadAttributeKey")) data.getString("leadAttributeKey") else ""
                val inputType: Int =
                    if (data.has("validationType")) data.getInt("validationType") else 0
                val hintText: String = data.getString("hintText")
                val errorText: String = data.getString("inputError")
                val lead = i_2()
                lead.b = hintText
                lead.c = errorText
                lead.d = attributes
                lead.a = inputType
                this.secondary = lead
            }
            if ((this.primary as JSONObject).has("coupon")) {
                val coupon = (this.primary as JSONObject).getJSONObject("coupon")
                // An empty coupon object, or an empty coupon string, skips this block. Otherwise
                // textColor and textSize must also be present.
                if (coupon.length() > 0) {
                    if (coupon.has("coupon") && coupon.getString("coupon").length != 0) {
                        val couponCode: String = coupon.getString("coupon")
                        val couponCodeFormat: String = coupon.getString("textColor")
                        val couponCodeSize: Double = coupon.getDouble("textSize")
                    }
                }
            }
        } catch (e: Exception) {
            Insider.Instance.putException(e)
        }
    }

    /**
     * Stores the context, video uri and listener first, because createExoPlayer, called last,
     * reads them back from primary, items and extra, together with the cache in secondary.
     */
    constructor(context: Context, uri: Uri, reelsPlayerListener: ReelsPlayerListener) {
        this.kind = 6
        this.primary = context
        this.items = uri
        this.extra = reelsPlayerListener
        val lock = ReelsMediaCache.lock
        // The shared cache receives the application context rather than the caller's context,
        // because the cache is kept in a static field that outlives this holder.
        val applicationContext: Context = context.applicationContext
        // Checks twice: the unlocked read skips the lock once the shared cache exists. The second
        // read inside the lock keeps a thread from replacing a cache that another thread created
        // while it waited.
        var reelsMediaCache2: ReelsMediaCache? = ReelsMediaCache.instance
        if (reelsMediaCache2 == null) {
            synchronized(lock) {
                reelsMediaCache2 = ReelsMediaCache.instance
                if (reelsMediaCache2 == null) {
                    reelsMediaCache2 = ReelsMediaCache(applicationContext)
                    ReelsMediaCache.instance = reelsMediaCache2
                }
            }
        }
        this.secondary = reelsMediaCache2
        this.tertiary = createExoPlayer()
    }

    /**
     * Wires the kind 0 services: the eligibility singleton goes in primary; a Retrofit HomeApi
     * with Gson conversion on the shared logging client goes in items; a Gson goes in extra; the
     * settings' exceptionTracker value goes in secondary; and the IO dispatcher goes in tertiary.
     */
    constructor() {
        this.kind = 0
        val userEligibility = UserEligibility.instance
        val baseUrl = RetrofitBuilders.retrofitBuilder("https://mobile.travel.example/")
        baseUrl.addConverterFactory(GsonConverterFactory.create())
        baseUrl.client(HttpLogging.httpClient.value as OkHttpClient)
        val gsonObj: HomeApi = baseUrl.build().create(HomeApi::class.java) as HomeApi
        val gson = Gson()
        val app = BaseApplication.instance
        val deviceID = BaseApplication.instance.getSettings().exceptionTracker
        val iO: CoroutineDispatcher = Dispatchers.IO
        this.primary = userEligibility
        this.items = gsonObj
        this.extra = gson
        this.secondary = deviceID
        this.tertiary = iO
    }

    /**
     * Splits the layout text into paragraphs by recording each paragraph's exclusive end offset,
     * just past its newline. For "ab\ncd", the loop finds '\n' at 2 and stores 3, then finds no
     * newline and stores 5, giving [3, 5].
     */
    constructor(layout: Layout) {
        this.kind = 7
        this.primary = layout
        val paraEnds = ArrayList<Int>()
        var paraIdx = 0
        // The do-while always stores at least one entry. Empty text yields [0], and text ending in
        // a newline, such as "ab\n", yields [3] with no empty trailing paragraph.
        do {
            paraIdx = layout.text.indexOf('\n', paraIdx)
            if (paraIdx < 0) {
                paraIdx = layout.text.length
            } else {
                paraIdx++
            }
            paraEnds.add(paraIdx)
        } while (paraIdx < layout.text.length)
        this.items = paraEnds
        // extra is pre-filled with one null per paragraph so getBidiRun can assign by index. The
        // flags in secondary mark which indexes are computed, because a null in extra also means a
        // single-run paragraph.
        this.extra = ArrayList<Bidi?>(paraEnds.size)
        var k = 0
        val size = paraEnds.size
        while (k < size) {
            (this.extra as ArrayList<Bidi?>).add(k, null)
            k++
        }
        this.secondary = BooleanArray((this.items as ArrayList<Int>).size)
        val arraySize = (this.items as ArrayList<Int>).size
    }

    /**
     * Asset access needs a View's context. A callback that is not a View gets a logged warning and
     * a null secondary; otherwise secondary holds that view's AssetManager. Both maps start empty,
     * and tertiary holds the ".ttf" suffix.
     */
    constructor(any: Drawable.Callback) {
        this.kind = 4
        this.tertiary = null
        this.primary = com.useinsider.insider.s_2(9)
        this.items = HashMap<Any?, Any?>()
        this.extra = HashMap<Any?, Any?>()
        this.tertiary = ".ttf"
        if (any !is View) {
            m9.b_2.b("LottieDrawable must be inside of a view for images to work.")
            this.secondary = null
        } else {
            this.secondary = any.context.assets
        }
    }

    /**
     * Holds the pieces that dispatchEvent combines: the transport context, the name, the encoding,
     * the payload transformer and the runtime whose c slot provides the executor.
     */
    constructor(
        transportContext: ts.i_2,
        transportName: String?,
        encoding: qs.b_2,
        transformer: d_2,
        runtime: ts.p_2
    ) {
        this.kind = 9
        this.primary = transportContext
        this.items = transportName
        this.extra = encoding
        this.secondary = transformer
        this.tertiary = runtime
    }

    /**
     * tertiary gets a key that joins the three strings with dashes. For example, authority "a",
     * package "p" and query "q" give "a-p-q"; a null query appears as "null".
     */
    constructor(providerAuthority: String, providerPackage: String, query: String?, certificates: List<*>) {
        this.kind = 1
        this.secondary = null
        this.tertiary = null
        this.primary = providerAuthority
        this.items = providerPackage
        this.extra = query
        this.secondary = certificates
        this.tertiary = "$providerAuthority-$providerPackage-$query"
    }

    /**
     * Records whose loyalty data this is and when it was saved, so loadLoyalty can check both. The
     * repository that provides the session goes in tertiary.
     */
    constructor(
        repository: BenefitsRepository,
        email: String?,
        accountId: String?,
        loyalty: Loyalty?,
        savedAt: Date?
    ) {
        this.kind = 8
        this.tertiary = repository
        this.primary = email
        this.items = accountId
        this.extra = loyalty
        this.secondary = savedAt
    }

    /**
     * lazyValue is stored in both extra and secondary. tertiary is created last, from this holder
     * and the resolver, after the other four slots are already set.
     */
    constructor(base: v20.a_2, typeParameterResolver: v20.e_2, lazyValue: g_2) {
        this.kind = 10
        this.primary = base
        this.items = typeParameterResolver
        this.extra = lazyValue
        this.secondary = lazyValue
        this.tertiary = dj.f_2(this, typeParameterResolver)
    }

    /**
     * Each of config's five fields must be a Collection, or its cast throws. Each is passed
     * through f10.p_2.J0, and a to e fill primary, items, extra, secondary and tertiary in that
     * order.
     */
    constructor(config: j8.b_2) {
        this.kind = 5
        this.secondary = null
        this.tertiary = null
        this.primary = f10.p_2.J0(
            config.a as Collection<*>
        )
        this.items = f10.p_2.J0(
            config.b as Collection<*>
        )
        this.extra = f10.p_2.J0(
            config.c as Collection<*>
        )
        this.secondary = f10.p_2.J0(
            config.d as Collection<*>
        )
        this.tertiary = f10.p_2.J0(
            config.e as Collection<*>
        )
    }

    /**
     * The visitor is stored in both items and primary. l() calls it through items, while m, I, u,
     * n and o forward to it through primary.
     */
    constructor(visitor: h3_2, target: h3_2, name: f_2, values: ArrayList<*>) {
        this.kind = 2
        this.items = visitor
        this.extra = target
        this.secondary = name
        this.tertiary = values
        this.primary = visitor
    }

    override fun toString(): String = when (this.kind) {
        1 -> {
            // secondary must hold a list of lists of byte arrays. Each inner list prints as one
            // bracketed group of quoted Base64 strings.
            val list = secondary as List<List<ByteArray>>
            val stringBuilder = StringBuilder()
            stringBuilder.append("FontRequest {mProviderAuthority: $primary, mProviderPackage: $items, mQuery: $extra, mCertificates:")
            for (i in list.indices) {
                stringBuilder.append(" [")
                val certSet = list[i]
                for (j in certSet.indices) {
                    stringBuilder.append(" \"")
                    // Base64.DEFAULT inserts line breaks into each encoded certificate.
                    stringBuilder.append(
                        Base64.encodeToString(
                            certSet[j],
                            Base64.DEFAULT
                        )
                    )
                    stringBuilder.append("\"")
                }
                stringBuilder.append(" ]")
            }
            stringBuilder.append("}")
            // This fixed suffix follows the closing brace directly, with no space between them.
            stringBuilder.append("mCertificatesArray: 0")
            stringBuilder.toString()
        }

        else -> super.toString()
    }

    /**
     * Calls l() on the visitor first. It then builds a value from the values list through
     * f10.p_2.y0 and n30.a_2 and puts it in the target's map under name, replacing any earlier
     * entry for that name.
     */
    override fun l() {
        (items as h3_2).l()
        val target = extra as h3_2
        val name = secondary as f_2
        val value = n30.a_2(f10.p_2.y0(tertiary as ArrayList<*>) as k20.b_2)
        (target.c as HashMap<Any?, Any?>).put(name, value)
    }

    /**
     * m, I, u, n and o pass their arguments unchanged to the object in primary, so they need a
     * kind 2 instance.
     */
    override fun m(owner: i30.b_2, name: f_2?): k? {
        return (primary as h3_2).m(owner, name)
    }

    override fun I(name: f_2?, owner: i30.b_2, entry: f_2) {
        (primary as h3_2).I(name, owner, entry)
    }

    override fun u(name: f_2?): l_2? {
        return (primary as h3_2).u(name)
    }

    override fun n(name: f_2?, value: Any?) {
        (primary as h3_2).n(name, value)
    }

    override fun o(name: f_2?, value: n30.f_2) {
        (primary as h3_2).o(name, value)
    }

    /**
     * Needs an instance whose secondary is an ArrayList; otherwise the cast throws. Each call
     * appends a new pair of handler and class, so repeated calls add duplicates.
     */
    fun addHandler(handler: n8.f_2, superclass: Class<*>) {
        (secondary as ArrayList<Any?>).add(j_2(handler, superclass))
    }

    /**
     * Same pattern as addHandler, but the pair goes into the list in items, which the JSON
     * constructor also uses for its button entries.
     */
    fun addTarget(target: q8.a_2, config: Class<*>) {
        (items as ArrayList<Any?>).add(j_2(target, config))
    }

    /**
     * Returns false instead of throwing when primary is null. A primary of another type still
     * fails the cast.
     */
    fun hasKey(key: String): Boolean {
        val config: JSONObject? = (primary as JSONObject?)
        return config != null && config.has(key)
    }

    /**
     * The argument is the key to look up, not a fallback. A missing key, or a primary that is not
     * JSON, is reported and gives an empty string.
     */
    fun getStringOr(def: String): String {
        return try {
            (primary as JSONObject).getString(def)
        } catch (config: Exception) {
            Insider.Instance.putException(config)
            ""
        }
    }

    /**
     * Reads the value as a double and narrows it to Float. A missing or non-numeric key is
     * reported and gives -1f, the same result as a stored value of -1.
     */
    fun getFloat(number: String): Float {
        return try {
            (primary as JSONObject).getDouble(number).toFloat()
        } catch (config: Exception) {
            Insider.Instance.putException(config)
            -1f
        }
    }

    /**
     * Works like getFloat for ints and returns -1 on failure, but does not report the exception.
     */
    fun getIntOr(config: String): Int {
        return try {
            (primary as JSONObject).getInt(config)
        } catch (config2: Exception) {
            -1
        }
    }

    /**
     * Builds metadata from the stored transport context and the event's priority. It encodes the
     * event payload with the transformer and the encoding, fills two fields from the runtime's a
     * and b, and hands a task with everything to the executor of the runtime's c.
     */
    fun dispatchEvent(state: qs.a_2) {
        val logger = rx.s_2(16)
        val runtime = tertiary as ts.p_2
        val timeBase = primary as ts.i_2
        val transportName = items as String?
        if (transportName == null) {
            throw NullPointerException("Null transportName")
        }
        val transformer = secondary as d_2
        val encoding = extra as qs.b_2
        val mediaClock = runtime.c
        val priority = state.b
        val metadataBuilder = ts.i_2.a()
        metadataBuilder.Q(timeBase.a)
        metadataBuilder.d = priority
        metadataBuilder.c = timeBase.b
        val metadataBuilder1 = metadataBuilder.o()
        val eventBuilder = pa.y1_2()
        eventBuilder.f = HashMap()
        eventBuilder.d = runtime.a.d()
        eventBuilder.e = runtime.b.d()
        eventBuilder.a = transportName
        eventBuilder.c = ts.k(
            encoding,
            transformer.apply(state.a) as ByteArray
        )
        eventBuilder.b = null
        val builtEvent = eventBuilder.d()
        // The runtime's c must be a zs.a_2. Its executor b receives one task holding that object,
        // the metadata, a logger and the built event.
        val scheduler = mediaClock as zs.a_2
        scheduler.b.execute(
            androidx.fragment.app.d_2(
                scheduler,
                metadataBuilder1,
                logger,
                builtEvent
            )
        )
    }

    /** Returns the cached Bidi of a paragraph, or null when the paragraph is a single run. */
    fun getBidiRun(index: Int): Bidi? {
        val layout = (primary as Layout)
        val charEnds = (items as ArrayList<Int>)
        val bidiRuns = (extra as ArrayList<Bidi?>)
        val isComputed = secondary as BooleanArray
        // A flagged index returns its cached value at once, so each paragraph is analysed at most
        // once per holder.
        if (isComputed[index]) {
            return bidiRuns[index]
        }
        // Paragraph bounds come from the stored end offsets. With ends [3, 5], index 1 covers
        // offsets 3 up to 5, so its length is 2.
        val start = if (index == 0) 0 else charEnds[index - 1]
        val length = charEnds[index] - start
        val my_text = layout.text
        // tertiary keeps a scratch buffer between calls. A new buffer is allocated only when there
        // is none or the stored one is shorter than this paragraph.
        var tmpBuffer: CharArray = (tertiary as CharArray?) ?: CharArray(length)
        if (tmpBuffer.size < length) {
            tmpBuffer = CharArray(length)
        }
        TextUtils.getChars(my_text, start, start + length, tmpBuffer, 0)
        var bidi: Bidi? = null

        if (Bidi.requiresBidi(tmpBuffer, 0, length)) {
            // The base direction follows the Layout's paragraph direction at the paragraph's first
            // line, where -1 means right to left.
            val dir: Int =
                if (layout.getParagraphDirection(
                        layout.getLineForOffset(
                            getLineStartOffset(
                                index
                            )
                        )
                    ) == -1
                ) {
                    Bidi.DIRECTION_RIGHT_TO_LEFT
                } else {
                    Bidi.DIRECTION_LEFT_TO_RIGHT
                }
            bidi = Bidi(tmpBuffer, 0, null, 0, length, dir)
            if (bidi.runCount == 1) {
                bidi = null
            }
        }
        bidiRuns[index] = bidi
        isComputed[index] = true
        // A buffer now held by a Bidi must not be reused.
        tertiary = if (bidi != null) {
            // If the Bidi kept the stored buffer, tertiary is cleared so the next call allocates a
            // new one. If the Bidi kept a newly allocated buffer, the old stored buffer stays.
            // With no Bidi, the buffer just used becomes the stored scratch.
            if (tmpBuffer === tertiary) null else tertiary
        } else {
            tmpBuffer
        }
        return bidi
    }

    /**
     * Only an offset at the start or end of a line, with isFirstInLine set, gets special handling;
     * every other case uses getOffsetHorizontal. At such a boundary, the method finds the visual
     * run that holds the offset and returns either a line edge or the horizontal position of the
     * neighbouring run's edge.
     */
    fun getCursorX(
        offset: Int,
        isPrimary: Boolean,
        isFirstInLine: Boolean
    ): Float {
        val layout = (this.primary as Layout)
        if (!isFirstInLine) {
            return getOffsetHorizontal(offset, isPrimary)
        }
        val lineForOffset = s2.u_2.c(layout, offset, isFirstInLine)
        val lineStart = layout.getLineStart(lineForOffset)
        val lineEnd = layout.getLineEnd(lineForOffset)
        if (offset != lineStart && offset != lineEnd) {
            return getOffsetHorizontal(offset, isPrimary)
        }
        // The start and end of the whole text are left out of the run search and use the plain
        // horizontal position.
        if (offset == 0 || offset == layout.text.length) {
            return getOffsetHorizontal(offset, isPrimary)
        }
        val index = findLineIndex(offset, isFirstInLine)
        var paragraphIsRtl = false
        paragraphIsRtl = layout.getParagraphDirection(layout.getLineForOffset(getLineStartOffset(index))) == -1
        var offset2 = offset
        // Trailing whitespace is dropped from the line end, and both bounds are made relative to
        // the paragraph, because createLineBidi works in the paragraph Bidi's offsets. For a
        // paragraph starting at 10 and a line from 10 to 18 with two trailing spaces, the result
        // is 0 to 6.
        var skippedSpaceEnd = skipTrailingSpaces(lineEnd, lineStart)
        var paragraphStart = getLineStartOffset(index)
        var lineStartInPara = lineStart - paragraphStart
        var lineEndInPara = skippedSpaceEnd - paragraphStart
        val lineBidi = getBidiRun(index)?.createLineBidi(lineStartInPara, lineEndInPara)
        // With no paragraph Bidi, or a single-run line, the result is one line edge. For a
        // left-to-right paragraph with isPrimary set, isRtl is true, so an offset at line start
        // gets getLineLeft and an offset at line end gets getLineRight.
        if (lineBidi == null || lineBidi.runCount == 1) {
            val isRtlChar = layout.isRtlCharAt(lineStart)
            val isRtl = if (isPrimary || paragraphIsRtl == isRtlChar) {
                !paragraphIsRtl
            } else {
                paragraphIsRtl
            }
            val offeSet = if (offset2 == lineStart) isRtl else !isRtl
            return if (offeSet)
                layout.getLineLeft(lineForOffset)
            else
                layout.getLineRight(lineForOffset)

        } else {
            // Each run is recorded with its start and limit, shifted by lineStart to text offsets,
            // and a flag for an odd level. reorderVisually then sorts the runs into display order
            // from left to right, using their levels.
            val runCount = lineBidi.runCount
            val layout3 = arrayOfNulls<s2.n_2>(runCount)
            var i3 = 0
            while (i3 < runCount) {
                layout3[i3] = s2.n_2(
                    lineBidi.getRunStart(i3) + lineStart,
                    lineBidi.getRunLimit(i3) + lineStart,
                    lineBidi.getRunLevel(i3) % 2 == 1
                )
                i3++
            }
            val levels = ByteArray(lineBidi.runCount)
            for (i in levels.indices) {
                levels[i] = lineBidi.getRunLevel(i).toByte()
            }
            Bidi.reorderVisually(levels, 0, layout3, 0, runCount)
            var i4 = -1
            // At line start, the search finds the visual run that begins at the offset. If that
            // run is leftmost and isRtl is true, the line's left edge is used. If it is rightmost
            // and isRtl is false, the right edge is used. Otherwise the result is the horizontal
            // at the start of the adjacent run: the one to the left when isRtl is true, the one to
            // the right when it is false.
            val retIf = if (offset2 == lineStart) {
                var index = 0
                while (index < runCount) {
                    if (layout3[index]!!.a == offset2) {
                        i4 = index
                        break
                    }
                    index++
                }
                val run = layout3[i4]!!
                val isRtl = if (isPrimary || paragraphIsRtl == run.c) {
                    !paragraphIsRtl
                } else {
                    paragraphIsRtl
                }
                if (i4 == 0 && isRtl) {
                    layout.getLineLeft(lineForOffset)
                } else if (i4 == runCount - 1 && !isRtl) {
                    layout.getLineRight(lineForOffset)
                } else if (isRtl) {
                    layout.getPrimaryHorizontal(layout3[i4 - 1]!!.a)
                } else {
                    layout.getPrimaryHorizontal(layout3[i4 + 1]!!.a)
                }
            } else {
                // At line end, an offset past the trimmed end is pulled back over the spaces so
                // that it matches a run limit. isRtl is chosen the opposite way from the start
                // case, and the neighbouring run limits are used instead of their starts.
                if (offset2 > skippedSpaceEnd) {
                    offset2 = skipTrailingSpaces(offset2, lineStart)
                }
                var index = 0
                while (index < runCount) {
                    if (layout3[index]!!.b == offset2) {
                        i4 = index
                        break
                    }
                    index++
                }
                val run = layout3[i4]!!
                val isRtl = if (isPrimary || paragraphIsRtl == run.c) {
                    paragraphIsRtl
                } else {
                    !paragraphIsRtl
                }

                if (i4 == 0 && isRtl) {
                    layout.getLineLeft(lineForOffset)
                } else if (i4 == runCount - 1 && !isRtl) {
                    layout.getLineRight(lineForOffset)
                } else if (isRtl) {
                    layout.getPrimaryHorizontal(layout3[i4 - 1]!!.b)
                } else {
                    layout.getPrimaryHorizontal(layout3[i4 + 1]!!.b)
                }
            }
            return retIf
        }

    }

    /** Returns the stored loyalty while the session still matches it and it is less than an hour old. */
    fun loadLoyalty(): Loyalty? {
        val ko = items as String?
        val product = tertiary as BenefitsRepository
        val accountRepository = product.loyaltyStyles
        val event = extra as Loyalty?
        val el = primary as String?
        val screen = el
        // Without both a stored email and a stored account id, nothing is returned.
        if (screen == null || ko == null) return null
        val sessionDto: AccountUserSessionDto? = accountRepository.getSession()
        val email = sessionDto?.getEmail()
        val deeplink = AccountRepository.getCurrentAccount().accountId
        // The session email and the current account id must both equal the stored ones; any
        // mismatch returns null.
        if (screen == email) {
            if (ko == deeplink) {
                val currentdate = Date()
                val expiredate = secondary as Date
                // Expiry is savedAt plus one hour. For data saved at 10:00, a call at 10:59
                // returns the loyalty, while a call at 11:00 returns null because compareTo must
                // be negative.
                val cal = Calendar.getInstance()
                cal.time = expiredate
                cal.add(Calendar.HOUR, 1)
                return if (currentdate.compareTo(cal.time) < 0) {
                    event
                } else {
                    null
                }
            }
        }
        return null
    }

    /**
     * Clamps an offset past its line's end back to that end, then returns the primary or secondary
     * horizontal position according to the flag. The parameter named primary shadows the slot, so
     * the slot is read through this.primary.
     */
    fun getOffsetHorizontal(
        offset: Int,
        primary: Boolean
    ): Float {
        val layout = (this.primary as Layout)
        var trailing2 = offset
        val line = layout.getLineForOffset(offset)

        if (offset > layout.getLineEnd(line)) {
            trailing2 = layout.getLineEnd(line)
        }

        if (primary) {
            return layout.getPrimaryHorizontal(trailing2)
        } else {
            return layout.getSecondaryHorizontal(trailing2)
        }
    }

    /** Builds a new player for the stored uri and registers it with the shared cache. */
    fun createExoPlayer(): ExoPlayer {
        // On the first call, made from the constructor, tertiary is still null, so the old player
        // logs as null.
        ExceptionLogger.log("OLD ExoPlayer :::: " + (tertiary as ExoPlayer?))
        val mediaCache = secondary as ReelsMediaCache
        val context = primary as Context
        val uri = items as Uri
        val player = extra as ReelsPlayerListener
        val loadControl = n5.k()
        val trackSelector = o_2(context)
        val builder = q_2(context, mediaCache.renderersFactory)
        h5.b_2.j(!builder.v)
        builder.f = n5.o_2(loadControl, 0)
        h5.b_2.j(!builder.v)
        builder.e = n5.o_2(trackSelector, 1)
        h5.b_2.j(!builder.v)
        builder.v = true
        val playerResult = h0_2(builder)
        val clippingConfig = x0_2()
        val emptyList = d1_2.e
        val requestMetadata = v_2.a
        // The media item targets the stored uri with MIME type "video/mp4". Its source is built
        // with the shared cache's dataSourceFactory.
        val localConfig = u_2(uri, "video/mp4", emptyList)
        val mediaItem = x_2("", s_2(clippingConfig), localConfig, t_2(), a0_2.B, requestMetadata)
        val dataSourceFactory = mediaCache.dataSourceFactory
        val extractorsFactory = n_2()
        val extractorFactory = b0_2(extractorsFactory, 22)
        val sourceOption = ky.b_2(25)
        val progressiveSource = k0_2(mediaItem, dataSourceFactory, extractorFactory, sourceOption)
        val mediaSource = u5.m_2(progressiveSource)
        playerResult.N1()
        val sources = Collections.singletonList(mediaSource)
        playerResult.N1()
        playerResult.N1()
        playerResult.o1(playerResult.A0)
        playerResult.k1()
        playerResult.Y++
        val holders = playerResult.G
        if (!holders.isEmpty()) {
            val size = holders.size
            for (i in size - 1 downTo 0) {
                holders.removeAt(i)
            }
            playerResult.f0 = playerResult.f0.c(0, size)
        }
        val newHolders = ArrayList<c1_2>()
        for (i in sources.indices) {
            val holder = c1_2(sources[i] as u5.a_2, playerResult.H)
            newHolders.add(holder)
            holders.add(i, g0_2(holder.b, holder.a))
        }
        playerResult.f0 = playerResult.f0.b(0, newHolders.size)
        val timeline = i1_2(holders, playerResult.f0)
        val timelineEmpty = timeline.p()
        val windowCount = timeline.e
        if (!timelineEmpty && -1 >= windowCount) {
            throw p_2()
        }
        val startWindowIndex = timeline.a(playerResult.X)
        val playbackInfo = playerResult.w1(
            playerResult.A0,
            timeline,
            playerResult.x1(timeline, startWindowIndex, -9223372036854775807L)
        )
        var playbackState = playbackInfo.e
        if (startWindowIndex != -1 && playbackState != 1) {
            if (!timeline.p() && startWindowIndex < windowCount) {
                playbackState = 2
            } else {
                playbackState = 4
            }
        }
        val newPlaybackInfo = h0_2.v1(playbackInfo, playbackState)
        val startPositionUs = c0_2.F(-9223372036854775807L)
        val shuffleOrder = playerResult.f0
        playerResult.C.x.a(17, n5.k0_2(newHolders, shuffleOrder, startWindowIndex, startPositionUs)).b()
        playerResult.L1(
            newPlaybackInfo,
            0,
            playerResult.A0.b.a != newPlaybackInfo.b.a && !playerResult.A0.a.p(),
            4,
            playerResult.l1(newPlaybackInfo),
            -1,
            false
        )
        playerResult.D.a(player)
        playerResult.F1(1)
        playerResult.z1()
        playerResult.I1(0.0f)
        // Each call adds the new player to the shared ReelsMediaCache.players collection and
        // replaces tertiary with it.
        ReelsMediaCache.players.add(playerResult)
        tertiary = playerResult
        ExceptionLogger.log("NEW ExoPlayer :::: $playerResult")
        return tertiary as ExoPlayer
    }

    /**
     * Turns the search result over the paragraph ends into a paragraph index. A negative result r
     * becomes -r-1, and a match at position i becomes i+1, because ends are exclusive. With ends
     * [3, 5] and offset 3 matched at 0, the index is 1; with incBound set, it steps back to 0, so
     * an offset on a boundary stays in the earlier paragraph.
     */
    fun findLineIndex(offset: Int, incBound: Boolean): Int {
        val charEnds = (items as ArrayList<Int>)
        var index = f10.q_2.F(charEnds, offset)
        if (index < 0) {
            index = (-index) - 1
        } else {
            index++
        }
        if (incBound && index > 0) {
            if (offset == charEnds[index - 1]) {
                index--
            }
        }
        return index
    }

    /**
     * Returns the start offset of the paragraph at index, not of a line: 0 for the first
     * paragraph, otherwise the previous paragraph's end. With ends [3, 5], index 1 starts at 3.
     */
    fun getLineStartOffset(index: Int): Int {
        return (if (index == 0) 0 else (items as ArrayList<Int>)[index - 1])
    }

    /** Moves back over trailing whitespace, never before [lineStart]. */
    fun skipTrailingSpaces(offset: Int, lineStart: Int): Int {
        var offset2 = offset
        // Treats these as whitespace: the space, the newline, U+1680, U+2000 to U+200A except the
        // figure space U+2007, U+205F and U+3000. For example, for "ab  " with lineStart 0 and
        // offset 4, the result is 2.
        while (offset2 > lineStart) {
            val c1 = (primary as Layout).text[offset2 - 1]
            if (c1 == ' ' ||
                c1 == '\n' ||
                c1 == '\u1680' ||
                (c1.code >= 8192 && c1.code <= 8202 && c1 != '\u2007') ||
                c1 == '\u205F' ||
                c1 == '\u3000'
            ) {
                offset2--
            } else {
                return offset2
            }
        }
        return offset2
    }

}
