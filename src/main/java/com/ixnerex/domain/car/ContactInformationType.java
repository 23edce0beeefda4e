/*
 * Lists the kinds of contact entry and maps text to a constant by name.
 */
package com.ixnerex.domain.car;

public enum ContactInformationType {

	TELEPHONE, FAX;
	
    /**
     * Matches ignoring case, so "fax" gives FAX; text that matches nothing, null included, gives
     * null.
     */
    public static ContactInformationType findByName(String name) {
        ContactInformationType contactInformationType = null;
        
        for(ContactInformationType each : values()){
            if(each.name().equalsIgnoreCase(name)){
            	contactInformationType = each;
                break;
            }
        }
        
        return contactInformationType;
    }
}
