/*
 * Supplies the communications module's contribution to the home menu: a new single-element list
 * holding the notifications menu item, built on each call.
 */
package com.ixnerex.communications.application;

import com.ixnerex.communications.ui.notifications.NotificationsPlugableHomeMenuItem;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeMenuItem;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CommunicationsHomeApiModuleFacade extends HomeApiModuleFacade {
	
	@Override
	public List<AbstractPlugableHomeMenuItem> createPlugableHomeMenuItems() {
		return Lists.newArrayList(new NotificationsPlugableHomeMenuItem());
	}
}
