package app.strings

/** Resolves a string key (with optional format arguments) to its text. */
interface StringFormatterSource {
    fun resolve(key: String, vararg objects: Any?): String
}
