/*
 * Acts as an action listener, loader factory, vectorized spring animation spec or URI fetcher
 * factory, depending on how it was constructed. The spring constructor sets kind 4 and stores a
 * TripModeRepositoryState wrapping spring animations, and every animation method forwards to it.
 * The kind-only constructor allocates a SparseArray for kind 7 and leaves delegate null otherwise,
 * while the two-argument constructor takes both values as given. Each method casts delegate to the
 * type its role expects, so calling a method outside the role the instance was built for throws on
 * the cast.
 */
package app.delegate

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import android.util.SparseArray

import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.m_2
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

import actions.ActionListener

import animations.VectorSpringAnimations

import app.helpers.TripModeRepositoryState

import animation.SpecAnimations
import animation.ValueVector
import animation.VectorizedSpec

import callbacks.ActionCallback

import holders.ValueHolder

import loading.Loader
import loading.LoaderDefaults
import loading.LoaderFactory
import loading.LoaderRegistry
import loading.ResourceLoader
import loading.UriFetcherFactory
import loading.UriLoader

import springs.FloatSpringAnimations

// Serves several unrelated roles; kind selects the role and delegate holds its state.
class DelegateAdapter : ActionListener,
    LoaderFactory,
    VectorizedSpec,
    UriFetcherFactory {

    /**
     * Fixed at construction; among the methods, only build(registry) reads it, choosing a
     * ResourceLoader for 5.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped and mutable, so each method casts it to its role's type on every call.
     */
    @JvmField
    var delegate: Any?

    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: ValueVector?) {
        kind = 4
        // A non-null threshold selects the vector spring variant, while null falls back to the
        // float variant, which takes no threshold.
        val animations: SpecAnimations = if (visibilityThreshold != null)
            VectorSpringAnimations(dampingRatio, stiffness, visibilityThreshold)
        else
            FloatSpringAnimations(dampingRatio, stiffness)
        delegate = TripModeRepositoryState(animations)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Example: kind 7 yields an empty SparseArray with initial capacity 10, and any other kind
        // leaves delegate null until it is reassigned.
        delegate = when (kind) {
            7 ->
                SparseArray<Any?>(10)
            else ->
                null
        }
    }

    /**
     * For callers that already hold the role's object, such as Resources paired with kind 5, or a
     * ContentResolver for build(uri).
     */
    constructor(adapter: Any?, adapterType: Int) {
        kind = adapterType
        delegate = adapter
    }

    /**
     * Kind 5 builds from the Resources held in delegate; every other kind returns a UriLoader
     * wrapping this adapter.
     */
    override fun build(registry: LoaderRegistry): Loader =
        when (kind) {
            5 ->
                ResourceLoader((delegate as Resources), LoaderDefaults.DEFAULT)
            else ->
                UriLoader(this)
        }

    /**
     * The action argument is ignored; delegate must be a ValueHolder whose value is an
     * ActionCallback, which is invoked.
     */
    override fun onAction(action: Action) {
        ((delegate as ValueHolder).value as ActionCallback).invoke()
    }

    /**
     * Reported as finite for every kind.
     */
    override fun isInfinite() =
        false

    /**
     * This and the three other animation queries pass their arguments unchanged to the
     * TripModeRepositoryState from the spring constructor.
     */
    override fun getValueFromNanos(playTimeNanos: Long, initialValue: ValueVector, targetValue: ValueVector, initialVelocity: ValueVector): ValueVector =
        (delegate as TripModeRepositoryState).getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    override fun getDurationNanos(initialValue: ValueVector, targetValue: ValueVector, initialVelocity: ValueVector) =
        (delegate as TripModeRepositoryState).getDurationNanos(initialValue, targetValue, initialVelocity)

    /**
     * Pairs the URI with the ContentResolver held in delegate.
     */
    override fun build(uri: Uri): e_2 =
        m_2(1,uri, delegate as ContentResolver)

    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: ValueVector, targetValue: ValueVector, initialVelocity: ValueVector): ValueVector =
        (delegate as TripModeRepositoryState).getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    override fun getEndVelocity(initialValue: ValueVector, targetValue: ValueVector, initialVelocity: ValueVector) =
        (delegate as TripModeRepositoryState).getEndVelocity(initialValue, targetValue, initialVelocity)
}
