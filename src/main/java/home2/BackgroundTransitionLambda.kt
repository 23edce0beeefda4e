/*
 * Implements a two-argument function whose behaviour is chosen by kind, one kind for each public
 * constructor. Kind 0 passes its stored background and four f1.e_2 values, with fraction and
 * animated, to AnalyticsTracker.HomeBackground. Kind 1 takes two r2.i0_2 text styles and rebuilds
 * each span and paragraph property from the start value, the stop value and fraction. It then
 * passes the resulting style, a colour and a content lambda to u0.x0_2.b. Both kinds read the
 * first argument as the composer and return Unit.
 */
package home2

import app.flightstatus.ui.AnalyticsTracker
import com.ixnerex.whitelabel.home.newHome.domain.Background
import kotlin.jvm.internal.Lambda

/**
 * All values sit in untyped slots whose contents depend on kind, so invoke must cast each slot
 * back to exactly the type that the matching secondary constructor stored; the slot names do not
 * describe what they hold.
 */
class BackgroundTransitionLambda private constructor(
    val kind: Int,
    val widthProvider: Any?,
    val heightProvider: Any?,
    val maxDimension: Any?,
    val from: Function2<*, *, *>,
    val to: Any?,
    val fraction: Float,
    val animated: Boolean
) : Lambda<Any>(2), Function2<Any, Any, Any> {

    /**
     * Builds kind 0, which stores background in widthProvider, content in heightProvider,
     * contentAlpha in maxDimension, anchorDp in from and composableContent in to.
     */
    constructor(
        background: Background,
        content: f1.e_2,
        contentAlpha: f1.e_2,
        anchorDp: f1.e_2,
        composableContent: f1.e_2,
        fraction: Float,
        animated: Boolean,
        flags: Int
    ) : this(0, background, content, contentAlpha, anchorDp, composableContent, fraction, animated)

    /**
     * Builds kind 1, which stores start and stop in widthProvider and heightProvider, contentColor
     * in maxDimension, content in from and animatedColor in to.
     */
    constructor(
        start: r2.i0_2,
        stop: r2.i0_2,
        fraction: Float,
        contentColor: x.e1_2,
        content: Function2<*, *, *>,
        animated: Boolean,
        animatedColor: x.e1_2
    ) : this(1, start, stop, contentColor, content, animatedColor, fraction, animated)

    /**
     * p1 is the composer in both kinds, and only kind 1 reads p2.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        when (kind) {
            0 -> {
                val composer = p1 as x0.m_2
                val transition = widthProvider as Background
                val content = heightProvider as f1.e_2
                val contentAlpha = maxDimension as f1.e_2
                val anchorDp = from as f1.e_2
                val composableContent = to as f1.e_2
                val flags = x0.d_2.P(28081)
                AnalyticsTracker.HomeBackground(transition, content, contentAlpha, anchorDp, composableContent, fraction, animated, composer, flags)
                return Unit
            }
            else -> {
                val composer = p1 as x0.m_2
                // When the low two bits of p2 equal 2 and composerImpl.z() returns true,
                // composerImpl.N() is called and no style is built. For example, p2 = 6 gives 6
                // and 3 = 2, while p2 = 7 gives 3 and always builds.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val composerImpl = composer as x0.p_2
                    if (composerImpl.z()) {
                        composerImpl.N()
                        return Unit
                    }
                }
                // Interpolates the span and paragraph parts of the two text styles at fraction.
                val start = widthProvider as r2.i0_2
                val stop = heightProvider as r2.i0_2
                val startSpan = start.a
                val stopSpan = stop.a
                val startForeground = startSpan.a
                val stopForeground = stopSpan.a
                val startIsBrush = startForeground is c3.b_2
                // foreground starts as c3.l_2.a. The first two branches keep that value when their
                // computed colour equals 16L, or, for two brushes, when the combined brush is
                // null.
                var foreground: c3.n_2? = c3.l_2.a
                // There are three cases. When neither side is a c3.b_2, only the b() colours are
                // combined. When both are, their brushes and alphas are combined separately. A
                // mixed pair passes both foreground objects whole to r2.c0_2.b.
                if (!startIsBrush && stopForeground !is c3.b_2) {
                    val color = q1.n0_2.p(fraction, startForeground.b(), stopForeground.b())
                    if (color != 16L) {
                        foreground = c3.c_2(color)
                    }
                } else if (startIsBrush && stopForeground is c3.b_2) {
                    val startBrush = startForeground as c3.b_2
                    val startShader = startBrush.a
                    val brush = r2.c0_2.b(startShader, stopForeground.a, fraction) as q1.q_2?
                    val alpha = a2.c_2.P(startBrush.b, stopForeground.b, fraction)
                    if (brush != null) {
                        // A q1.v0_2 result becomes a single colour built from alpha and its .a, a
                        // q1.r0 result is kept as a brush with alpha, and any other type throws.
                        if (brush is q1.v0_2) {
                            val solid = pr.i_2.E(alpha, brush.a)
                            if (solid != 16L) {
                                foreground = c3.c_2(solid)
                            }
                        } else {
                            if (brush !is q1.r0) {
                                throw androidx.fragment.app.g0_2(0)
                            }
                            foreground = c3.b_2(brush, alpha)
                        }
                    }
                } else {
                    foreground = r2.c0_2.b(startForeground, stopForeground, fraction) as c3.n_2?
                }
                val fontFamily = r2.c0_2.b(startSpan.f, stopSpan.f, fraction) as w2.j_2?
                val fontSize = r2.c0_2.c(fraction, startSpan.b, stopSpan.b)
                val startWeight = startSpan.c ?: w2.t_2.e
                val stopWeight = stopSpan.c ?: w2.t_2.e
                // A missing weight on either side counts as w2.t_2.e, and the value from a2.c_2.Q
                // goes to xt.a_2.m with the bounds 1 and 1000 before w2.t_2 is built.
                val weight = xt.a_2.m(a2.c_2.Q(startWeight.a, fraction, stopWeight.a), 1, 1000)
                val fontWeight = w2.t_2(weight)
                val fontStyle = r2.c0_2.b(startSpan.d, stopSpan.d, fraction) as w2.p_2?
                val fontSynthesis = r2.c0_2.b(startSpan.e, stopSpan.e, fraction) as w2.q_2?
                val fontFeatureSettings = r2.c0_2.b(startSpan.g, stopSpan.g, fraction) as String?
                val letterSpacing = r2.c0_2.c(fraction, startSpan.h, stopSpan.h)
                val startShift = startSpan.i
                // A missing baseline shift counts as 0.0f, so a shift present only on the stop
                // side is paired with 0.0f on the start side.
                val startShiftValue = if (startShift != null) startShift.a else 0.0f
                val stopShift = stopSpan.i
                val baselineShift = a2.c_2.P(startShiftValue, if (stopShift != null) stopShift.a else 0.0f, fraction)
                val startTransform = startSpan.j ?: c3.o_2.c
                val stopTransform = stopSpan.j ?: c3.o_2.c
                val scaleX = a2.c_2.P(startTransform.a, stopTransform.a, fraction)
                val skewX = a2.c_2.P(startTransform.b, stopTransform.b, fraction)
                val geometricTransform = c3.o_2(scaleX, skewX)
                val localeList = r2.c0_2.b(startSpan.k, stopSpan.k, fraction) as y2.b_2?
                val background = q1.n0_2.p(fraction, startSpan.l, stopSpan.l)
                val textDecoration = r2.c0_2.b(startSpan.m, stopSpan.m, fraction) as c3.j_2?
                val startShadow = startSpan.n ?: q1.s0_2()
                val stopShadow = stopSpan.n ?: q1.s0_2()
                val shadowColor = q1.n0_2.p(fraction, startShadow.a, stopShadow.a)
                val startOffset = startShadow.b
                val stopOffset = stopShadow.b
                // The shadow offset is one Long that holds two float bit patterns, x in the high
                // 32 bits and y in the low 32. Each half is unpacked, passed with fraction to
                // a2.c_2.P, and packed back in the same order. y is masked because toLong
                // sign-extends, and a negative y would otherwise overwrite the x bits.
                val offsetX = a2.c_2.P(Float.fromBits((startOffset shr 32).toInt()), Float.fromBits((stopOffset shr 32).toInt()),
                    fraction)
                val offsetY = a2.c_2.P(Float.fromBits((startOffset and 0xffffffffL).toInt()),
                    Float.fromBits((stopOffset and 0xffffffffL).toInt()), fraction)
                val offset = (offsetX.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 0xffffffffL)
                val blurRadius = a2.c_2.P(startShadow.c, stopShadow.c, fraction)
                val shadow = q1.s0_2(blurRadius, shadowColor, offset)
                val startPlatform = startSpan.o
                val stopPlatform = stopSpan.o
                // The result is null only when both sides are null. Otherwise it is startPlatform,
                // or r2.v_2.a when that is null, so stopPlatform affects only the null case.
                val platformStyle = if (startPlatform == null && stopPlatform == null) null else startPlatform ?: r2.v_2.a
                val drawStyle = r2.c0_2.b(startSpan.p, stopSpan.p, fraction) as s1.e_2?
                val shift = c3.a_2(baselineShift)
                val spanStyle = r2.b0_2(foreground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily,
                    fontFeatureSettings, letterSpacing, shift, geometricTransform, localeList, background, textDecoration,
                    shadow, platformStyle, drawStyle)
                val startParagraph = start.b
                val stopParagraph = stop.b
                // Each int paragraph field is wrapped in its c3 type so that it can pass through
                // r2.c0_2.b, and the returned wrapper's .a is read back.
                val textAlign = (r2.c0_2.b(c3.i_2(startParagraph.a), c3.i_2(stopParagraph.a), fraction) as c3.i_2).a
                val textDirection = (r2.c0_2.b(c3.k(startParagraph.b), c3.k(stopParagraph.b), fraction) as c3.k).a
                val lineHeight = r2.c0_2.c(fraction, startParagraph.c, stopParagraph.c)
                val startIndent = startParagraph.d ?: c3.p_2.c
                val stopIndent = stopParagraph.d ?: c3.p_2.c
                val firstLine = r2.c0_2.c(fraction, startIndent.a, stopIndent.a)
                val restLine = r2.c0_2.c(fraction, startIndent.b, stopIndent.b)
                val textIndent = c3.p_2(firstLine, restLine)
                var platformParagraph = startParagraph.e
                val stopPlatformParagraph = stopParagraph.e
                // The result is null only when both sides are null. Otherwise a missing side uses
                // r2.u_2.b, and a new r2.u_2 is built only when the two .a flags differ; if they
                // match, the start side is kept.
                if (platformParagraph == null && stopPlatformParagraph == null) {
                    platformParagraph = null
                } else {
                    val defaultPlatform = r2.u_2.b
                    if (platformParagraph == null) {
                        platformParagraph = defaultPlatform
                    }
                    val startIncludePadding = platformParagraph.a
                    val stopIncludePadding = (stopPlatformParagraph ?: defaultPlatform).a
                    if (startIncludePadding != stopIncludePadding) {
                        r2.c0_2.b(r2.i_2(), r2.i_2(), fraction)
                        val booleanValue = r2.c0_2.b(startIncludePadding, stopIncludePadding, fraction) as Boolean
                        platformParagraph = r2.u_2(booleanValue)
                    }
                }
                val lineHeightStyle = r2.c0_2.b(startParagraph.f, stopParagraph.f, fraction) as c3.g_2?
                val lineBreak = (r2.c0_2.b(c3.e_2(startParagraph.g), c3.e_2(stopParagraph.g), fraction) as c3.e_2).a
                val hyphens = (r2.c0_2.b(c3.d_2(startParagraph.h), c3.d_2(stopParagraph.h), fraction) as c3.d_2).a
                val textMotion = r2.c0_2.b(startParagraph.i, stopParagraph.i, fraction) as c3.q_2?
                val paragraphStyle = r2.s_2(textAlign, textDirection, lineHeight, textIndent, platformParagraph,
                    lineHeightStyle, lineBreak, hyphens, textMotion)
                val textStyle = r2.i0_2(spanStyle, paragraphStyle)
                val colorState = to as x0.e2_2
                // When animated is true, the style comes from r2.i0_2.a applied to textStyle with
                // the .a of the q1.v_2 held by the state in to. Otherwise textStyle is passed on
                // as it is.
                val style = if (animated)
                    r2.i0_2.a(textStyle, (colorState.value as q1.v_2).a, 0L, null, null, 0L, 0L, null, null, 16777214)
                else
                    textStyle
                // The colour comes from the state stored in maxDimension, and the content lambda
                // comes from from.
                u0.x0_2.b(((maxDimension as x0.e2_2).value as q1.v_2).a, style, from, composer, 0)
                return Unit
            }
        }
    }
}
