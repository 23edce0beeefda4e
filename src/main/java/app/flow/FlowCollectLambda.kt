package app.flow

import x0.StateFlowHolder

class FlowCollectLambda(
    val source: CartInteractor, val argument: StateFlowHolder, val kind: Int
) {
    suspend operator fun invoke() {
        // Collects the source flow into a fresh list
        val list = ArrayList<Any?>()
        // The list is local, so each invocation starts collecting into an empty list.
        source.flow.collect(ListCollector(list, argument, kind))
    }
}
