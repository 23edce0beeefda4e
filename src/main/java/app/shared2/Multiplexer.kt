/*
 * Packs several unrelated helpers into one class, with the constructor recording which one in
 * `kind` and reusing the untyped `first`, `second` and `flag` fields for each. Depending on the
 * constructor it is a memoizing supplier, a connectivity monitor with a listener set, a weak
 * request tracker, a callback queue flushed by drain or commit, an in-app message display helper,
 * a filter lookup, or a subchannel transport listener. Each method casts `first` and `second` to
 * the types its own constructor stored, so calling a method on an instance built by another
 * constructor throws ClassCastException. The companion holds a lazily created shared instance
 * built from the application context.
 */
package app.shared2

import app.coroutines.i0_2
import app.internal.functions.c_2
import android.content.Context
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.h1_2
import com.google.crypto.tink.shaded.protobuf.k
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.useinsider.insider.Insider
import com.useinsider.insider.c3_2
import com.useinsider.insider.s_2
import com.useinsider.insider.v1_2
import com.useinsider.insider.v_2
import j20.b_2
import j20.o0_2
import o1.d_2
import o1.q_2
import o1.r_2
import org.json.JSONObject
import u.d0_2
import u.l_2
import u.x_2
import yz.e1_2
import z30.k0_2
import zz.d1_2
import zz.e2_2
import zz.g1_2
import zz.p_2
import java.util.Collections
import java.util.HashSet
import java.util.WeakHashMap
import java.util.function.Supplier

class Multiplexer : c_2, e2_2 {
    /**
     * Set by the constructor; toString gives custom text for 4 and 7 and the default for any other
     * value.
     */
    @JvmField
    val kind: Int
    @JvmField
    var flag = false
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null

    /**
     * Calls a() on the map in first and clears flag, then invokes the first c entries of the queue
     * in second in index order; every one of those entries must be a Function0.
     */
    private fun drain() {
            (first as x_2).a()
            flag = false
            val handlers = second as z0.d_2
            for (i in 0 until handlers.c) {
            (handlers.a[i] as Function0<*>).invoke()
        }
        // Runs only after the loop finishes, so if a callback throws, the queue is not cleared.
        handlers.h()
        }



    /**
     * Scans each Long in values of the map in first, eight byte slots per Long, and stores a
     * looked-up entry for each selected key; afterwards it clears the map, resets flag and clears
     * the queue in second.
     */
    private fun commit() {
            val nodes = first as x_2
            val keys = nodes.b
            val values = nodes.a
            val size = values.size
            // With fewer than two Longs, i is negative and the scan is skipped.
            var i = size - 2
            if (i >= 0) {
                var j = 0
                while (true) {
                    var l = values[j]
                    val k = (l.inv() shl 7) and l and -0x7f7f7f7f7f7f7f80L
                    // When k equals this constant, the whole Long is skipped without visiting its
                    // bytes.
                    if (k != -9187201950435737472L) {
                        // m is 8 for every j below i and 7 when j == i; e.g. with i = 2, j = 0 and
                        // 1 give 8 and j = 2 gives 7, and the break below then ends the scan.
                        val m = 8 - (j - i).inv().ushr(31)
                        var n = 0
                        while (n < m) {
                            // Only the low byte is tested, and shifting l right by 8 each step
                            // brings the next slot down; slot n of Long j maps to keys[j*8+n],
                            // e.g. j = 1, n = 3 gives keys[11].
                            if ((l and 0xffL) < 128) {
                                val e = keys[(j shl 3) + n] as r_2
                                // A null result makes q0 run with the message below.
                                val q = (d_2.E(e).c as x_2).e(e) as q_2?
                                if (q == null) {
                                 mr.i_2.q0("committing a node that was not updated in the current transaction")
                                }
                                // Each selected key overwrites app.ui2.F, so after the scan it
                                // holds the value from the last selected slot.
                                app.ui2.F = q
                            }
                            l = l shr 8
                            n++
                        }
                        if (m != 8) {
                            break
                        }
                    }

                    if (j != i) {
                        j++
                    } else {
                        break
                    }
                }
            }


            // Clearing comes after the scan, so every slot is read before the map is emptied.
            nodes.a()
            flag = false
            (second as z0.d_2).h()
        }


