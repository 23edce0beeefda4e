/*
 * Gathers unrelated static helpers behind an abstract class: filling defaults into a text style
 * and applying size and color spans, UI-building functions for a boarding-pass screen driven by a
 * composer object, parsers that turn a raw HTTP response into one result object per request,
 * bit-level helpers for packed floats and 16-byte blocks, and small type conversions. The helpers
 * share no state except the debugEnabled flag, which gates reportFeatureUsage, and the map
 * ds.t_2.b that reportFeatureUsage fills on demand. renderBoardingPass calls
 * renderConnectionFailure, renderLoadingIndicator, renderLabel and renderLastUpdate. Each UI
 * function ends by storing, on the scope returned by s(), an object built from its own arguments.
 * parseBatchResponse calls parseGraphResponse once per request, in request order.
 */
package com.bumptech.glide

import app.coroutines.u0_2
import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.layout.FillElement
import androidx.fragment.app.g0_2
import banner.CampaignBannerDialog
import boardingpass.ActionAlert
import boardingpass.BoardingPassUiState
import app.boardingpass.BoardingPassViewModel
import boardingpass.ConnectionAlert
import brush.o_2
import cache.CampaignData
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.gm.despegar.R
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import app.ui.a1_2
import app.ui.v0_2
import app.ui.w0_2
import d30.z_2
import dialog.CampaignDialog
import app.platform.m0_2
import f10.x_2
import f10.y_2
import j1.r_2
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import app.home.ui2.w1_2
import lr.f0_2
import lr.h0_2
import lr.k0_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import q1.n0_2
import q1.s0_2
import r2.b0_2
import r2.c0_2
import r2.i0_2
import r2.s_2
import t0.a7_2
import w.o0_2

abstract class SharedHelpers {

    abstract fun process(target: kv.u_2, x: Float, y: Float)

    abstract fun accept(value: String)

