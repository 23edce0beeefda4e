/*
 * Getter-only contract for a user profile: names, picture, credit cards, travellers, emails and
 * phones with primary entries, tokens, network type, profile completion and id. It extends
 * Serializable, and the wildcard list types let implementations return their own subtypes of the
 * card, traveller, email and phone interfaces.
 */
package com.ixnerex.account.api.domain.user;

import com.ixnerex.commons.analytics.AccountType;

import java.io.Serializable;
import java.util.List;

public interface IUser extends Serializable {

    public String getFullName();

    public String getPictureUrl();
    
    public boolean hasPictureUrl(); 

    public List<? extends ICreditCard> getCreditCards();
    
    public List<? extends ITraveller> getTravellersIncludingMe();

    public List<? extends ITraveller> getTravellers();
    
    public List<? extends IEmail> getEmails();
    
    public List<? extends IPhone> getPhones();
    
    public String getFirstName();
    
    public String getLastName();
    
    public IPhone getPrimaryPhone();
    
    public IEmail getPrimaryEmail();

    public String getAccessToken();
    
    public String getTokenLevelTwo();
    
    public AccountType getNetwork();
    
    public boolean isProfileCompleted();
    
    public String getId();
}
