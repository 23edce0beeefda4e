/*
 * Supplies keys, counts, content types and rendered items for a lazy list. Keys are looked up in
 * delegate first, and each item is rendered through a ContentLambda of kind 0.
 */
package app.home.ui

import app.compose.dialog.MultiArityLambda2
import app.collections.IndexedIntervals
import app.util3.CommonUtils
import app.lambdas.ComposableLambdaFactory
import app.runtime.UiComposer
import app.runtime.UiComposerImpl
import app.tasks.LazyItemProvider

class ListItemProvider(
    val owner: HomeOwner,
    val factory: ListItemFactory,
    val pool: ItemPool,
    val delegate: IndexedIntervals,
) : LazyItemProvider {

    override fun indexOf(key: Any): Int = delegate.indexOf(key)

    /**
     * Falls back to the factory's key when delegate has none for this index.
     */
    override fun getKey(index: Int): Any = delegate.keyAt(index) ?: factory.getKey(index)

    override fun getCount(): Int = factory.currentIntervals().size

    override fun getContentType(index: Int): Any? = factory.getContentType(index)

    override fun renderItem(index: Int, key: Any, composer: UiComposer, changed: Int) {
        val impl = composer as UiComposerImpl
        impl.startGroup(-462424778)
        val flags = (if (impl.changed(index)) 4 else 2) or changed or (if (impl.changedValue(key)) 32 else 16) or (if (impl.changedInstance(this)) 256 else 128)
        // Each of index, key and this adds a changed or an unchanged bit. Masking with 0x93 keeps
        // the unchanged bits plus bit 0, so only 146 (2, 16 and 128) with a skipping composer
        // skips.
        if ((flags and 0x93) == 146 && impl.isSkipping()) {
            impl.skipGroup()
        } else {
            CommonUtils.observeEffect(key, index, owner.itemsState, ComposableLambdaFactory.create(-824725566, ContentLambda(this, index, 0), impl), impl, ((flags shr 3) and 0xe) or 0xc00 or ((flags shl 3) and 0x70))
        }
        impl.endGroup()?.block = MultiArityLambda2(this, index, key, changed, 1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListItemProvider) return false
        // Equality and hashCode depend on factory alone, so providers that differ only in pool or
        // delegate compare equal.
        return factory == other.factory
    }

    override fun hashCode(): Int = factory.hashCode()
}
