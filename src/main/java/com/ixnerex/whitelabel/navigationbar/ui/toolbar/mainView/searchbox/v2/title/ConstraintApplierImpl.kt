package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

import androidx.constraintlayout.widget.ConstraintSet

/**
 * Implementation of ConstraintApplier that modifies ConstraintSet programmatically.
 */
class ConstraintApplierImpl : ConstraintApplier {
    
    /**
     * All three views are cleared first, so links left by another strategy, such as a
     * parent-pinned separator, cannot pull the chain.
     */
    override fun applyChainPackedCentered(
        constraintSet: ConstraintSet,
        startTextId: Int,
        separatorId: Int,
        endTextId: Int,
        outerPad: Int,
        innerGap: Int
    ) {
        // Clear horizontal constraints for each element
        constraintSet.apply {
            // Start text horizontal constraints
            clear(startTextId, ConstraintSet.START)
            clear(startTextId, ConstraintSet.END)
            
            // Separator horizontal constraints
            clear(separatorId, ConstraintSet.START)
            clear(separatorId, ConstraintSet.END)
            
            // End text horizontal constraints
            clear(endTextId, ConstraintSet.START)
            clear(endTextId, ConstraintSet.END)
            
            // Start text with parent and separator
            connect(startTextId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, outerPad)
            // The gap lives only on the texts' margins; the separator's own links carry none, so
            // each side gets innerGap once.
            connect(startTextId, ConstraintSet.END, separatorId, ConstraintSet.START, innerGap)
            
            // Separator with start and end texts
            connect(separatorId, ConstraintSet.START, startTextId, ConstraintSet.END)
            connect(separatorId, ConstraintSet.END, endTextId, ConstraintSet.START)
            
            // End text with separator and parent
            connect(endTextId, ConstraintSet.START, separatorId, ConstraintSet.END, innerGap)
            connect(endTextId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, outerPad)
            
            // Ensure they have natural width
            constrainWidth(startTextId, ConstraintSet.WRAP_CONTENT)
            constrainWidth(separatorId, ConstraintSet.WRAP_CONTENT)
            constrainWidth(endTextId, ConstraintSet.WRAP_CONTENT)
            
            // Apply centered chain packing style
            setHorizontalChainStyle(startTextId, ConstraintSet.CHAIN_PACKED)
            setHorizontalBias(startTextId, 0.5f) // Center within its constraints
        }
    }
    
    override fun applyHalvesMatchConstraints(
        constraintSet: ConstraintSet,
        startTextId: Int,
        separatorId: Int,
        endTextId: Int,
        innerGap: Int
    ) {
        // Clear horizontal constraints for each text
        constraintSet.apply {
            // Start text horizontal constraints
            clear(startTextId, ConstraintSet.START)
            clear(startTextId, ConstraintSet.END)
            
            // End text horizontal constraints
            clear(endTextId, ConstraintSet.START)
            clear(endTextId, ConstraintSet.END)
            
            // Start text constraints
            connect(startTextId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(startTextId, ConstraintSet.END, separatorId, ConstraintSet.START, innerGap)
            // Width 0 makes each text fill from the parent edge to innerGap short of the
            // separator. No outerPad is applied on this path.
            constrainWidth(startTextId, 0) // MATCH_CONSTRAINT
            
            // End text constraints
            connect(endTextId, ConstraintSet.START, separatorId, ConstraintSet.END, innerGap)
            connect(endTextId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constrainWidth(endTextId, 0) // MATCH_CONSTRAINT
        }
    }
    
    override fun centerSeparator(
        constraintSet: ConstraintSet,
        separatorId: Int
    ) {
        // Clear horizontal constraints for separator
        constraintSet.clear(separatorId, ConstraintSet.START)
        constraintSet.clear(separatorId, ConstraintSet.END)
        
        constraintSet.apply {
            // Ensure separator is centered
            connect(separatorId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(separatorId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
    }
}
