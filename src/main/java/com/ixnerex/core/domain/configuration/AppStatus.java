/*
 * Holds the app status that Jackson reads from JSON: an app-wide update notice, per-product update
 * notices, per-product maintenance entries and named feature switches, all tied to a site code.
 * Setters on the nested types turn raw strings into enums through lookup helpers, so a name that
 * does not resolve becomes null, or DISABLED for a non-blank maintenance status.
 * setMaintenanceItems then drops the entries that failed to resolve. The static helpers filter
 * maintenance lists by status to list the products that are unavailable or hidden, and
 * isFeatureEnabled and matchesCountryCode answer lookups against the stored features and site.
 */
package com.ixnerex.core.domain.configuration;

import android.support.annotation.Nullable;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppStatus implements Serializable {
    
    /**
     * Compared exactly, including case, against a country code by matchesCountryCode.
     */
    private String site;
    
    @JsonProperty("update")
    private AppUpdate appUpdate;
    
    @JsonProperty("products_update")
    private List<AppUpdate> productsUpdateItems;

    /**
     * When set through setMaintenanceItems, entries whose product type or status did not resolve
     * are removed first.
     */
    @JsonProperty("maintenance_products")
    private List<MaintenanceItem> maintenanceItems;
    
    @JsonProperty("maintenance_features")
    private List<MaintenanceFeature> features;
    
    /**
     * One product's maintenance entry. Equality and hashing use only productType and status, so
     * two items that differ only in message or productPath are equal.
     */
    public static class MaintenanceItem implements Serializable {

		 @JsonProperty("type")
		 private ProductType productType;
		 private MaintenanceStatus status;
	    	private String message;
		 @JsonProperty("product_path")
		 private String productPath;

		public ProductType getProductType() {
            return productType;
        }

        /**
         * If the mapper yields null, removeUndefinedItems later drops this item as undefined.
         */
        public void setProductType(String productType) {
            SiteConfigurationProductTypeMapper mapper = SiteConfigurationProductTypeMapper.getInstance();
            this.productType = mapper.getProductType(productType, false); 
        }

        public MaintenanceStatus getStatus() {
            return status;
        }

        /**
         * findByName maps an unknown non-blank name to DISABLED and a null or blank one to null.
         */
        public void setStatus(String status) {
            this.status = MaintenanceStatus.findByName(status);
        }

       public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

	   public String getProductPath() {
		   return productPath;
	   }

	   public void setProductPath(String productPath) {
		   this.productPath = productPath;
	   }

	   @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MaintenanceItem)) return false;

            MaintenanceItem that = (MaintenanceItem) o;

            if (productType != that.productType) return false;
            if (status != that.status) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, with a null field adding 0, so
            // equal items always share a hash.
            int result = productType != null ? productType.hashCode() : 0;
            result = 31 * result + (status != null ? status.hashCode() : 0);
            return result;
        }
    }

    public static enum MaintenanceStatus{
        ENABLED, DISABLED, HIDDEN;
        
        /**
         * Matches constant names exactly, including case. Otherwise any non-blank input falls back
         * to DISABLED, e.g. "enabled" returns DISABLED rather than ENABLED, and null or blank
         * input returns null.
         */
        public static MaintenanceStatus findByName(String maintenaceStatusName) {
            for (MaintenanceStatus maintenanceStatus: values()) {
                if (maintenanceStatus.name().equals(maintenaceStatusName)) {
                    return maintenanceStatus;
                }
            }
            if (StringUtils.isNotBlank(maintenaceStatusName)) {
                return MaintenanceStatus.DISABLED;
            }
            return null;
        }
    }
    
    /**
     * An update notice. An update type that does not resolve is stored as null, so every is*Update
     * check below returns false for it.
     */
    public static class AppUpdate implements Serializable {
    	
    	@JsonProperty("type")
    	private UpdateType updateType;
    	private String title;
    	private String message;
    	@JsonProperty("button_text")
    	private String buttonText;
    	
    	@JsonProperty("product_type")
    	private ProductType productType;
    	
		public UpdateType getUpdateType() {
			return updateType;
		}
		public void setUpdateType(String updateType) {
			this.updateType = UpdateType.findByName(updateType);
		}
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public String getButtonText() {
			return buttonText;
		}
		public void setButtonText(String buttonText) {
			this.buttonText = buttonText;
		}
    	
		public void setProductType(String productType) {
            SiteConfigurationProductTypeMapper mapper = SiteConfigurationProductTypeMapper.getInstance();
			this.productType = mapper.getProductType(productType, false); 
        }
        
        public ProductType getProductType() {
            return productType;
        }
		
		public boolean isForceUpdate() {
			return updateType!=null&&updateType.isForceUpdate();
		}
		
		public boolean isForceOnAppStartUpdate() {
			return updateType!=null&&updateType.isForceOnAppStartUpdate();
		}
		
		public boolean isSuggestedUpdate() {
			return updateType!=null&&updateType.isSuggestedUpdate();
		}

		public boolean isDeprecatedUpdate() {
			return updateType!=null&&updateType.isDeprecatedUpdate();
		}

        /**
         * True only when the product type string resolved, which marks the notice as
         * product-specific rather than app-wide.
         */
        public boolean isProductUpdate(){
            return productType != null;
        }
    	
    }
    
    public static enum UpdateType {

        OK,
        FORCE,
        SUGGESTED,
        DEPRECATED,
        FORCE_ON_APP_START;

        /**
         * Unlike MaintenanceStatus, there is no fallback: any name that does not match exactly,
         * including null, returns null. No is* method tests OK.
         */
        public static UpdateType findByName(String updateTypeName) {
            for (UpdateType updateType: values()) {
                if (updateType.name().equals(updateTypeName)) {
                    return updateType;
                }
            }
            return null;
        }
        
        public boolean isForceOnAppStartUpdate() {
        	return FORCE_ON_APP_START.equals(this);
        }
        
		public boolean isForceUpdate() {
			return FORCE.equals(this);
		}
		
		public boolean isSuggestedUpdate() {
			return SUGGESTED.equals(this);
		}

		public boolean isDeprecatedUpdate() {
			return DEPRECATED.equals(this);
		}
    }

    public AppUpdate getAppUpdate() {
        return appUpdate;
    }

    public void setAppUpdate(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    public List<MaintenanceItem> getMaintenanceItems() {
        return maintenanceItems;
    }

    public boolean hasMaintenanceItems() {
        return maintenanceItems != null && !maintenanceItems.isEmpty();
    }

    public void setMaintenanceItems(List<MaintenanceItem> maintenanceItems) {
        // Filters the given list in place and keeps that same list, so the caller's list loses
        // entries too. The list must support Iterator.remove.
        this.maintenanceItems = removeUndefinedItems(maintenanceItems);
    }

    public List<ProductType> getUnderMaintenanceProducts() {
        return getUnderMaintenanceProducts(maintenanceItems);
    }

    public boolean matchesCountryCode(String countryCode) {
        return this.site != null && this.site.equals(countryCode);
    }
    
    /**
     * Null and empty lists are returned unchanged. Otherwise each item missing a product type or
     * status is removed during a single iterator pass.
     */
    private List<MaintenanceItem> removeUndefinedItems(List<MaintenanceItem> maintenanceProducts) {
        if (maintenanceProducts != null && !maintenanceProducts.isEmpty()) {
            Iterator<MaintenanceItem> iterator = maintenanceProducts.iterator();
            while (iterator.hasNext()) {
                MaintenanceItem maintenanceItem = iterator.next();
                if (maintenanceItem.getProductType() == null || maintenanceItem.getStatus() == null) {
                    iterator.remove();
                }
            }
        }
        return maintenanceProducts;
    }    
    
    /**
     * Any status other than ENABLED counts, i.e. DISABLED, HIDDEN, or null in a list that was not
     * filtered. Example: [A:ENABLED, B:DISABLED, C:HIDDEN] gives [B, C]. A null or empty input
     * gives a new empty list.
     */
    public static List<ProductType> getUnderMaintenanceProducts(List<MaintenanceItem> maintenanceItems) {
        List<ProductType> underMaintenanceProducts = new ArrayList<ProductType>();
        if (maintenanceItems != null && !maintenanceItems.isEmpty()) {
        	for (MaintenanceItem maintenaceItem: maintenanceItems) {
        		if (!MaintenanceStatus.ENABLED.equals(maintenaceItem.status)) {
                    underMaintenanceProducts.add(maintenaceItem.productType);
        		}
        	}
        }
        return underMaintenanceProducts;
    }
    
    @Nullable
    public static MaintenanceItem getUnderMaintenanceItemWithMessage(List<MaintenanceItem> maintenanceItems, List<ProductType> relatedProducts) {
        if (relatedProducts != null && maintenanceItems != null) {
            for (MaintenanceItem maintenanceItem : maintenanceItems) {
                if (StringUtils.isNotBlank(maintenanceItem.getMessage())) {
                    if (relatedProducts.contains(maintenanceItem.productType)) {
                        return maintenanceItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps only HIDDEN entries, a subset of what getUnderMaintenanceProducts returns for the same
     * list.
     */
    public static List<ProductType> getUnderMaintenanceHiddenProducts(List<MaintenanceItem> maintenanceItems) {
        List<ProductType> underMaintenanceProducts = new ArrayList<ProductType>();
        if (maintenanceItems != null && !maintenanceItems.isEmpty()) {
            for (MaintenanceItem maintenaceItem: maintenanceItems) {
                if (MaintenanceStatus.HIDDEN.equals(maintenaceItem.status)) {
                    underMaintenanceProducts.add(maintenaceItem.productType);
                }
            }
        }
        return underMaintenanceProducts;
    }

    public static boolean matchesCountryCode(AppStatus appStatus, String countryCode) {
        return appStatus != null && appStatus.matchesCountryCode(countryCode);
    }

	public List<AppUpdate> getProductsUpdateItems() {
		return productsUpdateItems;
	}
	
	public boolean hasProductsUpdateItems() {
		return productsUpdateItems != null && !productsUpdateItems.isEmpty();
	}

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * The first feature whose type equals name, ignoring case, decides the result: it is true only
     * if that feature's status is ENABLED. A blank name, no features or no match returns
     * defaultValue. Example: features [{chat, HIDDEN}] with isFeatureEnabled("CHAT", true) gives
     * false.
     */
    public boolean isFeatureEnabled(String name, boolean defaultValue) {
        boolean enabled = defaultValue;
        if (StringUtils.isNotBlank(name) && features != null && !features.isEmpty()) {
            for (MaintenanceFeature feature : features) {
                if (name.equalsIgnoreCase(feature.getType())) {
                    enabled = MaintenanceStatus.ENABLED.equals(feature.getStatus());
                    break;
                }
            }
        }
        return enabled;
    }

    /**
     * Its status is set as an enum directly, not through findByName, so the DISABLED fallback does
     * not apply here.
     */
    public static class MaintenanceFeature implements Serializable {

        private String type;
        private MaintenanceStatus status;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public MaintenanceStatus getStatus() {
            return status;
        }

        public void setStatus(MaintenanceStatus status) {
            this.status = status;
        }
    }


}
