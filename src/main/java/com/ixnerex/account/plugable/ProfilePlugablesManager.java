/*
 * Process-wide registry that collects navigation entries in the order they are added.
 */
package com.ixnerex.account.plugable;

import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;

import java.util.ArrayList;
import java.util.List;

public class ProfilePlugablesManager {
		
	/**
	 * Created eagerly when the class loads, so get never returns null.
	 */
	private static ProfilePlugablesManager INSTANCE = new ProfilePlugablesManager();
	
	public static ProfilePlugablesManager get(){
		return INSTANCE;
	}
	private List<AbstractNavigationActivityPlugable> plugables = new ArrayList<AbstractNavigationActivityPlugable>();
	
	
	private ProfilePlugablesManager(){
	
	}
	
	public void addPlugable(AbstractNavigationActivityPlugable plugable) {
		plugables.add(plugable);
	}
	
	public List<AbstractNavigationActivityPlugable> getAll() {
		// Returns the live backing list rather than a copy, so callers see later additions.
		// addPlugable performs no null or duplicate check.
		return plugables;
	}

}
