package com.ixnerex.domain.mydespegar;

import java.util.List;

/**
 * Body of a new special request on a reservation (aftersale/specialRequest/add): which transaction
 * and product it is for, its type and subtype codes, a description and the passenger ids it covers.
 */
public class AddSpecialRequestDefinition {

	private String transactionId;
	private String productId;
	private String description;
	private String type;
	private String subType;
	private List<String> entities;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public List<String> getEntities() {
		return entities;
	}

	public void setEntities(List<String> entities) {
		this.entities = entities;
	}
}
