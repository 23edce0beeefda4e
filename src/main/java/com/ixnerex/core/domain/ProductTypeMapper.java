package com.ixnerex.core.domain;

import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.utils.LoggerUtils;

import java.util.Map;

/**
 * Maps each ProductType to the alias one service or screen uses for it, both ways. Subclasses list
 * the aliases in fillMap.
 */
public abstract class ProductTypeMapper {

    private final Map<ProductType, String> aliases = Maps.newLinkedHashMap();

    protected ProductTypeMapper() {
        fillMap(aliases);
    }

    public abstract void fillMap(Map<ProductType, String> aliases);

    /**
     * @return the alias of the product, or null if it has none here
     */
    public String getProductAlias(ProductType productType) {
        return aliases.get(productType);
    }

    /**
     * @return the product with that alias (ignoring case); null for no match, which is logged
     */
    public ProductType getProductType(String alias) {
        return getProductType(alias, true);
    }

    /**
     * @param logIfNotFound whether an unknown alias is reported as a handled exception
     * @return the product with that alias (ignoring case), or null for no match
     */
    public ProductType getProductType(String alias, boolean logIfNotFound) {
        if (alias != null) {
            for (Map.Entry<ProductType, String> each : aliases.entrySet()) {
                if (alias.equalsIgnoreCase(each.getValue())) {
                    return each.getKey();
                }
            }
        }
        if (logIfNotFound) {
            LoggerUtils.logHandledException(LoggerUtils.getLogger(this),
                    new IllegalArgumentException("Unknown product alias " + alias + " in " + getClass().getSimpleName()));
        }
        return null;
    }
}
