/*
 * Contract the base dialog checks its content view against: validate decides whether apply
 * proceeds, and updateModelFromView writes the view's edits into the search.
 */
package com.ixnerex.commons.ui.research;

public interface ReSearchComponent {
    
    public void updateModelFromView();
    public boolean validate();

}