    companion object {
        // While this is false, reportFeatureUsage returns at once. Nothing in this class sets it,
        // so callers have to turn it on.
        @JvmField
        var debugEnabled: Boolean = false

        @JvmStatic
        fun resolveTextLayoutStyle(style: i0_2, layoutDirection: e3.k): i0_2 {
            val spanStyle = style.a
            val color = spanStyle.a
            val letterSpacing = spanStyle.h
            // Only a color equal to c3.l_2.a is swapped for c0_2.d; every other value passes
            // through.
            val textForeground = if (color == c3.l_2.a) c0_2.d else color
            var fontSize = spanStyle.b
            // fontSize and letterSpacing both go through vr.f_2.L; when it returns true, the field
            // takes c0_2.a or c0_2.b respectively.
            if (vr.f_2.L(fontSize)) {
                fontSize = c0_2.a
            }
            val fontWeight = spanStyle.c ?: w2.t_2.e
            // Null wrappers fall back to raw 0 for the style and raw 1 for the synthesis before
            // rewrapping, so null never reaches the b0_2 constructor.
            val fontStyle = w2.p_2(spanStyle.d?.a ?: 0)
            val fontSynthesis = w2.q_2(spanStyle.e?.a ?: 1)
            val fontFamily = spanStyle.f ?: w2.j_2.a
            val fontFeatureSettings = spanStyle.g ?: ""
            val resolvedLetterSpacing = if (vr.f_2.L(letterSpacing)) c0_2.b else letterSpacing
            val baselineShift = c3.a_2(spanStyle.i?.a ?: 0f)
            val geometricTransform = spanStyle.j ?: o_2.c
            val localeList = spanStyle.k ?: y2.c_2.a.z()
            val background = spanStyle.l
            // Background uses the same 16L test as applyColorSpan; only that exact value is
            // replaced by c0_2.c.
            val resolvedBackground = if (background == 16L) c0_2.c else background
            val textDecoration = spanStyle.m ?: c3.j_2.b
            val shadow = spanStyle.n ?: s0_2.d
            val platformStyle = spanStyle.o
            val drawStyle = spanStyle.p ?: s1.g_2.a
            // The sixteen arguments map to the b0_2 constructor by position. textForeground and
            // resolvedBackground are both Long, so swapping them still compiles but exchanges the
            // two fields.
            val resolvedSpanStyle = b0_2(
                textForeground,
                fontSize,
                fontWeight,
                fontStyle,
                fontSynthesis,
                fontFamily,
                fontFeatureSettings,
                resolvedLetterSpacing,
                baselineShift,
                geometricTransform,
                localeList,
                resolvedBackground,
                textDecoration,
                shadow,
                platformStyle,
                drawStyle
            )
            val paragraphStyle = style.b
            var textAlign = paragraphStyle.a
            val lineHeight = paragraphStyle.c
            // An alignment of Int.MIN_VALUE becomes 5; every other value, 0 included, is kept.
            if (textAlign == Int.MIN_VALUE) {
                textAlign = 5
            }
            val textDirectionValue = paragraphStyle.b
            // Only 3 and Int.MIN_VALUE depend on layoutDirection. Example: 3 with ordinal 0 gives
            // 4 and with ordinal 1 gives 5; Int.MIN_VALUE gives 1 or 2. Any other ordinal throws
            // g0_2(0), and values other than these two pass through untouched.
            val textDirection = when (textDirectionValue) {
                3 -> when (layoutDirection.ordinal) {
                    0 -> 4
                    1 -> 5
                    else -> throw g0_2(0)
                }
                Int.MIN_VALUE -> when (layoutDirection.ordinal) {
                    0 -> 1
                    1 -> 2
                    else -> throw g0_2(0)
                }
                else -> textDirectionValue
            }
            // Line height follows the same vr.f_2.L test as font size, with r2.t_2.a as the
            // fallback.
            val resolvedLineHeight = if (vr.f_2.L(lineHeight)) r2.t_2.a else lineHeight
            val textIndent = paragraphStyle.d ?: c3.p_2.c
            val platformParagraphStyle = paragraphStyle.e
            val lineHeightStyle = paragraphStyle.f
            // A line break of 0 becomes c3.e_2.b and hyphens of Int.MIN_VALUE become 1. All other
            // values, including negative ones, are kept.
            val lineBreak = if (paragraphStyle.g == 0) c3.e_2.b else paragraphStyle.g
            val hyphens = if (paragraphStyle.h == Int.MIN_VALUE) 1 else paragraphStyle.h
            val textMotion = paragraphStyle.i ?: c3.q_2.c
            val resolvedParagraphStyle = s_2(
                textAlign,
                textDirection,
                resolvedLineHeight,
                textIndent,
                platformParagraphStyle,
                lineHeightStyle,
                lineBreak,
                hyphens,
                textMotion
            )
            return i0_2(resolvedSpanStyle, resolvedParagraphStyle, style.c)
        }

        @JvmStatic
        fun convertTextUnitToPx(value: Long, fontSize: Float, density: e3.b_2): Float {
            val type = e3.m_2.b(value)
            val scale: Float
            if (e3.n_2.a(type, 4294967296L)) {
                // !(U() > 1.05) is also true when U() is NaN. So only a U() strictly above 1.05
                // takes the ratio path; otherwise density.n0 converts value directly and fontSize
                // is ignored.
                if (!(density.U() > 1.05)) {
                    return density.n0(value)
                }
                val baseSize = density.L(fontSize)
                // Example: if c(value) is 24 and c(baseSize) is 12, scale is 2 and the result is 2
                // * fontSize. A c(baseSize) of 0 gives Infinity or NaN.
                scale = e3.m_2.c(value) / e3.m_2.c(baseSize)
            } else {
                if (!e3.n_2.a(type, 8589934592L)) {
                    return Float.NaN
                }
                // Example: c(value) of 1.5 with fontSize 20 returns 30.
                scale = e3.m_2.c(value)
            }
            return scale * fontSize
        }

        @JvmStatic
        fun applyColorSpan(colorSpan: Spannable, color: Long, from: Int, to: Int) {
            // 16L is the raw value of an unspecified color
            if (color != 16L) {
                colorSpan.setSpan(
                    ForegroundColorSpan(n0_2.y(color)),
                    from,
                    to,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        @JvmStatic
        fun applySizeSpan(colorSpan: Spannable, fontSize: Long, density: e3.b_2, from: Int, to: Int) {
            val type = e3.m_2.b(fontSize)
            if (e3.n_2.a(type, 4294967296L)) {
                colorSpan.setSpan(
                    AbsoluteSizeSpan(d8.j_2.g0(density.n0(fontSize)), false),
                    from,
                    to,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Returning here keeps the two type branches exclusive, so at most one span is
                // added.
                return
            }
            if (e3.n_2.a(type, 8589934592L)) {
                colorSpan.setSpan(
                    RelativeSizeSpan(e3.m_2.c(fontSize)),
                    from,
                    to,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        @JvmStatic
        fun throwIfFailure(callback: Any?) {
            if (callback is e10.l_2) throw callback.a
        }

        @JvmStatic
        fun immutableListOf(argItems: ArrayList<*>): List<*> = when (argItems.size) {
            0 -> x_2.a
            1 -> Collections.singletonList(f10.p_2.e0(argItems))
            else -> Collections.unmodifiableList(ArrayList(argItems))
        }

        @JvmStatic
        fun immutableMapOf(p0: Map<*, *>): Map<*, *> {
            return when (p0.size) {
                0 -> y_2.a
                1 -> {
                    val entry = f10.p_2.d0(p0.entries) as Map.Entry<*, *>
                    Collections.singletonMap(entry.key, entry.value)
                }
                else -> Collections.unmodifiableMap(LinkedHashMap(p0))
            }
        }

        @JvmStatic
        fun renderBoardingPass(
            boardingPassViewModel: BoardingPassViewModel,
            onAction: mh.g_2,
            onAlertAction: qe.a_2,
            composer: x0.m_2,
            changed: Int
        ) {
            val composerImpl = composer as x0.p_2
            composerImpl.V(-1072475026)
            val model = x0.d_2.p(boardingPassViewModel.uiState, composerImpl)
            val alert = (model.value as BoardingPassUiState).alert
            // Each conditional block sits between a U(key) with its own key and a q(false). Each
            // X() below is closed by a q(true) in nested order. Edits that add or drop a branch
            // keep these pairs matched.
            composerImpl.U(-911642327)
            if (alert != null) {
                if (alert is ActionAlert) {
                    onAlertAction.invoke(alert)
                } else if (alert is ConnectionAlert) {
                    renderConnectionFailure(0, composerImpl)
                }
            }
            composerImpl.q(false)
            composerImpl.U(-911642115)
            if ((model.value as BoardingPassUiState).isLoading) {
                renderLoadingIndicator(0, composerImpl)
            }
            composerImpl.q(false)
            // With an empty list, none of the label, last-update text or pass list is drawn, even
            // when an alert or loading state is shown above.
            if (!(model.value as BoardingPassUiState).boardingPasses.isEmpty()) {
                val modifier = j1.o_2.a
                val paddedModifier = androidx.compose.foundation.layout.a_2.n(modifier, 16f, 0f, 2)
                val columnMeasurePolicy = d0.x_2.a(d0.k.c, j1.b_2.C, composerImpl, 0)
                val compositeKeyHash = composerImpl.P
                val composition = composerImpl.m()
                val materializedModifier = j1.a_2.c(paddedModifier, composerImpl)
                val factory = i2.i_2.b
                composerImpl.X()
                // When O is true, the node is created through l(factory); otherwise g0() is
                // called. Then the measure policy, the composition, the key hash and the modifier
                // are applied in that order. The key hash goes to t9.i_2.o only when O is true or
                // I() differs from the hash read from P.
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.g0()
                }
                x0.d_2.L(columnMeasurePolicy, i2.i_2.f, composerImpl)
                x0.d_2.L(composition, i2.i_2.e, composerImpl)
                val setCompositeKeyHash = i2.i_2.i
                if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                    t9.i_2.o(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                x0.d_2.L(materializedModifier, i2.i_2.c, composerImpl)
                d0.d_2.b(androidx.compose.foundation.layout.d_2.e(modifier, 20f), composerImpl)
                composerImpl.U(668557324)
                // The keep-updated label is left out whenever any alert is present, not only for a
                // ConnectionAlert.
                if ((model.value as BoardingPassUiState).alert == null) {
                    val strings = wl.a_2.a
                    renderLabel(
                        (strings as ek.q_2).a("KEY_BOARDING_PASS_KEEP_UPDATED", arrayOf<Any>()),
                        composerImpl,
                        0
                    )
                }
                composerImpl.q(false)
                d0.d_2.b(androidx.compose.foundation.layout.d_2.e(modifier, 12f), composerImpl)
                // renderLastUpdate gets a fixed 8 as its changed value, not one derived from this
                // call's changed.
                renderLastUpdate((model.value as BoardingPassUiState).lastUpdate, composerImpl, 8)
                d0.d_2.b(androidx.compose.foundation.layout.d_2.e(modifier, 4f), composerImpl)
                composerImpl.q(true)
                // The flags keep the 0x70 bits of changed and set 8; for example, changed 0x35
                // gives 0x38.
                ks.a_2.b(
                    (model.value as BoardingPassUiState).boardingPasses,
                    onAction,
                    composerImpl,
                    changed and 0x70 or 8
                )
            }
            // When s() returns null nothing is stored. Otherwise scope.d holds an f1.a_2 built
            // from the same four arguments plus 17, using the caller's changed rather than any
            // derived value.
            val scope = composerImpl.s() ?: return
            scope.d = f1.a_2(boardingPassViewModel, onAction, onAlertAction, changed, 17)
        }

        @JvmStatic
        fun renderConnectionFailure(changed: Int, composer: x0.m_2) {
            val composerImpl = composer as x0.p_2
            composerImpl.V(-1388851418)
            if (changed == 0 && composerImpl.z()) {
                composerImpl.N()
            } else {
                val typography = yy.l_2.j(composerImpl)
                val strings = wl.a_2.a
                val description =
                    (strings as ek.q_2).a("KEY_BOARDING_PASS_CONNECT_TO_UPDATE", arrayOf<Any>())
                val yellow =
                    ks.a_2.h(R.color.status_warning_100, composerImpl)
                val modifier = j1.o_2.a
                val shape = n0_2.a_3
                val backgroundModifier = androidx.compose.foundation.a_2.b(modifier, yellow, shape)
                val columnMeasurePolicy = d0.x_2.a(d0.k.c, j1.b_2.C, composerImpl, 0)
                val columnKeyHash = composerImpl.P
                val columnComposition = composerImpl.m()
                val columnModifier = j1.a_2.c(backgroundModifier, composerImpl)
                val factory = i2.i_2.b
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.g0()
                }
                val setMeasurePolicy = i2.i_2.f
                x0.d_2.L(columnMeasurePolicy, setMeasurePolicy, composerImpl)
                val setComposition = i2.i_2.e
                x0.d_2.L(columnComposition, setComposition, composerImpl)
                val setCompositeKeyHash = i2.i_2.i
                if (composerImpl.O || composerImpl.I() != columnKeyHash) {
                    t9.i_2.o(columnKeyHash, composerImpl, columnKeyHash, setCompositeKeyHash)
                }
                val setModifier = i2.i_2.c
                x0.d_2.L(columnModifier, setModifier, composerImpl)
                // boxModifier starts from the plain modifier, not from backgroundModifier, so the
                // background is applied once, at the column.
                val boxModifier = androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.layout.d_2.r(
                        androidx.compose.foundation.layout.d_2.d(modifier, 1f)
                    ), 16f
                )
                // The same factory and setter objects are reused for all three nodes. Each node
                // reads its own key hash from P and its composition from m() just before its X(),
                // so the reads stay in that order.
                val boxMeasurePolicy = d0.r_2.e(j1.b_2.a, false)
                val boxKeyHash = composerImpl.P
                val boxComposition = composerImpl.m()
                val materializedBox = j1.a_2.c(boxModifier, composerImpl)
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.g0()
                }
                x0.d_2.L(boxMeasurePolicy, setMeasurePolicy, composerImpl)
                x0.d_2.L(boxComposition, setComposition, composerImpl)
                if (composerImpl.O || composerImpl.I() != boxKeyHash) {
                    t9.i_2.o(boxKeyHash, composerImpl, boxKeyHash, setCompositeKeyHash)
                }
                x0.d_2.L(materializedBox, setModifier, composerImpl)
                val rowMeasurePolicy =
                    a1_2.a(d0.k.a, j1.b_2.z, composerImpl, 0)
                val rowKeyHash = composerImpl.P
                val rowComposition = composerImpl.m()
                val materializedRow = j1.a_2.c(modifier, composerImpl)
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.g0()
                }
                x0.d_2.L(rowMeasurePolicy, setMeasurePolicy, composerImpl)
                x0.d_2.L(rowComposition, setComposition, composerImpl)
                if (composerImpl.O || composerImpl.I() != rowKeyHash) {
                    t9.i_2.o(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
                }
                x0.d_2.L(materializedRow, setModifier, composerImpl)
                t0.m3_2.a(
                    mr.g_2.F(R.drawable.connection_fails, 0, composerImpl),
                    "connection fails",
                    null,
                    ks.a_2.h(R.color.status_warning_500, composerImpl),
                    composerImpl,
                    56,
                    4
                )
                d0.d_2.b(androidx.compose.foundation.layout.d_2.p(modifier, 10f), composerImpl)
                a7_2.b(
                    description,
                    androidx.compose.foundation.layout.d_2.s(modifier, null, 3),
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    typography.k,
                    composerImpl,
                    48,
                    0,
                    65532
                )
                // These two q(true) calls close the row and then the box. The strip drawn next
                // therefore lies inside the column, after the box, and the last q(true) closes the
                // column.
                composerImpl.q(true)
                composerImpl.q(true)
                d0.r_2.a(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.e(
                            androidx.compose.foundation.layout.d_2.d(modifier, 1f),
                            1f
                        ),
                        ks.a_2.h(R.color.status_warning_300, composerImpl), shape
                    ),
                    composerImpl,
                    0
                )
                composerImpl.q(true)
            }
            val scope = composerImpl.s() ?: return
            // renderLoadingIndicator passes 2 to the same zl.b_2 constructor, while this function
            // passes 1.
            scope.d = zl.b_2(changed, 1)
        }

        @JvmStatic
        fun renderLastUpdate(date: Date, composer: x0.m_2, changed: Int) {
            val composerImpl = composer as x0.p_2
            composerImpl.V(-1768487191)
            val typography = yy.l_2.j(composerImpl)
            val modifier = androidx.compose.foundation.layout.d_2.d(j1.o_2.a, 1f)
            // A new SimpleDateFormat is made on each call; instances of that class are not
            // thread-safe, so each call here has its own.
            val format = SimpleDateFormat(
                "dd.MM.yyyy, HH:mm",
                Locale.getDefault()
            ).format(date)
            val parts =
                k40.k.z0(format, arrayOf(","), 0, 6)
            val strings = wl.a_2.a
            val text = k40.s_2.W(
                false,
                k40.s_2.W(
                    false,
                    (strings as ek.q_2).a("KEY_BOARDING_PASS_LAST_UPDATE_DAY_HOUR", arrayOf<Any>()),
                    "{0}",
                    f10.p_2.e0(parts) as String
                ),
                "{1}",
                f10.p_2.n0(parts) as String
            )
            a7_2.b(
                text,
                modifier,
                ks.a_2.h(R.color.neutrals_neutral_600, composerImpl),
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                typography.k,
                composerImpl,
                48,
                0,
                65528
            )
            val scope = composerImpl.s() ?: return
            scope.d = mh.g_2(date, changed, 15)
        }

        @JvmStatic
        fun renderCollapsibleLayout(
            columns: f0.a_2,
            modifier: r_2,
            state: f0.v_2,
            contentPadding: v0_2,
            verticalArrangement: d0.i_2,
            horizontalArrangement: d0.g_2,
            flingBehavior: u0_2,
            userScrollEnabled: Boolean,
            content: t10.k,
            composer: x0.m_2,
            changed: Int
        ) {
            val composerImpl = composer as x0.p_2
            composerImpl.V(1485410512)
            // Each checked argument adds one of two bits: columns 4 when f is true, else 2;
            // modifier 32 or 16; state 256 or 128; content 1 shl 29 or 1 shl 28. Example: changed
            // 0 with only modifier reported changed gives 2 or 32 or 128 or 0x6406c00 or 1 shl 28.
            val dirty = changed or
                (if (composerImpl.f(columns)) 4 else 2) or
                (if (composerImpl.f(modifier)) 32 else 16) or
                (if (composerImpl.f(state)) 256 else 128) or
                0x6406c00 or
                (if (composerImpl.h(content)) 536870912 else 268435456)
            var padding: v0_2
            var fling: u0_2
            var scrollEnabled = userScrollEnabled
            // The skip test masks dirty with 0x12492493 and expects 0x12492492, which requires bit
            // 0 clear and every other masked bit set. The passed padding and fling are then kept.
            // If columns set 4 instead of 2, bit 1 is missing and the body runs.
            if ((0x12492493 and dirty) == 306783378 && composerImpl.z()) {
                composerImpl.N()
                padding = contentPadding
                fling = flingBehavior
            } else {
                composerImpl.P()
                val empty = x0.l_2.a
                val dirtyWithDefaults: Int
                // With bit 0 of changed set and y() false, the passed values are used as given.
                // Otherwise the default branch replaces contentPadding with four zero values,
                // flingBehavior with a remembered a0.p_2 and userScrollEnabled with true, whatever
                // the caller passed.
                if ((changed and 1) != 0 && !composerImpl.y()) {
                    composerImpl.N()
                    padding = contentPadding
                    // Both branches clear bits 22 to 24 (the 0xfe3fffff mask) before dirty is
                    // shifted for d_2.c.
                    dirtyWithDefaults = dirty and 0xfe3fffff.toInt()
                    fling = flingBehavior
                } else {
                    val zero = 0f
                    val defaultPadding = w0_2(zero, zero, zero, zero)
                    val decaySpec = o0_2.a(composerImpl)
                    val decayChanged = composerImpl.f(decaySpec)
                    var remembered = composerImpl.I()
                    // The a0.p_2 is rebuilt only when f reports decaySpec changed or the slot read
                    // from I() is still x0.l_2.a. Otherwise the stored object is reused across
                    // calls.
                    if (decayChanged || remembered === empty) {
                        remembered = a0.p_2(decaySpec)
                        composerImpl.d0(remembered)
                    }
                    dirtyWithDefaults = dirty and 0xfe3fffff.toInt()
                    fling = remembered as a0.p_2
                    padding = defaultPadding
                    scrollEnabled = true
                }
                composerImpl.r()
                val shifted = dirtyWithDefaults shr 3
                // Infix and and xor bind left to right here. Example: columns bits of 4 give 4 and
                // 6 == 4, so columnsChanged is true. Bits of 2 give (2 xor 6) = 4, which is not
                // above 4, and 2 and 6 == 2, so it is false and the stored slot is kept.
                val columnFlags = dirtyWithDefaults and 0xe or 0x1b0
                val columnsChanged =
                    ((columnFlags and 0xe xor 6) > 4 && composerImpl.f(columns)) || (columnFlags and 6) == 4
                var slots = composerImpl.I()
                if (columnsChanged || slots === empty) {
                    // The slot also depends on padding and horizontalArrangement, yet only columns
                    // changes or an empty slot rebuild it. A new padding with unchanged columns
                    // reuses the old f0.c_2.
                    slots = f0.c_2(a0.i0_2(padding, columns, horizontalArrangement))
                    composerImpl.d0(slots)
                }
                // The last argument takes bits from 27 upward. Content's 1 shl 29 becomes 4 after
                // shr 27 and 0xe, and its 1 shl 28 becomes 2.
                d_2.c(
                    modifier,
                    state,
                    slots as f0.c_2,
                    padding,
                    fling,
                    scrollEnabled,
                    verticalArrangement,
                    horizontalArrangement,
                    content,
                    composerImpl,
                    (shifted and 0xe) or 0x30000 or (shifted and 0x70) or 0x36c06c00,
                    (dirtyWithDefaults shr 27) and 0xe
                )
            }
            val scope = composerImpl.s()
            if (scope != null) {
                // The stored e0.n_2 holds the resolved padding, fling and scrollEnabled, which
                // after the default branch are not the caller's values.
                scope.d = e0.n_2(
                    columns,
                    modifier,
                    state,
                    padding,
                    verticalArrangement,
                    horizontalArrangement,
                    fling,
                    scrollEnabled,
                    content,
                    changed
                )
            }
        }

        @JvmStatic
        fun renderLoadingIndicator(changed: Int, composer: x0.m_2) {
            val composerImpl = composer as x0.p_2
            composerImpl.V(-1732717301)
            if (changed == 0 && composerImpl.z()) {
                composerImpl.N()
            } else {
                val fillModifier: FillElement = androidx.compose.foundation.layout.d_2.c
                val boxMeasurePolicy = d0.r_2.e(j1.b_2.e, false)
                val compositeKeyHash = composerImpl.P
                val composition = composerImpl.m()
                val materializedModifier = j1.a_2.c(fillModifier, composerImpl)
                val factory = i2.i_2.b
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(factory)
                } else {
                    composerImpl.g0()
                }
                x0.d_2.L(boxMeasurePolicy, i2.i_2.f, composerImpl)
                x0.d_2.L(composition, i2.i_2.e, composerImpl)
                val setCompositeKeyHash = i2.i_2.i
                if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                    t9.i_2.o(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                x0.d_2.L(materializedModifier, i2.i_2.c, composerImpl)
                t0.g5_2.a(
                    androidx.compose.foundation.layout.d_2.p(j1.o_2.a, 50f),
                    ks.a_2.h(R.color.primary_500, composerImpl),
                    0f,
                    0L,
                    0,
                    composerImpl,
                    6,
                    28
                )
                composerImpl.q(true)
            }
            val scope = composerImpl.s() ?: return
            scope.d = zl.b_2(changed, 2)
        }

        @JvmStatic
        fun packFloats(v1: Float, v2: Float): Long {
            val high = v1.toRawBits().toLong()
            // The mask is needed because toLong sign-extends. -1f has raw bits 0xBF800000, a
            // negative Int, and without the mask its upper 32 one-bits would overwrite v1's bits.
            return (v2.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        @JvmStatic
        fun renderLabel(text: String, composer: x0.m_2, changed: Int) {
            val composerImpl = composer as x0.p_2
            composerImpl.V(-1549765441)
            val dirty = changed or (if (composerImpl.f(text)) 4 else 2)
            if ((dirty and 0xb) == 2 && composerImpl.z()) {
                composerImpl.N()
            } else {
                val typography = yy.l_2.j(composerImpl)
                a7_2.b(
                    text,
                    androidx.compose.foundation.layout.d_2.d(j1.o_2.a, 1f),
                    ks.a_2.h(R.color.neutrals_neutral_800, composerImpl),
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    typography.m,
                    composerImpl,
                    dirty and 0xe or 0x30,
                    0,
                    65528
                )
            }
            val scope = composerImpl.s() ?: return
            // ng.i_2 gets the original changed, not dirty.
            scope.d = ng.i_2(text, changed)
        }

        @JvmStatic
        fun applyGraphicsAlpha(modifier: r_2, alpha: Float): r_2 {
            if (alpha == 1f) {
                return modifier
            }
            return androidx.compose.ui.graphics.a_2.b(
                modifier,
                0f,
                0f,
                alpha,
                0f,
                0f,
                null,
                true,
                126971
            )
        }

        @JvmStatic
        fun toInternalTypeName(possiblyPrimitiveType: Any, allowPrimitives: Boolean): Any {
            var type = possiblyPrimitiveType
            if (allowPrimitives) {
                val jvmType = type as b30.j_2
                type = jvmType
                if (jvmType is b30.i_2) {
                    val wrapperFqName = jvmType.i
                    if (wrapperFqName != null) {
                        val internalName = q30.b_2.c(wrapperFqName.e()).e()
                        type = b30.e_2.d(internalName)
                    }
                }
            }
            return type
        }

        @JvmStatic
        fun wrapRequestsForConnection(
            requests: java.util.AbstractList<*>,
            connection: HttpURLConnection?,
            exception: lr.q_2?
        ): ArrayList<lr.i0_2> {
            val arrayList = ArrayList<lr.i0_2>(f10.r_2.N(requests))
            for (request in requests as java.util.AbstractList<f0_2>) {
                arrayList.add(lr.i0_2(request, connection, lr.u_2(exception)))
            }
            return arrayList
        }

        @JvmStatic
        fun parseRuleMappings(parent: JSONObject) {
            val keys = parent.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val jSONObject = parent.optJSONObject(key) ?: continue
                val optString = jSONObject.optString("k")
                val optString2 = jSONObject.optString("v")
                if (optString.length == 0) continue
                val rules = nr.c_2.a()
                val values =
                    k40.k.z0(optString, arrayOf(","), 0, 6)
                rules.add(nr.c_2(key, values, optString2))
            }
        }

        @JvmStatic
        fun createIntersectionScope(
            message: String,
            types: Collection<*>
        ): s30.n_2 {
            // Each type contributes its N() result, and xt.a_2.D turns the list into parts whose
            // count is parts.a.
            val arrayList = ArrayList<Any?>(f10.r_2.N(types))
            for (type in types as Iterable<z30.v_2>) {
                arrayList.add(type.N())
            }
            val parts = xt.a_2.D(arrayList)
            val size = parts.a
            // 0 parts give the shared s30.m_2.b and 1 part is returned as the scope itself. More
            // parts are combined into an s30.a_2 under message and then wrapped in s30.j_2; with
            // three parts, all three go into one s30.a_2.
            val scope: s30.n_2 = when (size) {
                0 -> s30.m_2.b
                1 -> parts.get(0) as s30.n_2
                else -> s30.a_2(message, parts.toArray(arrayOfNulls<s30.n_2>(0)) as Array<s30.n_2>)
            }
            if (parts.a <= 1) {
                return scope
            }
            return s30.j_2(scope)
        }

        @JvmStatic
        fun wrapFailure(exception: Throwable): e10.l_2 {
            return e10.l_2(exception)
        }

        @JvmStatic
        fun createDeviceConfig(context: Context): w2.k {
            val first = w2.a_2(context, 0)
            val flags = if (Build.VERSION.SDK_INT >= 31) w2.u_2.a.a(context) else 0
            val second = w2.b_2(flags)
            return w2.k(first, second)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseGraphResponse(
            request: f0_2,
            connection: HttpURLConnection?,
            result: Any,
            originalResult: Any?
        ): lr.i0_2 {
            var resultObject: Any = result
            if (result is JSONObject) {
                var error: lr.u_2? = null
                try {
                    // Without a "code" key no error is derived, and the object goes on to the
                    // payload handling below.
                    if (result.has("code")) {
                        val responseCode = result.getInt("code")
                        val body = m0_2.u(result, "body", "FACEBOOK_NON_JSON_RESULT")
                        var isError = false
                        if (body is JSONObject) {
                            var errorType: String? = null
                            var errorMessage: String? = null
                            var errorCode = -1
                            var subErrorCode = -1
                            var errorUserMessage: String? = null
                            var errorUserTitle: String? = null
                            var isTransient = false
                            if (body.has("error")) {
                                val jsonError = m0_2.u(body, "error", null) as JSONObject?
                                errorType = jsonError?.optString("type", null)
                                errorMessage = jsonError?.optString("message", null)
                                // jsonError is null when "error" is not an object. All fields then
                                // keep their defaults, yet isError still becomes true, so an error
                                // with code -1 is built.
                                errorCode = jsonError?.optInt("code", -1) ?: -1
                                if (jsonError != null) {
                                    subErrorCode = jsonError.optInt("error_subcode", -1)
                                }
                                errorUserMessage = jsonError?.optString("error_user_msg", null)
                                errorUserTitle = jsonError?.optString("error_user_title", null)
                                if (jsonError != null) {
                                    isTransient = jsonError.optBoolean("is_transient", false)
                                }
                                isError = true
                            } else if (body.has("error_code") ||
                                body.has("error_msg") ||
                                body.has("error_reason")
                            ) {
                                // The flat form has no user message, title or transient flag, so
                                // those stay null and false.
                                errorType = body.optString("error_reason", null)
                                errorMessage = body.optString("error_msg", null)
                                errorCode = body.optInt("error_code", -1)
                                subErrorCode = body.optInt("error_subcode", -1)
                                isError = true
                            }
                            if (isError) {
                                error = lr.u_2(
                                    responseCode,
                                    errorCode,
                                    subErrorCode,
                                    errorType,
                                    errorMessage,
                                    errorUserTitle,
                                    errorUserMessage,
                                    originalResult,
                                    null,
                                    isTransient
                                )
                            }
                        }
                        // Applies only when the body held no error keys. Example: code 404 with a
                        // plain body gives lr.u_2(404, -1, -1, ...), while code 200 gives no
                        // error.
                        if (!isError && (responseCode > 299 || 200 > responseCode)) {
                            if (result.has("body")) {
                                m0_2.u(result, "body", "FACEBOOK_NON_JSON_RESULT") as JSONObject?
                            }
                            error = lr.u_2(responseCode, -1, -1, null, null, null, null, originalResult, null, false)
                        }
                    }
                } catch (unused: JSONException) {
                    // A JSONException anywhere in this block drops any error found so far, and the
                    // object is then treated as a payload.
                    error = null
                }
                if (error != null) {
                    LogInstrumentation.e("lr.i0", error.toString())
                    // Runs only when error.b is 190 and the request's token equals a2.c_2.z(). Any
                    // subcode other than 493 passes null to tokenManager.x().c. With 493, the
                    // stored value is copied with two fresh Dates and a fixed source string, but
                    // only when the current value's a is not yet past.
                    if (error.b == 190) {
                        val token = request.a
                        if (token != null && token == a2.c_2.z()) {
                            val subErrorCode = error.c
                            val tokenManager = lr.e_2.f
                            if (subErrorCode != 493) {
                                tokenManager.x().c(null, true)
                            } else {
                                val current = a2.c_2.z()
                                // When current is null the expression is null, which is not false,
                                // so nothing is refreshed.
                                if ((if (current == null) null else Date().after(current.a)) == false) {
                                    val currentToken = tokenManager.x().c
                                    if (currentToken != null) {
                                        val refreshed = lr.a_2(
                                            currentToken.e,
                                            currentToken.x,
                                            currentToken.y,
                                            currentToken.b,
                                            currentToken.c,
                                            currentToken.d,
                                            currentToken.f,
                                            Date(),
                                            Date(),
                                            currentToken.z,
                                            "facebook"
                                        )
                                        tokenManager.x().c(refreshed, true)
                                    }
                                }
                            }
                        }
                    }
                    // An error response returns here, before the body is read, even if the body
                    // also holds data.
                    return lr.i0_2(request, connection, error)
                }
                val body = m0_2.u(result, "body", "FACEBOOK_NON_JSON_RESULT")
                if (body is JSONObject) {
                    val rawResponse = JSONObjectInstrumentation.toString(body)
                    return lr.i0_2(request, connection, rawResponse, body)
                }
                if (body is JSONArray) {
                    val rawResponse = JSONArrayInstrumentation.toString(body)
                    return lr.i0_2(request, connection, rawResponse, body, null)
                }
                // A body that is neither a JSONObject nor a JSONArray ends here, so the response
                // below carries the text "null".
                resultObject = JSONObject.NULL
            }
            // Only non-JSONObject inputs can reach the throw, since every JSONObject path either
            // returns or sets JSONObject.NULL. Example: a String result throws with class String,
            // while JSONObject.NULL itself gives a response whose text is "null".
            if (resultObject !== JSONObject.NULL) {
                throw lr.q_2(
                    "Got unexpected object type in response, class: " + resultObject.javaClass.simpleName
                )
            }
            return lr.i0_2(request, connection, resultObject.toString(), null as JSONObject?)
        }

        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun parseBatchResponse(
            stream: InputStream,
            connection: HttpURLConnection?,
            requests: h0_2
        ): ArrayList<lr.i0_2> {
            val rawArgs = arrayOfNulls<Any>(2)
            val r = m0_2.I(stream)
            // The raw log gets the string's length and the string itself, in the order the %d and
            // %s placeholders expect.
            rawArgs[0] = r.length
            rawArgs[1] = r
            ex.e_2.w(
                k0_2.INCLUDE_RAW_RESPONSES, "Response",
                "Response (raw)\n  Size: %d\n  Response:\n%s\n",
                rawArgs
            )
            val resultObject = JSONTokener(r).nextValue()
            val size = requests.c.size
            val originalResults = ArrayList<lr.i0_2>(size)
            var results: Any = resultObject
            // A single-request response is wrapped as [{"body": value, "code": responseCode}] so
            // it goes through the same array path as a batch.
            if (size == 1) {
                val request = requests.get(0) as f0_2
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("body", resultObject)
                    // connection!! throws NullPointerException when connection is null, and
                    // nothing here catches it, so a single-request call needs a connection.
                    jsonObject.put("code", connection!!.responseCode)
                    val jsonArray = JSONArray()
                    results = jsonArray
                    jsonArray.put(jsonObject)
                } catch (jsonException: JSONException) {
                    originalResults.add(lr.i0_2(request, connection, lr.u_2(jsonException)))
                    results = resultObject
                } catch (ioException: IOException) {
                    originalResults.add(lr.i0_2(request, connection, lr.u_2(ioException)))
                    results = resultObject
                }
            }
            // The results must be a JSONArray with exactly one entry per request. Example: three
            // requests and a four-element array throw "Unexpected number of results". Zero
            // requests with an empty array return an empty list.
            if (results is JSONArray && results.length() == size) {
                val length = results.length()
                var i = 0
                while (i < length) {
                    val request = requests.get(i) as f0_2
                    try {
                        val obj = results.get(i)
                        // Each element is parsed on its own and gets the whole parsed response as
                        // originalResult. A JSONException or lr.q_2 from one element becomes an
                        // error response for that request only, so the list stays aligned with the
                        // requests.
                        originalResults.add(parseGraphResponse(request, connection, obj, resultObject))
                    } catch (jsonException: JSONException) {
                        originalResults.add(lr.i0_2(request, connection, lr.u_2(jsonException)))
                    } catch (requestException: lr.q_2) {
                        originalResults.add(lr.i0_2(request, connection, lr.u_2(requestException)))
                    }
                    i++
                }
                val data = arrayOf<Any?>(requests.b, r.length, originalResults)
                ex.e_2.w(
                    k0_2.REQUESTS, "Response",
                    "Response\n  Id: %s\n  Size: %d\n  Responses:\n%s\n", data
                )
                return originalResults
            }
            throw lr.q_2("Unexpected number of results")
        }

        // Shifts the 16-byte block left by one bit and reduces with 0x87 when the top bit was set
        @JvmStatic
        fun doubleBlock(block: ByteArray): ByteArray {
            // Only 16-byte input is accepted; any other length, empty included, throws
            // IllegalArgumentException before any work is done.
            if (block.size != 16) {
                throw IllegalArgumentException("value must be a block.")
            }
            val bArr = ByteArray(16)
            var i = 0
            while (i < 16) {
                // toInt() sign-extends negative bytes, so the and 0xfe keeps only the shifted low
                // byte. block[i + 1] shr 7 and 1 then carries the next byte's top bit into bit 0.
                // Example: bytes 0x01 and 0x80 become 0x03 and 0x00 before the final step.
                bArr[i] = (block[i].toInt() shl 1 and 0xfe).toByte()
                if (i < 15) {
                    bArr[i] = (bArr[i].toInt() or (block[i + 1].toInt() shr 7 and 0x1)).toByte()
                }
                i++
            }
            // block[0] shr 7 is -1 when its top bit is set and 0 otherwise, so the and yields 0x87
            // or 0. Example: 0x80 followed by fifteen zero bytes becomes fifteen zero bytes
            // followed by 0x87.
            bArr[15] = (bArr[15].toInt() xor (block[0].toInt() shr 7 and 0x87)).toByte()
            return bArr
        }

        @JvmStatic
        fun toDescriptorVisibility(classVisibility: d30.e1_2?): j20.n_2 {
            val index = if (classVisibility == null) -1 else v30.v_2.`$SwitchMap$d30$e1_2`[classVisibility.ordinal]
            return when (index) {
                1 -> j20.o_2.d
                2 -> j20.o_2.a
                3 -> j20.o_2.b
                4 -> j20.o_2.c
                5 -> j20.o_2.e
                6 -> j20.o_2.f
                else -> j20.o_2.a
            }
        }

        @JvmStatic
        fun reportFeatureUsage(throwable: Throwable) {
            if (!debugEnabled) return
            val detected = HashSet<String>()
            val stackTraceElements = throwable.stackTrace
            for (elem in stackTraceElements) {
                val className = elem.className
                // The lock on ds.t_2.a is taken for every frame. The map is filled only the first
                // time it is found empty, so later frames and calls reuse it.
                val featureMap = synchronized(ds.t_2.a) {
                    val map = ds.t_2.b
                    if (map.isEmpty()) {
                        map.put(ds.r_2.AAM, arrayOf("com.facebook.appevents.aam."))
                        map.put(ds.r_2.CodelessEvents, arrayOf("com.facebook.appevents.codeless."))
                        map.put(ds.r_2.CloudBridge, arrayOf("com.facebook.appevents.cloudbridge."))
                        map.put(ds.r_2.ErrorReport, arrayOf("com.facebook.internal.instrument.errorreport."))
                        map.put(ds.r_2.AnrReport, arrayOf("com.facebook.internal.instrument.anrreport."))
                        map.put(ds.r_2.PrivacyProtection, arrayOf("com.facebook.appevents.ml."))
                        map.put(ds.r_2.SuggestedEvents, arrayOf("com.facebook.appevents.suggestedevents."))
                        map.put(
                            ds.r_2.RestrictiveDataFiltering,
                            arrayOf("com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager")
                        )
                        map.put(
                            ds.r_2.IntelligentIntegrity,
                            arrayOf("com.facebook.appevents.integrity.IntegrityManager")
                        )
                        map.put(ds.r_2.EventDeactivation, arrayOf("com.facebook.appevents.eventdeactivation."))
                        map.put(
                            ds.r_2.OnDeviceEventProcessing,
                            arrayOf("com.facebook.appevents.ondeviceprocessing.")
                        )
                        map.put(ds.r_2.IapLogging, arrayOf("com.facebook.appevents.iap."))
                        map.put(ds.r_2.Monitoring, arrayOf("com.facebook.internal.logging.monitor"))
                    }
                    map
                }
                var feature = ds.r_2.Unknown
                // The first entry, in the map's iteration order, with a prefix that k40.s_2.a0
                // accepts for className wins. Frames matching no prefix stay Unknown and record
                // nothing.
                search@ for (entry in featureMap.entries) {
                    for (prefix in entry.value) {
                        if (k40.s_2.a0(className, prefix, false)) {
                            feature = entry.key
                            break@search
                        }
                    }
                }
                if (feature != ds.r_2.Unknown) {
                    // Each matching frame writes to the private preferences file under a key built
                    // from a fixed prefix and the feature. Repeat frames of one feature rewrite
                    // the same key, while the HashSet detected keeps one name per feature.
                    lr.x_2.a().getSharedPreferences("com.facebook.internal.FEATURE_MANAGER", Context.MODE_PRIVATE)
                        .edit()
                        .putString("FBSDKFeature" + feature, "15.2.0")
                        .apply()
                    detected.add(feature.toString())
                }
            }
            // Example: if the clock reads 1000500 ms, the timestamp is 1000 and the record is
            // named analysis_log_1000.json, with the array of detected names as its content.
            if (lr.n0_2.b() && !detected.isEmpty()) {
                val report = JSONArray(detected)
                val d = fs.d_2()
                d.b = fs.b_2.Analysis
                val timestamp: Long = System.currentTimeMillis() / 1000
                d.g = timestamp
                d.c = report
                d.a = StringBuffer("analysis_log_").append(timestamp.toString()).append(".json").toString()
                d.b()
            }
        }

        @JvmStatic
        fun findChildViewById(parent: View?, id: Int): View? {
            if (parent !is ViewGroup) return null
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val foundView = parent.getChildAt(i).findViewById<View>(id)
                if (foundView != null) {
                    return foundView
                }
            }
            return null
        }

        @JvmStatic
        fun createCampaignModal(
            campaignData: CampaignData,
            baseActivity: HomeActivity,
            callback: a40.k
        ): CampaignDialog {
            val campaign = campaignData.campaign
            val stylesData = campaignData.campaignStyles

            val dismiss = w1_2(25, baseActivity, campaignData)
            val onClickFactory = ql.c_2(campaignData, 20)
            val onClick = lh.f_2(15, callback, campaignData)

            val layout = campaign.layout
            if (layout != null) {
                if (layout.lowercase(Locale.ROOT) == "center") {
                    return android.support.v4.media.session.b_2.Q(
                        campaign, stylesData, dismiss, onClickFactory, onClick
                    )
                }
                val dialogFragment = CampaignBannerDialog()
                dialogFragment.styles = stylesData
                dialogFragment.campaign = campaign
                // 0x30 and 0x50 are Android's Gravity.TOP and Gravity.BOTTOM, so only the exact
                // string "top" places the banner at the top.
                dialogFragment.gravity = if (campaign.layout == "top") 0x30 else 0x50
                dialogFragment.onDismiss = dismiss
                dialogFragment.onClick = onClick
                return dialogFragment
            }
            return android.support.v4.media.session.b_2.Q(
                campaign, stylesData, dismiss, onClickFactory, onClick
            )
        }

        @JvmStatic
        fun halfSize(size: Long): Long {
            if (size == 0x7fc00000_7fc00000L) {
                throw IllegalStateException("Size is unspecified")
            }
            return a2.c_2.f(
                Float.fromBits((size shr 32).toInt()) / 2f,
                Float.fromBits((size and 0xffffffffL).toInt()) / 2f
            )
        }

        @JvmStatic
        fun loadImageUrl(view: ImageView, url: String?): Unit? {
            if (url != null) {
                view.visibility = View.VISIBLE
                ye.f_2.a(view, url)
                return Unit
            } else {
                return null
            }
        }

        @JvmStatic
        fun mapScaleToInt(value: z_2?): Int {
            val index = if (value == null) -1 else v30.v_2.`$SwitchMap$d30$z_2`[value.ordinal]
            return when (index) {
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 1
            }
        }
    }
}
