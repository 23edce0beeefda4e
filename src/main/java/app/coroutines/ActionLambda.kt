/*
 * Runs one of many small zero-argument actions against a single receiver, with the action chosen
 * by an integer kind. invoke switches on kind, casts receiver to the type that branch expects and
 * returns either Unit or a computed value. A receiver of the wrong type throws ClassCastException.
 * Kinds 0 to 28 each have their own branch, and every other kind falls through to toggling a
 * ToggleNode. The branches keep no state of their own, but several of them change the receiver,
 * for example by clearing an initializer or setting layout and recomposition flags.
 */
package app.coroutines

import androidx.lifecycle.c1_2
import androidx.lifecycle.q1_2
import androidx.room.a0_2
import animation.DecayBehavior
import builtins.BuiltinsHolder
import builtins.BuiltinsSettings
import callbacks.Callback
import collections.EmptyItems
import com.ixnerex.whitelabel.reels.model.ReelsDto
import geometry.PackedSize
import holders.RegistryHolder
import kotlin.jvm.internal.Lambda
import layout.SlotState
import layout.SubcomposeHost
import locals.LocalKey
import locals.LocalsManager
import modifiers.LazyElement
import modifiers.ValueBox
import node.Coordinator
import node.ElementNode
import node.MeasureDelegate
import node.NodeLayoutDelegate
import node.NodeLocals
import node.TreeNode
import observation.ScopeMap
import observation.StateObserver
import physics.DecayModel
import platform.PlatformLocals
import popup.PopupHost
import providers.ListProvider
import reelevents.ReelEvent
import reels.ReelViewer
import reflection.CallableHandle
import reflection.Property0
import reflection.Property0Getter
import reflection.Property1
import reflection.Property1Getter
import reflection.Property2
import reflection.Property2Getter
import reflection.TypeHandle
import reflection.TypeMapping
import reflection.TypeParameterHandle
import saving.SavedValueHolder
import saving.StateRegistry
import style.BrushSpan
import tasks.PendingTask
import toggle.ToggleNode
import types.TypeRef
import app.webcontent.AttachableNode
import units.UnitScale
import vectors.VectorList

/**
 * Zero-argument action whose behaviour is selected by [kind] and applied to [receiver].
 */
