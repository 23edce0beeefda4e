package app.countdown

/** Replaces the countdown placeholders of a text; null stays null. */
interface TextFormatter {
    fun replaceCountdown(text: String?): String?
}
