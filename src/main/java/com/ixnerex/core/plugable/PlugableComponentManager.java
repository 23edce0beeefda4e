/*
 * Stores pluggable components under a string key built from the product type and the lower-case
 * feature name, and keeps insertion order so getAll returns them in the order they were added. add
 * logs a warning when a component replaces one with the same key. addAll with a comparator sorts a
 * copy first, so the stored order follows that comparator. get rebuilds the same key from its
 * arguments to find a component, and all warnings go to the application exception handler,
 * prefixed with the manager's name.
 */
package com.ixnerex.core.plugable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for managing pluggable components.
 *
 */
public class PlugableComponentManager<T extends PlugableComponent> {

	private Map<String, T> componentMap = new LinkedHashMap<String, T>();
	private String name;

	/**
	 * Instantiates a new pluggable component manager.
	 * @param name the name of the component managed by this instance, to be used for logging when exceptions occur.
	 */
	public PlugableComponentManager(String name) {
		this.name = name;
	}
	
	public void add(T plugableComponent) {
		if (plugableComponent != null) {
			String key = buildKey(plugableComponent);
			// Putting an existing key replaces the value but keeps the key's first position in the
			// iteration order.
			PlugableComponent previous = componentMap.put(key, plugableComponent);
			if (previous != null) {
				logWarningException("Duplicate plugable component", key);
			}
		}
	}
	
	public void addAll(Collection<T> plugableComponents) {
		if (plugableComponents != null && !plugableComponents.isEmpty()) {
			for (T plugableComponent : plugableComponents) {
				this.add(plugableComponent);
			}
		}
	}
	
	public void addAll(Collection<T> plugableComponents, Comparator<? super T> comparator) {
		if (plugableComponents != null && !plugableComponents.isEmpty()) {
			ArrayList<T> sortedPlugableComponents = new ArrayList<T>(plugableComponents);
			Collections.sort(sortedPlugableComponents, comparator);
			addAll(sortedPlugableComponents);
		}
	}
	
	public T get(ProductType productType, String featureName) {
		// The feature name is lower-cased so the key matches the one add built from
		// getLowerCaseFeatureName.
		String key = buildKey(productType, (featureName == null) ? null : featureName.toLowerCase());
		T component = componentMap.get(key);
		// A missing component is returned as null, and subclasses can turn off this warning by
		// overriding isComponentNotFoundWarningEnabled.
		if (component == null && isComponentNotFoundWarningEnabled()) {
			logWarningException("Plugable component not found", key);
		}
		return component;
	}
	
	public T get(ProductType productType) {
		return get(productType, null);
	}
	
	public List<T> getAll() {
		return Lists.newArrayList(componentMap.values());
	}

	protected String buildKey(PlugableComponent plugableComponent) {
		return buildKey(plugableComponent.getProductType(), plugableComponent.getLowerCaseFeatureName());
	}
	
	/**
	 * For a type named A and feature "menu" the key is "A:menu", and with a null feature it is
	 * "A". With a null type the key is the feature name alone, or null when both are null.
	 */
	protected String buildKey(ProductType productType, String lowerCaseFeatureName) {
		if (productType != null) {
			lowerCaseFeatureName = (lowerCaseFeatureName == null)
					? productType.name()
					: productType.name() + ":" + lowerCaseFeatureName;
		}
		return lowerCaseFeatureName;
	}
	
	protected boolean isComponentNotFoundWarningEnabled() {
		return true;
	}
	
	protected void logWarningException(String warningMessage, String key) {
		StringBuilder completeWarningMessage = new StringBuilder();
		// The name prefix is left out when the name is blank, and the key part is left out when
		// the key is null.
		if (StringUtils.isNotBlank(name)) {
			completeWarningMessage.append(name);
			completeWarningMessage.append(": ");
		}
		completeWarningMessage.append(warningMessage);
		if (key != null) {
			completeWarningMessage.append(" (key=\"");
			completeWarningMessage.append(key);
			completeWarningMessage.append("\")");
		}
		CoreAndroidApplication.get().getExceptionHandler().logWarningException(completeWarningMessage.toString());
	}
}
