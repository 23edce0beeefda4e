/*
 * Finds a JSON content file for a folder, language and optional domain, either among bundled
 * classpath resources or in file storage. The no-argument constructor sets mode 0 and the storage
 * constructor sets mode 1. load branches on that mode and casts config and backend to the type
 * that mode needs.
 */
package app.content2

import app.breadcrumbs.BreadcrumbHolder

import app.storage3.FileStorage

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder

import home2.HomeSetupCoroutine

import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mode 0 reads bundled classpath resources on [config] as dispatcher;
 * mode 1 resolves a readable file through [backend] as storage below the root folder [config].
 */
class ContentSource private constructor(
    val mode: Int,
    val backend: Any,
    val config: Any
) : ContentLookup {

    constructor() : this(0, BreadcrumbHolder, Dispatchers.IO)

    constructor(storage: FileStorage, rootFolder: String) : this(1, storage, rootFolder)

    override suspend fun load(
        item: RepositoryFolder,
        file: String,
        language: String,
        domain: String?
    ): Any? {
        when (mode) {
            0 -> {
                // The language is lowercased and the domain uppercased, joined by a hyphen. For
                // example, folder home, language ES and domain ar give home/es-AR, while a null or
                // empty domain gives home/es.
                val calendarPath = if (domain.isNullOrEmpty()) {
                    "${item.folderName}/${language.lowercase(Locale.ROOT)}"
                } else {
                    "${item.folderName}/${language.lowercase(Locale.ROOT)}-${domain.uppercase(Locale.ROOT)}"
                }
                val classLoader = ContentSource::class.java.classLoader
                // A missing resource yields a null stream, which is passed on unchanged.
                val input = classLoader?.getResourceAsStream("${calendarPath}/${file}.json")
                // Runs HomeSetupCoroutine on the dispatcher held in config and returns its result.
                return withContext(config as CoroutineDispatcher, HomeSetupCoroutine(input, this, calendarPath, file, null, 3))
            }
            else -> {
                // Root folder content gives /content/home/es-AR, with the file name kept
                // separately as file.json.
                val builder = StringBuilder("/")
                builder.append(config as String)
                builder.append("/")
                builder.append(item.folderName)
                builder.append("/")
                builder.append(language.lowercase(Locale.ROOT))
                if (!domain.isNullOrEmpty()) {
                    builder.append("-")
                    builder.append(domain.uppercase(Locale.ROOT))
                }
                val folderPath = builder.toString()
                val fileName = "$file.json"
                val localFile = (backend as FileStorage).getFile(folderPath, fileName)
                // An absent or unreadable file counts as no content, so the caller gets null
                // instead of a File it cannot open.
                return if (!localFile.exists() || !localFile.canRead()) null else localFile
            }
        }
    }

}
