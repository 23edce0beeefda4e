package com.ixnerex.shopping.ui.research;

/**
 * A view of the re-search dialog. On Apply, validate runs first, and updateModelFromView runs only
 * if validate passes.
 */
public interface ReSearchComponent {

	void updateModelFromView();

	boolean validate();
}
