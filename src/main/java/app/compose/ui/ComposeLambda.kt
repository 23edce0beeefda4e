/*
 * Holds the bodies of several unrelated three-argument lambdas in one class. The kind value given
 * at construction chooses the body, and each body casts the captured first and second values to
 * its own types. Kind 0 resolves a typeface and sets a span on text. Kind 1 picks one of two float
 * values for a carousel fling. Every other kind takes a composer as its second argument, and
 * several use its I()/d0 pair so an object is built once and then reused until a watched input
 * reports a change. Kinds 3 and 6 emit nested layout nodes, and each opening call there is matched
 * by a closing q call before the branch returns.
 */
package app.compose.ui

import app.coroutines.x0_2
import actions.MultiActionLambda
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import androidx.compose.foundation.e_2
import androidx.compose.foundation.layout.FillElement
import app.whitelabel.init.AppInitializer
import com.ixnerex.whitelabel.debug.domain.Item
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity
import com.gm.despegar.R
import app.ui.a1_2
import app.ui.d1_2
import app.ui.x_2
import app.ui.z_2
import app.ui.helpers.j_2
import app.debug3.FlightStateKeys
import app.debug3.SearchFormCallbacks
import actions.ActionDispatcher
import android.text.Spanned
import e10.w_2
import installreferrer.a0_2
import installreferrer.e0_2
import compose.modifier.i_2
import images.NetworkImage
import j1.r_2
import k40.s_2
import kotlin.jvm.internal.n_2
import app.home.ui2.w1_2
import n7.v_2
import q1.n0_2
import app.navigation2.g_2
import r2.b0_2
import t0.a7_2
import t0.m3_2
import t0.s0_2
import t0.w3_2
import t10.o_2
import theme.AppTheme
import theme.ThemeColors
import translations.TranslationsLocator
import typography.EvaTypography
import w2.f0_2
import w2.g0_2
import w2.k
import w2.t_2
import x.k1_2
import x0.d_2
import x0.e2_2
import x0.l_2
import x0.p0_2
import x0.u0_2
import x0.z0_2
import y.k0_2
import y.l0_2
import z2.c_2

/**
 * kind selects the branch of invoke, and first and second hold the values that branch casts. If a
 * kind is built with captured values of the wrong type, the mismatch fails with a
 * ClassCastException only when invoke runs, not when the object is constructed.
 */
