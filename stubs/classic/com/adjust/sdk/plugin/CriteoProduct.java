// Stand-in for the Adjust Criteo plugin (adjust-android-criteo), not the real library: it is not served.
package com.adjust.sdk.plugin;

public class CriteoProduct {

	float price;
	int quantity;
	String productID;

	public CriteoProduct(float price, int quantity, String productID) {
		this.price = price;
		this.quantity = quantity;
		this.productID = productID;
	}
}