    /**
     * Connectivity-monitor setup with kind 0: second starts as an empty listener set, and first
     * pairs a supplier built from LifecycleState(context, 0) with a LifecycleRegistry owned by
     * this instance.
     */
    constructor(context: Context) : this(0, null, null, false) {
        second = HashSet<Any>()
        val db = pt.i_2(LifecycleState(context, 0))
        first = a6.c_2(db, LifecycleRegistry(this))
    }
    /**
     * Every other constructor delegates here with arguments in the order kind, first, second,
     * flag; e.g. the subchannel constructor stores the transport in first.
     */
    constructor(kind: Int, first: Any?, second: Any?, flag: Boolean) {
        this.kind = kind
        this.flag = flag
        this.first = first
        this.second = second
    }

    /**
     * Kind 1: second holds the s_2 whose list isFlagged searches.
     */
    constructor(a: l_2, b: s_2) : this(1, a, b, false) {
    }

    /**
     * Kind 3: first holds the string attachWebView logs, second the in-app holder, and flag
     * decides whether attachWebView bumps its counter.
     */
    constructor(inapp: c3_2, flag: Boolean, s: String) : this(3, s, inapp, flag) {
    }
    constructor(s: String, s1: String, flag: Boolean) : this(8, s, s1, flag) {
    }

    /**
     * Kind 2: resolve calls this supplier the first time it runs.
     */
    constructor(supplier: Supplier<*>) : this(2, supplier, null, false) {
    }

    /**
     * Kind 9: setActive, shutdown and terminate read the transport from first and the subchannel
     * from second.
     */
    constructor(subchannel: g1_2, transport: d1_2) : this(9, transport, subchannel, false) {
    }

    @Synchronized
    fun resolve(): Any? {
        if (!this.flag) {
            this.second = (this.first as Supplier<*>).get()
            this.first = null
            this.flag = true
        }

        return this.second
    }

    /**
     * Kind 6 builds the empty map and a 16-slot callback array used by drain and commit; any other
     * value builds the two sets used by removeCallback.
     */
    constructor(i: Int) : this(i, null, null, false) {
        when (i) {
            6 -> {
                val emptyMetadata = d0_2.a
                first = x_2()
                second = z0.d_2(arrayOfNulls<Function0<*>>(16))
            }

            else -> {
                // An entry in first goes away once its key is garbage collected, while second
                // keeps its entries reachable.
                first = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
                second = HashSet<Any>()
            }
        }
    }


