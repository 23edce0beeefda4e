/*
 * Compose lambda that draws one selling item card chosen by selector. Selector 0 draws
 * items[index] selected, and other selectors draw unselected cards at offsets 0, 1 or 2.
 */
package app.tripmode.sellingitems

import androidx.compose.runtime.Composer
import app.tripmode.xselling.XSellingItemCard
import com.ixnerex.whitelabel.tripmode.v5.model.XSellingItem

class SellingItemPageLambda(
    val index: Int,
    val selector: Int,
    val items: List<XSellingItem>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed and the composer may skip: keep the previous content.
        if ((p2 and 11) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // Example: with index 4, selector 2 draws items[5], and any selector other than 0, 1 or 2
        // draws items[6]. The caller must keep index + 2 within the list for those cases.
        when (selector) {
            0 -> XSellingItemCard(true, items[index], p1, 70, 0)
            1 -> XSellingItemCard(false, items[index], p1, 64, 1)
            2 -> XSellingItemCard(false, items[index + 1], p1, 64, 1)
            else -> XSellingItemCard(false, items[index + 2], p1, 64, 1)
        }
    }
}
