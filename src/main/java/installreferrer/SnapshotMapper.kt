/*
 * Holds two one-argument functions chosen by kind: RESTORE builds a d_2 from a list's Int and
 * Float entries plus am.a_2(1, list), and NO_OP casts its argument to q0 and returns e10.w_2.a.
 */
package installreferrer

import g2.q0

public class SnapshotMapper(arity: Int, @JvmField val kind: Int) : kotlin.jvm.internal.n_2(arity), t10.k {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val list = p0 as List<*>
                return d_2(
                    list[0] as Int,
                    list[1] as Float,
                    am.a_2(1, list)
                )
            }
            else -> {
                val receiver = p0 as q0
                return e10.w_2.a
            }
        }
    }

    companion object {
        @JvmField
        val RESTORE = SnapshotMapper(1, 0)

        @JvmField
        val NO_OP = SnapshotMapper(1, 1)
    }
}
