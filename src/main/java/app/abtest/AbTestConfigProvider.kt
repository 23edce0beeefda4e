package app.abtest

import app.ui.helpers.j_2
import app.core2.d_2

/**
 * Supplies AbTestLogger.logger, so it runs only on the first access of that lazy value.
 */
object AbTestConfigProvider : Function0<Any> {

    override fun invoke(): Any {
        d_2.a_3
        return j_2.U().b().c
    }

}
