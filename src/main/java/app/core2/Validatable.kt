package app.core2

/** A configuration object that checks its own values after parsing; it throws when they are invalid. */
interface Validatable {
    fun validate()
}
