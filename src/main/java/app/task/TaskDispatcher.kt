/*
 * Uses one class for several unrelated callback interfaces, with the integer kind, fixed at
 * construction, picking the behaviour inside a and invoke. G sizes a view to a top inset. a(z)
 * runs one setup step for its kind when z is true, in most cases skipping the step when `is`.a_2.b
 * reports the class involved and handing any Throwable to `is`.a_2.a for that class. The remaining
 * overrides ignore kind and forward their argument.
 */
package app.task

import com.google.firebase.perf.FirebasePerfRegistrar
import d4.h2_2
import d4.v_2
import app.platform.q_2
import app.platform.r_2
import app.platform.t_2
import app.platform.z_2
import e5.i0_2
import h5.m_2
import h5.n_2
import h5.w_2
import androidx.fragment.app.g0_2
import android.view.View
import aw.l_2
import lr.c0_2
import lr.f0_2
import lr.j0_2
import lr.k0_2
import lr.n0_2
import lr.x_2
import o5.f_2
import org.json.JSONException
import app.ui4.j_2
import sv.h_2
import app.util4.e_2

public class TaskDispatcher(@JvmField val kind: Int) : vw.d_2, v_2, q_2, h_2, m_2, n_2 {
    /**
     * The source argument is not stored; kind 16 matches no case, so a and invoke take their else
     * branches.
     */
    constructor(source: n5.h0_2) : this(16)

    override fun G(v: View, insets: h2_2): h2_2 {
        // The b field of insets.a.f(1) becomes the target height; the insets are returned
        // unchanged.
        val topInset = insets.a.f(1).b
        val lp = v.layoutParams
        if (lp != null) {
            // Assigning layoutParams and asking the parent to lay out happens only when the height
            // differs, so repeated callbacks with the same inset cost no layout pass.
            if (lp.height != topInset) {
                lp.height = topInset
                v.layoutParams = lp
                (v.parent as? View)?.requestLayout()
            }
        }
        // Runs even when layoutParams is null or already matches.
        v.invalidate()
        return insets
    }

    /**
     * When z is false no kind does anything.
     */
    override fun a(z: Boolean) {
        when (kind) {
            3 -> {
                // Registers three l_2 values, one per report type, only when n0_2.b() also returns
                // true.
                if (z && n0_2.b()) {
                    t_2.a(l_2(21), r_2.CrashReport)
                    t_2.a(l_2(22), r_2.ErrorReport)
                    t_2.a(l_2(23), r_2.AnrReport)
                }
                return
            }
            4 -> {
                // Kinds 4 and 8 to 12 share this guard: a true `is`.a_2.b skips the work, and a
                // Throwable goes to `is`.a_2.a with the same class instead of propagating.
                if (z && !`is`.a_2.b(mr.m_2::class.java)) {
                    try {
                        val listener = mr.l_2()
                        // The listener joins z_2.e before z_2.c() runs.
                        z_2.e.add(listener)
                        z_2.c()
                    } catch (th: Throwable) {
                        `is`.a_2.a(mr.m_2::class.java, th)
                    }
                }
                return
            }
            // Kinds 5, 6 and 7 each set one x_2 flag to true; a false z leaves it as it was.
            5 -> {
                if (z) {
                    x_2.l = true
                }
                return
            }
            6 -> {
                if (z) {
                    x_2.m = true
                }
                return
            }
            7 -> {
                if (z) {
                    x_2.n = true
                }
                return
            }
            8 -> {
                if (z && !`is`.a_2.b(nr.a_2::class.java)) {
                    try {
                        try {
                            // Building and submitting the task both sit in the inner try, so the
                            // outer catch only reports Throwables that are not Exceptions.
                            x_2.c().execute(at.a_2(14))
                        } catch (e: Exception) {
                            // The task is skipped when the executor cannot take it
                        }
                    } catch (th: Throwable) {
                        `is`.a_2.a(nr.a_2::class.java, th)
                    }
                }
                return
            }
            9 -> {
                if (z) {
                    if (!`is`.a_2.b(xr.b_2::class.java)) {
                        try {
                            // The flag is set before xr.b_2.a.b(), so it stays true even if that
                            // call throws.
                            xr.b_2.b = true
                            xr.b_2.a.b()
                        } catch (th: Throwable) {
                            `is`.a_2.a(xr.b_2::class.java, th)
                        }
                    }
                }
                return
            }
            10 -> {
                if (z) {
                    if (!`is`.a_2.b(e_2::class.java)) {
                        try {
                            // Unlike kind 8, the task is built outside the inner try, so an
                            // Exception from at.a_2(20) reaches the outer catch and is reported.
                            val task = at.a_2(20)
                            try {
                                x_2.c().execute(task)
                            } catch (e: Exception) {
                                // The task is skipped when the executor cannot take it
                            }
                        } catch (th: Throwable) {
                            `is`.a_2.a(e_2::class.java, th)
                        }
                    }
                }
                return
            }
            11 -> {
                if (z) {
                    if (!`is`.a_2.b(rr.b_2::class.java)) {
                        try {
                            rr.b_2.b = true
                            rr.b_2.a.a()
                        } catch (th: Throwable) {
                            `is`.a_2.a(rr.b_2::class.java, th)
                        }
                    }
                }
                return
            }
            12 -> {
                if (z) {
                    if (!`is`.a_2.b(j_2::class.java)) {
                        try {
                            j_2.b.set(true)
                            j_2.a()
                        } catch (th: Throwable) {
                            `is`.a_2.a(j_2::class.java, th)
                        }
                    }
                }
                return
            }
            else -> {
                if (z) {
                    // Builds a GET request for "/cloudbridge_settings" plus x_2.b() with callback
                    // c0_2(1), logs it, then calls c(); only a JSONException is caught and logged
                    // with its stack, other exceptions propagate.
                    val behavior = k0_2.APP_EVENTS
                    try {
                        val callback = c0_2(1)
                        val request = f0_2(null, "/cloudbridge_settings" + x_2.b(), null, j0_2.GET, callback)
                        ex.e_2.w(behavior, "k40.l", " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                        request.c()
                    } catch (e: JSONException) {
                        val stack = a20.h0_2.E(e)
                        ex.e_2.w(behavior, "k40.l", " \n\nGraph Request Exception: \n=============\n%s\n\n ", stack)
                    }
                }
                return
            }
        }
    }

    /**
     * A non-w_2 argument fails the cast.
     */
    override fun apply(p0: Any?): Any? {
        return f_2(p0 as w_2)
    }

    /**
     * Wraps p1 in i0_2 and passes it to p on the e5.j0_2 argument.
     */
    override fun d(p0: Any?, p1: e5.m_2) {
        (p0 as e5.j0_2).p(i0_2(p1))
    }

    override fun f(p0: tf.e_2): Any? {
        return FirebasePerfRegistrar.a(p0)
    }

    /**
     * Kind 15 passes n5.n_2(2, cause, 1003) with a release-timeout message to E; kind 17 calls
     * w(); other kinds only cast to o5.j_2, failing on a wrong type.
     */
    override fun invoke(p0: Any?) {
        when (kind) {
            15 -> {
                val listener = p0 as e5.j0_2
                val cause = g0_2("Player release timed out.")
                listener.E(n5.n_2(2, cause, 1003))
                return
            }
            17 -> {
                (p0 as e5.j0_2).w()
                return
            }
            else -> {
                p0 as o5.j_2
                return
            }
        }
    }
}