    // Shows the in-app message unless the keyboard is visible or in-apps are blocked.
     fun showInApp() {

         val inapp = second as c3_2
         val inAppBlockingIgnored = inapp.U
         val inAppJson = inapp.N
         try {
             // Checks if keyboard is visible
             val r = Rect()
             val rootView = inapp.w.findViewById<View>(android.R.id.content)

             rootView.getWindowVisibleDisplayFrame(r)
             val screenHeight = rootView.rootView.bottom

             // r.bottom is the position above soft keypad or device button.
             // if keypad is shown, the r.bottom is smaller than that before.
             val keyboardHeight = screenHeight - r.bottom
             // The keyboard counts as visible when it covers more than 15% of the root height;
             // e.g. root bottom 2000 and visible bottom 1500 give 500 > 300, so the message is
             // dismissed.
             if (keyboardHeight > screenHeight * 0.15) {
                 v_2.j(
                        "inapp",
                        "Keyboard is visible. In-app message will not be shown.",
                        JSONObject().put("inapp_id", inAppJson.e).put("variant_id", inAppJson.d)
                            .put("dismiss_type", 7),
                        "Inapp-show"
                    )
                 // Dismiss type 7 is stored in B before M() runs.
                 inapp.B = 7

                 inapp.M()
                 return
             }
             // When v1_2.w is false the block is logged, but the message is dropped only if
             // blocking is not ignored; otherwise display goes on.
             if (!v1_2.w) {
                 try {
                     val logExternal: String =
                         JSONObject().put("ignore_inapp_blocking", inAppBlockingIgnored)
                            .put("inapp_id", inAppJson.e).put("variant_id", inAppJson.d).toString()

                     v_2.i("inapp", "Inapp blocked in invalidate", logExternal, "Inapp-invalidate")
                 } catch (e: Exception) {
                     // If building the JSON throws, the same log line is written with an empty
                     // object.
                     v_2.i("inapp", "Inapp blocked in invalidate", "{}", "Inapp-invalidate")
                 }
                 if (!inAppBlockingIgnored) {
                     Insider.Instance.logBlockedInapp(inAppJson.e, inAppJson.d)
                     return
                 }
             }

             // Dismiss status bar.
             if (inapp.P) {
                 val window: Window = inapp.w.getWindow()
                 window.setFlags(
                     WindowManager.LayoutParams.FLAG_FULLSCREEN,
                     WindowManager.LayoutParams.FLAG_FULLSCREEN
                 )
                 // The layout attribute change runs only on API 28 and above.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                     val lp = window.getAttributes()
                     aa.c_2.D(lp)
                     window.setAttributes(lp)
                 }
             }
             // Reached only after the keyboard and blocking checks pass and any full-screen flags
             // are set.
             c3_2.J(inapp)

         } catch (e: Exception) {

             // Any exception from the checks or the display is reported to putException, not
             // thrown.
             Insider.Instance.putException(e)
         }
     }

    fun attachWebView(displayView:  View) {
        val inapp = second as c3_2
        val inAppJson = inapp.N
        try {

            // Only when C() reports a suitable layout is the base view d hidden and the given view
            // added to H; otherwise the attempt is just logged.
            if (inapp.C()) {
                if (flag) {
                    // The counter A grows by one per attach, and only when this instance was built
                    // with flag true.
                    inapp.A++
                }
                val inAppBaseView = inapp.d
                inAppBaseView.setVisibility(View.INVISIBLE)
                inapp.H.addView(displayView)

                v_2.i("web_view", "Webview has been added to the superview.", first as String?, "Inapp-show")
            } else {
                v_2.j(
                    "inapp",
                    "Decorview or Insider layout not suitable in content",
                    JSONObject().put("inapp_id", inAppJson.e).put("variant_id", inAppJson.d),
                    "Inapp-show"
                )
            }
        } catch (e: Exception) {
            Insider.Instance.putException(e)
        }
    }

    /**
     * Returns h of the first filter in the s_2 list whose a matches id by c2.s_2.a; an empty list
     * or no match gives false.
     */
    fun isFlagged(id: Long): Boolean {
        val filters = (this.second as s_2).b as List<*>
        var match: c2.v_2? = null
        for (i in 0 until filters.size) {
            val candidate = filters[i] as c2.v_2
            if (c2.s_2.a(candidate.a, id)) {
                match = candidate
                break
            }
        }

        return match?.h ?: false
    }




    companion object {
        @JvmField
        @Volatile
        var instance: Multiplexer? = null

        @JvmStatic
        fun getInstance(context: Context): Multiplexer? {
            // Double-checked locking: the volatile field is read without the lock, then checked
            // again under the class lock so only one instance is built.
            if (instance == null) {
                synchronized(Multiplexer::class.java) {
                    if (instance == null) {
                        instance = Multiplexer(context.applicationContext)
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun drain(multiplexer: Multiplexer) {
            // Lets code outside the class run the private drain.
            multiplexer.drain()
        }

        @JvmStatic
        fun commit(multiplexer: Multiplexer) {
            // Lets code outside the class run the private commit.
            multiplexer.commit()
        }

    }


    /**
     * If set and the callback has already been registered, will clear the callback.  This method
     * returns true if the callback is/has been removed, false otherwise.
     * If null, also returns true, since this effectively cleared any registered callback.
     */
    fun removeCallback(request: ja.c_2?): Boolean {
            // A request counts as removed if either set held it, and clear() runs only then.
            return if (request == null) {
                true
            } else {
                val removed1 = (this.first as MutableSet<Any?>).remove(request)
                val removed2 = (this.second as HashSet<Any?>).remove(request)
                // Both removals run before the check, so a request held in both sets is taken out
                // of both.
                val removed = removed1 || removed2
                if (removed) {
                    request.clear()
                }
                removed
            }
        }





    /**
     * Returns 1 when `b` is greater than `c`, 2 when it is smaller and 3 when both are equal.
     */
     fun compareState(): Int {
        val info = (this.second as k)
        if (info.b  >= info.c ) {
            if (info.b  > info.c) {
                return 1
            }

            return 3
        }

        return 2
    }

    /**
     * Identical arguments match at once; otherwise both descriptors must be o0_2 and are compared
     * by l30.b_2.a.d, given flag and an i0_2 built from first and second; any other pair gives
     * false.
     */
    override fun a(c1: k0_2, c2: k0_2): Boolean {
        val strict = this.flag
        val left = this.first as b_2
        val right = this.second as b_2
        if (c1 == c2) {
            return true
        }
        val descriptor1 = c1.a()
        val descriptor2 = c2.a()
        if (descriptor1 is o0_2 && descriptor2 is o0_2) {
            return l30.b_2.a.d(descriptor1, descriptor2, strict, i0_2(15, left, right))
        }
        return false
    }

    // Registers the default network callback once while there are listeners.
    fun registerNetworkCallback() {
        // Runs only while not yet registered and while second holds at least one listener.
        if (!flag) {
            if (!(second as HashSet<*>).isEmpty()) {
                val dispatchConnectivityMonitor = first as a6.c_2
                val managerSupplier = dispatchConnectivityMonitor.d as pt.i_2

                // Records the current connectivity in b, from whether there is an active network,
                // before the callback is registered.
                dispatchConnectivityMonitor.b = (managerSupplier.get() as ConnectivityManager).activeNetwork != null
                try {
                    (managerSupplier.get() as ConnectivityManager).registerDefaultNetworkCallback(dispatchConnectivityMonitor.e as DefaultNetworkCallback)
                    // flag becomes true only after registration succeeds, so a failed attempt is
                    // tried again on the next call.
                    flag = true
                } catch (e: RuntimeException) {
                    // The warning is written only if the tag is loggable at WARN.
                    if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                        LogInstrumentation.w("ConnectivityMonitor", "Failed to register callback", e)
                    }
                    flag = false
                }
            }
        }
    }

    fun setActive(active: Boolean) {
        val subchannel = second as g1_2
        val transport = first as d1_2
        // The state change is posted to the subchannel's executor j instead of running on the
        // caller's thread.
        subchannel.j.execute(h1_2(2, subchannel, transport, active))
    }

    fun shutdown(status: e1_2) {
        val subchannel = second as g1_2
        val transport = first as d1_2
        subchannel.i.h(2, "{0} SHUTDOWN with {1}", transport.d(), g1_2.h(status))
        // Setting flag here is what lets terminate's check pass.
        this.flag = true
        subchannel.j.execute(p_2(14, this, status))
    }

    // called after transportShutdown() has been called.
    fun terminate() {
        // G receives flag, which in this class only shutdown sets to true on a kind-9 instance.
        d8.j_2.G(
            "transportShutdown() must be called before transportTerminated().",
            this.flag
        )

        val subchannel = second as g1_2
        val transport = first as d1_2
        subchannel.i.h(2, "{0} Terminated", transport.d())
        // Removes the transport's entry from subchannel.g.c, keyed by transport.d().c, then posts
        // the inactive update and an e1_2 task to j in that order.
        subchannel.g.c.remove(transport.d().c)
        subchannel.j.execute(h1_2(2, subchannel, transport, false))
        subchannel.j.execute(zz.e1_2(this, 1))
    }



    override fun toString(): String {
        // Kind 4 reports the size of the request set and flag; kind 7 names the compareState
        // result, e.g. b = 5, c = 3 gives CROSSED.
        return when (kind) {
            4 -> super.toString() + "{numRequests=" + (this.first as Set<*>).size + ", isPaused=" + this.flag + "}"
            7 ->  "SingleSelectionLayout(isStartHandle=" + this.flag + ", crossed=" + when (compareState()) {
                1 -> {
                    "CROSSED"
                }
                2 -> {
                    "NOT_CROSSED"
                }

                3 -> {
                    "COLLAPSED"
                }
                else -> {
                    "null"
                }
            } + ", info=\n" + "\t" + this.second + ')'
            else -> super.toString()
        }
    }


}
