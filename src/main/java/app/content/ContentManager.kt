/*
 * Implements DependencyContainer, loads config content and holds media queue state, with six
 * untyped fields whose meaning depends on the constructor used. Each method casts those fields to
 * what its own constructor stored, so a method called on an object built by a different
 * constructor fails with ClassCastException. The registry constructor sorts declared dependencies
 * into five key sets and keeps the backing container. Every getter checks one of those sets and
 * throws for an undeclared key before delegating. The first constructor feeds findContentFile,
 * readContentString and fetchTypedContent, which locate a config file, load it, resolve its
 * placeholders and parse it.
 */
package app.content

import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.g0_2
import app.content2.ContentFolder
import app.database.migrations.BoardingPassRepository
import callbacks.MenuAction
import collect.ManifestBuilder
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import compat.EnumUtils
import components.ComponentDependency
import components.ComponentRegistry
import components.DeferredValue
import components.DependencyContainer
import components.DependencyKey
import components.NoOpEventsDependency
import events.EventsDependency
import geometry.Area
import immutable.ArrayFrozenList
import immutable.FrozenList
import immutable.FrozenMap
import inject.ComponentProvider
import kotlinx.coroutines.withContext
import app.callbacks2.MultiplexLambda
import lookup.ManagerWithScope
import optional.OptionalContentFolder
import platform.TrackerDependency
import playback.HostState
import playback.MediaTimeline
import playback.PeriodInfo
import player.PlayerImpl
import source.ContentItem
import timing.TimeUnits
import toolbar.ToolbarView
import tracking.BreadcrumbHolder
import tracking.ExceptionTracker
import util.StringFormatter
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.Collections

/**
 * Loads configuration content for a language and country. The other constructors reuse the same
 * fields as declared dependency sets or as media period queue state.
 */
@Suppress("UNCHECKED_CAST")
class ContentManager : DependencyContainer {
    /**
     * Holds a language string, a ToolbarView, the keys declared as direct instances, or a
     * PeriodInfo, depending on the constructor.
     */
    val language: Any?
    var country: Any? = null
    /**
     * Holds the repository used to resolve placeholders, the declared deferred keys, or the
     * FrozenMap from item to timeline that recomputeState rebuilds.
     */
    var localizer: Any? = null
    /**
     * Holds the folder list searched in order by findContentFile, the declared set-instance keys,
     * or a single item that recomputeState adds after the queue.
     */
    var contentFolders: Any? = null
    var optionalFolders: Any? = null
    /**
     * In the registry constructor this is the container that every getter delegates to once its
     * declaration check passes.
     */
    var tracker: Any? = null

    constructor(
        language: String,
        country: String?,
        localizer: ReelsRepository?,
        contentFolders: List<ContentFolder>?,
        optionalFolders: List<OptionalContentFolder>?,
        tracker: BoardingPassRepository?,
    ) {
        this.language = language
        this.country = country
        this.localizer = localizer
        this.contentFolders = contentFolders
        this.optionalFolders = optionalFolders
        this.tracker = tracker
    }

    constructor(view: ToolbarView) {
        language = view
        country = Area.EMPTY
        localizer = null
        contentFolders = null
        optionalFolders = null
        tracker = null
    }

    constructor(registry: ComponentRegistry, container: DependencyContainer) {
        val directInstances = HashSet<DependencyKey>()
        val providers = HashSet<DependencyKey>()
        val deferred = HashSet<DependencyKey>()
        val setInstances = HashSet<DependencyKey>()
        val setProviders = HashSet<DependencyKey>()
        val dependencies = registry.dependencies
        val publishedEvents = registry.publishedEvents
        // Each dependency lands in exactly one set, chosen by checking injection before type. For
        // example, injection 1 with type 2 goes to setProviders, while injection 2 with type 2
        // goes to deferred because the type check is never reached.
        for (dependency in dependencies as Set<ComponentDependency>) {
            val injection = dependency.injection
            val type = dependency.type
            val key = dependency.key
            // injection 0 is a direct instance, 2 a deferred one; type 2 asks for a set
            if (injection == 0) {
                if (type == 2) {
                    setInstances.add(key)
                } else {
                    directInstances.add(key)
                }
            } else if (injection == 2) {
                deferred.add(key)
            } else if (type == 2) {
                setProviders.add(key)
            } else {
                providers.add(key)
            }
        }

        if (!publishedEvents.isEmpty()) {
            // Add the events dependency key when the registry publishes events
            directInstances.add(DependencyKey.of(EventsDependency::class.java))
        }
        // The unmodifiable views fix the declarations after construction. language backs get and
        // getInstance, country backs getProvider, localizer backs getDeferred, contentFolders
        // backs setOf and optionalFolders backs getSetProvider.
        language = Collections.unmodifiableSet(directInstances)
        country = Collections.unmodifiableSet(providers)
        localizer = Collections.unmodifiableSet(deferred)
        contentFolders = Collections.unmodifiableSet(setInstances)
        optionalFolders = Collections.unmodifiableSet(setProviders)
        tracker = container
    }

