/*
 * Asks the mobile API to validate a discount for a country, beneficiary, total amount, currency,
 * quotation and set of product types. Nothing is stored from the call. PromotionsLoaderUseCase
 * sets these fields with a nominal amount, runs the use case, and checks isFinishFailed to decide
 * whether to keep the discount.
 */
package com.ixnerex.usecase.promotions;

import android.text.TextUtils;

import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.DiscountValidationData;
import com.ixnerex.service.MobileApiService;

import java.util.ArrayList;
import java.util.List;

public class DiscountVerificationUseCase extends AbstractApiUseCase<MobileApiService> {

    private static final long serialVersionUID = -9019831662718603448L;

    private String discountId;

    private String countryId;

    private String beneficiary;

    private Float totalAmount;

    private String currency;

    private Float quotation;

    private List<ProductType> products;

    public DiscountVerificationUseCase() {
        // Builds its own MobileApiService instance.
        super(new MobileApiService());
    }

    @Override
    protected void doExecute() {
        // products must be set before execution, because the helper iterates it while building the
        // request data.
        getApiService().validateDiscount(new DiscountValidationData(discountId, countryId, beneficiary, totalAmount, currency, quotation, getProductNameForDiscountValidation(products)));
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }
    
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setQuotation(Float quotation) {
        this.quotation = quotation;
    }

    public void setProducts(List<ProductType> products) {
        this.products = products;
    }

    /**
     * Joins product names with commas and no spaces; for example, types named A and B give "A,B".
     * A null list throws NullPointerException in the loop.
     */
    public static String getProductNameForDiscountValidation(List<ProductType> products) {
        List<String> productTypes = new ArrayList<String>();
        for (ProductType product : products) {
            productTypes.add(product.getProductName());
        }
        return TextUtils.join(",", productTypes);
    }
    
}
