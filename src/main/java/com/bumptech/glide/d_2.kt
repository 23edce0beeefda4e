/*
 * Static helpers live in the companion object of an abstract class whose only instance members are
 * three abstract methods for subclasses. The helpers cover several unrelated areas: summing
 * ancestor elevation for a drawable, two composable functions that skip, remember and restart
 * through the composer, building and parsing crash and ANR report records, cursor column lookup,
 * recursive directory emptying, byte escaping and hex formatting, and a lock-guarded service
 * session. Each composable records per-argument change bits in a `dirty` int and reuses or
 * rebuilds remembered values in slot order. In the session code, `v()` creates the shared session
 * in `ls.d_2.c` before `t()` uses it, and both hold the lock `ls.d_2.d` while touching it. The
 * report builders name files by prefix and timestamp, and `s()` maps those prefixes back to report
 * types.
 */
package com.bumptech.glide

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.ViewParent

import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity
import com.gm.despegar.R
import com.google.android.gms.internal.measurement.h4_2
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation

import app.ui.v0_2

import d4.m0_2

import app.platform.r0

import f0.x_2

import f10.l0_2

import compose.modifier.b1_2

import j1.r_2

import app.dispatch2.m1_2

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Reader
import java.io.Serializable

import kotlinx.coroutines.CoroutineScope

import lr.e0_2
import lr.f0_2
import lr.j0_2
import lr.q_2

import org.json.JSONArray
import org.json.JSONObject

import p40.a0_2

import q1.t0_2
import q1.v_2

import t0.d0_2
import t0.o7_2
import t0.o_2
import t0.p7_2
import t0.s0_2
import t0.u0_2

import w2.s_2
import w2.t_2
import w2.z_2

import x0.b0_2
import x0.e2_2
import x0.g0_2
import x0.i1_2
import x0.p0_2
import x0.p_2
import x0.w_2

/**
 * Holds only companion helpers plus the three abstract methods at the bottom, so subclasses supply
 * those three and inherit nothing else.
 */
abstract class d_2 {

