package com.ixnerex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper while the app's background threads and the local backend work. */
public final class AppRun {

    /** A phone's screen, which the job tests lay their screens out on: {@code @Config(qualifiers = AppRun.PHONE)}. */
    public static final String PHONE = "w411dp-h891dp";

    private AppRun() {
    }

    /**
     * Taps the view as a finger does on a phone: its screen laid out, the view brought on screen (its scrolling parents
     * scroll to it, as a user scrolls), then clicked. Fails unless the view is shown there with an area to touch.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        if (!(view.isShown() && view.getGlobalVisibleRect(shown) && !shown.isEmpty())) {
            StringBuilder chain = new StringBuilder();
            for (View each = view; each != null; each = each.getParent() instanceof View ? (View) each.getParent() : null) {
                chain.append("\n  ").append(describe(each)).append(' ').append(each.getWidth()).append('x').append(each.getHeight())
                        .append(each.getVisibility() == View.VISIBLE ? "" : " hidden");
            }
            throw new AssertionError("not on the screen with an area to tap:" + chain);
        }
        View root = view.getRootView();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settlePages(root);
    }

    /**
     * Runs the frames that carry a pager to the page a tap chose (its smooth scroll moves on as a device draws, and
     * Robolectric draws nothing).
     */
    private static void settlePages(View view) {
        if (view instanceof ViewPager) {
            for (int frame = 0, before = Integer.MIN_VALUE; frame < 60 && view.getScrollX() != before; frame++) {
                before = view.getScrollX();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                view.computeScroll();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                settlePages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Opens a form's collapsed section as a user does, by tapping its header. */
    public static void expand(View section) {
        if (((com.ixnerex.eva.widget.ExpandableView) section).isCollapsed()) {
            tap(section.findViewById(com.ixnerex.checkout.R.id.evaExpandable));
        }
    }

    /** Taps the view, first opening by their headers the collapsed sections it sits in, outermost first. */
    public static void tapInSections(View view) {
        java.util.Deque<View> sections = new java.util.ArrayDeque<>();
        for (View each = view; each.getParent() instanceof View; each = (View) each.getParent()) {
            if (each instanceof com.ixnerex.eva.widget.ExpandableView) {
                sections.push(each);
            }
        }
        sections.forEach(AppRun::expand);
        tap(view);
    }

    private static String describe(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
        } catch (android.content.res.Resources.NotFoundException generated) {
            id = "#" + view.getId() + " ";
        }
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? "'" + ((TextView) view).getText() + "'" : "");
    }

    /** Idles the main looper, running the started services, until the condition holds (fails after 15 s). */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the services the app started (Robolectric only records them), as Android would: IntentServices only. Firebase
     * is started first as its content provider does on a device (Robolectric creates no provider).
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static void runStartedServices() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class<?> service = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(service)) {
                    Robolectric.buildIntentService((Class<IntentService>) service, intent).create().handleIntent().destroy();
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The first shown view under root whose text is the given one, or null. Lists and scroll views are scrolled through,
     * as a user looks for a row below the screen's edge (a list lays out only the rows on screen).
     */
    public static View withText(View root, CharSequence text) {
        View found = shownWithText(root, text);
        for (View list : scrollables(root)) {
            if (found != null) {
                return found;
            }
            while (scroll(list, -list.getHeight())) {
                // to its top
            }
            do {
                found = shownWithText(list, text);
            } while (found == null && scroll(list, list.getHeight() / 2));
        }
        return found;
    }

    /** The shown lists and scroll views under root that hold more than they show, outermost first. */
    public static java.util.List<View> scrollables(View root) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root.isShown() && root.getHeight() > 0 && (root.canScrollVertically(1) || root.canScrollVertically(-1))
                && (root instanceof android.support.v7.widget.RecyclerView || root instanceof android.widget.AbsListView
                || root instanceof android.widget.ScrollView || root instanceof android.support.v4.widget.NestedScrollView)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(scrollables(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** Scrolls the list that many pixels down (up if negative), as a finger's drag does; false at its end. */
    public static boolean scroll(View list, int pixels) {
        if (!list.canScrollVertically(pixels)) {
            return false;
        }
        String before = position(list);
        if (list instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) list).scrollListBy(pixels);
        } else {
            list.scrollBy(0, pixels);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return !before.equals(position(list));
    }

    private static String position(View list) {
        if (list instanceof android.support.v7.widget.RecyclerView) {
            return String.valueOf(((android.support.v7.widget.RecyclerView) list).computeVerticalScrollOffset());
        }
        if (list instanceof android.widget.AbsListView && ((ViewGroup) list).getChildCount() > 0) {
            return ((android.widget.AbsListView) list).getFirstVisiblePosition() + " " + ((ViewGroup) list).getChildAt(0).getTop();
        }
        return String.valueOf(list.getScrollY());
    }

    private static View shownWithText(View root, CharSequence text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with that text, or its nearest clickable parent. */
    public static void click(View root, CharSequence text) {
        View view = withText(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }
}
