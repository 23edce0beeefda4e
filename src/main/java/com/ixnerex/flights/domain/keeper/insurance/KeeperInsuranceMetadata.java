/*
 * Serializable holder that pairs the writable text field metadata for an insurance id with card
 * metadata, using plain getters and setters.
 */
package com.ixnerex.flights.domain.keeper.insurance;

import com.ixnerex.flights.domain.keeper.KeeperCardMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableTextFieldMetadata;

import java.io.Serializable;

public class KeeperInsuranceMetadata implements Serializable {

	private KeeperWritableTextFieldMetadata id;
	private KeeperCardMetadata card;

	public KeeperWritableTextFieldMetadata getId() {
		return id;
	}

	public void setId(KeeperWritableTextFieldMetadata id) {
		this.id = id;
	}

	public KeeperCardMetadata getCard() {
		return card;
	}

	public void setCard(KeeperCardMetadata card) {
		this.card = card;
	}
}