    /**
     * Starts with an empty queue and an empty timeline map, which is the state recomputeState
     * reads; contentFolders, optionalFolders and tracker stay null.
     */
    constructor(period: PeriodInfo) {
        language = period
        val emptyIterator = FrozenList.EMPTY_ITERATOR
        country = ArrayFrozenList.EMPTY
        localizer = FrozenMap.EMPTY
    }

    override fun get(cls: Class<*>): Any? {
        // The key is rebuilt from the class, so a request passes only when that key was declared
        // as a direct instance. A key declared only as a provider or as deferred still throws
        // here.
        if (!(language as Set<*>).contains(DependencyKey.of(cls))) {
            val message = "Attempting to request an undeclared dependency $cls."
            throw g0_2(message)
        }
        val result = (tracker as DependencyContainer).get(cls)
        if (cls != EventsDependency::class.java) {
            return result
        }
        val events = result as EventsDependency
        return NoOpEventsDependency()
    }

    /**
     * Goes through getDeferred, so it throws unless TrackerDependency was declared with deferred
     * injection.
     */
    override fun getDeferredDefault(): DeferredValue<*> = getDeferred(DependencyKey.of(TrackerDependency::class.java))

    override fun setOf(cls: DependencyKey): Set<*> {
        if (!(contentFolders as Set<*>).contains(cls)) {
            throw g0_2("Attempting to request an undeclared dependency Set<$cls>.")
        }
        return (tracker as DependencyContainer).setOf(cls)
    }

    override fun getProvider(cls: DependencyKey): ComponentProvider<*> {
        if (!(country as Set<*>).contains(cls)) {
            throw g0_2("Attempting to request an undeclared dependency Provider<$cls>.")
        }
        return (tracker as DependencyContainer).getProvider(cls)
    }

    /**
     * Converts the class to a key and applies the same provider-set check as getProvider.
     */
    override fun getProviderByClass(cls: Class<*>): ComponentProvider<*> = getProvider(DependencyKey.of(cls))

    override fun getSetProvider(cls: DependencyKey): ComponentProvider<*> {
        if (!(optionalFolders as Set<*>).contains(cls)) {
            throw g0_2("Attempting to request an undeclared dependency Provider<Set<$cls>>.")
        }
        return (tracker as DependencyContainer).getSetProvider(cls)
    }

    override fun getInstance(cls: DependencyKey): Any? {
        if (!(language as Set<*>).contains(cls)) {
            throw g0_2("Attempting to request an undeclared dependency $cls.")
        }
        return (tracker as DependencyContainer).getInstance(cls)
    }

    override fun getDeferred(cls: DependencyKey): DeferredValue<*> {
        if (!(localizer as Set<*>).contains(cls)) {
            throw g0_2("Attempting to request an undeclared dependency Deferred<$cls>.")
        }
        return (tracker as DependencyContainer).getDeferred(cls)
    }

    // Rebuilds the timeline map for the queued items and the tracked current ones
    fun recomputeState(manifest: MediaTimeline) {
        val builder = ManifestBuilder(4)
        // With an empty queue, the items in optionalFolders, tracker and contentFolders are added
        // in that order, skipping any item equal to one already added. For example, if tracker
        // equals optionalFolders, at most two items are added.
        if ((country as FrozenList<ContentItem?>).isEmpty()) {
            addItemToBundle(builder, optionalFolders as ContentItem?, manifest)
            if (tracker != optionalFolders) {
                addItemToBundle(builder, tracker as ContentItem?, manifest)
            }
            if (contentFolders != optionalFolders && contentFolders != tracker) {
                addItemToBundle(builder, contentFolders as ContentItem?, manifest)
            }
        } else {
            // With a non-empty queue, every queued item is added, and contentFolders is added only
            // when the queue does not already contain it.
            for (i in 0 until (country as FrozenList<ContentItem?>).size) {
                addItemToBundle(builder, (country as FrozenList<ContentItem?>)[i], manifest)
            }
            if (!(country as FrozenList<ContentItem?>).contains(contentFolders as ContentItem?)) {
                addItemToBundle(builder, contentFolders as ContentItem?, manifest)
            }
        }
        // addItemToBundle reads the old map while the builder runs, and the map is replaced only
        // here. Items missing from the new timeline can therefore keep the timeline stored for
        // them on the previous call.
        localizer = builder.build(true)
    }

