package app.reels.preload

/** The push-topic names of the user-group topics the regional topic manager subscribes to. */
object PreloadGroups {

    private val notAllowedInTopic = Regex("[^a-zA-Z0-9-_.~%]")

    /**
     * The topic of the user group at [level] (1, 2): "GROUP<level>" alone for no group, else
     * "GROUP<level>_<group>", with characters that topic names don't allow replaced by "_".
     */
    fun groupFor(level: Int, userGroup: String?): String {
        val base = "GROUP$level"
        if (userGroup.isNullOrBlank()) return base
        return base + "_" + userGroup.replace(notAllowedInTopic, "_")
    }
}
