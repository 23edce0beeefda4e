/*
 * A hotel review made of a title, a description and good and bad remarks. The setters normalise
 * the text, the constructor checks the required fields, and null fields are left out of JSON
 * output.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.exception.AndroidErrorCode;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.gm.despegar.R;

import java.io.Serializable;

/**
 * NON_NULL drops null fields, such as an unset description, from the serialised JSON.
 */
@JsonSerialize( include = JsonSerialize.Inclusion.NON_NULL )
public class Comment
    implements Serializable
{

    private static final String TYPE = "GoodAndBad";
    
    private static final long serialVersionUID = -1665691687934196477L;

    private String title;

    private String description;

    private String good;

    private String bad;

    public Comment()
    {
    }

    /**
     * Each required field is checked with a localized label for the error message; title, good and
     * bad are then stored as given, without the normalising that the setters apply.
     */
    public Comment( String title, String good, String bad )
    {
        AndroidErrorCode.REQUIRED_FIELD.validateRequired( title,
                                                          LocalizationUtils.getString( R.string.commentTitle ) );
        AndroidErrorCode.REQUIRED_FIELD.validateRequired( good,
                                                          LocalizationUtils.getString( R.string.bestOf ) );
        AndroidErrorCode.REQUIRED_FIELD.validateRequired( bad,
                                                          LocalizationUtils.getString( R.string.worstOf ) );
        this.title = title;
        this.good = good;
        this.bad = bad;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        // A null argument is ignored and keeps any earlier value; otherwise the text is
        // lower-cased and trimmed before being passed to capitalize, the same as in setGood and
        // setBad.
        if ( description != null )
            this.description = StringUtils.capitalize( description.toLowerCase().trim() );
    }

    public String getGood()
    {
        return good;
    }

    public void setGood( String good )
    {
        if ( good != null )
            this.good = StringUtils.capitalize( good.toLowerCase().trim() );
    }

    public String getBad()
    {
        return bad;
    }

    public void setBad( String bad )
    {
        if ( bad != null )
            this.bad = StringUtils.capitalize( bad.toLowerCase().trim() );
    }
    
    /**
     * Constant, so every comment reports the same type; Jackson writes it out through this getter.
     */
    public String getType()
    {
        return TYPE;
    }

}
