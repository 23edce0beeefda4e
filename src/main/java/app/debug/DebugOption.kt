package app.debug

data class DebugOption(
  val title: String,
  val subtitle: String?,
  val type: Int,
) {
  /**
   * Combines title, subtitle (0 when null) and (type - 1), so equal options give
   * equal hashes.
   */
  override fun hashCode(): Int {
    val result = title.hashCode() * 31
    return (result + (subtitle?.hashCode() ?: 0)) * 31 + (type - 1)
  }

  override fun toString(): String {
    // Types outside 1 to 6 print as "null".
    val typeName = when (type) {
      1 -> "HEADER"
      2 -> "DEVICE_INFORMATION"
      3 -> "DEBUG_CONFIG"
      4 -> "COOKIES_INFORMATION"
      5 -> "SILENT_PUSH"
      6 -> "BRANDON"
      else -> "null"
    }
    return "DebugOption(title=$title, subtitle=$subtitle, type=$typeName)"
  }
}
