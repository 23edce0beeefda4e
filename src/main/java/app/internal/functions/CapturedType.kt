/*
 * Models a type constructor for a captured projection that has no parameters, computes its b()
 * list lazily, and bases equality and hash on outerType when one is set, otherwise on the instance
 * itself.
 */
package app.internal.functions

import app.coroutines.s1_2

import j20.o0_2

import z30.n0_2

/** Constructor of a captured type; equality follows the original constructor when one is set. */
class CapturedType(
    val projection: n0_2,
    supplier: (() -> Any?)?,
    val outerType: CapturedType?,
    val typeParameter: o0_2?
) : m30.b_2 {
    var supplier: (() -> Any?)? = supplier
    val lazyType: Any = lazy(LazyThreadSafetyMode.PUBLICATION, s1_2(this, 1))

    /**
     * Mask bit 2 drops the supplier and bit 8 drops the type parameter; outerType is always null
     * through this constructor.
     */
    constructor(projection: n0_2, supplier: j_2?, typeParameter: o0_2?, mask: Int) : this(
        projection,
        if ((mask and 2) != 0) null else supplier,
        null,
        if ((mask and 8) != 0) null else typeParameter
    )

    override fun getParameters(): List<o0_2> = emptyList()
    override fun b(): Collection<*> = (lazyType as Lazy<*>).value as List<*>? ?: emptyList<Any?>()
    override fun d() = projection
    override fun c() = false
    override fun i(): g20.h_2 = sr.l_2.u(d().b())
    override fun a(): j20.g_2? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != CapturedType::class.java) return false
        val otherTypeConstructor = other as CapturedType
        // Each side reduces to its outerType or to itself, so two instances sharing an outerType
        // are equal, and an instance whose outerType is the other one also matches.
        return (outerType ?: this) === (otherTypeConstructor.outerType ?: otherTypeConstructor)
    }

    override fun hashCode(): Int = if (outerType != null) outerType.hashCode() else super.hashCode()
    override fun toString(): String = "CapturedType(" + projection + ")"
}
