/*
 * Bundles many unrelated implementations into one class: the integer a names a role, and b holds
 * the single object that role works on, cast at each use. Constructors fix a and fill b, either
 * with a given object or with one they build for the kind (pointer-node vector, byte reader,
 * transcoder list, consent map, node provider, dialog Uri). Each interface method then reads or
 * changes only b, so calling a method meant for another role fails at its cast. Consent maps
 * round-trip as text through toString for kind 29 and the companion's x.
 */
package androidx.lifecycle

import accessibility.LegacyNodeProvider
import accessibility.ModernNodeProvider
import accessibility.NodeInfo
import accessibility.ViewCommand
import analytics.AnalyticsTracker
import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import binding.SheetBinding
import collection.MutableVector
import com.bumptech.glide.load.data.DataRewinder
import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionDefaultConfig
import com.ixnerex.whitelabel.widget.model.Widget
import com.google.firebase.perf.metrics.Trace
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderProduct
import com.useinsider.insider.d2_2
import com.useinsider.insider.f3_2
import com.useinsider.insider.k2
import com.useinsider.insider.m3_2
import com.useinsider.insider.q_2
import com.useinsider.insider.t2_2
import command.CommandResponse
import command.ResponseHandler
import compat.BasicContentInfo
import consent.ConsentSource
import consent.ConsentType
import core.Component
import crypto.EngineProviderPolicy
import crypto.EngineWrapper
import dialogs.DialogAction
import dialogs.UriUtils
import input.PointerNode
import inputmethod.PlatformContentInfo
import layout.Coordinates
import logging.Logger
import media.ByteReader
import media.Checks
import media.Consumer
import menu.MenuModel
import menu.PresenterCallback
import menu.SubMenuModel
import pager.PagerAccessibility
import screens.ScreenResponse
import sdk.SdkSettings
import app.sections.SectionAdapter
import service.Listener
import share.SharePage
import share.ShareTracker
import sharing.ShareSource
import sorting.WidgetComparator
import sparse.LongMap
import startup.Bootstrap
import subtitle.SubtitleParser
import subtitle.TimedCues
import text.Cue
import text.CueBuilder
import tracking.Trackers
import transcode.TranscoderEntry
import app.tripmode.sheet.TripModeBottomSheet
import app.webcontent.FragmentListener
import app.webcontent.PointerEventState
import app.webcontent.ScreenFragment
import validation.ValidationLogger
import view.ContentInfoWrapper
import webvtt.CueInfoBuilder
import webvtt.CueParser
import widget.ActionPresenter
import widget.MenuCallback
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.Collections
import java.util.EnumMap