class ComposeLambda(val kind: Int, val first: Any?, val second: Any?) :
    n_2<Any?>(3), o_2<Any?, Any?, Any?, Any?> {

  /**
   * Builds the kind 8 instance from two actions. Kind 8 later casts both back to t10.a_2 and
   * passes them, in this order, to androidx.compose.foundation.a_2.f.
   */
  constructor(
      firstAction: t10.a_2<*>,
      secondAction: t10.a_2<*>
  ) : this(8, firstAction as n_2<*>, secondAction as n_2<*>)

  // Each kind is the body of a different composable lambda.
  @Suppress("UNCHECKED_CAST")
  override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? =
      when (kind) {
        // arg1 is the layout result and arg2 and arg3 are the span bounds, which reach setSpan
        // unchanged. The branch returns w_2.a once the span is set.
        0 -> {
          val layoutResult = arg1 as b0_2
          val start = (arg2 as Number).toInt()
          val end = (arg3 as Number).toInt()
          val spannableString = first as Spannable
          val builder = second as g_2
          val paint = layoutResult.f
          // If parts of the layout result are missing, they fall back to t_2.e, a weight of 0 and
          // a synthesis value of 1 before the resolve call.
          val intrinsics = layoutResult.c ?: t_2.e
          val paramFontWeight = layoutResult.d?.a ?: 0
          val fontSynthesis = layoutResult.e?.a ?: 1
          val resolvedState = builder.b as c_2
          val intrinsicPlaceholder: g0_2 =
              (resolvedState.e as k).b(paint, intrinsics, paramFontWeight, fontSynthesis)
          // When the resolver returns something other than f0_2, a tracker is built from that
          // result and the previous resolvedState.z. The tracker is stored back into z before its
          // d is read, so the next call builds on this one. An f0_2 result instead carries the
          // typeface directly in a.
          val typeface: Typeface =
              if (intrinsicPlaceholder !is f0_2) {
                val tracker = zr.a_2(intrinsicPlaceholder, resolvedState.z)
                resolvedState.z = tracker
                tracker.d as Typeface
              } else {
                intrinsicPlaceholder.a as Typeface
              }
          // Text inserted at either edge of start..end is not covered by the span.
          spannableString.setSpan(u2.b_2(typeface, 1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          w_2.a
        }
        // arg1 is the drag offset along the main axis, and arg2 and arg3 are the two values to
        // choose between. The branch returns offsetDy or velocityY, and returns 0 for any
        // direction outside 0..2.
        1 -> {
          val offsetDx = (arg1 as Number).toFloat()
          val offsetDy = (arg2 as Number).toFloat()
          val velocityY = (arg3 as Number).toFloat()
          val isAutoCarouselMode = first as a0_2
          val autoCarouselOrientation = second as e3.k
          // Vertical layouts and left-to-right layouts use the result of b0 as it is. Only a
          // horizontal layout that is not Ltr inverts it.
          val shouldIncrementSwipeIndex =
              if (isAutoCarouselMode.j().e == x0_2.Vertical) {
                j_2.b0(isAutoCarouselMode)
              } else if (autoCarouselOrientation == e3.k.Ltr) {
                j_2.b0(isAutoCarouselMode)
              } else {
                !j_2.b0(isAutoCarouselMode)
              }
          val numberOfPages = isAutoCarouselMode.j().b
          // With no pages, currentPage is 0 and no division happens. Otherwise the value is a page
          // position; for example, N = 370 with 100 pages gives 3.7.
          val currentPage =
              if (numberOfPages == 0) {
                0.0f
              } else {
                j_2.N(isAutoCarouselMode) / numberOfPages
              }
          // This is the fractional part after truncation toward zero. For example, 3.7 gives 0.7
          // and -3.7 gives -0.7, which is why the later check uses the absolute value.
          val mismatchOffset = currentPage - currentPage.toInt()
          // Direction 0 means the drag was shorter than the Y(b0.k.a) distance. For example, if
          // that distance is 10, an offsetDx of 4 gives 0, 30 gives 1 and -30 gives 2.
          val direction =
              if (Math.abs(offsetDx) < isAutoCarouselMode.p.Y(b0.k.a)) {
                0
              } else {
                if (offsetDx > 0.0f) {
                  1
                } else {
                  2
                }
              }
          when (direction) {
            0 -> {
              // When the page position is more than half a page away from a whole page (such as
              // 0.7), the swipe flag alone decides which value is returned.
              val shouldCorrectForMismatch = Math.abs(mismatchOffset) > 0.5f
              val useVelocity =
                  if (shouldCorrectForMismatch) {
                    shouldIncrementSwipeIndex
                  } else {
                    // The threshold is a fraction of l(). For example, with Y(e0_2.a) = 40 and l()
                    // = 200, min(40, 100) = 40 and the threshold is 0.2.
                    val minPageWidth =
                        Math.min(
                            isAutoCarouselMode.p.Y(e0_2.a), isAutoCarouselMode.l() / 2.0f)
                    val threshold = Math.abs(minPageWidth / isAutoCarouselMode.l())
                    if (Math.abs(currentPage) >= threshold) {
                      shouldIncrementSwipeIndex
                    } else {
                      // Below the threshold, velocityY is chosen when |offsetDy| >= |velocityY|.
                      // For example, offsetDy 5 with velocityY 3 returns 3, while offsetDy 2 with
                      // velocityY 3 returns 2.
                      !(Math.abs(offsetDy) < Math.abs(velocityY))
                    }
                  }
              if (useVelocity) velocityY else offsetDy
            }
            1 -> {
              velocityY
            }
            2 -> {
              offsetDy
            }
            else -> {
              0.0f
            }
          }
        }
        // Returns the modifier built by c2.e0_2.a, and arg3 is cast and then discarded. The T call
        // at the start is matched by the q(false) just before the return.
        2 -> {
          val flingBehavior = arg1 as r_2
          val density = arg2 as x0.m_2
          (arg3 as Number).toInt()
          val onItemMovedCallback = second as c0.k
          val composer = density as x0.p_2
          composer.T(-102778667)
          // I() returns the value stored in the current slot, and l_2.a means nothing is stored
          // yet. Only in that case is a scope holder built from x0.g0_2.g and saved with d0, so
          // later calls reuse the same holder.
          var weakRef = composer.I()
          if (weakRef === l_2.a) {
            val scope = x0.g0_2.g(composer)
            val scopeHolder = x0.w_2(scope)
            composer.d0(scopeHolder)
            weakRef = scopeHolder
          }
          val scope = (weakRef as x0.w_2).a
          var onPickStateChanged = composer.I()
          if (onPickStateChanged === l_2.a) {
            // pickState starts as d_2.E(null, p0_2.f) and is created only on the first call. It is
            // then shared by both the effect object and the drag helper.
            onPickStateChanged = d_2.E(null, p0_2.f)
            composer.d0(onPickStateChanged)
          }
          val pickState = onPickStateChanged as u0_2
          val state = d_2.H(first as t10.k<*, *>, composer)
          // A true result from f(onItemMovedCallback) makes the effect object be rebuilt with the
          // current callback. Otherwise the stored object is reused.
          val callbackChanged = composer.f(onItemMovedCallback)
          var disposableEffect = composer.I()
          if (callbackChanged || disposableEffect === l_2.a) {
            disposableEffect = a0.b_2(29, pickState, onItemMovedCallback)
            composer.d0(disposableEffect)
          }
          x0.g0_2.b(onItemMovedCallback, disposableEffect as t10.k<*, *>, composer)
          // Uses the non-short-circuit or, so all three h/f calls run on every pass even when an
          // earlier one is true. The helper is rebuilt when any of them returns true.
          val dragStateChanged =
              composer.h(scope) or composer.f(onItemMovedCallback) or composer.f(state)
          var dragDropHelper = composer.I()
          if (dragStateChanged || dragDropHelper === l_2.a) {
            dragDropHelper = a0.l_2(scope, pickState, onItemMovedCallback, state, null, 6)
            composer.d0(dragDropHelper)
          }
          val result =
              c2.e0_2.a(j1.o_2.a, onItemMovedCallback, dragDropHelper as t10.n_2<*, *, *>)
          composer.q(false)
          result
        }
        // Draws a tile. The city image (or a placeholder) and a gradient image fill an outer node.
        // A padded inner node then holds a column, which contains a row of title text and a
        // chevron, followed by a translated text.
        3 -> {
          arg1 as z_2
          val contentPadding = arg2 as x0.m_2
          val backgroundColor = (arg3 as Number).toInt()
          // When the masked flags equal 16 and z() returns true, only N() runs and nothing below
          // is emitted. The same check appears in kinds 4 and 6.
          if ((backgroundColor and 0x51) == 16 && (contentPadding as x0.p_2).z()) {
            (contentPadding as x0.p_2).N()
          } else {
            val fillModifier: FillElement = androidx.compose.foundation.layout.d_2.c
            val tripModeRepositoryState = first as TripModeCity?
            val resId = second as String
            val boxPolicy = d0.r_2.e(j1.b_2.a, false)
            val composer = contentPadding as x0.p_2
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val boxModifier = j1.a_2.c(fillModifier, contentPadding)
            val constructor = i_2.b
            // Each node follows the same sequence: X(), then l(constructor) when O is true or g0()
            // otherwise, then the measure policy, local map, key hash and modifier, in that order.
            // Each of the four X() calls here is closed by one of the q(true) calls later in the
            // branch.
            composer.X()
            if (composer.O) {
              composer.l(constructor)
            } else {
              composer.g0()
            }
            val setMeasurePolicy = i_2.f
            d_2.L(boxPolicy, setMeasurePolicy, contentPadding)
            val setLocalMap = i_2.e
            d_2.L(localMap, setLocalMap, contentPadding)
            val setCompositeKeyHash = i_2.i
            // The key hash is written only when O is true or when the value stored in the slot
            // differs from P.
            if (composer.O || composer.I() != compositeKeyHash) {
              t9.i_2.o(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            val setModifier = i_2.c
            d_2.L(boxModifier, setModifier, contentPadding)
            // Falls back to the placeholder drawable when there is no city or when the city has no
            // cityImg.
            val painterResource: Any =
                tripModeRepositoryState?.cityImg ?: R.drawable.trip_mode_placeholder_tile
            NetworkImage.render(
                painterResource, fillModifier, null, g2.i_2.a, null, null, contentPadding, 3512, 48)
            // Emitted after the city image in the same outer node, with the same fill modifier and
            // a different g2.i_2 value.
            NetworkImage.render(
                R.drawable.trip_mode_home_tile_gradient_background,
                fillModifier,
                null,
                g2.i_2.e,
                null,
                null,
                contentPadding,
                3504,
                48)
            val modifierBase = j1.o_2.a
            // The base modifier goes through d_2.c with 1.0 and then a_2.l with 10. The result
            // becomes the modifier of the inner node.
            val paddedModifier =
                androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.layout.d_2.c(modifierBase, 1.0f), 10f)
            val bottomBoxPolicy = d0.r_2.e(j1.b_2.w, false)
            val bottomKeyHash = composer.P
            val bottomLocalMap = composer.m()
            val bottomModifier = j1.a_2.c(paddedModifier, contentPadding)
            composer.X()
            if (composer.O) {
              composer.l(constructor)
            } else {
              composer.g0()
            }
            d_2.L(bottomBoxPolicy, setMeasurePolicy, contentPadding)
            d_2.L(bottomLocalMap, setLocalMap, contentPadding)
            if (composer.O || composer.I() != bottomKeyHash) {
              t9.i_2.o(bottomKeyHash, composer, bottomKeyHash, setCompositeKeyHash)
            }
            d_2.L(bottomModifier, setModifier, contentPadding)
            // The column node opens inside the inner node, and its modifier is the plain base
            // modifier.
            val columnPolicy = x_2.a(d0.k.c, j1.b_2.C, contentPadding, 0)
            val columnKeyHash = composer.P
            val columnLocalMap = composer.m()
            val columnModifier = j1.a_2.c(modifierBase, contentPadding)
            composer.X()
            if (composer.O) {
              composer.l(constructor)
            } else {
              composer.g0()
            }
            d_2.L(columnPolicy, setMeasurePolicy, contentPadding)
            d_2.L(columnLocalMap, setLocalMap, contentPadding)
            if (composer.O || composer.I() != columnKeyHash) {
              t9.i_2.o(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
            }
            d_2.L(columnModifier, setModifier, contentPadding)
            val rowBaseModifier = androidx.compose.foundation.layout.d_2.d(modifierBase, 1.0f)
            // The row spans d_2.d with 1.0 and holds the title text and the chevron icon.
            val rowPolicy = a1_2.a(d0.k.a, j1.b_2.A, contentPadding, 54)
            val rowKeyHash = composer.P
            val rowLocalMap = composer.m()
            val rowModifier = j1.a_2.c(rowBaseModifier, contentPadding)
            composer.X()
            if (composer.O) {
              composer.l(constructor)
            } else {
              composer.g0()
            }
            d_2.L(rowPolicy, setMeasurePolicy, contentPadding)
            d_2.L(rowLocalMap, setLocalMap, contentPadding)
            if (composer.O || composer.I() != rowKeyHash) {
              t9.i_2.o(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
            }
            d_2.L(rowModifier, setModifier, contentPadding)
            // If there is no city or no cityName, this is an empty string. It is then passed to
            // s_2.W together with the resId text and the "{0}" token.
            val name = tripModeRepositoryState?.cityName ?: ""
            val formattedText = s_2.W(false, resId, "{0}", name)
            // U is matched straight away by q(false), so nothing is emitted between them.
            composer.U(266487533)
            composer.q(false)
            val oyBoldL = AppTheme.typography(contentPadding).boldLarge
            val onPrimary = ThemeColors.resourceColor(R.color.neutrals_neutral_white, contentPadding)
            a7_2.b(
                formattedText,
                d1_2.a(modifierBase),
                onPrimary,
                0L,
                null,
                0L,
                c3.i_2(5),
                0L,
                2,
                false,
                1,
                0,
                oyBoldL,
                contentPadding,
                0,
                3120,
                54776)
            m3_2.a(
                mr.g_2.F(R.drawable.eva_chevron_right, 0, contentPadding),
                "Navigate",
                androidx.compose.foundation.layout.a_2.p(
                    androidx.compose.foundation.layout.d_2.l(modifierBase, 22f),
                    4f,
                    0.0f,
                    0.0f,
                    0.0f,
                    14),
                ThemeColors.resourceColor(R.color.neutrals_neutral_white, contentPadding),
                contentPadding,
                440,
                0)
            // Closes the row, which was the most recently opened node. The next text is therefore
            // emitted in the column, after the row.
            composer.q(true)
            // Looked up from the translations object on every call rather than stored through
            // I()/d0. This requires the current locator object to be an AppInitializer.
            val cityName =
                (TranslationsLocator.current() as AppInitializer)
                    .translate("bookingsTipsDiscountCupon.Handy")
            val oyBodyL = AppTheme.typography(contentPadding).bodyLarge
            a7_2.b(
                cityName,
                null,
                ThemeColors.resourceColor(R.color.neutrals_neutral_white, contentPadding),
                0L,
                null,
                0L,
                c3.i_2(5),
                0L,
                0,
                false,
                0,
                0,
                oyBodyL,
                contentPadding,
                0,
                0,
                65018)
            // These three calls close the column, the inner node and the outer node, in that
            // order.
            composer.q(true)
            composer.q(true)
            composer.q(true)
          }
          w_2.a
        }
        // Emits a single w3_2.a element. Its first argument is a MultiActionLambda of kind 7
        // holding the search callbacks and the item, and FlightStateKeys.iconContent is passed as
        // content.
        4 -> {
          arg1 as d1_2
          val maybe = arg2 as x0.m_2
          val changed = (arg3 as Number).toInt()
          if ((changed and 0x51) == 16 && (maybe as x0.p_2).z()) {
            (maybe as x0.p_2).N()
          } else {
            val onSearchPressed = first as SearchFormCallbacks
            val searchParams = second as Item
            w3_2.a(
                MultiActionLambda(7, onSearchPressed, searchParams),
                null,
                false,
                null,
                null,
                null,
                null,
                FlightStateKeys.iconContent,
                maybe,
                805306368,
                510)
          }
          w_2.a
        }
        // Builds a modifier driven by an animated copy of a derived state. The state is made once
        // from the captured provider, and the animatable starts from that state's current a_3.
        5 -> {
          arg1 as r_2
          val composer = arg2 as x0.m_2
          (arg3 as Number).toInt()
          val composerImpl = composer as x0.p_2
          composerImpl.T(759876635)
          val positionProvider = first as t10.a_2<*>
          var derivedState = composerImpl.I()
          if (derivedState === l_2.a) {
            derivedState = d_2.v(positionProvider)
            composerImpl.d0(derivedState)
          }
          val targetState = derivedState as e2_2
          var animatableHolder = composerImpl.I()
          // The initial value and the threshold are both wrapped in p1.c_2. The animatable is
          // built only once; afterwards targetState and the animatable are both handed to the
          // a0.q_2 effect object.
          if (animatableHolder === l_2.a) {
            val current = (targetState.value as p1.c_2).a_3
            val initialValue = p1.c_2(current)
            val converter: k1_2 = p0.y_2.b
            val visibilityThreshold = p0.y_2.c
            val threshold = p1.c_2(visibilityThreshold)
            animatableHolder = x.c_2(initialValue, converter, threshold, 8)
            composerImpl.d0(animatableHolder)
          }
          val animatable = animatableHolder as x.c_2
          val animatableChanged = composerImpl.h(animatable)
          var launchedEffect = composerImpl.I()
          // The effect object is rebuilt when h(animatable) is true. It is then passed to
          // x0.g0_2.e with the constant key w_2.a.
          if (animatableChanged || launchedEffect === l_2.a) {
            launchedEffect = a0.q_2(targetState, animatable, null, 20)
            composerImpl.d0(launchedEffect)
          }
          x0.g0_2.e(w_2.a, launchedEffect as t10.n_2<*, *, *>, composerImpl)
          val animationState = animatable.c
          // The factory receives a provider over animatable.c rather than a plain value. That
          // provider is rebuilt when f(animationState) is true, and the factory's result is
          // returned as the modifier.
          val modifierFactory = second as t10.k<Any?, Any?>
          val stateChanged = composerImpl.f(animationState)
          var valueProvider = composerImpl.I()
          if (stateChanged || valueProvider === l_2.a) {
            valueProvider = v_2(animationState, 1)
            composerImpl.d0(valueProvider)
          }
          val result = modifierFactory.invoke(valueProvider as t10.a_2<*>) as r_2
          composerImpl.q(false)
          result
        }
        // Emits a row containing the CTA text and a tinted chevron. The text falls back from
        // ctaTitle to ctaDefaultText and then to an empty string.
        6 -> {
          arg1 as d1_2
          val enter = arg2 as x0.m_2
          val changed = (arg3 as Number).toInt()
          if ((changed and 0x51) == 16 && (enter as x0.p_2).z()) {
            (enter as x0.p_2).N()
          } else {
            val spacing = 4f
            val paddedModifier =
                androidx.compose.foundation.layout.a_2.n(j1.o_2.a, 0.0f, spacing, 1)
            val verticalAlignment = j1.b_2.A
            val mode = first as ReelsDto
            val onComplete = second as EvaTypography
            val rowPolicy = a1_2.a(d0.k.a, verticalAlignment, enter, 48)
            val composer = enter as x0.p_2
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val rowModifier = j1.a_2.c(paddedModifier, enter)
            val constructor = i_2.b
            composer.X()
            if (composer.O) {
              composer.l(constructor)
            } else {
              composer.g0()
            }
            d_2.L(rowPolicy, i_2.f, enter)
            d_2.L(localMap, i_2.e, enter)
            val setCompositeKeyHash = i_2.i
            if (composer.O || composer.I() != compositeKeyHash) {
              t9.i_2.o(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            d_2.L(rowModifier, i_2.c, enter)
            val imageSource = mode.ctaTitle ?: mode.ctaDefaultText ?: ""
            a7_2.b(
                imageSource,
                null,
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
                onComplete.buttonStyle,
                enter,
                0,
                0,
                65534)
            val chevron = mr.g_2.F(R.drawable.ic_chevron_right, 0, enter)
            val localContentColor = t0.u0_2.a
            // The tint is read through k(t0.u0_2.a). The same tint and the same mode number 5 are
            // used on both filter paths below, as well as in q1.m_2.
            val tint = ((enter as x0.p_2).k(localContentColor) as s0_2).a
            val filter: ColorFilter
            // API level 29 and above builds the filter with q1.n_2.a.a. Older levels convert the
            // tint to an ARGB int with n0_2.y and build a PorterDuffColorFilter using the mode
            // from n0_2.C(5).
            if (Build.VERSION.SDK_INT >= 29) {
              filter = q1.n_2.a.a(tint, 5)
            } else {
              val argb = n0_2.y(tint)
              val blendMode: PorterDuff.Mode = n0_2.C(5)
              filter = PorterDuffColorFilter(argb, blendMode)
            }
            vr.f_2.b(chevron, "", null, null, null, 0.0f, q1.m_2(tint, 5, filter), enter, 56, 60)
            composer.q(true)
          }
          w_2.a
        }
        // Returns requestBuilder chained with a modifier from androidx.compose.foundation.a_2.e.
        // Its handler comes from a0.k, built from a stored position, the captured dispatcher and
        // the list.
        7 -> {
          val requestBuilder = arg1 as r_2
          val density = arg2 as x0.m_2
          (arg3 as Number).toInt()
          val composer = density as x0.p_2
          composer.U(-1008365629)
          // The position starts at 0L and is created only on the first call, so the same object is
          // shared by the handlers built on later calls.
          var pressPosition = composer.I()
          if (pressPosition === l_2.a) {
            pressPosition = d_2.D(0L)
            composer.d0(pressPosition)
          }
          val position = pressPosition as z0_2
          val onCompleteListener = first as ActionDispatcher
          val pencilIcon = second as List<*>
          val onClick = a0.k(position, onCompleteListener, pencilIcon, 16)
          val result =
              requestBuilder.g(
                  androidx.compose.foundation.a_2.e(j1.o_2.a, false, null, onClick, 7))
          composer.q(false)
          result
        }
        // The value of k(e_2.a) decides whether an interaction source is used. When it is a y.p0_2
        // there is none; otherwise a c0.k is created once and then reused.
        8 -> {
          arg1 as r_2
          val style = arg2 as x0.m_2
          (arg3 as Number).toInt()
          val composer = style as x0.p_2
          composer.T(1969174843)
          val previewAppearance = composer.k(e_2.a) as k0_2
          val formattedRoute: c0.k?
          if (previewAppearance is y.p0_2) {
            // Each branch opens its own T block with a distinct key and closes it before the
            // branches join. This keeps the stored c0.k inside the block of the non-p0_2 branch.
            composer.T(-1726989699)
            composer.q(false)
            formattedRoute = null
          } else {
            composer.T(-1726881726)
            var interactionSource = composer.I()
            if (interactionSource === l_2.a) {
              interactionSource = c0.k()
              composer.d0(interactionSource)
            }
            formattedRoute = interactionSource as c0.k
            composer.q(false)
          }
          val glamourStampState = first as n_2<*>
          val travelHelpStd = second as n_2<*>
          val result =
              androidx.compose.foundation.a_2.f(
                  j1.o_2.a,
                  formattedRoute,
                  previewAppearance,
                  glamourStampState as t10.a_2<*>,
                  travelHelpStd as t10.a_2<*>)
          composer.q(false)
          result
        }
        // Returns a y.n0_2 wrapping the result of k0_2.a(c0.k, composer). It is rebuilt whenever
        // f(isTripModeEnabled) is true; otherwise the stored instance is returned.
        9 -> {
          arg1 as r_2
          val focusRequester = arg2 as x0.m_2
          (arg3 as Number).toInt()
          val composer = focusRequester as x0.p_2
          composer.T(-353972293)
          val isTripModeEnabled: l0_2 = (first as k0_2).a(second as c0.k, composer)
          val changed = composer.f(isTripModeEnabled)
          var inTripModeSelection = composer.I()
          if (changed || inTripModeSelection === l_2.a) {
            inTripModeSelection = y.n0_2(isTripModeEnabled)
            composer.d0(inTripModeSelection)
          }
          val focusManager = inTripModeSelection as y.n0_2
          composer.q(false)
          focusManager
        }
        else -> {
          // Handles every kind outside 0..9. A z.e_2 is created once and reused across calls.
          arg1 as z_2
          val image = arg2 as x0.m_2
          if (((arg3 as Number).toInt() and 0x11) == 16 && (image as x0.p_2).z()) {
            (image as x0.p_2).N()
          } else {
            val composer = image as x0.p_2
            var iconButtonImageRequest = composer.I()
            if (iconButtonImageRequest === l_2.a) {
              iconButtonImageRequest = z.e_2()
              composer.d0(iconButtonImageRequest)
            }
            val searchParams = iconButtonImageRequest as z.e_2
            val composed = first as w1_2
            val remainingOptionsText = second as z.a_2
            // The reused object's a contents are cleared before composed fills it. As a result,
            // what searchParams.a renders comes only from this call's composed.invoke and not from
            // earlier calls.
            searchParams.a.clear()
            composed.invoke(searchParams)
            searchParams.a(remainingOptionsText, composer, 0)
          }
          w_2.a
        }
      }
}
