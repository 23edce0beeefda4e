/*
 * Builds a TEXT facet whose only value is a single space and checks that it still counts as valid
 * and that extracting filter parameters turns it into one pair named by its criteria with an empty
 * value.
 */
package com.ixnerex.shopping.domain.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnerex.shopping.api.NameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** C28: the filters that a results list sends with its re-search. */
public class FacetTest {

    @Test
    public void textFacetWithoutAValueSendsItsCriteriaEmpty() {
        FacetValue blank = new FacetValue();
        // A lone space goes in; the empty string expected after extraction means the blank is not
        // sent as typed.
        blank.setValue(" ");
        blank.setLabel("Name");
        Facet text = new Facet();
        text.setCriteria("hotel_name");
        text.setLabel("Name");
        text.setType("TEXT");
        text.setValues(Collections.singletonList(blank));
        assertTrue(text.isValid());

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Facet.extractFilterParameters(params, Collections.singletonList(text));
        assertEquals(1, params.size());
        assertEquals("hotel_name", params.get(0).getName());
        assertEquals("", params.get(0).getValue());
    }
}
