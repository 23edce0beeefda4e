/*
 * Compose content lambda taking a Card, a composer and change flags; it draws the card's image
 * through RemoteImage when the card has one.
 */
package app.compose.dialog

import app.card.Card
import app.image.RemoteImage
import kotlin.jvm.internal.Lambda
import x0.m_2
import x0.p_2

class CardImageContent(arity: Int) : Lambda<Any?>(arity), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val card = p1 as Card
        val composer = p2 as m_2
        val changed = (p3 as Number).toInt()
        // When the 0xe bits are unset, the card is probed: 4 is or-ed in when composer.f(card) is
        // true, else 2.
        val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as p_2).f(card)) 4 else 2) else changed
        // Drawing is skipped only when the flags masked by 0x5b equal 18 and z() returns true.
        if ((dirty and 0x5b) == 18 && (composer as p_2).z()) {
            (composer as p_2).N()
        } else {
            val imageUrl = card.image
            if (imageUrl != null) {
                RemoteImage(imageUrl, androidx.compose.foundation.layout.d_2.c, null, null, null, null, 0, composer, 48, 252)
            }
        }
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = CardImageContent(3)
    }
}