// One class serving several unrelated roles; [a] tells which role [b] is holding.
open class r0 : DataRewinder<Any>, Component, f3_2, t2_2, ContentInfoWrapper, ShareTracker, FragmentListener,
    SubtitleParser, ViewCommand, MenuCallback, ResponseHandler, Listener, EngineProviderPolicy, PresenterCallback {

    /**
     * Set once by every constructor; toString is the only method that branches on it, giving kinds
     * 9, 15 and 29 their own text.
     */
    @JvmField
    val a: Int

    /**
     * Role object; an as cast to a type it does not have throws ClassCastException, and kind 23
     * leaves it null.
     */
    @JvmField
    var b: Any? = null

    /**
     * Generic form: any kind with any object and no checks; the role follows from which methods
     * the caller later uses.
     */
    constructor(o1: Any?, i: Int) {
        a = i
        b = o1
    }

    @Throws(GeneralSecurityException::class)
    override fun getEngine(algorithm: String): Any? {
        // Providers are tried in this fixed order, and names that are not installed are skipped.
        val names = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers = ArrayList<Provider>()
        for (i in 0 until 3) {
            val provider = Security.getProvider(names[i])
            if (provider != null) {
                providers.add(provider)
            }
        }
        // Only the first failure is kept as the cause; if no provider is installed the loop never
        // runs and the thrown exception has a null cause.
        var firstError: Exception? = null
        for (provider in providers) {
            try {
                // Returns from the first provider whose lookup does not throw; later providers are
                // not tried.
                return (b as EngineWrapper).getInstance(algorithm, provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        throw GeneralSecurityException("No good Provider found.", firstError)
    }

    override fun a() {
        val products = b as Array<InsiderProduct>?
        if (products != null) {
            // One try wraps the whole loop, so an exception from any product is reported and ends
            // the loop, skipping the products after it; a null array does nothing.
            try {
                if (products.size != 0) {
                    for (product in products) {
                        // Invalid products are skipped; each valid one is both tagged as an event
                        // and passed to m3_2.L with its summary.
                        if (product.isProductValid()) {
                            Insider.Instance.tagEvent("cart_page_view").addParameters(product.getProductSummary())
                                .build()
                            m3_2.L(k2.visitCartPage, 4, product.getProductSummary())
                        }
                    }
                }
            } catch (e: Exception) {
                Insider.Instance.putException(e)
            }
        }
    }

    override fun onMenuClosed(menu: MenuModel, closing: Boolean) {
        // Closing a submenu also closes its whole menu tree from the root, with false, before the
        // callback hears of it.
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }
        val callback = (b as ActionPresenter).callback
        // With no callback only the closing above happens.
        callback?.onMenuClosed(menu, closing)
    }

    override fun c() {}

    /**
     * These accessors and unwrap need b to be a platform ContentInfo, as stored by the kind-9
     * constructor.
     */
    override fun getSource(): Int = (b as ContentInfo).source

    override fun getClip(): ClipData = (b as ContentInfo).clip

    // Moves the pager one page back when user input is enabled.
    override fun perform(view: View): Boolean {
        val pager = view as ViewPager2
        val accessibility = b as PagerAccessibility
        // The target index is taken from the view passed in but applied to the pager held by the
        // accessibility object; at item 0 it is -1.
        val item = pager.currentItem - 1
        val target = accessibility.viewPager as ViewPager2
        if (target.G) {
            target.b(item, true)
        }
        // Reports the action handled even when no move is made.
        return true
    }

    override fun h(): Any {
        val buffer = b as ByteBuffer
        // Rewinding to position 0 with the limit untouched lets the same buffer be read again; the
        // buffer itself is returned.
        buffer.position(0)
        return buffer
    }

    override fun handle(response: CommandResponse) {
        val sheet = b as TripModeBottomSheet
        val invoker = sheet.actionInvoker
        if (response is ScreenResponse) {
            var screen = response.screen
            // A response without a screen falls back to the sheet's error screen, named after the
            // current one: current "home" looks for "home-ERROR"; with no current screen the
            // template gives "null-ERROR".
            if (screen == null) {
                val screens = sheet.screens
                screen = if (screens != null) {
                    screens.firstOrNull { it.name == "${sheet.screen?.name}-ERROR" }
                } else {
                    null
                }
            }
            val result: Unit?
            if (screen != null) {
                val sections = screen.sections
                // Null sections keep the old adapter; the screen's actions still run.
                if (sections != null) {
                    val recyclerView = (sheet.binding() as SheetBinding).recyclerView
                    val value = invoker.value
                    recyclerView.adapter = SectionAdapter(sections, value)
                }
                result = invoker.value.execute(screen.actions)
            } else {
                result = null
            }
            // Dismisses when no screen was found or when execute returned null.
            if (result == null) {
                Logger.log(
                    "ERROR",
                    "TripModeBottomSheet :: no support link: " + "${sheet.screen?.name}-ERROR"
                )
                sheet.dismiss()
            }
            return
        }
        // Any other response type is only reported; the sheet stays open.
        Trackers.exceptionTracker.trackException(Exception("handlerResponseApiCommand :: response not recognized"))
    }

    override fun getFlags(): Int = (b as ContentInfo).flags

    override fun unwrap(): ContentInfo = b as ContentInfo

    open fun l(i: Int, info: NodeInfo?, s: String?, bundle: Bundle?) {}

    override fun parse(data: ByteArray, offset: Int, length: Int, output: Consumer<TimedCues>) {
        val reader = b as ByteReader
        // Limit becomes offset + length and reading starts at offset, so only that slice is
        // parsed: offset 10 with length 30 reads bytes 10 to 39.
        reader.reset(offset + length, data)
        reader.seek(offset)
        val cues = ArrayList<Cue>()
        while (reader.bytesLeft() > 0) {
            Checks.check("Incomplete Mp4Webvtt Top Level box header found.", reader.bytesLeft() >= 8)
            // A box size includes its 8-byte header of size and type ints.
            var remaining = reader.readInt()
            // 'vttc' box
            if (reader.readInt() == 1987343459) {
                // Children are read until the cue box's size is used up: a 40-byte cue box leaves
                // 32, and a 32-byte child then uses 8 for its header and 24 for its payload,
                // reaching 0.
                remaining -= 8
                var text: CharSequence? = null
                var builder: CueBuilder? = null
                while (remaining > 0) {
                    Checks.check("Incomplete vtt cue box header found.", remaining >= 8)
                    val boxSize = reader.readInt()
                    val boxType = reader.readInt()
                    remaining -= 8
                    val payloadSize = boxSize - 8
                    // The payload is decoded as UTF-8 before the type is checked, so child boxes
                    // of other types are decoded and dropped.
                    val payload = String(reader.data, reader.position, payloadSize, StandardCharsets.UTF_8)
                    reader.skip(payloadSize)
                    remaining -= payloadSize
                    // 'sttg' box
                    if (boxType == 1937011815) {
                        val infoBuilder = CueInfoBuilder()
                        CueParser.parseSettings(payload, infoBuilder)
                        builder = infoBuilder.toCueBuilder()
                        // A later settings box replaces the builder from an earlier one.
                        continue
                    }
                    // 'payl' box
                    if (boxType == 1885436268) {
                        // Trimming drops leading and trailing chars up to and including space; a
                        // later text box replaces an earlier one.
                        text = CueParser.parseText(null, payload.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A cue box without a text box still yields a cue, with empty text.
                val cueText: CharSequence = text ?: ""
                val cue: Cue
                if (builder != null) {
                    builder.text = cueText
                    // Alignment parsed from settings is cleared; the fallback builder below keeps
                    // CueInfoBuilder's defaults.
                    builder.alignment = null
                    cue = builder.build()
                } else {
                    val infoBuilder = CueInfoBuilder()
                    infoBuilder.text = cueText
                    cue = infoBuilder.toCueBuilder().build()
                }
                cues.add(cue)
                continue
            }
            // Other top-level boxes are skipped: size minus the 8 header bytes already read, so a
            // 24-byte box skips 16.
            remaining -= 8
            reader.skip(remaining)
        }
        // All cues from the slice go out in one TimedCues, so a slice without cue boxes still
        // emits once with an empty list.
        output.accept(TimedCues(-9223372036854775807L, -9223372036854775807L, cues))
    }

    fun n(changes: LongMap, coordinates: Coordinates, event: PointerEventState, z: Boolean): Boolean {
        val nodes = b as MutableVector<*>
        val size = nodes.size
        if (size > 0) {
            val content = nodes.content
            var i = 0
            var dispatched = false
            do {
                // dispatch is called before ||, so every node receives the event even after one
                // returns true; the result is true if any did.
                dispatched = (content[i] as PointerNode).dispatch(changes, coordinates, event, z) || dispatched
            } while (++i < size)
            return dispatched
        }
        // An empty vector dispatches nothing.
        return false
    }

    // Drops the nodes that no longer track any pointer.
    fun o(event: PointerEventState) {
        val nodes = b as MutableVector<*>
        // Walking backward keeps the indices of unvisited nodes stable when one is removed.
        for (i in nodes.size - 1 downTo 0) {
            if ((nodes.content[i] as PointerNode).pointerIds.size == 0) {
                nodes.removeAt(i)
            }
        }
    }

    override fun onSubMenuOpened(menu: MenuModel): Boolean {
        val presenter = b as ActionPresenter
        // The presenter's own menu is refused; other menus go to the callback, or are refused when
        // there is none.
        if (menu === presenter.menu) {
            return false
        }
        val callback = presenter.callback
        if (callback != null) {
            return callback.onSubMenuOpened(menu)
        }
        return false
    }

    open fun q(i: Int): NodeInfo? = null

    open fun r(i: Int): NodeInfo? = null

    @Synchronized
    fun s(fromClass: Class<*>, toClass: Class<*>): ArrayList<Class<*>> {
        val list = ArrayList<Class<*>>()
        // A direct subtype short-circuits: ArrayList to List gives [List] without reading the
        // entries.
        if (toClass.isAssignableFrom(fromClass)) {
            list.add(toClass)
            return list
        }
        for (entry in b as ArrayList<TranscoderEntry>) {
            // Keeps entries that accept fromClass and produce toClass or a subtype of it; each
            // output class appears once, in registration order, and none matching gives an empty
            // list.
            if (entry.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.toClass) &&
                !list.contains(entry.toClass)
            ) {
                list.add(entry.toClass)
            }
        }
        return list
    }

    open fun t(i: Int, i1: Int, bundle: Bundle?): Boolean = false

    override fun toString(): String {
        return when (a) {
            9 -> "ContentInfoCompat{" + (b as ContentInfo?) + "}"
            15 -> super.toString() + "{fragment=" + (b as ScreenFragment?) + "}"
            // Writes '1', then one source code per consent type in declaration order, using
            // UNSET's code for absent types; x reads this back.
            29 -> {
                val builder = StringBuilder("1")
                for (type in ConsentType.values()) {
                    val source = (b as EnumMap<ConsentType, ConsentSource?>)[type] ?: ConsentSource.UNSET
                    builder.append(source.code)
                }
                builder.toString()
            }
            else -> super.toString()
        }
    }

    // Detaches and removes nodes that are no longer attached, cleans up the rest.
    fun u() {
        val nodes = b as MutableVector<*>
        var i = 0
        // The index advances only when nothing is removed, so the node shifted into slot i is
        // checked next; detached nodes are detached but not cleaned up.
        while (i < nodes.size) {
            val node = nodes.content[i] as PointerNode
            if (!node.target.isAttached) {
                node.detach()
                nodes.removeAt(i)
                continue
            }
            i++
            node.cleanUp()
        }
    }

    fun v(url: String, page: SharePage, source: ShareSource, option: String?) {
        // Keys keep the order Url, Source, Option, and Option is absent when null.
        val map = LinkedHashMap<String, String>()
        map["Url"] = url
        map["Source"] = source.label
        if (option != null) {
            map["Option"] = option
        }
        (b as AnalyticsTracker).track(page, "share-sheet", map)
    }

    // Picks the first widget, in sorted order, whose conditions are all met.
    fun w(list: List<Widget>?): Widget? {
        var widget: Widget? = null
        var found: Any? = null
        if (list != null) {
            // WidgetComparator(5) sets the order; a widget with null conditions never matches,
            // while an empty list matches because all is true on it. A null list gives null.
            widget = list.sortedWith(WidgetComparator(5)).firstOrNull { candidate ->
                val conditions = candidate.conditions
                conditions != null && conditions.all { it.match() }
            }
            found = widget
        }
        // Logging happens whether or not a widget was found; found is then passed to toJson as
        // null.
        if ((b as ValidationLogger?) != null) {
            val config = ConditionDefaultConfig()
            val message = Pair("message", "WidgetValidator :: widget validation")
            val gson = ValidationLogger.gson
            val json = GsonInstrumentation.toJson(gson!!, found)
            ValidationLogger.log(
                mapOf(
                    message,
                    Pair("WidgetSelected", json),
                    Pair("LastSelbetecStatus", config.lastSelbetecStatus),
                    Pair("IsLogged", config.isLogged.toString())
                )
            )
        }
        return widget
    }

    // Maps a numeric priority to the consent source it stands for.
    fun y(type: ConsentType, i: Int) {
        val source: ConsentSource
        // Codes: -30 gives TCF, -20 and 0 give API, -10 gives MANIFEST, 30 gives INITIALIZATION;
        // any other value, such as 10, stores UNSET.
        if (i != -30) {
            if (i != -20) {
                if (i == -10) {
                    source = ConsentSource.MANIFEST
                } else if (i != 0) {
                    source = if (i != 30) ConsentSource.UNSET else ConsentSource.INITIALIZATION
                } else {
                    source = ConsentSource.API
                }
            } else {
                source = ConsentSource.API
            }
        } else {
            source = ConsentSource.TCF
        }
        (b as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    /**
     * Stores the source as given, replacing any earlier one for that type.
     */
    fun z(type: ConsentType, source: ConsentSource) {
        (b as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    /**
     * Kind 10: b becomes a dialog Uri, and a null bundle is replaced by an empty one.
     */
    constructor(s: String, bundle: Bundle?) {
        a = 10
        val params = bundle ?: Bundle()
        val actions = DialogAction.values()
        val list = ArrayList<String>(actions.size)
        for (action in actions) {
            list.add(action.value)
        }
        val uri: Uri
        // Names matching a DialogAction value get the fixed authority and a bare path; any other
        // name x gets the dialog authority and the API version + "/dialog/" + x.
        if (list.contains(s)) {
            uri = UriUtils.buildUri(String.format("%s", "fb.gg"), "/dialog/" + s, params)
        } else {
            uri = UriUtils.buildUri(UriUtils.dialogAuthority(), SdkSettings.graphApiVersion() + "/dialog/" + s, params)
        }
        b = uri
    }

    /**
     * The value is ignored; every call passes the same reason to K.
     */
    override fun a_4(value: String) {
        (b as q_2).K(d2_2.SESSION_START_REQUEST_REASON_PARTNER_NAME_CHANGE)
    }

    /**
     * Copies into a fresh EnumMap, so later changes to the caller's map do not reach this
     * instance.
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) {
        a = 29
        val copy = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        b = copy
        copy.putAll(map)
    }

    constructor(s: String, trace: Trace) {
        a = 12
        b = trace
    }

    /**
     * Kind 17 uses the platform wrapper from API 25 up, else the basic one.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri) {
        a = 17
        if (Build.VERSION.SDK_INT >= 25) {
            b = PlatformContentInfo(uri, description, linkUri)
        } else {
            b = BasicContentInfo(uri, description, linkUri, 8)
        }
    }

    /**
     * Kinds with their own setup build their own b; any other kind gets a pointer-node vector with
     * 16 starting slots, the form n, o and u cast to.
     */
    constructor(i: Int) {
        a = i
        when (i) {
            4 -> {
                // Bootstrap starts on every construction of kind 4, before the tracker is stored.
                Bootstrap.instance().start()
                b = AnalyticsTracker
            }
            11 -> {
                if (Build.VERSION.SDK_INT >= 26) {
                    b = ModernNodeProvider(this)
                } else {
                    b = LegacyNodeProvider(this)
                }
            }
            14 -> b = ArrayList<TranscoderEntry>()
            16 -> b = ByteReader()
            22 -> b = ValidationLogger
            23 -> {}
            29 -> b = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            else -> b = MutableVector(arrayOfNulls<PointerNode>(16))
        }
    }

    constructor(info: ContentInfo) {
        a = 9
        b = info
    }

    companion object {

        // Reads the form written by toString: '1' followed by one source code per consent type.
        @JvmStatic
        fun x(s: String): r0 {
            val map = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            // Needs more chars than there are consent types and a leading '1', otherwise an empty
            // kind-29 instance results; with N types, char k from 1 to N gives the source of type
            // k-1, and extra chars are ignored.
            if (s.length > ConsentType.values().size && s[0] == '1') {
                var index = 1
                for (type in ConsentType.values()) {
                    // Codes that match no source become UNSET instead of failing.
                    val code = s[index]
                    index++
                    map[type] = ConsentSource.values().firstOrNull { it.code == code } ?: ConsentSource.UNSET
                }
                return r0(map)
            }
            return r0(29)
        }
    }
}
