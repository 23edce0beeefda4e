/*
 * Gathers static helpers behind an abstract base class whose instances work on a k6.a_2 input:
 * decode checks the buffer layout and then hands off to the subclass's decodeBuffer. The companion
 * holds composable functions written directly against the composer: a dialog host, a
 * saveable-state provider, a text item, a content color and style provider, and the onboarding
 * flow. Each of them folds argument changes into a dirty bit mask, skips its body when the mask
 * shows nothing changed, and stores an object built from the same arguments on the scope from
 * impl.s(). A second group walks type descriptors recursively through upper bounds, arguments and
 * projections, guarded by optional visited sets. Reflection lookups return null once `is`.a_2.b
 * reports true for this class, and pass unexpected throwables to `is`.a_2.a; mutable static fields
 * cache lazily built values such as the arrow icon.
 */
package sr

import app.coroutines.i0_2
import app.coroutines.s1_2
import app.coroutines.x0_2
import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.fragment.app.g0_2
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.google.common.reflect.w_2
import e5.c0_2
import f0.p_2
import f10.f0_2
import f10.r_2
import g0.r0
import g0.s0_2
import g0.t0_2
import g0.u0_2
import g1.o_2
import functional.s_2
import app.dispatch2.x1_2
import j20.o0_2
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import m7.n0_2
import pa.j1_2
import q1.v0_2
import t0.a7_2
import t0.d0_2
import t0.d1_2
import t10.n_2
import z30.e0_2
import z30.k0_2
import z30.v_2
import z30.w0_2
import z30.y0_2
import z30.z_2

/**
 * Subclasses supply consume, matches, decodeBuffer and extract; only decode and isSupported have
 * bodies here.
 */
abstract class ComposeUtils {