    fun addItemToBundle(builder: ManifestBuilder, item: ContentItem?, manifest: MediaTimeline) {
        // A null item is skipped. An item whose period is in the new timeline takes that timeline;
        // otherwise it takes the timeline stored by the last recomputeState, and an item with
        // neither is dropped.
        val current = item ?: return
        if (manifest.indexOfPeriod(current.value) != -1) {
            builder.add(current, manifest)
        } else {
            val stored = (localizer as FrozenMap<ContentItem, MediaTimeline>)[current]
            if (stored != null) {
                builder.add(current, stored)
            }
        }
    }

    suspend fun findContentFile(key: String): File? {
        for (contentFolder: ContentFolder in contentFolders as List<ContentFolder>) {
            // Each folder is tried with language and country, then with the language alone, before
            // the next folder is tried. An earlier folder's language-only file therefore wins over
            // a later folder's exact match, and an empty list gives null.
            var file: File? = contentFolder.findFile(RepositoryFolder.CONFIGS, key, language as String, country as String?)
            if (file == null) {
                file = contentFolder.findFile(RepositoryFolder.CONFIGS, key, language as String, null)
            }
            if (file != null) {
                LogInstrumentation.d("CONTENT_MANAGER", "dataContent found KEY:" + key + " , VALUE:" + file + " \n folder = " + contentFolder + ", language = " + language + ", country = " + country)
                return file
            }
        }
        return null
    }

