/*
 * Maps a Regex to its source pattern string, for joining several patterns.
 */
package app.debug.webview

internal object RegexPatternMapper {
    val instance = { regex: Regex ->
        regex.pattern
    }
}
