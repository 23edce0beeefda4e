/*
 * Pairs a product id with a carrier code that may be null.
 */
package app.boardingpass

data class BoardingPassServiceParameter(
    val productId: String,
    val carrierCode: String?
)