    companion object {
        @JvmField
        var a: cd.a_2? = null

        /**
         * Sums the elevation of all ancestors of [view] and hands it to [drawable]
         * when its elevation overlay is enabled.
         */
        @JvmStatic
        fun B(view: View, drawable: kv.g_2) {
            // Returns before walking the hierarchy when there is no overlay object or its `a` flag
            // is false, so the drawable's stored value stays untouched.
            val overlay = drawable.a.b
            if (overlay == null || !overlay.a) return

            var parent: ViewParent? = view.parent
            var sum = 0.0f

            // The walk stops at the first parent that is not a `View`, so only View ancestors add
            // to the sum; for example, two View parents reporting 4f and 2f give 6f.
            while (parent is View) {
                sum += m0_2.i(parent)
                parent = parent.parent
            }

            val state = drawable.a
            // Writes the new sum and calls `l()` only when it differs from the stored value, so a
            // repeated call with unchanged ancestors does nothing.
            if (state.l != sum) {
                state.l = sum
                drawable.l()
            }
        }

        @JvmField
        var b_3: Boolean = false

        /**
         * Composable function with a restart group: it records whether `text` and `onClick`
         * changed, skips when neither did, and otherwise builds a colors object and passes title
         * and action lambdas to `o_2.b`.
         */
        @JvmStatic
        fun a(text: String, onClick: t10.a_2, composer: x0.m_2, changed: Int) {
            val composerImpl = composer as p_2
            composerImpl.V(-460124595)
            // Each argument gets a change slot: 4 or 32 when the composer reports it changed, 2 or
            // 16 when it is the same, ORed with the caller's `changed` bits.
            val dirty = (if (composerImpl.f(text)) 4 else 2) or changed or (if (composerImpl.h(onClick)) 32 else 16)
            // Mask 0x5b covers both slots and the low force bit; a value of 18 (2 for text plus 16
            // for onClick) means both are unchanged, and when `z()` also allows skipping, `N()`
            // skips the body.
            if ((dirty and 0x5b) == 18 && composerImpl.z()) {
                composerImpl.N()
            } else {
                val typography = yy.l_2.j(composerImpl)
                val white = ks.a_2.h(R.color.neutrals_neutral_white, composerImpl)
                val unspecified = v_2.i
                val defaults: o7_2 = p7_2.a(composerImpl.k(u0_2.a) as s0_2)
                // Each color uses the resolved value unless it equals 16L, in which case it takes
                // the matching `defaults` field; because `unspecified` comes from `v_2.i`, the
                // last four colors fall back to `defaults` only when `v_2.i` itself equals 16L.
                val containerColor = if (white == 16L) defaults.a else white
                val scrolledColor = if (unspecified != 16L) unspecified else defaults.b
                val navigationColor = if (unspecified != 16L) unspecified else defaults.c
                val titleColor = if (unspecified != 16L) unspecified else defaults.d
                val actionColor = if (unspecified == 16L) defaults.e else unspecified
                val colors = o7_2(containerColor, scrolledColor, navigationColor, titleColor, actionColor)
                o_2.b(
                    f1.f_2.b(-1837748983, d0_2(13, text, typography), composerImpl),
                    null,
                    f1.f_2.b(261989447, ng.e_2(dirty, 1, onClick), composerImpl),
                    null,
                    0.0f,
                    null,
                    colors,
                    composerImpl,
                    390,
                    186
                )
            }
            // With no restart scope there is nothing to register; otherwise the scope stores a
            // `d0_2` lambda capturing the same arguments so this function can run again.
            val scope: i1_2? = composerImpl.s()
            if (scope == null) {
                return
            }
            scope.d = d0_2(text, changed, 14, onClick)
        }

        /**
         * Rethrows `VirtualMachineError`, `ThreadDeath` and `LinkageError` and returns normally
         * for every other throwable, so callers can catch broadly without hiding these errors.
         */
        @JvmStatic
        fun C(e: Throwable) {
            when (e) {
                is VirtualMachineError -> throw e
                is ThreadDeath -> throw e
                is LinkageError -> throw e
                else -> Unit
            }
        }

        /** Converts [bits], read as an unsigned value, to a double. */
        @JvmStatic
        fun D(bits: Long): Double {
            // Shifting right by 11 with `ushr` leaves a non-negative 53-bit value that converts to
            // double exactly, so rounding happens only at the final add. Example: bits = -1 gives
            // (2^53-1)*2048 + 2047 = 2^64-1, which rounds to 1.8446744073709552E19.
            return (bits ushr 11).toDouble() * 2048 + (bits and 0x7ffL)
        }

        /**
         * Composable that builds a vertically oriented lazy layout from `state`, `cells`,
         * `padding` and the two arrangements. It packs each argument's change state into 3-bit
         * slots of `dirty` and `dirty1`, then reuses or rebuilds the remembered item provider,
         * semantics, coroutine scope, measure policy and beyond-bounds object according to those
         * slots.
         */
        @JvmStatic
        fun c(
            modifier: r_2,
            state: f0.v_2,
            cells: f0.c_2,
            padding: v0_2,
            flingBehavior: a0.u0_2,
            userScrollEnabled: Boolean,
            verticalArrangement: d0.i_2,
            horizontalArrangement: d0.g_2,
            content: t10.k,
            composer: x0.m_2,
            changed: Int,
            changed1: Int
        ) {
            val composerImpl = composer as p_2
            composerImpl.V(-649686062)
            // Slot values are 4 when changed and 2 when unchanged, shifted per parameter (modifier
            // bits 1-3, state 4-6, cells 7-9 and so on); a slot the caller already filled is kept
            // as passed.
            var dirty = if ((changed and 6) == 0) (if (composerImpl.f(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.f(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                // Bit 0x200 of `changed` decides whether `cells` is compared with `f` or with `h`.
                val cellsChanged = if ((changed and 0x200) == 0) composerImpl.f(cells) else composerImpl.h(cells)
                dirty = dirty or (if (cellsChanged) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composerImpl.f(padding)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                // The constants `false` and `true` still get their own slots, so every later
                // parameter keeps its bit position.
                dirty = dirty or (if (composerImpl.g(false)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composerImpl.g(true)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composerImpl.f(flingBehavior)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (composerImpl.g(userScrollEnabled)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (composerImpl.f(verticalArrangement)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (composerImpl.f(horizontalArrangement)) 536870912 else 268435456)
            }
            val dirty1 = if ((changed1 and 6) == 0) changed1 or (if (composerImpl.h(content)) 4 else 2) else changed1
            // Mask 0x12492493 takes the low bit of every slot plus the force bit; the value
            // 306783378 (0x12492492) means every slot reads "unchanged" with no force, so together
            // with `dirty1` and `z()` the body is skipped.
            if ((dirty and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && composerImpl.z()) {
                composerImpl.N()
            } else {
                composerImpl.P()
                // When bit 1 of `changed` is set and `y()` is false, `N()` runs before `r()`; the
                // code after `r()` runs in both cases.
                if ((changed and 1) != 0 && !composerImpl.y()) {
                    composerImpl.N()
                }
                composerImpl.r()
                val dirtyShr3 = dirty shr 3
                val stateBits = dirtyShr3 and 0xe
                // Packs the state slot (bits 1-3) with the content slot moved into bits 4-6 so
                // that one value drives the provider check.
                val providerBits = stateBits or ((dirty1 shl 3) and 0x70)
                val latestContent = x0.d_2.H(content, composerImpl)
                // Rule used for every cached value: a slot whose value xor 6 exceeds 4 asks the
                // composer via `f`, and a slot of exactly 4 counts as changed. Example: slot 2
                // gives 4, not above 4, and 2 and 6 is 2, so the cached value is reused; slot 0
                // gives 6 and triggers the `f(state)` comparison.
                val providerChanged =
                    (((providerBits and 0xe) xor 6) > 4 && composerImpl.f(state)) || (providerBits and 6) == 4
                // `I()` reads the next remembered slot and `d0` writes it; the sentinel `x0.l_2.a`
                // marks an empty slot. These read/write pairs run in a fixed order, so reordering
                // them would hand one block another block's value.
                var cachedItemProvider = composerImpl.I()
                val empty = x0.l_2.a
                if (providerChanged || cachedItemProvider === empty) {
                    val valueClass = e2_2::class.java
                    val policy = p0_2.d
                    // The latest content is wrapped in an observable value, and a second value
                    // derived from it and `state` feeds the item provider, which is built from the
                    // `getValue` descriptor of `providerState`.
                    val contentState: b0_2 = x0.d_2.w(e0.j_2(latestContent, 1), policy)
                    val providerState: b0_2 = x0.d_2.w(a40.k(6, contentState, state), policy)
                    cachedItemProvider =
                        e0.i_2(0, 1, valueClass, providerState, "value", "getValue()Ljava/lang/Object;")
                    composerImpl.d0(cachedItemProvider)
                }
                val itemProvider = cachedItemProvider as a20.s_2
                val dirtyShr9 = dirty shr 9
                val semanticsBits = stateBits or (dirtyShr9 and 0x70)
                // `or` (not `||`) evaluates both halves, so the comparisons for `state` and for
                // the constant `false` slot both run.
                val semanticsChanged =
                    ((((semanticsBits and 0xe) xor 6) > 4 && composerImpl.f(state)) || (semanticsBits and 6) == 4) or
                        ((((semanticsBits and 0x70) xor 0x30) > 32 && composerImpl.g(false)) || (semanticsBits and 0x30) == 32)
                var cachedSemantics = composerImpl.I()
                if (semanticsChanged || cachedSemantics === empty) {
                    cachedSemantics = x_2(state)
                    composerImpl.d0(cachedSemantics)
                }
                val semantics = cachedSemantics as x_2
                var cachedScope = composerImpl.I()
                // The coroutine scope is created once, on first composition, wrapped in `w_2`, and
                // reused afterwards with no change check.
                if (cachedScope === empty) {
                    val rememberedScope: CoroutineScope = g0_2.g(composerImpl)
                    val scopeHolder = w_2(rememberedScope)
                    composerImpl.d0(scopeHolder)
                    cachedScope = scopeHolder
                }
                val coroutineScope = (cachedScope as w_2).a
                val graphicsContext = composerImpl.k(m1_2.e) as q1.d0_2
                // Repacks the slots for the policy check: dirty bits 4-18 stay in place,
                // horizontalArrangement moves from bits 28-30 to 19-21 (shr 9), and
                // verticalArrangement from bits 25-27 to 22-24 (shr 3).
                val measureBits = (dirty and 0x7fff0) or (dirtyShr9 and 0x380000) or (dirtyShr3 and 0x1c00000)
                val stateChanged =
                    (((measureBits and 0x70) xor 0x30) > 32 && composerImpl.f(state)) || (measureBits and 0x30) == 32
                val inputsChanged =
                    ((((measureBits and 0x380) xor 0x180) > 256 && composerImpl.f(cells)) || (measureBits and 0x180) == 256) or
                        stateChanged or
                        ((((measureBits and 0x1c00) xor 0xc00) > 2048 && composerImpl.f(padding)) || (measureBits and 0xc00) == 2048) or
                        ((((measureBits and 0xe000) xor 0x6000) > 16384 && composerImpl.g(false)) || (measureBits and 0x6000) == 16384) or
                        ((((measureBits and 0x70000) xor 0x30000) > 131072 && composerImpl.g(true)) || (measureBits and 0x30000) == 131072) or
                        ((((measureBits and 0x380000) xor 0x180000) > 1048576 && composerImpl.f(horizontalArrangement)) ||
                            (measureBits and 0x180000) == 1048576)
                // The measure policy is rebuilt when verticalArrangement changed, any input
                // checked above changed, or the graphics context differs; `or` makes every
                // comparison call run.
                val policyChanged =
                    ((((measureBits and 0x1c00000) xor 0xc00000) > 8388608 && composerImpl.f(verticalArrangement)) ||
                        (measureBits and 0xc00000) == 8388608) or
                        inputsChanged or
                        composerImpl.f(graphicsContext)
                val cachedPolicy = composerImpl.I()
                val measurePolicy: Any?
                if (!policyChanged && cachedPolicy !== empty) {
                    measurePolicy = cachedPolicy
                } else {
                    measurePolicy = f0.l_2(
                        state, padding, itemProvider, cells, verticalArrangement, horizontalArrangement,
                        coroutineScope, graphicsContext
                    )
                    composerImpl.d0(measurePolicy)
                }
                val policy = measurePolicy as t10.n_2
                // `state.i` and `state.j` are chained onto the caller's modifier before the lazy
                // layout modifier is added on top.
                val scrollModifier = modifier.g(state.i).g(state.j)
                val orientation = a0.x0_2.Vertical
                val layoutModifier = androidx.compose.foundation.lazy.layout.c_2.a(
                    scrollModifier, itemProvider, semantics, orientation, userScrollEnabled
                )
                // The beyond-bounds object depends only on `state`, so it is rebuilt only when the
                // state slot reports a change.
                val beyondBoundsChanged =
                    ((stateBits xor 6) > 4 && composerImpl.f(state)) || (dirtyShr3 and 6) == 4
                var cachedBeyondBounds = composerImpl.I()
                if (beyondBoundsChanged || cachedBeyondBounds === empty) {
                    cachedBeyondBounds = f0.d_2(state)
                    composerImpl.d0(cachedBeyondBounds)
                }
                // Hands the item provider, the full modifier chain (layout, beyond-bounds,
                // scrolling with `flingBehavior`), `state.m` and the measure policy to `ow.b_2.c`,
                // which does the final layout.
                ow.b_2.c(
                    itemProvider,
                    ye.h_2.A(
                        ks.a_2.w(
                            layoutModifier,
                            cachedBeyondBounds as f0.d_2,
                            state.l,
                            composerImpl.k(m1_2.l) as e3.k,
                            orientation,
                            userScrollEnabled,
                            composerImpl,
                            (dirtyShr3 and 0x380000) or ((dirtyShr3 and 0x1c00) or 0x200)
                        ).g(state.k.i),
                        state,
                        orientation,
                        userScrollEnabled,
                        flingBehavior,
                        state.d,
                        null,
                        composerImpl,
                        64
                    ),
                    state.m,
                    policy,
                    composerImpl,
                    0
                )
            }
            // Registers an `f0.j_2` lambda with every original argument so the restart scope can
            // call this function again.
            val restartScope: i1_2? = composerImpl.s()
            if (restartScope != null) {
                restartScope.d = f0.j_2(
                    modifier, state, cells, padding, flingBehavior, userScrollEnabled,
                    verticalArrangement, horizontalArrangement, content, changed, changed1
                )
            }
        }

        /**
         * Builds a report record for `throwable` with the given reason. It fills in the app
         * version, a message, the whole cause chain's stack frames as a JSON array string, a
         * seconds timestamp and a file name derived from the reason.
         */
        @JvmStatic
        fun e(
            throwable  : Throwable,
            crashReason: fs.b_2
        ): fs.d_2 {
            val d = fs.d_2()
            d.b = crashReason
            val context: Context = lr.x_2.a()
            val packageName: String = context.packageName
            // When the package lookup fails, the version stays null instead of the exception
            // propagating.
            var pi: PackageInfo?
            try {
                pi = context.packageManager.getPackageInfo(packageName, 0)
            } catch (nnf: PackageManager.NameNotFoundException) {
                pi = null
            }
            d.d = pi?.versionName
            // Uses the cause's text when there is a cause, otherwise the throwable's own text.
            d.e =
                if (throwable.cause == null) throwable.toString() else throwable.cause.toString()
            var t: Throwable? = throwable
            var st: Throwable? = null
            val jArray = JSONArray()
            // Adds each frame of each throwable in the cause chain, top first; the loop ends when
            // the cause is null or is the same object as the throwable just processed.
            while (t != null && t !== st) {
                for (elem in t.stackTrace) {
                    jArray.put(elem.toString())
                }
                st = t
                t = t.cause
            }
            d.f = JSONArrayInstrumentation.toString(jArray)
            // The timestamp is in seconds, which is also the number used in the file name.
            d.g = System.currentTimeMillis() / 1000
            // Picks the file-name prefix by ordinal. Example: ordinal 3 with g = 12345 gives
            // "crash_log_12345.json"; ordinal 0 or anything above 5 gives the prefix "Unknown".
            val identifier: String = when (crashReason.ordinal) {
                1 -> "analysis_log_"
                2 -> "anr_log_"
                3 -> "crash_log_"
                4 -> "shield_log_"
                5 -> "thread_check_log_"
                else -> "Unknown"
            }
            d.a = StringBuffer().append(identifier).append(
                d.g.toString()
            ).append(".json").toString()
            return d
        }

        /** Escapes the bytes of [input] for printing inside a quoted literal. */
        @JvmStatic
        fun l(input: com.google.crypto.tink.shaded.protobuf.h_2): String {
            val builder = StringBuilder(input.size())
            var i = 0
            while (i < input.size()) {
                val b = input.c(i)
                // Backslash, both quote characters and the common control characters get named
                // two-character escapes.
                when (b) {
                    '\\'.code.toByte() -> {
                        builder.append("\\\\")
                    }

                    '\''.code.toByte() -> {
                        builder.append("\\\'")
                    }

                    '"'.code.toByte() -> {
                        builder.append("\\\"")
                    }

                    '\b'.code.toByte() -> {
                        builder.append("\\b")
                    }

                    '\n'.code.toByte() -> {
                        builder.append("\\n")
                    }

                    '\t'.code.toByte() -> {
                        builder.append("\\t")
                    }

                    (0x0B).toByte() -> {
                        builder.append("\\v")
                    }

                    '\r'.code.toByte() -> {
                        builder.append("\\r")
                    }

                    12.toByte() -> {
                        builder.append("\\f")
                    }

                    7.toByte() -> {
                        builder.append("\\a")
                    }

                    else -> {
                        // Printable ASCII 0x20-0x7E is copied as is; because `b` is a signed byte,
                        // every byte at or above 0x80 is negative and falls through to the octal
                        // branch.
                        if (b >= 0x20 && b <= 0x7E) {
                            builder.append(b.toInt().toChar())
                        } else {
                            // Octal escape
                            builder.append('\\')
                            // Writes three octal digits from the top two bits, the middle three
                            // and the low three bits. Example: byte 0xC8 (-56) gives 3, 1, 0, so
                            // "\310"; 0x7F gives "\177".
                            builder.append(((b.toInt() ushr 6 and 3) + '0'.code).toChar())
                            builder.append(((b.toInt() ushr 3 and 7) + '0'.code).toChar())
                            builder.append(((b.toInt() and 7) + '0'.code).toChar())
                        }
                    }
                }
                i++
            }
            return builder.toString()
        }

        @JvmStatic
        fun r(innerClass: Class<*>): Class<*> {
            val outerClass = innerClass.enclosingClass
            return when {
                outerClass != null && innerClass != outerClass -> r(outerClass)
                else -> innerClass
            }
        }

        @JvmStatic
        fun q(instance: vo.a_2<*>) {
            // The tag comes from the outermost class enclosing `vo.a_2`.
            var tag = r(vo.a_2::class.java).simpleName
            // Keeps at most 23 characters; for example, a 30-character simple name keeps only its
            // first 23 before being passed to `s40.c_2.b`.
            if (tag.length > 23) {
                tag = tag.substring(0, 23)
            }
            s40.c_2.b(tag)
        }

        /**
         * Looks up a column by name, also matching quoted names and, on older platforms,
         * names prefixed with a table name.
         */
        @JvmStatic
        fun m(
            c: Cursor,
            name: String
        ): Int {
            // Tries an exact match first, then the name wrapped in backticks.
            val index = c.getColumnIndex(name)
            if (index >= 0) {
                return index
            }
            val quotedIndex = c.getColumnIndex("`$name`")
            if (quotedIndex >= 0) {
                return quotedIndex
            }
            // The suffix scan runs only on SDK 25 and lower, and only for a non-empty name.
            if (Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
                val columnNames = c.columnNames
                val size = columnNames.size
                val suffix = ".$name"
                val quotedSuffix = ".$name`"
                for (i in 0 until size) {
                    val columnName = columnNames[i]
                    // The length check requires at least one character before ".name". Example:
                    // for name "id", column "t.id" (length 4) is tested against ".id", and
                    // "`t.id`" is tested against ".id`" because it starts with a backtick.
                    if (columnName.length >= name.length + 2 &&
                        (k40.s_2.Q(columnName, suffix, false) ||
                                (columnName[0] == '`' && k40.s_2.Q(columnName, quotedSuffix, false)))
                    ) {
                        return i
                    }
                }
            }
            // -1 means no form of the name matched; `n` turns this into an exception.
            return -1
        }

        @JvmStatic
        fun n(
            c: Cursor,
            name: String
        ): Int {
            val index = m(c, name)
            if (index >= 0) {
                return index
            }
            // If collecting the names fails, the failure is logged and "unknown" is used, so the
            // missing-column exception is still thrown with a message.
            val columnNames: String = try {
                f10.m_2.k0(c.columnNames, null, null, null, null, 63)
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            throw IllegalArgumentException(
                "column '$name' does not exist. Available columns: $columnNames"
            )
        }

        @JvmStatic
        fun g(r: r_2, t: t0_2): r_2 {
            return androidx.compose.ui.graphics.a_2.b(r, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, t, true, 124927)
        }

        @JvmStatic
        fun h(r: r_2): r_2 {
            return androidx.compose.ui.graphics.a_2.b(r, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, true, 126975)
        }


        @JvmStatic
        fun i(keys: Serializable?): LongArray? {
            if (keys is IntArray) {
                val intKeys = keys
                return LongArray(intKeys.size).apply {
                    for (i in intKeys.indices) {
                        this[i] = intKeys[i].toLong()
                    }
                }
            } else if (keys is LongArray) {
                return keys
            }
            return null
        }

        @JvmStatic
        fun j(i: Int): c_2 = when (i) {
            1    -> kv.d_2()
            0    -> kv.i_2()
            else -> kv.i_2()
        }

        @JvmStatic
        fun k(fileSystem: p40.p_2, dir: a0_2) {
            val files: List<a0_2>
            try {
                files = fileSystem.g(dir)
            } catch (e: FileNotFoundException) {
                // Already deleted. Nothing to do.
                return
            }
            // Failures do not stop the loop; every entry is attempted, and afterwards only the
            // first IOException is thrown.
            var firstIOException: IOException? = null
            for (file in files) {
                try {
                    val metadata = fileSystem.h(file)
                    if (metadata.c) {
                        k(fileSystem, file)
                    }
                    fileSystem.d(file)
                } catch (e: IOException) {
                    // Keep trying to delete all files and directories, but only throw the first exception.
                    if (firstIOException == null) {
                        firstIOException = e
                    }
                }
            }
            if (firstIOException != null) {
                throw firstIOException
            }
        }

        @JvmStatic
        fun x(
            node: i2.l_2,
            rect: p1.d_2,
            continuation: l10.c_2<Any?>
        ): Any {
            if ((node as j1.q_2).a_3.C) {
                val coordinates: b1_2 = i2.f_2.s(node)
                val parent: i0.a_2? = if (!(node as j1.q_2).a_3.C) {
                    null
                } else {
                    val found = i2.f_2.j(node, i0.f_2.F) as i0.a_2?
                    found ?: i0.g_2(node)
                }
                if (parent != null) {
                    val result = parent.r0(coordinates, a40.k(10, rect, coordinates), continuation)
                    if (result === k10.a_2.COROUTINE_SUSPENDED) {
                        return result
                    }
                }
            }
            return e10.w_2.a
        }

        @JvmStatic
        fun t(uri: Uri) {
            v()
            ls.d_2.d.lock()
            val session = ls.d_2.c
            if (session != null) {
                val bundle = Bundle()
                try {
                    val service = session.b as b.d_2
                    val callback = session.c as r.b_2
                    (service as b.b_2).w(callback, uri, bundle)
                } catch (rethrown: RemoteException) {
                    // Ignored: the service is not reachable.
                }
            }
            ls.d_2.d.unlock()
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun u(accessToken: lr.a_2?, uri: Uri, callback: r0?): f0_2 {
            val path = uri.path
            val isFile = "file".equals(uri.scheme, ignoreCase = true)
            val method = j0_2.POST
            if (isFile && path != null) {
                val descriptor = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                val attachment = e0_2(descriptor)
                val parameters = Bundle(1)
                parameters.putParcelable("file", attachment)
                return f0_2(accessToken, "me/staging_resources", parameters, method, callback)
            }
            // A file Uri with a null path also reaches this check and, since its scheme is not
            // "content", throws.
            if (!"content".equals(uri.scheme, ignoreCase = true)) {
                throw q_2("The image Uri must be either a file:// or content:// Uri")
            }
            val attachment = e0_2(uri)
            val parameters = Bundle(1)
            parameters.putParcelable("file", attachment)
            return f0_2(accessToken, "me/staging_resources", parameters, method, callback)
        }


        @JvmStatic
        fun v() {
            ls.d_2.d.lock()
            if (ls.d_2.c == null) {
                val client: h4_2? = ls.d_2.b
                if (client != null) {
                    val service = client.b as b.d_2
                    val callback = r.b_2()
                    callback.attachInterface(callback, b.a_2.g)
                    Handler(Looper.getMainLooper())
                    val connected = try {
                        (service as b.b_2).x(callback)
                    } catch (rethrown: RemoteException) {
                        false
                    }
                    ls.d_2.c = if (connected) ox.e_2(service, callback, client.c as ComponentName, 18) else null
                }
            }
            ls.d_2.d.unlock()
        }

        @JvmStatic
        fun p(context: Context, uri: Uri, flow: String?): Intent {
            val intent = Intent(context, PermissionTransparentActivity::class.java)
            intent.data = uri
            intent.putExtra("flow", flow)
            return intent
        }

        @JvmStatic
        fun s(file: File): fs.d_2 {
            val d = fs.d_2()
            d.a = file.name

            val reportType: fs.b_2 = when {
                k40.s_2.a0(d.a, "crash_log_", false)        -> fs.b_2.CrashReport
                k40.s_2.a0(d.a, "shield_log_", false)       -> fs.b_2.CrashShield
                k40.s_2.a0(d.a, "thread_check_log_", false)  -> fs.b_2.ThreadCheck
                k40.s_2.a0(d.a, "analysis_log_", false)      -> fs.b_2.Analysis
                k40.s_2.a0(d.a, "anr_log_", false) -> fs.b_2.AnrReport
                else                              -> fs.b_2.Unknown
            }

            d.b = reportType
            val jo: JSONObject? = e_2.C(d.a)
            // When no JSON is found, only the name and type are set; a missing "timestamp" key
            // gives 0, and missing string keys give null.
            if (jo != null) {
                d.g = jo.optLong("timestamp", 0L)
                d.d = jo.optString("app_version", null)
                d.e = jo.optString("reason", null)
                d.f = jo.optString("callstack", null)
                d.c = jo.optJSONArray("feature_names")
            }
            return d
        }


        @JvmStatic
        fun d(
            reason: String?,
            stackTrace: String?
        ): fs.d_2 {
            val report = fs.d_2().apply {
                b = fs.b_2.AnrReport
                val context: Context = lr.x_2.a()
                val packageName: String = context.packageName
                val pi: PackageInfo? = try {
                    context.packageManager.getPackageInfo(packageName, 0)

                } catch (nnf: PackageManager.NameNotFoundException) {
                    null
                }

                d = pi?.versionName
                e = reason
                f = stackTrace
                g = System.currentTimeMillis() / 1000
                val identifier = "anr_log_"
                a = StringBuffer().apply {
                    append(identifier)
                    append(g.toString())
                    append(".json")


                }.toString()
            }

            return report
        }

        @JvmStatic
        fun b(
            maxBytes: Int
        ): z_2 = z_2(maxBytes, t_2.e, s_2())

        @JvmStatic
        fun w(reader: Reader): String {
            val sb = StringBuilder()
            val buf = CharArray(8192)
            var read: Int
            while (reader.read(buf).also { read = it } >= 0) {
                sb.appendRange(buf, 0, read)
            }
            return sb.toString()
        }

        @JvmStatic
        fun f(bytes: ByteArray): String {
            val sb = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                sb.append(String.format("%02x", b))
            }
            return sb.toString()
        }

        @JvmStatic
        fun y(set: Set<Any?>, first: Enum<*>?, second: Enum<*>?, current: Enum<*>?, single: Boolean): Any? {
            if (single) {
                val selected: Enum<*>? = if (set.contains(first)) {
                    first
                } else if (set.contains(second)) {
                    second
                } else {
                    null
                }
                if (selected == first && current == second) {
                    return null
                }
                if (current == null) {
                    return selected
                }
                return current
            }
            return f10.p_2.z0((if (current != null) f10.p_2.M0(l0_2.Q(set, current)) else set) as Iterable<*>)
        }
    }

    abstract fun A(enabled: Boolean)

    abstract fun o(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun z(enabled: Boolean)
}
