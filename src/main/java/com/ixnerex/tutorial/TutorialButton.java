/*
 * Holds the colour resources and the action of one tutorial wizard button, and is Serializable so
 * it can travel inside a serialized TutorialStep.
 */
package com.ixnerex.tutorial;

import java.io.Serializable;

public class TutorialButton implements Serializable {

    private static final long serialVersionUID = 2547286119301101177L;
    
    private int textColorResId;
    private int colorResId;

    private TutorialAction action;

    /**
     * The arguments come in this order: background colour, then text colour, then action, which
     * differs from the field order above.
     */
    public TutorialButton(int colorResId, int textColorResId, TutorialAction action) {
        this.textColorResId = textColorResId;
        this.colorResId = colorResId;
        this.action = action;
    }

    public int getColorResId() {
		return colorResId;
	}

	public void setColorResId(int colorResId) {
		this.colorResId = colorResId;
	}

	public TutorialAction getAction() {
        return action;
    }


    public void setAction(TutorialAction action) {
        this.action = action;
    }


	public int getTextColorResId() {
		return textColorResId;
	}


	public void setTextColorResId(int textColorResId) {
		this.textColorResId = textColorResId;
	}
}
