package com.ixnerex.ui.car;

/**
 * The "all" entry that MultipleChoiceDialogFragment puts first in its list: checking it stands
 * for no filter. It has a description only, no image.
 */
public class AllOptionItem implements MultipleChoiceItem {

	private static final long serialVersionUID = 1L;

	private String description;

	private boolean checked;

	public AllOptionItem(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean isAllItemsOption() {
		return true;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void toggle() {
		checked = !checked;
	}

}
