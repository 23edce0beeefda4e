/*
 * Singleton mapper between product types and the alias strings used in promotion filters. fillMap
 * lists six type-to-alias pairs for the base ProductTypeMapper. findByAliases turns a list of
 * alias strings into product types through the base getProductType, skipping any alias that does
 * not resolve.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.List;
import java.util.Map;

public class PromotionsProductTypeMapper extends ProductTypeMapper
{

    private static final PromotionsProductTypeMapper INSTANCE = new PromotionsProductTypeMapper();

    private PromotionsProductTypeMapper()
    {
    }

    public static PromotionsProductTypeMapper getInstance()
    {
        return INSTANCE;
    }

    /**
     * Null or empty input gives an empty list. Unresolved names are skipped, while order and
     * duplicates are kept, so three names with one unknown give two types.
     */
    public List<ProductType> findByAliases(List<String> names)
    {
        List<ProductType> productTypes = Lists.newArrayList();
        if (names != null && !names.isEmpty())
        {
            for (String name : names)
            {
                ProductType productType = getProductType(name);
                if (productType != null)
                {
                    productTypes.add(productType);
                }
            }
        }
        return productTypes;
    }

    @Override
    public void fillMap(Map<ProductType, String> map)
    {
        map.put(ProductType.HOTEL, "hotels");
        map.put(ProductType.FLIGHT, "flights");
        map.put(ProductType.CAR, "cars");
        map.put(ProductType.PACKAGE, "packages");
        map.put(ProductType.MY_DESPEGAR, "my_despegar");
        map.put(ProductType.DESTINATION_SERVICE, "destination_services");
    }

}
