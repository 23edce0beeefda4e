package com.ixnerex.core.plugable;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.ProductRelated;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a component which can be added to the application core.
 *
 */
public abstract class PlugableComponent implements ProductRelated, Serializable {

	/**
	 * Declaration order is the sort order: HIGH sorts before MEDIUM before LOW, because enum
	 * comparison uses the ordinal.
	 */
	public enum PlugablePriority {
		HIGH,
		MEDIUM,
		LOW;
	}

	private ProductType									mProductType;
	private String										mLowerCaseFeatureName;
	
	private PlugablePriority							mPlugablePriority;

	protected PlugableComponent(ProductType productType, String featureName) {
		this(productType, featureName, PlugablePriority.MEDIUM);
	}
	
	protected PlugableComponent(ProductType productType, String featureName, PlugablePriority plugablePriority) {
	    	mProductType = productType;
	    	// Lower-cased once here so manager keys match lookups, which lower-case the name the
	    	// same way (default locale).
	    	mLowerCaseFeatureName = (featureName == null) ? null : featureName.toLowerCase();
	    	mPlugablePriority = plugablePriority;
	}

    	@Override
	public List<ProductType> getRelatedProductTypes() {
		// A null product means the component is tied to no product, and is reported as null rather
		// than as an empty list.
		return (mProductType == null) ? null : Collections.singletonList(mProductType);
	}

    	@Override
	public boolean areAllRelatedProductTypesRequired() {
		return false;
	}
    	
    	/**
    	 * @return El tipo de producto al que el componente esta relacionado
    	 */
	public ProductType getProductType() {
		return mProductType;
	}
	
	/**
	 * 
	 * @param currentConfiguration
	 * @return Retorna true si el producto del componente se encuentra habilitado en la configuracion actual; de lo contrario retornara un false
	 */
	public boolean isEnabled(CurrentConfiguration currentConfiguration) {
		ProductType productType = getProductType();
		// A component without a product is always enabled, and then currentConfiguration is not
		// read and may be null.
		return (productType == null) || currentConfiguration.isProductEnabled(productType);
	}
	
	/**
	 * @param underMaintenanceProducts
	 * @return Retorna true si el componente se encuentra relacionado con alguno de los tipo de producto que se pasan por parametro; de lo contrario retorna false
	 */
	public boolean isUnderMaintenance(List<ProductType> underMaintenanceProducts) {
		return ProductRelatedHelper.isUnderMaintenance(this, underMaintenanceProducts);
	}
	
	/**
	 * 
	 * @return Retorna true si el componente esta relacionado con la lista de productos en configuracion asociada a la configuracion actual.
	 * De lo contrario retornara un false. 
	 */
	public boolean isUnderMaintenance() {
		return isUnderMaintenance(CoreAndroidApplication.get().getAppContext().getUnderMaintenanceProducts());
	}

	/**
	 * @return Feature name converted to lower-case if not null; null otherwise
	 */
	public String getLowerCaseFeatureName() {
		return mLowerCaseFeatureName;
	}

	public PlugablePriority getPlugablePriority() {
		return mPlugablePriority;
	}
	
	/**
	 * Orders components by the position of their product in the constructor arguments. Unlisted
	 * products, null products and null components share the last rank.
	 */
	public static class ProductPriorityComparator implements Comparator<PlugableComponent> {

		private Map<ProductType, Integer> priorityMap = new EnumMap<ProductType, Integer>(ProductType.class);
		private Integer defaultPriority;
		
		public ProductPriorityComparator(ProductType ... prioritizedProductTypes) {
			int size = prioritizedProductTypes.length;
			for (int i = 0; i < size; i++) {
				// Example: (A, B) gives A=0, B=1 and a default of 2. A product listed twice keeps
				// its last index.
				priorityMap.put(prioritizedProductTypes[i], i);
			}
			defaultPriority =  size;
		}

		@Override
		public int compare(PlugableComponent lPlugableComponent, PlugableComponent rPlugableComponent) {
			return getProductPriority(lPlugableComponent).compareTo(getProductPriority(rPlugableComponent));
		}
		
		protected Integer getProductPriority(PlugableComponent plugableComponent) {
			Integer priority = null;
			if (plugableComponent != null) {
				ProductType productType = plugableComponent.getProductType();
				if (productType != null) {
					priority = priorityMap.get(productType);
				}
			}
			return (priority != null) ? priority : defaultPriority;
		}
	}
	
	public static class PlugablePriorityComparator extends ProductPriorityComparator implements Comparator<PlugableComponent> {

		public PlugablePriorityComparator(ProductType ... prioritizedProductTypes) {
			super(prioritizedProductTypes);
		}

		@Override
		public int compare(PlugableComponent lPlugableComponent, PlugableComponent rPlugableComponent) {
			// Priority decides first and ties fall back to product order. Both components and
			// their priorities must be non-null.
			int compareRes = lPlugableComponent.getPlugablePriority().compareTo(rPlugableComponent.getPlugablePriority());
			if (compareRes == 0) {
				compareRes = super.compare(lPlugableComponent, rPlugableComponent);
			}
			return compareRes;
		}
		
	}
}
