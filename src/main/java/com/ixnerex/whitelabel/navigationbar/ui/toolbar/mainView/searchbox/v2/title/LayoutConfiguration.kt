/*
 * Bundles the collaborators and pixel spacings that a title layout pass uses; every constructor
 * parameter has a default, with 0 px outer padding and a 2 px inner gap.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

/**
 * Configuration class for layout parameters.
 */
class LayoutConfiguration(
    val textMeasurer: TextMeasurer = TextMeasurerImpl(),
    val constraintApplier: ConstraintApplier = ConstraintApplierImpl(),
    val strategyFactory: LayoutStrategyFactory = LayoutStrategyFactory(),
    val outerPadding: Int = 0, // px
    val innerGap: Int = 2 // px
) {
    companion object {
        fun createDefault() = LayoutConfiguration(
            textMeasurer = TextMeasurerImpl(),
            constraintApplier = ConstraintApplierImpl(),
            strategyFactory = LayoutStrategyFactory()
        )
        
        /**
         * Accepts null for each collaborator and replaces each null with a new default
         * implementation, which the plain constructor can't do because its parameters are
         * non-null.
         */
        fun create(
            textMeasurer: TextMeasurer? = null,
            constraintApplier: ConstraintApplier? = null,
            strategyFactory: LayoutStrategyFactory? = null,
            outerPadding: Int = 0,
            innerGap: Int = 2
        ) = LayoutConfiguration(
            textMeasurer = textMeasurer ?: TextMeasurerImpl(),
            constraintApplier = constraintApplier ?: ConstraintApplierImpl(),
            strategyFactory = strategyFactory ?: LayoutStrategyFactory(),
            outerPadding = outerPadding,
            innerGap = innerGap
        )
    }
}
