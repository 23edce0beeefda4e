package com.ixnerex.domain.booking;

import com.ixnerex.checkout.v1.domain.PhoneDefinition;

import java.io.Serializable;
import java.util.List;

/**
 * Contact form data. Nothing here checks that emailConfirm matches email.
 */
public class ContactDefinition implements Serializable {

    private static final long   serialVersionUID = -4344002096941759578L;

    private String              email;

    private String              emailConfirm;
    
    private List<PhoneDefinition>	phoneDefinitions;

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    
    public List<PhoneDefinition> getPhoneDefinitions() {
		return phoneDefinitions;
	}

	/**
	 * This stores the caller's list directly without copying it.
	 */
	public void setPhoneDefinitions(List<PhoneDefinition> phoneDefitions) {
		this.phoneDefinitions = phoneDefitions;
	}

    public String getEmailConfirm() {
        return emailConfirm;
    }

    public void setEmailConfirm(String emailConfirm) {
        this.emailConfirm = emailConfirm;
    }
}
