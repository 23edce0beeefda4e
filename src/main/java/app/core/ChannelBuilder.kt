/*
 * Stores seven untyped fields whose meaning depends on mode. Mode 0 stores a ReelsCollector, a
 * Version, three string arrays, a string and an int. Mode 2 stores channel parts, checking some on
 * entry, and mode 1 starts empty. build reads the fields as Strings and Longs to make
 * ChannelOptions, and toString renders modes 0 and 2.
 */
package app.core

import channel.ChannelLogger
import channel.ExecutorPool
import channel.ScheduledExecutorService
import config.ServiceConfigParser
import format.ToStringHelper
import guards.Guard
import installation.ChannelOptions
import objects.ButtonRenderer
import resolver.ProxyDetector
import resolver.SyncContext
import util.ErrorFormatter
import versioning.Version

/**
 * Value holder shared by several uses; [mode] tells which meaning the fields have
 * and how [toString] renders them.
 */
class ChannelBuilder {
    @JvmField
    val mode: Int
    @JvmField
    var proxyDetector: Any? = null
    @JvmField
    var syncContext: Any? = null
    @JvmField
    var serviceConfigParser: Any? = null
    @JvmField
    var scheduledExecutorService: Any? = null
    @JvmField
    var channelLogger: Any? = null
    @JvmField
    var executor: Any? = null
    /**
     * In build, zero means the registrationStatus property is missing.
     */
    @JvmField
    var defaultPort = 0

    /**
     * Leaves every field null and defaultPort 0, so build fails unless the fields are assigned
     * first.
     */
    constructor() {
        mode = 1
    }

    constructor(
        kind: ReelsCollector,
        version: Version?,
        port: Array<String>?,
        serviceConfigOverrides: Array<String>?,
        headers: Array<String>?,
        channelPrincipal: String?,
        selectorClosure: Int
    ) {
        mode = 0
        this.proxyDetector = kind
        this.syncContext = version
        this.serviceConfigParser = port
        this.scheduledExecutorService = serviceConfigOverrides
        this.channelLogger = headers
        this.executor = channelPrincipal
        this.defaultPort = selectorClosure
    }

    constructor(
        defaultPort: Int?,
        proxyDetector: ProxyDetector?,
        syncContext: SyncContext?,
        serviceConfigParser: ServiceConfigParser?,
        scheduledExecutorService: ScheduledExecutorService?,
        channelLogger: ChannelLogger?,
        executor: ExecutorPool?
    ) {
        mode = 2
        // A null defaultPort throws NullPointerException through !!, and proxyDetector goes
        // through Guard.checkNotNull with the message proxyDetector not set.
        this.defaultPort = defaultPort!!
        Guard.checkNotNull(proxyDetector, "proxyDetector not set")
        this.proxyDetector = proxyDetector
        this.syncContext = syncContext
        this.serviceConfigParser = serviceConfigParser
        this.scheduledExecutorService = scheduledExecutorService
        this.channelLogger = channelLogger
        this.executor = executor
    }

    /**
     * Builds a new instance of [ChannelOptions].
     *
     * @throws IllegalStateException if a required property is missing.
     */
    fun build(): ChannelOptions {
        // Collects one space-prefixed name per missing property. For example, defaultPort 0,
        // serviceConfigParser null and scheduledExecutorService set to a Long give Missing
        // required properties: registrationStatus expiresInSecs.
        var missing = if (defaultPort == 0) {
            " registrationStatus"
        } else {
            ""
        }
        // These casts require the fields to hold a Long or null; any other object, such as a
        // mode-2 ServiceConfigParser, throws ClassCastException.
        if ((serviceConfigParser as Long?) == null) {
            missing = missing + " expiresInSecs"
        }
        if ((scheduledExecutorService as Long?) == null) {
            missing = ErrorFormatter.concat(missing, " tokenCreationEpochInSecs")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // The argument order differs from the field order: executor comes first, then defaultPort,
        // proxyDetector, syncContext, the two Longs and channelLogger.
        return ChannelOptions(
            executor as String?, defaultPort, proxyDetector as String?, syncContext as String?,
            serviceConfigParser as Long?, scheduledExecutorService as Long?, channelLogger as String?
        )
    }

    override fun toString(): String {
        when (mode) {
            // Mode 0 prints the kind followed by version=.
            0 -> return "${proxyDetector as ReelsCollector?} version=${syncContext as Version?}"
            2 -> {
                // Mode 2 adds defaultPort as text, then each remaining field under its own name.
                val helper: ToStringHelper = ButtonRenderer.toStringHelper(this)
                helper.add("defaultPort", defaultPort.toString())
                helper.put(proxyDetector as ProxyDetector?, "proxyDetector")
                helper.put(syncContext as SyncContext?, "syncContext")
                helper.put(serviceConfigParser as ServiceConfigParser?, "serviceConfigParser")
                helper.put(scheduledExecutorService as ScheduledExecutorService?, "scheduledExecutorService")
                helper.put(channelLogger as ChannelLogger?, "channelLogger")
                helper.put(executor as ExecutorPool?, "executor")
                return helper.toString()
            }
            else -> return super.toString()
        }
    }
}
