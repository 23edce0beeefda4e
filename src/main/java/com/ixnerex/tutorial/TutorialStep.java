/*
 * Describes one tutorial page: its id, the version code it belongs to, the product it presents,
 * its resources, its position and its two buttons. hasToBeShown filters a step against a product
 * configuration and the last version shown. compareTo orders steps by their order value for
 * sorting.
 */
package com.ixnerex.tutorial;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;

public class TutorialStep implements Comparable<TutorialStep>, Serializable {


    private static final long serialVersionUID = 765548533884487833L;
    private String id;
    private String versionCode;
    private ProductType productType;
    private int messageResId;
    private int order;
    private int logoResId;
    private int imageResId;
    private int backgroundColorResId;
    private TutorialButton leftButton;
    private TutorialButton rightButton;


    /**
     * Empty constructor used by TutorialStepBuilder, which then fills the fields through the
     * setters.
     */
    public TutorialStep() {

    }


    public TutorialStep(String id, String versionCode, ProductType productType, int messageResId,
                        int order, int logoResId, int imageResId, int backgroundColorResId, TutorialButton leftButton,
                        TutorialButton rightButton) {
        this.id = id;
        this.versionCode = versionCode;
        this.productType = productType;
        this.messageResId = messageResId;
        this.order = order;
        this.logoResId = logoResId;
        this.imageResId = imageResId;
        this.backgroundColorResId = backgroundColorResId;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

	/**
	 * The product check runs first, and both checks must pass.
	 */
	public boolean hasToBeShown(CurrentConfiguration currentConfiguration, String lastVersionShown) {
        return isTutorialProductEnabled(currentConfiguration) && isTutorialVersionEnabled(lastVersionShown);
    }


    /**
     * A null or empty value means no tutorial was shown yet, so every step qualifies. Otherwise
     * the step is shown only if the stored value sorts before versionCode as a String. Example:
     * "190030299" against "190030300" first differs at the seventh character, and since '2' is
     * less than '3' the step is shown; an equal value hides it.
     */
    private boolean isTutorialVersionEnabled(String lastVersionShown) {
        return lastVersionShown == null || lastVersionShown.isEmpty() || lastVersionShown.compareTo(versionCode) < 0;
    }


    /**
     * Because of short-circuiting, the configuration is only consulted for product types other
     * than MY_DESPEGAR, and only those cases need it to be non-null.
     */
    private boolean isTutorialProductEnabled(CurrentConfiguration currentConfiguration) {
        return ProductType.MY_DESPEGAR.equals(productType) || currentConfiguration.isProductEnabled(productType);
    }

    public String getId() {
        return id;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getBackgroundColorResId() {
        return backgroundColorResId;
    }

    /**
     * Subtracts the order values: the result is negative when this step comes first and zero for
     * equal orders. The values 1 to 5 set by TutorialManager cannot overflow.
     */
    @Override
    public int compareTo(TutorialStep another) {
        return this.order - another.order;
    }

    public TutorialButton getRightButton() {
        return rightButton;
    }


    public TutorialButton getLeftButton() {
        return leftButton;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setProductType(ProductType productType) {
        this.productType = productType;
    }


    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
    }


    public void setOrder(int order) {
        this.order = order;
    }


    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }


    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }


    public void setBackgroundColorResId(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
    }


    public void setLeftButton(TutorialButton leftButton) {
        this.leftButton = leftButton;
    }


    public void setRightButton(TutorialButton rightButton) {
        this.rightButton = rightButton;
    }


    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

}
