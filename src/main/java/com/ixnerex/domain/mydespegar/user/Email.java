/*
 * Keeps one user email address, with primary and confirmed flags mapped to the JSON names
 * is_primary and is_confirmed, and with sync state from SyncEntity. Equality ignores letter case
 * in the address, and hashCode uses a matching case-folded hash so that equal addresses get equal
 * hashes.
 */
package com.ixnerex.domain.mydespegar.user;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Email extends SyncEntity {

	private static final long serialVersionUID = -1435413771163614285L;

	private String email;

	@JsonProperty("is_primary")
	private Boolean primary = Boolean.FALSE;

	@JsonProperty("is_confirmed")
	private Boolean isVerified = Boolean.FALSE;

	private boolean selected;

	public Email() {
	}

	/**
	 * An address built with data is marked PENDING so it gets synced, while the no-argument
	 * constructor keeps the inherited SYNCHRONIZED default.
	 */
	public Email(String email, Boolean isPrimary) {
		super();
		this.email = email;
		this.primary = isPrimary;
		syncStatus = SyncStatus.PENDING;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Boolean isPrimary() {
		return primary;
	}

	public void setPrimary(Boolean primary) {
		this.primary = primary;
	}

	public boolean isSameAs(Email other) {
		return email.equalsIgnoreCase(other.email);
	}

	/**
	 * Copies the address and the primary flag only; the confirmed flag, selection and sync state
	 * stay unchanged.
	 */
	public void copyFrom(Email other) {
		this.email = other.email;
		this.primary = other.primary;
	}

	/**
	 * Goes through the data constructor, so the copy starts PENDING and unconfirmed.
	 */
	public Email copy() {
		return new Email(this.email, this.primary);
	}
	
	public Boolean isVerified(){
		return this.isVerified;
	}
	
	public void setVerified(Boolean isVerified){
		this.isVerified = isVerified;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((email == null) ? 0 : caseInsensitiveHash(email));
		return result;
	}

	private static int caseInsensitiveHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
			i += Character.charCount(cp);
		}
		return h;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (super.equals(obj)) {
			if (getClass() != obj.getClass()) {
				result = false;
			} else {
				Email other = (Email) obj;
				result = isSameAs(other);
			}
		}
		return result;
	}
}
