package functions

/** The same binding inflate function as [inflater.InflaterFactory] (one type, imported under both packages). */
typealias InflaterFactory<T> = inflater.InflaterFactory<T>
