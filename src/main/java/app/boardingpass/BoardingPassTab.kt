package app.boardingpass

/** One flight segment of the boarding pass screen: its title and the image address of each boarding pass. */
data class BoardingPassTab(val title: String, val imageUrls: List<String>)
