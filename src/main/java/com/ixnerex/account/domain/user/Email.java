/*
 * Represents one user email address that can be synced, with primary and verified flags and a
 * local selection flag. Two emails are equal only when super.equals holds, the classes match and
 * the addresses match ignoring case.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IEmail;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The JSON names follow the is_primary and is_confirmed keys.
 */
public class Email extends SyncEntity implements IEmail {

	private static final long serialVersionUID = -1435413771163614285L;

	private String email;

	/**
	 * Defaults to FALSE, so an email read without the key is not primary.
	 */
	@JsonProperty("is_primary")
	private Boolean primary = Boolean.FALSE;

	/**
	 * Defaults to FALSE until the is_confirmed key or setVerified says otherwise.
	 */
	@JsonProperty("is_confirmed")
	private Boolean isVerified = Boolean.FALSE;

	private boolean selected;

	public Email() {
	}

	/**
	 * Marked PENDING because an email built this way does not exist remotely yet.
	 */
	public Email(String email, Boolean isPrimary) {
		this.email = email;
		this.primary = isPrimary;
		syncStatus = SyncStatus.PENDING;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public Boolean isPrimary() {
		return primary;
	}

	public void setPrimary(Boolean primary) {
		this.primary = primary;
	}

	/**
	 * Compares addresses ignoring case.
	 */
	public boolean isSameAs(Email other) {
		// Calls equalsIgnoreCase on this object's address, so that address must not be null.
		return email.equalsIgnoreCase(other.email);
	}

	/**
	 * The verified and selected flags are not copied.
	 */
	public void copyFrom(Email other) {
		this.email = other.email;
		this.primary = other.primary;
	}

	/**
	 * Goes through the two-argument constructor, so the copy is PENDING, has no id and is not
	 * verified.
	 */
	public Email copy() {
		return new Email(this.email, this.primary);
	}

	@Override
	public Boolean isVerified() {
		return this.isVerified;
	}

	public void setVerified(Boolean isVerified) {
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
		return 31 * super.hashCode() + ((email == null) ? 0 : email.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return super.equals(obj) && getClass() == obj.getClass() && isSameAs((Email) obj);
	}
}
