/*
 * Scrolls lazyState toward targetIndex as a resumable coroutine body. The first run reports the
 * index to onScroll, may jump lazyState near the target, then passes the offset from
 * H(targetIndex) plus scrollOffset to x.d_2.e with decaySpec and suspends there. label records
 * whether the body is starting or resuming, and create copies the arguments into a fresh instance
 * carrying the scope.
 */
package installreferrer

import kotlin.coroutines.Continuation

public class ScrollToItemCoroutine(
    @JvmField val onScroll: a0.b0_2,
    @JvmField val targetIndex: Int,
    @JvmField val lazyState: g0.l_2,
    @JvmField val scrollOffset: Float,
    @JvmField val decaySpec: x.j_2,
    continuation: Continuation<*>?
) : l10.i_2(2, continuation), t10.n_2 {
    /**
     * 0 before the first run, 1 once x.d_2.e has been started; any other value makes invokeSuspend
     * throw.
     */
    @JvmField
    var label = 0

    /**
     * Cast to a0.f1_2 in invokeSuspend, so create must set it first.
     */
    @JvmField
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        val coroutine = ScrollToItemCoroutine(onScroll, targetIndex, lazyState, scrollOffset, decaySpec, completion)
        coroutine.scope = value
        return coroutine
    }

    /**
     * Each call runs a fresh instance, leaving this one's label and scope untouched.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        return (create(p0 as a0.f1_2, p1 as Continuation<*>) as ScrollToItemCoroutine).invokeSuspend(e10.w_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = k10.a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                com.bumptech.glide.c_2.E(result)
                val scrollScope = scope as a0.f1_2
                onScroll.invoke(scrollScope, Integer.valueOf(targetIndex))

                val forward = targetIndex > lazyState.M()
                // With M() = 10 and r() = 14 this is 5; target 30 snaps to 25, target 2 snaps to
                // 7, target 12 causes no snap.
                val itemsPerViewport = lazyState.r() - lazyState.M() + 1
                val shouldSnap = if (forward) {
                    targetIndex > lazyState.r()
                } else {
                    targetIndex < lazyState.M()
                }
                // Jump near the target first when it lies far outside the visible items
                if (shouldSnap && Math.abs(targetIndex - lazyState.M()) >= 3) {
                    val snapIndex = if (forward) {
                        val adjusted = targetIndex - itemsPerViewport
                        val first = lazyState.M()
                        // Moving forward never snaps below M().
                        if (adjusted < first) first else adjusted
                    } else {
                        val adjusted = itemsPerViewport + targetIndex
                        val first = lazyState.M()
                        // Moving backward never snaps above M().
                        if (adjusted <= first) adjusted else first
                    }
                    lazyState.w(snapIndex)
                }

                // Read after any w(snapIndex), so it reflects lazyState after the jump.
                val targetOffset = lazyState.H(targetIndex) + scrollOffset
                val previousValue = kotlin.jvm.internal.w_2()
                val step = a0.d1_2(previousValue, scrollScope, 1)
                // Set before the call so a resume takes branch 1 instead of restarting.
                label = 1
                if (x.d_2.e(targetOffset, decaySpec, step, this, 4) === suspended) {
                    return suspended
                }
            }
            1 -> com.bumptech.glide.c_2.E(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return e10.w_2.a
    }
}