class ActionLambda(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Each call reads the unit scale local from the node, wraps it in a new DecayModel and
            // replaces the holder's behavior with a new DecayBehavior.
            val node = receiver as ScaleAwareNode
            val scale = NodeLocals.readLocal(node, PlatformLocals.unitScaleLocal) as UnitScale
            val holder = node.behaviorHolder
            val model = DecayModel(scale)
            holder.behavior = DecayBehavior(model)
            Unit
        }

        1 -> {
            // A null supplier yields null; otherwise the supplier's result is returned, cast to a
            // nullable list.
            val supplier = (receiver as ListProvider).supplier
            if (supplier != null) supplier.invoke() as List<*>? else null
        }

        2 -> {
            // Sends one ReelEvent that carries the viewer's current reel.
            val viewer = receiver as ReelViewer
            val reel: ReelsDto = viewer.reel
            viewer.send(ReelEvent(reel))
            Unit
        }

        3 -> {
            (receiver as PendingTask).invoke()
            Unit
        }

        4 -> {
            (receiver as Callback).invoke()
            Unit
        }

        5 -> c1_2.i(receiver as q1_2)
        6 -> a0_2.`_access$createNewStatement`(receiver as a0_2)
        7 -> (receiver as ValueBox).content
        8 -> (receiver as LazyElement).compute()
        9 -> {
            // Returns null when the packed size is unspecified or empty, so a shader is requested
            // only for a real size; the state value is read again for each check and for the
            // shader call.
            val span = receiver as BrushSpan
            val sizeState = span.sizeState
            // 0x7FC000007FC00000: both packed floats are NaN
            if ((sizeState.value as PackedSize).packedValue == 9205357640488583168L ||
                PackedSize.isEmpty((sizeState.value as PackedSize).packedValue)
            ) {
                null
            } else {
                span.brush.shaderFor((sizeState.value as PackedSize).packedValue)
            }
        }

        10 -> TypeMapping.map((receiver as CallableHandle).source())
        // Kinds 11 to 13 wrap the property in the getter class that matches its arity.
        11 -> Property0Getter(receiver as Property0)
        12 -> Property1Getter(receiver as Property1)
        13 -> Property2Getter(receiver as Property2)
        14 -> {
            // Each upper bound becomes a TypeHandle with a null second argument, so an empty bound
            // list gives an empty list.
            val upperBounds: List<TypeRef> = (receiver as TypeParameterHandle).descriptor.upperBounds
            upperBounds.map { TypeHandle(it, null) }
        }

        15 -> {
            @Suppress("UNCHECKED_CAST")
            val entries = receiver as Map<String, Any>
            // Adds one term per entry, so the result does not depend on iteration order. Arrays
            // are hashed by content, so maps holding equal arrays hash alike. Example: one entry
            // with value hash 5 and key hash 2 adds 5 xor 254 = 251. An empty map returns 0.
            var result = 0
            for ((key, value) in entries) {
                val valueHash = when (value) {
                    is BooleanArray -> value.contentHashCode()
                    is CharArray -> value.contentHashCode()
                    is ByteArray -> value.contentHashCode()
                    is ShortArray -> value.contentHashCode()
                    is IntArray -> value.contentHashCode()
                    is FloatArray -> value.contentHashCode()
                    is LongArray -> value.contentHashCode()
                    is DoubleArray -> value.contentHashCode()
                    is Array<*> -> value.contentHashCode()
                    else -> value.hashCode()
                }
                result += valueHash xor (key.hashCode() * 127)
            }
            result
        }

        // Kinds 16 and 17 return a fresh iterator over the array or iterable.
        16 -> (receiver as Array<*>).iterator()
        17 -> (receiver as Iterable<*>).iterator()
        18 -> RegistryHolder(receiver as StateRegistry, EmptyItems)
        19 -> {
            val holder = receiver as SavedValueHolder
            val saver = holder.saver
            // A null value fails with IllegalArgumentException before the saver runs; otherwise
            // the branch returns the saver's result.
            val value = holder.value ?: throw IllegalArgumentException("Value should be initialized")
            saver.save(holder, value)
        }

        20 -> {
            val state = (receiver as SubcomposeHost).state()
            val root = state.root
            val childCount = (root.children() as VectorList).vector.size
            // If knownCount differs from the root's actual child count, every slot is forced to
            // recompose, and a layout update is requested only when the root has no measure
            // pending.
            if (state.knownCount != childCount) {
                val iterator = state.slotStates.entries.iterator()
                while (iterator.hasNext()) {
                    (iterator.next().value as SlotState).forceRecompose = true
                }
                if (!root.delegate.measurePending) {
                    TreeNode.requestUpdate(root, false, 7)
                }
            }
            Unit
        }

        21 -> {
            // The whole send pass repeats for as long as StateObserver.drainChanges returns true.
            do {
                val observer = receiver as StateObserver
                synchronized(observer.scopeMaps) {
                    // isSending stops a nested send on the same thread, because the monitor is
                    // reentrant. The finally block clears the flag even when onChanged throws.
                    if (!observer.isSending) {
                        observer.isSending = true
                        try {
                            val scopeMaps = observer.scopeMaps
                            val size = scopeMaps.size
                            if (size > 0) {
                                val items = scopeMaps.items
                                var index = 0
                                do {
                                    val scopeMap = items[index] as ScopeMap
                                    val invalidated = scopeMap.invalidated
                                    val onChanged = scopeMap.onChanged
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // Elements are indexed as group times 8 plus slot, and groups
                                    // 0 through metadata.size - 2 are scanned.
                                    val lastIndex = metadata.size - 2
                                    if (lastIndex >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slot = metadata[group]
                                            // skips groups without any full slot
                                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // For every group before lastIndex this gives 8. At
                                                // lastIndex, group - lastIndex is 0, its inverse is
                                                // -1, the shift yields 1 and count is 7, and the
                                                // loop then breaks.
                                                val count = 8 - ((group - lastIndex).inv() ushr 31)
                                                for (slotIndex in 0 until count) {
                                                    // A control byte below 0x80 selects that slot's
                                                    // element for onChanged, and the shift by 8 moves on
                                                    // to the next slot's byte.
                                                    if ((slot and 0xffL) < 0x80L) {
                                                        onChanged.invoke(elements[(group shl 3) + slotIndex])
                                                    }
                                                    slot = slot shr 8
                                                }
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastIndex) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Clearing after delivery means each invalidated element is
                                    // sent once per pass.
                                    invalidated.clear()
                                    index++
                                } while (index < size)
                            }
                        } finally {
                            observer.isSending = false
                        }
                    }
                }
            } while (StateObserver.drainChanges(receiver as StateObserver))
            Unit
        }

        22 -> {
            val manager = receiver as LocalsManager
            val insertedKeys = manager.insertedKeys
            val insertedNodes = manager.insertedNodes
            val removedKeys = manager.removedKeys
            var index = 0
            manager.invalidated = false
            // Removals are handled before insertions. Consumers reached through several nodes or
            // keys are collected in one HashSet, so each is refreshed only once, after all four
            // lists are cleared.
            val set = HashSet<ElementNode>()
            val removedNodes = manager.removedNodes
            val removedCount = removedNodes.size
            if (removedCount > 0) {
                val items = removedNodes.items
                var removedIndex = 0
                do {
                    val layoutNode = items[removedIndex] as TreeNode
                    val key = removedKeys.items[removedIndex] as LocalKey
                    // For a removed entry, consumers are found from the head of that layout node's
                    // chain, and only while that head is still attached.
                    val head = layoutNode.chain.head as AttachableNode
                    if (head.isAttached) {
                        LocalsManager.invalidateConsumers(head, key, set)
                    }
                } while (++removedIndex < removedCount)
            }
            removedNodes.clear()
            removedKeys.clear()
            val insertedCount = insertedNodes.size
            if (insertedCount > 0) {
                val items = insertedNodes.items
                do {
                    val insertedNode: AttachableNode = items[index] as ElementNode
                    val key = insertedKeys.items[index] as LocalKey
                    // For an inserted entry, the element node itself is used, and it is skipped
                    // when it is detached.
                    if (insertedNode.isAttached) {
                        LocalsManager.invalidateConsumers(insertedNode, key, set)
                    }
                } while (++index < insertedCount)
            }
            insertedNodes.clear()
            insertedKeys.clear()
            for (consumer in set) {
                consumer.refreshConsumers()
            }
            Unit
        }

        23 -> {
            // Marks the measure delegate as needing relayout, and the lookahead delegate too when
            // one exists; no layout is run here.
            val delegate = (receiver as TreeNode).delegate
            delegate.measureDelegate.needsRelayout = true
            val lookahead = delegate.lookaheadDelegate
            if (lookahead != null) {
                lookahead.needsRelayout = true
            }
            Unit
        }

        24 -> {
            val measureDelegate = receiver as MeasureDelegate
            val layoutDelegate = measureDelegate.owner
            val node = layoutDelegate.node
            var index = 0
            layoutDelegate.childIndex = 0
            val children = layoutDelegate.node.childVector()
            val childCount = children.size
            if (childCount > 0) {
                val items = children.items
                var childIndex = 0
                do {
                    // Each child's order is reset to Int.MAX_VALUE and isPlaced is cleared before
                    // placement, so a child still at Int.MAX_VALUE after placeChildren was not
                    // placed in this pass.
                    val child = (items[childIndex] as TreeNode).delegate.measureDelegate
                    child.previousPlaceOrder = child.placeOrder
                    child.placeOrder = Int.MAX_VALUE
                    child.isPlaced = false
                    if (child.usageState == 2) {
                        child.usageState = 3
                    }
                } while (++childIndex < childCount)
            }
            val alignmentChildren = node.childVector()
            val alignmentCount = alignmentChildren.size
            // usedByParent is cleared before placement and copied into previouslyUsedByParent
            // afterwards, so that flag reflects this pass.
            if (alignmentCount > 0) {
                val items = alignmentChildren.items
                var childIndex = 0
                do {
                    (items[childIndex] as TreeNode).delegate.measureDelegate.alignmentState.usedByParent = false
                } while (++childIndex < alignmentCount)
            }
            measureDelegate.innerCoordinator().result().placeChildren()
            val placedChildren = node.childVector()
            val placedCount = placedChildren.size
            if (placedCount > 0) {
                val items = placedChildren.items
                var childIndex = 0
                do {
                    val child = items[childIndex] as TreeNode
                    // Example: previousPlaceOrder 2 and a new order of Int.MAX_VALUE invalidate
                    // the parent's order and drawing, and the child is marked detached.
                    if (child.delegate.measureDelegate.previousPlaceOrder != child.placeOrder()) {
                        node.invalidateOrder()
                        node.invalidateDrawing()
                        if (child.placeOrder() == Int.MAX_VALUE) {
                            child.delegate.measureDelegate.markDetached()
                        }
                    }
                } while (++childIndex < placedCount)
            }
            val finalChildren = node.childVector()
            val finalCount = finalChildren.size
            if (finalCount > 0) {
                val items = finalChildren.items
                // index is still 0 here, because only this last loop advances it.
                do {
                    val alignments = (items[index] as TreeNode).delegate.measureDelegate.alignmentState
                    alignments.previouslyUsedByParent = alignments.usedByParent
                } while (++index < finalCount)
            }
            Unit
        }

        25 -> {
            val delegate = receiver as NodeLayoutDelegate
            // Remeasures the outer coordinator with the delegate's pending constraints.
            delegate.outerCoordinator().remeasure(delegate.pendingConstraints)
            Unit
        }

        26 -> {
            (receiver as Coordinator).outer?.refreshLayer()
            Unit
        }

        27 -> {
            val holder = receiver as BuiltinsHolder
            // The initializer runs once and is then cleared, so a second call throws
            // AssertionError; if the initializer throws, it stays set.
            val initializer = holder.initializer
                ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
            val settings = initializer.invoke() as BuiltinsSettings
            holder.initializer = null
            settings
        }

        28 -> {
            val host = receiver as PopupHost
            // True only when parent coordinates exist and are attached and a popup content size is
            // known.
            val coordinates = PopupHost.parentCoordinates(host)
            (if (coordinates == null || !coordinates.isAttached()) null else coordinates) != null &&
                host.popupContentSize != null
        }

        else -> {
            // Calls onValueChange with the negated current value; the toggle's own value is not
            // written here.
            val toggle = receiver as ToggleNode
            toggle.onValueChange.invoke(!toggle.value)
            Unit
        }
    }
}
