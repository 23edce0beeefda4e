/*
 * Fetches special-request options for one transaction and product, then keeps only the options the
 * app can map to a SpecialRequestOption. After the API call, each top-level type is matched by its
 * own code and each subtype by the parent and child codes together. Unmatched subtypes are
 * removed. A type is removed when it has no match, has no subtypes, or loses all its subtypes. The
 * transaction id, product id and product type are set before execution; the filtered types and the
 * passengers are read afterwards.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.SpecialRequestOption;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.service.response.SpecialRequestOptionType;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse;

import java.util.Iterator;
import java.util.List;

public class SpecialRequestOptionsUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -3071739097662933730L;

    private List<SpecialRequestOptionType> specialRequestOptions;
    private List<SpecialRequestOptionsResponse.SpecialRequestPassenger> passengers;
    private String transactionId;
    private String productId;
    private ProductType productType;

    @Override
    protected void doExecute() {
        // Fails before any network call when the transaction id is missing; productId and
        // productType are passed on unchecked.
        AndroidErrorCode.EMPTY_TRANSACTION_ID.validateRequired(transactionId);
        final com.ixnerex.service.response.SpecialRequestOptionsResponse specialRequestOptionsResponse = AndroidApplication.getMyDespegarApiService().getSpecialRequestOptions(transactionId, productId,
                productType);
        specialRequestOptions = specialRequestOptionsResponse.getTypes();
        passengers = specialRequestOptionsResponse.getPassengers();
        // An explicit Iterator allows removal while walking the list; removing inside a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<SpecialRequestOptionType> typeIterator = specialRequestOptions.iterator();
        while (typeIterator.hasNext()) {
            SpecialRequestOptionType currentType = typeIterator.next();
            SpecialRequestOption specialRequestOption = SpecialRequestOption.findByCode(currentType.getCode());
            currentType.setSpecialRequestOption(specialRequestOption);
            // Example: type A has subtypes A1 and A2, and only A2 matches. A1 is removed and A
            // keeps [A2]. If neither matches, the subtype list ends up empty and A itself is
            // removed.
            if (!Lists.isNullOrEmpty(currentType.getSubtypes()) && specialRequestOption != null) {
                Iterator<SpecialRequestOptionType> subTypeIterator = currentType.getSubtypes().iterator();
                while (subTypeIterator.hasNext()) {
                    SpecialRequestOptionType currentSubtype = subTypeIterator.next();
                    // The parent code is part of the lookup, so the same subtype code can resolve
                    // differently under different types.
                    SpecialRequestOption specialRequestOptionSubtype = SpecialRequestOption.findByCode(currentType.getCode(), currentSubtype.getCode());
                    currentSubtype.setSpecialRequestOption(specialRequestOptionSubtype);
                    if (specialRequestOptionSubtype == null) {
                        subTypeIterator.remove();
                    }
                }
                if (Lists.isNullOrEmpty(currentType.getSubtypes())) {
                    typeIterator.remove();
                }
            } else {
                // Also reached when a matched type has null or empty subtypes, so a type with no
                // subtypes never survives the filter.
                typeIterator.remove();
            }
        }
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public List<SpecialRequestOptionType> getSpecialRequestOptions() {
        return specialRequestOptions;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<SpecialRequestOptionsResponse.SpecialRequestPassenger> getPassengers() {
        return passengers;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;

    }
}
