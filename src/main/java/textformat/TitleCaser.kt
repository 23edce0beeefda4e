package textformat

// Replaces the first character of the word with its title-case form when it is lowercase.
object TitleCaser : (String) -> String {
    /**
     * Callers must pass a non-empty word, since first() throws NoSuchElementException on an empty
     * string.
     */
    override fun invoke(word: String): String {
        var word = word
        if (word.first().isLowerCase()) {
            val index = word.indexOf(word.first())
            if (index >= 0)
                word = word.replaceRange(index, index + 1, word.first().titlecaseChar().toString()).toString()
        }
        return word
    }
}