    @Throws(FileNotFoundException::class)
    suspend fun readContentString(key: String): String? {
        val file = findContentFile(key)
        // Returns null when no file is found or the file no longer exists. FileInputStream can
        // still throw FileNotFoundException if the file disappears after the exists check.
        return if (file != null && file.exists()) {
            // The whole file is read as UTF-8, and use closes the reader even on failure.
            val text = BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192).use { it.readText() }
            val repository = localizer as ReelsRepository
            // Replaces {{...}} placeholders; on failure the raw text is returned
            val resolved = runCatching {
                // The group is non-greedy, so the text "{{a}} and {{b}}" yields two separate
                // matches rather than one match spanning both.
                Regex("\\{\\{(.*?)\\}\\}").replace(text, MultiplexLambda(repository, 12))
            }
            val error = resolved.exceptionOrNull()
            if (error == null) {
                resolved.getOrThrow()
            } else {
                (repository.tracker as ExceptionTracker).trackException(
                    Exception(error.message),
                    ReelsRepository::class.simpleName ?: "Unknown",
                    "Can't resolve content localization",
                    StringFormatter.singleEntryMap("key", key),
                )
                text
            }
        } else {
            null
        }
    }

    /**
     * Asks each optional content folder, on its own context, and returns the first non-null result.
     */
    suspend fun resolveLocalizedContent(
        prefix: String,
        key: String,
        language: String,
        country: String,
        type: String,
    ): String? {
        // Folders are asked one after another, each finishing before the next starts. The language
        // and country used here are the parameters, not the fields.
        for (contentFolder: OptionalContentFolder in optionalFolders as List<OptionalContentFolder>) {
            val result = withContext(contentFolder.context,
                ManagerWithScope(prefix, country, type, contentFolder, key, language, null))
            if (result != null) {
                return result
            }
        }
        return null
    }

    suspend fun fetchTypedContent(type: Type, key: String, gson: Gson?): Any? {
        try {
            // A missing file returns null without a report. readContentString repeats the lookup,
            // so its null branch below is reached only if the file disappears between the two
            // calls.
            val file = findContentFile(key)
            if (file == null || !file.exists()) {
                return null
            }
            val readContentString = readContentString(key)
            if (readContentString == null) {
                val error = Exception("ContentManagerError.CantGetStringData")
                val source = ContentManager::class.simpleName
                val type2 = type.toString()
                BreadcrumbHolder.tracker?.trackException(error, source, "Can't get utf8 data from content string", mapOf("key" to key, "type" to type2))
                LogInstrumentation.d("CONTENT_MANAGER", "Can't get utf8 data from content string. key:$key , type:$type")
                return null
            }
            // Without a Gson instance, a default one is created for this call; otherwise the given
            // instance parses through GsonInstrumentation.
            return if (gson == null) {
                Gson().fromJson(readContentString, type)
            } else {
                GsonInstrumentation.fromJson(gson, readContentString, type)
            }
        } catch (srcRef: Exception) {
            // Any exception, including a JSON parse error or a FileNotFoundException, is reported
            // with the key and turned into null.
            BreadcrumbHolder.tracker?.trackException(srcRef, ContentManager::class.simpleName, null, StringFormatter.singleEntryMap("key", key))
            return null
        }
    }

    companion object {
        @JvmStatic
        fun addEditMenuItem(id: Int, menu: Menu) {
            // One value serves as the item id, the order and the option that picks the label.
            // Options 0 to 3 map to copy, paste, cut and select all, and any other option throws.
            val itemId = EnumUtils.ordinalOf(id)
            val order = EnumUtils.ordinalOf(id)
            val option = EnumUtils.ordinalOf(id)
            val stringRes = when (option) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                else -> throw g0_2(0)
            }
            menu.add(0, itemId, order, stringRes).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        @JvmStatic
        fun updateEditMenuItem(menu: Menu, i: Int, function0: MenuAction?) {
            // Adds the item when an action is given and the menu lacks it, and removes it when no
            // action is given and the menu has it. Otherwise the menu is left unchanged, so
            // repeated calls never duplicate an item.
            if (function0 != null && menu.findItem(EnumUtils.ordinalOf(i)) == null) {
                addEditMenuItem(i, menu)
                return
            }
            if (function0 == null && menu.findItem(EnumUtils.ordinalOf(i)) != null) {
                menu.removeItem(EnumUtils.ordinalOf(i))
            }
        }

        @JvmStatic
        fun findCurrentItem(player: HostState, queue: FrozenList<ContentItem>, fallback: ContentItem?, period: PeriodInfo): ContentItem? {
            val manager = player as PlayerImpl
            val manifest = manager.getTimeline()
            manager.checkThread()
            val isEmpty = manager.playbackInfo.timeline.isEmpty()
            // With an empty playback timeline, the period index falls back to 0.
            val periodIndex = if (isEmpty) 0 else manager.playbackInfo.timeline.indexOfPeriod(manager.playbackInfo.periodId.value)
            val item = if (manifest.isEmpty()) null else manifest.periodUid(periodIndex)
            // Outside an ad, this is the ad group after the content position. The position is
            // converted to microseconds and then reduced by windowOffsetUs from the PeriodInfo
            // that period() fills. During an ad, or with an empty timeline, the value is -1.
            val nextAdGroupIndex = if (!manager.isInAd() && !manifest.isEmpty()) {
                manifest.period(periodIndex, period, false)
                    .adGroupIndexAfter(TimeUnits.toMicros(manager.contentPositionMs()) - period.windowOffsetUs)
            } else {
                -1
            }
            // The first queued candidate that matches is returned.
            for (candidate in queue) {
                if (matchesItem(candidate, item, manager.isInAd(), manager.adGroupIndex(), manager.adIndexInGroup(), nextAdGroupIndex)) {
                    return candidate
                }
            }
            // The fallback is tried only when the queue is empty, so a non-empty queue with no
            // match returns null even when the fallback would match.
            if (queue.isEmpty() && fallback != null && matchesItem(fallback, item, manager.isInAd(), manager.adGroupIndex(), manager.adIndexInGroup(), nextAdGroupIndex)) {
                return fallback
            }
            return null
        }

        @JvmStatic
        fun matchesItem(item: ContentItem, id: Any?, isItemPlaying: Boolean, itemType: Int, index: Int, offset: Int): Boolean {
            val value = item.value
            val group = item.group
            // The item's value must equal id. During an ad, its group and index must equal the
            // current ad group and ad index; outside an ad, its group must be -1 and its offset
            // must equal the next ad group index. For example, group -1 with offset 2 matches
            // outside an ad when offset is 2.
            if (!value.equals(id)) {
                return false
            }
            return (isItemPlaying && group == itemType && item.index == index) || (!isItemPlaying && group == -1 && item.offset == offset)
        }
    }
}
