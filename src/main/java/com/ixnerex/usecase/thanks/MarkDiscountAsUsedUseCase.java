/*
 * Records that a discount was applied by marking it used in the promotions repository and then
 * sending a utilization event with its product type.
 */
package com.ixnerex.usecase.thanks;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.domain.promotions.PromotionsContainer;

public class MarkDiscountAsUsedUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 8662356546375335447L;

	private Promotion discount = null;
	private ProductType productType;

	/**
	 * Final so subclasses cannot reorder these steps; set the discount and product type
	 * beforehand, since both start unset.
	 */
	@Override
	protected final void doExecute() {
		PromotionsContainer.markDiscountAsUsedInRepository(this.discount);
		DespegarAnalyticsSender.get().trackDiscountUtilization(this.productType, this.discount);
	}

	public Promotion getDiscount() {
		return discount;
	}

	public void setDiscount(Promotion discount) {
		this.discount = discount;
	}
	
	public ProductType getProductType() {
		return productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

}
