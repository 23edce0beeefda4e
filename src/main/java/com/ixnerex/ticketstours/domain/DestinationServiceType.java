/*
 * Classifies a destination service by a type string and an optional subtype string, set through
 * the constructors or the setters and compared case-insensitively against the class constants. The
 * Disney and Universal checks hold only when the type is a ticket and the subtype matches, so a
 * subtype alone never makes them true.
 */
package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

public class DestinationServiceType implements Serializable {

    private static final long serialVersionUID = 1963543093800521120L;
    public static String TICKET = "TICKET";
    public static String TOUR = "TOUR";
    public static String DISNEY = "DISNEY";
    public static String UNIVERSAL = "UNIVERSAL";

    private String type;
    private String subtype;

    public DestinationServiceType() {
    }

    public DestinationServiceType(String type) {
        this(type, null);
    }

    public DestinationServiceType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String typeStr) {
        this.type = typeStr;
    }

    public String getSubtype() {
        return this.subtype;
    }

    public void setSubtype(String subtypeStr) {
        this.subtype = subtypeStr;
    }

    /**
     * Devuelve el tipo de destinationService. Puede ser "TOUR" o "TICKET".
     * 
     * @return String
     */
    public String getName() {
        // Both branches yield type, so this returns null when no type has been set.
        return type != null ? type : null;
    }

    public boolean isTicket() {
        // equalsIgnoreCase returns false for a null argument, so an unset type is neither ticket
        // nor tour.
        return TICKET.equalsIgnoreCase(type);
    }

    public boolean isTour() {
        return TOUR.equalsIgnoreCase(type);
    }

    public boolean isDisney() {
        // Both conditions are needed: type "ticket" with subtype "Disney" gives true, while type
        // "TOUR" with subtype "DISNEY" gives false.
        return this.isTicket() && this.isSubtypeDisney();
    }

    public boolean isUniversal() {
        return this.isTicket() && this.isSubtypeUniversal();
    }

    private boolean isSubtypeDisney() {
        return DISNEY.equalsIgnoreCase(this.subtype);
    }

    private boolean isSubtypeUniversal() {
        return UNIVERSAL.equalsIgnoreCase(this.subtype);
    }
}