    /**
     * input.e must be non-null, because the !! throws NullPointerException otherwise. h5.b_2.d
     * receives a Boolean that is true only for a buffer read from position 0 and backed by an
     * array that starts at offset 0. The checked buffer is then passed unchanged, together with
     * the input, to decodeBuffer.
     */
    open fun decode(input: k6.a_2): c0_2? {
        val buffer = input.e!!
        h5.b_2.d(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return decodeBuffer(input, buffer)
    }

    /**
     * The base answer accepts every value; the method is open, so subclasses can narrow it.
     */
    open fun isSupported(value: j1_2): Boolean {
        return true
    }

    abstract fun consume(value: String)

    abstract fun matches(node: h2.h_2): Boolean

    abstract fun decodeBuffer(input: k6.a_2, buffer: ByteBuffer): c0_2?

    abstract fun extract(node: h2.h_2): Any?

    companion object {
        @JvmField
        var firstField: Field? = null

        @JvmField
        var firstFieldFetched: Boolean = false

        @JvmField
        var cachedClass: Class<*>? = null

        @JvmField
        var cachedClassFetched: Boolean = false

        @JvmField
        var secondField: Field? = null

        @JvmField
        var secondFieldFetched: Boolean = false

        @JvmField
        var thirdField: Field? = null

        @JvmField
        var thirdFieldFetched: Boolean = false

        @JvmField
        var cachedBitmap: q1.h_2? = null

        @JvmField
        var cachedCanvas: q1.d_2? = null

        @JvmField
        var cachedDrawScope: s1.b_2? = null

        // Lazily built "Filled.ArrowBack" vector icon.
        @JvmField
        var arrowBackIcon: w1.f_2? = null

        @JvmField
        var cachedStrings: Array<String>? = null

        // Returns true as soon as one upper bound of typeParameter qualifies, and false when there
        // are no bounds or none qualify.
        @JvmStatic
        fun boundsReferTo(typeParameter: o0_2, constructor: k0_2?, visited: Set<o0_2>?): Boolean {
            val upperBounds: Iterable<v_2> = typeParameter.upperBounds
            // The isEmpty test only short-circuits an empty collection; an iterable that is not a
            // Collection is always looped over.
            if (upperBounds !is Collection<*> || !(upperBounds as Collection<*>).isEmpty()) {
                for (upperBound in upperBounds) {
                    // A bound qualifies when containsConstructor finds the constructor of
                    // typeParameter.m() inside it and, if constructor is non-null, the bound's own
                    // constructor also equals it. With constructor null, reaching
                    // typeParameter.m()'s constructor is enough.
                    if (containsConstructor(upperBound, typeParameter.m().T(), visited) &&
                        (constructor == null || upperBound.T() == constructor)
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun failedCheckDescription(check: f40.e_2, descriptor: u20.e_2): String? {
            if (!check.c(descriptor)) {
                return check.b()
            }
            return null
        }

        @JvmStatic
        fun invokeMethod(method: Method, clazz: Class<*>, receiver: Any?, vararg args: Any?): Any? {
            if (`is`.a_2.b(ComposeUtils::class.java)) {
                return null
            }
            try {
                // clazz.cast throws ClassCastException for a receiver of the wrong type; the outer
                // handler catches it and reports it through `is`.a_2.a. A null receiver is passed
                // through, which Method.invoke accepts only for static methods.
                val target = if (receiver != null) clazz.cast(receiver) else receiver
                try {
                    return method.invoke(target, *args)
                } catch (e: IllegalAccessException) {
                } catch (e: InvocationTargetException) {
                }
                // Access failures and exceptions thrown by the invoked method end here as null
                // without being reported, unlike other throwables.
                return null
            } catch (t: Throwable) {
                `is`.a_2.a(ComposeUtils::class.java, t)
                return null
            }
        }

        @JvmStatic
        fun isFinite(value: Double): Boolean {
            // Math.getExponent returns 1024 for NaN and both infinities, and at most 1023 for
            // every other double. For example, 1.0 gives 0 (true), 1e308 gives 1023 (true) and
            // infinity gives 1024 (false).
            return Math.getExponent(value) <= 1023
        }

        @JvmStatic
        fun makeNullable(type: v_2): y0_2 {
            return w0_2.g(type, true)
        }

        // Reads the height (vertical) or the width (otherwise) from the packed size.
        @JvmStatic
        fun sizeAlong(item: p_2, orientation: x0_2): Int {
            // item.o packs two 32-bit values: the high half is read for any non-vertical
            // orientation and the low half for Vertical. For example, o = (100L shl 32) or 50
            // gives 50 for Vertical and 100 otherwise.
            return (if (orientation == x0_2.Vertical) item.o and 0xffffffffL else item.o shr 32).toInt()
        }

        @JvmStatic
        fun replaceAnnotations(type: v_2, annotations: k20.h_2): v_2 {
            // The same instance comes back when neither side has annotations. Otherwise the
            // unwrapped type from j0() receives an attribute set built by z30.c_2.s from type.P()
            // and the new annotations.
            if (type.annotations.isEmpty() && annotations.isEmpty()) {
                return type
            }
            return type.j0().z0(z30.c_2.s(type.P(), annotations))
        }

        @JvmStatic
        fun withStarProjections(type: v_2): y0_2 {
            val unwrapped = type.j0()
            val result: y0_2
            if (unwrapped is z30.p_2) {
                var lower: z_2 = unwrapped.b
                // Only constructors that have parameters and a non-null a() are rewritten. The new
                // argument list has one e0_2 per declared parameter, so a constructor with two
                // parameters yields two new arguments whatever the old ones were.
                if (!lower.T().parameters.isEmpty() && lower.T().a() != null) {
                    val parameters: Iterable<o0_2> = lower.T().parameters
                    val list = ArrayList<e0_2>(r_2.N(parameters))
                    for (parameter in parameters) {
                        list.add(e0_2(parameter))
                    }
                    lower = z30.c_2.r(lower, list, null, 2)
                }
                var upper: z_2 = unwrapped.c
                if (!upper.T().parameters.isEmpty() && upper.T().a() != null) {
                    val parameters: Iterable<o0_2> = upper.T().parameters
                    val list = ArrayList<e0_2>(r_2.N(parameters))
                    for (parameter in parameters) {
                        list.add(e0_2(parameter))
                    }
                    upper = z30.c_2.r(upper, list, null, 2)
                }
                result = z30.d_2.j(lower, upper)
            } else {
                // Any unwrapped type that is neither z30.p_2 nor z_2 ends with g0_2(0) thrown.
                if (unwrapped !is z_2) {
                    throw g0_2(0)
                }
                var simple: y0_2 = unwrapped
                if (!simple.T().parameters.isEmpty() && simple.T().a() != null) {
                    val parameters: Iterable<o0_2> = simple.T().parameters
                    val list = ArrayList<e0_2>(r_2.N(parameters))
                    for (parameter in parameters) {
                        list.add(e0_2(parameter))
                    }
                    simple = z30.c_2.r(unwrapped, list, null, 2)
                }
                result = simple
            }
            // z30.c_2.h receives both the rebuilt type and the unwrapped original.
            return z30.c_2.h(result, unwrapped)
        }

        @JvmStatic
        fun roundToIntRect(rect: p1.d_2): e3.i_2 {
            // Math.round on a float rounds half up to an Int: 1.5 becomes 2, -1.5 becomes -1 and
            // 2.4 becomes 2.
            return e3.i_2(Math.round(rect.a_3), Math.round(rect.b), Math.round(rect.c), Math.round(rect.d))
        }

        @JvmStatic
        fun isNullOrEmpty(value: String?): Boolean {
            return value == null || value.isEmpty()
        }

        @JvmStatic
        fun drawCanvas(modifier: j1.r_2, onDraw: t10.k, composer: x0.m_2, changed: Int) {
            val impl = composer as x0.p_2
            impl.V(-932836462)
            // Bits 0x13 cover the modifier slot (4 changed, 2 same) and the onDraw bit 16. With
            // both arguments unchanged and changed 0, the value is 2|16 = 18 and the body is
            // skipped when impl.z() holds. A changed modifier gives 4|16 = 20, masked to 16, so
            // the body runs.
            if ((((if (impl.f(modifier)) 4 else 2) or changed or (if (impl.h(onDraw)) 32 else 16)) and 0x13) == 18 &&
                impl.z()
            ) {
                impl.N()
            } else {
                d0.d_2.b(androidx.compose.ui.draw.a_2.a(modifier, onDraw), impl)
            }
            // When impl.s() returns a scope, its d field gets a d0_2 built from the same modifier,
            // onDraw and original changed flags.
            val scope = impl.s()
            if (scope != null) {
                scope.d = d0_2(modifier, changed, 9, onDraw)
            }
        }

        @JvmStatic
        fun dialogHost(navigator: n7.m_2, composer: x0.m_2, changed: Int) {
            val impl = composer as x0.p_2
            impl.V(294589392)
            // Mask 0xb keeps the navigator slot bits and bit 3. Only the value 2 (navigator
            // unchanged, no forcing bit) combined with a true impl.z() takes the skip branch.
            if ((((if (impl.f(navigator)) 4 else 2) or changed) and 0xb) != 2 || !impl.z()) {
                val stateHolder = ye.h_2.z(impl)
                val backStack = x0.d_2.p(navigator.b().e, impl)
                val entries = backStack.value as List<m7.l_2>
                impl.U(467378629)
                val inPreview = impl.k(x1_2.a) as Boolean
                impl.U(1157296644)
                val entriesChanged = impl.f(entries)
                var visibleEntries = impl.I()
                val empty = x0.l_2.a
                // The filtered list is recomputed only when the entries list changed or the slot
                // read by impl.I() still holds the empty sentinel x0.l_2.a. The new list is
                // written back with impl.d0, so later compositions reuse it.
                if (entriesChanged || visibleEntries == empty) {
                    val created = s_2<m7.l_2>()
                    visibleEntries = created
                    val list = ArrayList<m7.l_2>()
                    for (entry in entries) {
                        // Outside of previews only entries that are at least STARTED are shown.
                        if (inPreview || entry.x.d.compareTo(androidx.lifecycle.p_2.STARTED) >= 0) {
                            list.add(entry)
                        }
                    }
                    created.addAll(list)
                    impl.d0(visibleEntries)
                }
                impl.q(false)
                val dialogEntries = visibleEntries as s_2<m7.l_2>
                impl.q(false)
                // Lifecycle observers are registered for the full back stack, while the filtered
                // list is passed for reference.
                observeEntryLifecycles(dialogEntries, backStack.value as List<m7.l_2>, impl, 64)
                val transitionsInProgress = x0.d_2.p(navigator.b().f, impl)
                impl.U(-492369756)
                var disposedHolder = impl.I()
                // This set is created only on first composition, so entries added to it persist
                // across recompositions.
                if (disposedHolder == empty) {
                    disposedHolder = s_2<m7.l_2>()
                    impl.d0(disposedHolder)
                }
                impl.q(false)
                val disposedEntries = disposedHolder as s_2<m7.l_2>
                impl.U(875188318)
                // The loop walks the filtered list, not the raw back stack, so an entry below
                // STARTED gets no host outside previews.
                val iterator = dialogEntries.listIterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next() as m7.l_2
                    val destination = entry.b as n7.l_2
                    w_2.c(
                        lh.f_2(4, navigator, entry),
                        destination.y,
                        f1.f_2.b(1129586364, n7.j_2(entry, stateHolder, disposedEntries, navigator, destination, 0), impl),
                        impl,
                        384
                    )
                }
                impl.q(false)
                val transitions = transitionsInProgress.value as Set<*>
                impl.U(1618982084)
                // The effect object is rebuilt whenever any of its three keys changes. The bitwise
                // or makes sure all three impl.f calls run even after one of them reports a
                // change.
                val keysChanged = impl.f(transitionsInProgress) or impl.f(navigator) or impl.f(disposedEntries)
                var effect = impl.I()
                if (keysChanged || effect == empty) {
                    val created = l0.y0_2(transitionsInProgress, navigator, disposedEntries, null, 2)
                    impl.d0(created)
                    effect = created
                }
                impl.q(false)
                // x0.g0_2.d receives the current transition set and the disposed set as keys,
                // together with the remembered effect.
                x0.g0_2.d(transitions, disposedEntries, effect as n_2, impl)
            } else {
                impl.N()
            }
            val scope = impl.s() ?: return
            // The restart object is stored only when impl.s() is non-null and captures navigator
            // and the original changed flags.
            scope.d = mh.g_2(navigator, changed, 1)
        }

        @JvmStatic
        fun textItem(text: String, index: Int, composer: x0.m_2, changed: Int) {
            val impl = composer as x0.p_2
            impl.V(1727841131)
            var dirty: Int
            // The text slot is compared only when the caller left bits 0xe clear. Otherwise the
            // caller's own slot bits are kept as they are.
            if ((changed and 0xe) == 0) {
                dirty = (if (impl.f(text)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (impl.d(index)) 32 else 16)
            }
            // Mask 0x5b checks the text slot, bit 3, the index slot and bit 6. With text and index
            // both unchanged, dirty is 2|16 = 18 and the body is skipped when impl.z() holds. A
            // new text gives 4|16 = 20, masked to 16, so the body runs.
            if ((dirty and 0x5b) == 18 && impl.z()) {
                impl.N()
            } else {
                t0.s_2.b(
                    f1.f_2.b(1039857139, lh.c_2(index, 1), impl),
                    null,
                    f1.f_2.b(1986895025, jo.a_2(text, dirty, 1), impl),
                    impl,
                    390
                )
            }
            val scope = impl.s() ?: return
            scope.d = l0.c_2(index, changed, 1, text)
        }

        @JvmStatic
        fun provideSaveableStateHolder(content: f1.e_2, composer: x0.m_2, changed: Int) {
            val impl = composer as x0.p_2
            impl.V(674185128)
            // Only the low two bits of changed matter here, because the content argument itself is
            // not compared. A value of 2 with impl.z() true skips the body.
            if ((changed and 3) == 2 && impl.z()) {
                impl.N()
            } else {
                val registryLocal = g1.m_2.a
                val registry = impl.k(registryLocal) as g1.k
                val inputs = arrayOf<Any?>(registry)
                val restore = r0(registry, 1)
                val defaultSaver = o_2.a
                val saver = vo.a_2(9, s0_2.a, restore)
                val registryChanged = impl.h(registry)
                var init = impl.I()
                // The init lambda s1_2 is rebuilt only when the registry instance changes or the
                // slot is still empty.
                if (registryChanged || init == x0.l_2.a) {
                    init = s1_2(registry, 18)
                    impl.d0(init)
                }
                // xt.a_2.I receives the registry as its single input, the saver vo.a_2 combining
                // s0_2.a with the r0 restore function, and the remembered init.
                val holder = xt.a_2.I(inputs, saver, init as t10.a_2, impl, 0, 4) as t0_2
                x0.d_2.a(registryLocal.a(holder), f1.f_2.c(1863926504, i0_2(6, holder, content), impl), impl, 56)
            }
            val scope = impl.s()
            if (scope != null) {
                scope.d = u0_2(content, changed)
            }
        }

        @JvmStatic
        fun onBoardingView(
            viewModel: pi.b_2?,
            logger: li.a_2?,
            onFinished: t10.a_2,
            composer: x0.m_2,
            changed: Int
        ) {
            val topStart = j1.b_2.a
            val impl = composer as x0.p_2
            impl.V(1485686651)
            var currentViewModel: pi.b_2?
            var currentLogger: li.a_2?
            if (((changed or 0x12 or (if (impl.h(onFinished)) 256 else 128)) and 0x2db) == 146 && impl.z()) {
                impl.N()
                currentViewModel = viewModel
                currentLogger = logger
            } else {
                impl.P()
                // The passed viewModel and logger are kept only when bit 0 of changed is set and
                // impl.y() is false. Otherwise both are replaced by a view model from the owner's
                // store and li.b_2.a.
                if ((changed and 1) != 0 && !impl.y()) {
                    impl.N()
                    currentViewModel = viewModel
                    currentLogger = logger
                } else {
                    val factory = ck.d_2(impl.k(AndroidCompositionLocals_androidKt.b) as Context)
                    impl.U(1729797275)
                    // Composition fails with IllegalStateException when z4.b_2.a finds no owner.
                    val owner = z4.b_2.a(impl)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    // Creation extras come from the owner only when it is an androidx.lifecycle.k;
                    // otherwise the constant y4.a_2.b is used.
                    val extras = if (owner is androidx.lifecycle.k) {
                        owner.defaultViewModelCreationExtras
                    } else {
                        y4.a_2.b
                    }
                    val created = zt.e_2.M(pi.b_2::class, owner, factory, extras, impl)
                    impl.q(false)
                    currentViewModel = created as pi.b_2
                    currentLogger = li.b_2.a
                }
                impl.r()
                // The ni.e_2 instance is created on first composition only and then shared with
                // the graph builder on every pass.
                var navigationHolder = impl.I()
                val empty = x0.l_2.a
                if (navigationHolder == empty) {
                    navigationHolder = ni.e_2()
                    impl.d0(navigationHolder)
                }
                val navigationState = navigationHolder as ni.e_2
                // The !! cannot fail on the skip path only if the caller passed a non-null
                // viewModel; on the other paths it has just been assigned.
                val viewState = x0.d_2.p(currentViewModel!!.f, impl)
                val currentStep: x0.u0_2 = x0.d_2.p(currentViewModel.y, impl)
                val navController = xt.a_2.H(arrayOf<n0_2>(), impl)
                val logEffect = androidx.room.c_2(currentLogger, null, 7)
                // The logging effect is keyed on the constant e10.w_2.a, so its key never changes
                // between compositions.
                x0.g0_2.e(e10.w_2.a, logEffect, impl)
                val value = viewState.value as pi.g_2
                // This branch emits a single layout node with a fillMaxSize modifier and a
                // top-start measure policy, and no children.
                if (value is pi.e_2) {
                    impl.U(-1313070104)
                    val fillMaxSize = androidx.compose.foundation.layout.d_2.c
                    val measurePolicy = d0.r_2.e(topStart, false)
                    val compositeKeyHash = impl.P
                    val localMap = impl.m()
                    val materialized = j1.a_2.c(fillMaxSize, impl)
                    val nodeFactory = i2.i_2.b
                    impl.X()
                    // impl.O chooses between impl.l(nodeFactory) and impl.g0(). The
                    // compositeKeyHash is set only in the first case or when the slot value
                    // differs from it.
                    if (impl.O) {
                        impl.l(nodeFactory)
                    } else {
                        impl.g0()
                    }
                    x0.d_2.L(measurePolicy, i2.i_2.f, impl)
                    x0.d_2.L(localMap, i2.i_2.e, impl)
                    val setCompositeKeyHash = i2.i_2.i
                    if (impl.O || impl.I() != compositeKeyHash) {
                        t9.i_2.o(compositeKeyHash, impl, compositeKeyHash, setCompositeKeyHash)
                    }
                    x0.d_2.L(materialized, i2.i_2.c, impl)
                    impl.q(true)
                    impl.q(false)
                } else if (value is pi.f_2) {
                    impl.U(-1313069996)
                    val steps = (viewState.value as pi.f_2).a
                    // An empty step list is logged when a logger is present, then onFinished is
                    // called and the function returns. The restart object here carries tag 1
                    // instead of 0.
                    if (steps.isEmpty()) {
                        if (currentLogger != null) {
                            val map = f0_2.S(
                                e10.j_2("message", "OnBoarding steps is empty"),
                                e10.j_2("caller", "OnBoardingView")
                            )
                            (currentLogger as li.b_2).e(map)
                        }
                        onFinished.invoke()
                        impl.q(false)
                        val scope = impl.s() ?: return
                        scope.d = mi.e_2(currentViewModel, currentLogger, onFinished, changed, 1)
                        return
                    }
                    val stepsChanged = impl.f(steps)
                    var stepIdsHolder = impl.I()
                    // Step ids are recomputed when the steps list changes. Null ids and ids
                    // rejected by k40.s_2.T are dropped, and duplicates collapse because the
                    // result is a Set. For example, ids "a", "", null and "b" give {a, b},
                    // assuming k40.s_2.T rejects the empty one.
                    if (stepsChanged || stepIdsHolder == empty) {
                        val ids = ArrayList<String>()
                        for (dto in steps as Iterable<OnBoardingScreenDto>) {
                            var id: String? = dto.onboardingStepModel.id
                            if (id == null || k40.s_2.T(id)) {
                                id = null
                            }
                            if (id != null) {
                                ids.add(id)
                            }
                        }
                        stepIdsHolder = f10.p_2.M0(ids)
                        impl.d0(stepIdsHolder)
                    }
                    val stepIds = stepIdsHolder as Set<String>
                    val selectionChanged = impl.f(currentStep.value as OnboardingStepModel?) or impl.f(stepIds)
                    var startHolder = impl.I()
                    // The start destination depends on both the current step and the id set, so a
                    // change in either recomputes it.
                    if (selectionChanged || startHolder == empty) {
                        val selectedStep = currentStep.value as OnboardingStepModel?
                        val id: String? = selectedStep?.id
                        // Falls back to the first known step when the selected one is unknown.
                        if (id == null || k40.s_2.T(id) || !stepIds.contains(id)) {
                            // With no usable ids the start is stored as null, which the next check
                            // turns into the fallback path.
                            if (stepIds.isEmpty()) {
                                startHolder = null
                            } else {
                                startHolder = f10.p_2.d0(stepIds) as String
                            }
                        } else {
                            startHolder = id
                        }
                        impl.d0(startHolder)
                    }
                    val startDestination = startHolder as String?
                    impl.U(-1313069047)
                    // This path emits an empty box, logs when a logger is present, calls
                    // onFinished and returns with tag 2. It closes the node and then the two open
                    // groups before returning.
                    if (startDestination == null || k40.s_2.T(startDestination)) {
                        val fillMaxSize = androidx.compose.foundation.layout.d_2.c
                        val measurePolicy = d0.r_2.e(topStart, false)
                        val compositeKeyHash = impl.P
                        val localMap = impl.m()
                        val materialized = j1.a_2.c(fillMaxSize, impl)
                        val nodeFactory = i2.i_2.b
                        impl.X()
                        if (impl.O) {
                            impl.l(nodeFactory)
                        } else {
                            impl.g0()
                        }
                        x0.d_2.L(measurePolicy, i2.i_2.f, impl)
                        x0.d_2.L(localMap, i2.i_2.e, impl)
                        val setCompositeKeyHash = i2.i_2.i
                        if (impl.O || impl.I() != compositeKeyHash) {
                            t9.i_2.o(compositeKeyHash, impl, compositeKeyHash, setCompositeKeyHash)
                        }
                        x0.d_2.L(materialized, i2.i_2.c, impl)
                        impl.q(true)
                        if (currentLogger != null) {
                            val map = f0_2.S(
                                e10.j_2("message", "startDestination is null or blank"),
                                e10.j_2("caller", "OnBoardingView")
                            )
                            (currentLogger as li.b_2).e(map)
                        }
                        onFinished.invoke()
                        impl.q(false)
                        impl.q(false)
                        val scope = impl.s() ?: return
                        scope.d = mi.e_2(currentViewModel, currentLogger, onFinished, changed, 2)
                        return
                    }
                    impl.q(false)
                    val selectedStep = currentStep.value as OnboardingStepModel?
                    val selectedId = selectedStep?.id
                    // The sync effect is keyed on the selected id and the id set, so it runs again
                    // when the view model selects another step or the steps change.
                    val syncEffect = em.e_2(navController, stepIds, currentLogger, onFinished, currentStep, null, 3)
                    x0.g0_2.d(selectedId, stepIds, syncEffect, impl)
                    val enterTransition = mi.c_2.e
                    val exitTransition = mi.c_2.w_3
                    val popEnterTransition = mi.c_2.y
                    val popExitTransition = mi.c_2.c
                    val graphBuilder = e.c_2(steps, currentLogger, navigationState, currentViewModel, onFinished, 4)
                    // The navigation host receives navController, the start destination, four
                    // transitions from mi.c_2 and a graph builder made from the steps, the logger,
                    // navigationState, the view model and onFinished.
                    ye.h_2.c(
                        navController,
                        startDestination,
                        null,
                        enterTransition,
                        exitTransition,
                        popEnterTransition,
                        popExitTransition,
                        graphBuilder,
                        impl,
                        115015688,
                        28
                    )
                    impl.q(false)
                } else if (value is pi.c_2) {
                    impl.U(-1313065066)
                    impl.q(false)
                    // For pi.c_2 and pi.d_2, onFinished is called during composition, on every
                    // composition that observes that state.
                    onFinished.invoke()
                } else if (value is pi.d_2) {
                    impl.U(-1313064969)
                    impl.q(false)
                    onFinished.invoke()
                } else {
                    // Any other state only opens and closes an empty group and shows nothing.
                    impl.U(-1313064955)
                    impl.q(false)
                }
            }
            val scope = impl.s()
            if (scope != null) {
                // The tag 0 restart object captures the resolved view model and logger, not the
                // original arguments.
                scope.d = mi.e_2(currentViewModel, currentLogger, onFinished, changed, 0)
                return
            }
        }

        @JvmStatic
        fun observeEntryLifecycles(
            visibleEntries: List<m7.l_2>,
            entries: Collection<m7.l_2>,
            composer: x0.m_2,
            changed: Int
        ) {
            val impl = composer as x0.p_2
            impl.V(1537894851)
            val inPreview = impl.k(x1_2.a) as Boolean
            for (entry in entries) {
                x0.g0_2.b(entry.x, h0.o_2(visibleEntries, entry, inPreview), impl)
            }
            val scope = impl.s() ?: return
            // The restart object captures both lists and the original changed flags.
            scope.d = i0_2(visibleEntries, changed, 21, entries)
        }

        @JvmStatic
        fun provideContentColorTextStyle(
            color: Long,
            textStyle: r2.i0_2,
            content: n_2,
            composer: x0.m_2,
            changed: Int
        ) {
            val impl = composer as x0.p_2
            impl.V(-716124955)
            var dirty: Int
            // Color, style and content take the slots 0x6, 0x30 and 0x180. Each slot is compared
            // only when the caller left it zero.
            if ((changed and 6) == 0) {
                dirty = (if (impl.e(color)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.f(textStyle)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.h(content)) 256 else 128)
            }
            // Mask 0x93 requires color unchanged (bit 1), style unchanged (bit 4) and content
            // unchanged (bit 7). Those give 2|16|128 = 146, the only value that can skip the body.
            if ((dirty and 0x93) == 146 && impl.z()) {
                impl.N()
            } else {
                val textStyleLocal = a7_2.a
                // The new style is applied through d on the current one, so fields it leaves unset
                // can come from the outer style.
                val mergedStyle = (impl.k(textStyleLocal) as r2.i0_2).d(textStyle)
                val values = arrayOf(d1_2.a.a(q1.v_2(color)), textStyleLocal.a(mergedStyle))
                // Shifting by 3 moves the content slot from 0x380 down to 0x70 for the inner call.
                // For example, unchanged content gives 128 shr 3 = 16, then 16 or 8 = 24.
                x0.d_2.b(values, content, impl, ((dirty shr 3) and 0x70) or 8)
            }
            val scope = impl.s()
            if (scope != null) {
                scope.d = u0.r0(color, textStyle, content, changed, 0)
            }
        }

        @JvmStatic
        fun alignedOffset(offset: Int, start: Int, end: Int, reverse: Boolean): Int {
            // An empty or inverted range gives 0 when reversed, and otherwise end - start, which
            // is zero or negative.
            if (start >= end) {
                if (reverse) {
                    return 0
                }
                return end - start
            }
            if (if (!reverse) start <= offset else end - start > offset) {
                if (!reverse) {
                    return offset - start
                }
            } else {
                if (if (reverse) start > offset else end - start <= offset) {
                    if (!reverse) {
                        return 0
                    }
                    return end - start
                }
                if (reverse) {
                    return offset - start
                }
            }
            return offset
        }

        @JvmStatic
        fun asTypeProjection(type: v_2): z30.o0_2 {
            return z30.o0_2(1, type)
        }

        // Appends the short class name, '{' and the identity hash of the object.
        @JvmStatic
        fun appendObjectIdentity(value: Any?, builder: StringBuilder) {
            if (value == null) {
                builder.append("null")
                return
            }
            var simpleName = value.javaClass.simpleName
            // An empty simple name, as for anonymous classes, falls back to the full name after
            // its last dot. For example, "a.b.Foo$1" becomes "Foo$1"; a name without a dot is kept
            // whole.
            if (simpleName.length <= 0) {
                simpleName = value.javaClass.name
                var lastIndexOf = simpleName.lastIndexOf('.')
                if (lastIndexOf > 0) {
                    lastIndexOf++
                    simpleName = simpleName.substring(lastIndexOf)
                }
            }
            builder.append(simpleName)
            builder.append('{')
            // The hash is written in lowercase hex without padding.
            builder.append(Integer.toHexString(System.identityHashCode(value)))
        }

        @JvmStatic
        fun commandModifier(modifier: j1.r_2, commands: List<*>?, commandInvoker: ho.d_2): j1.r_2 {
            // Wraps the commands list and invoker in a3.b_2 and chains it onto modifier through
            // j1.a_2.a.
            return j1.a_2.a(modifier, a3.b_2(7, commandInvoker, commands))
        }

        @JvmStatic
        fun containsConstructor(type: v_2, constructor: k0_2?, visited: Set<o0_2>?): Boolean {
            if (type.T() != constructor) {
                val classifier = type.T().a()
                val withParameters: j20.h_2?
                if (classifier is j20.h_2) {
                    withParameters = classifier
                } else {
                    withParameters = null
                }
                val parameters: List<*>?
                if (withParameters != null) {
                    parameters = withParameters.n()
                } else {
                    parameters = null
                }
                // Each argument is paired with its position (a is the index, b is the argument),
                // so that the declared parameter at the same index can be checked against visited.
                val indexedArguments = f10.p_2.N0(type.O())
                if ((indexedArguments as Any) !is Collection<*> || !(indexedArguments as Collection<*>).isEmpty()) {
                    val iterator = indexedArguments.iterator()
                    var found: Boolean
                    do {
                        if (!iterator.hasNext()) {
                            return false
                        }
                        val indexed = iterator.next() as f10.a0_2
                        val index = indexed.a
                        val argument = indexed.b as z30.n0_2
                        val parameter: o0_2?
                        if (parameters != null) {
                            parameter = f10.p_2.h0(index, parameters) as o0_2?
                        } else {
                            parameter = null
                        }
                        // An argument is not descended into when its parameter is in visited or
                        // when argument.c() is true; such an argument can never make the result
                        // true.
                        if (parameter != null && visited != null && visited.contains(parameter) || argument.c()) {
                            found = false
                        } else {
                            found = containsConstructor(argument.b(), constructor, visited)
                        }
                    } while (!found)
                    // Reached only after some argument's recursive search found the constructor;
                    // running out of arguments first returns false.
                    return true
                }
                return false
            }
            return true
        }

        @JvmStatic
        fun createProjection(type: v_2, projectionKind: Int, typeParameter: o0_2?): z30.o0_2 {
            return z30.o0_2(
                if ((if (typeParameter != null) typeParameter.E() else 0) == projectionKind) 1 else projectionKind,
                type
            )
        }

        @JvmStatic
        fun collectTypeParameters(type: v_2, baseType: z_2, result: LinkedHashSet<o0_2>, visited: Set<o0_2>?) {
            val classifier = type.T().a()
            if (classifier is o0_2) {
                // A parameter whose constructor is baseType's own is not added; its upper bounds
                // are searched instead.
                if (type.T() != baseType.T()) {
                    result.add(classifier)
                    return
                }
                for (upperBound in classifier.upperBounds as List<v_2>) {
                    collectTypeParameters(upperBound, baseType, result, visited)
                }
            } else {
                val declaration = type.T().a()
                val withParameters: j20.h_2?
                if (declaration is j20.h_2) {
                    withParameters = declaration
                } else {
                    withParameters = null
                }
                val parameters: List<*>?
                if (withParameters != null) {
                    parameters = withParameters.n()
                } else {
                    parameters = null
                }
                val iterator = type.O().iterator()
                var index = 0
                while (iterator.hasNext()) {
                    val nextIndex = index + 1
                    val argument = iterator.next() as z30.n0_2
                    val parameter: o0_2?
                    if (parameters != null) {
                        parameter = f10.p_2.h0(index, parameters) as o0_2?
                    } else {
                        parameter = null
                    }
                    // An argument is descended into only when its parameter is not in visited,
                    // argument.c() is false, f10.p_2.Z on result and its classifier is false, and
                    // its constructor is not baseType's.
                    if ((parameter == null || visited == null || !visited.contains(parameter)) && !argument.c() &&
                        !f10.p_2.Z(result, argument.b().T().a()) && argument.b().T() != baseType.T()
                    ) {
                        collectTypeParameters(argument.b(), baseType, result, visited)
                    }
                    index = nextIndex
                }
            }
        }

        @JvmStatic
        fun getArrowBack(): w1.f_2 {
            val cached = arrowBackIcon
            if (cached != null) {
                return cached
            }
            // Default and viewport sizes are all 24 by 24.
            val builder = w1.e_2("Filled.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = w1.g0_2.a
            val fill = v0_2(q1.v_2.b)
            val path = ia.b_2(4)
            val nodes = path.b
            path.i(20.0f, 11.0f)
            nodes.add(w1.l_2(7.83f))
            path.h(5.59f, -5.59f)
            path.g(12.0f, 4.0f)
            path.h(-8.0f, 8.0f)
            path.h(8.0f, 8.0f)
            path.h(1.41f, -1.41f)
            path.g(7.83f, 13.0f)
            nodes.add(w1.l_2(20.0f))
            path.j(-2.0f)
            path.d()
            // All path nodes collected in nodes are added in one call with the solid fill from
            // q1.v_2.b.
            w1.e_2.a(builder, nodes, fill)
            val icon = builder.b()
            arrowBackIcon = icon
            return icon
        }

        @JvmStatic
        fun builtIns(type: v_2): g20.h_2 {
            return type.T().i()
        }

        @JvmStatic
        fun findClass(name: String): Class<*>? {
            if (`is`.a_2.b(ComposeUtils::class.java)) {
                return null
            }
            try {
                return Class.forName(name)
            } catch (e: ClassNotFoundException) {
            } catch (t: Throwable) {
                `is`.a_2.a(ComposeUtils::class.java, t)
            }
            return null
        }

        @JvmStatic
        fun findDeclaredMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method? {
            if (!`is`.a_2.b(ComposeUtils::class.java)) {
                try {
                    try {
                        return clazz.getDeclaredMethod(name, *parameterTypes)
                    } catch (e: NoSuchMethodException) {
                    }
                    return null
                } catch (t: Throwable) {
                    `is`.a_2.a(ComposeUtils::class.java, t)
                    return null
                }
            }
            return null
        }

        @JvmStatic
        fun findMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method? {
            if (!`is`.a_2.b(ComposeUtils::class.java)) {
                try {
                    return clazz.getMethod(name, *parameterTypes)
                } catch (e: NoSuchMethodException) {
                    return null
                } catch (t: Throwable) {
                    `is`.a_2.a(ComposeUtils::class.java, t)
                    return null
                }
            }
            return null
        }

        // Picks the first upper bound whose classifier is a class of kind other than 2 or 5, else the first bound.
        @JvmStatic
        fun representativeUpperBound(typeParameter: o0_2): v_2 {
            val upperBounds = typeParameter.upperBounds
            // The isEmpty result is discarded and has no effect.
            upperBounds.isEmpty()
            var found: v_2? = null
            for (candidate in typeParameter.upperBounds as List<v_2>) {
                val classifier = candidate.T().a()
                var classDescriptor: j20.e_2? = null
                if (classifier is j20.e_2) {
                    classDescriptor = classifier
                }
                if (classDescriptor != null && classDescriptor.a0() != 2 && classDescriptor.a0() != 5) {
                    found = candidate
                    break
                }
            }
            if (found == null) {
                // The fallback covers bounds whose classifier is not a j20.e_2 as well as class
                // kinds 2 and 5.
                return f10.p_2.e0(typeParameter.upperBounds) as v_2
            }
            return found
        }

        @JvmStatic
        fun significand(value: Double): Long {
            // The message and the isFinite result go to d8.j_2.x before any bits are read.
            d8.j_2.x("not a normal value", isFinite(value))
            val exponent = Math.getExponent(value)
            val bits = java.lang.Double.doubleToRawLongBits(value) and 0xfffffffffffffL
            // An exponent of -1023 marks zero or a subnormal value, whose raw fraction is shifted
            // left by one with no hidden bit added.
            if (exponent == -1023) {
                return bits shl 1
            }
            // Normal values get the implicit bit 2^52 added. For example, 1.0 has fraction 0 and
            // returns 0x10000000000000, and 1.5 returns 0x18000000000000.
            return bits or 0x10000000000000L
        }
    }
}
