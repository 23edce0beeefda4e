/*
 * Defines the kinds of facet and the behaviour each one brings: how selections are displayed,
 * whether values are sorted, how request parameters are built, and whether the facet is a range,
 * text, multiple-choice or value-requiring kind. Constants inherit the defaults declared after the
 * constant list and override only what differs. Facet calls into its type for display, sorting and
 * parameters, and resolves a type from a string by name or alias.
 */
package com.ixnerex.shopping.domain.filter;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum FacetType {

    /**
     * DISCRETE keeps every default, while DISCRETE_SIMPLE only switches to single selection.
     */
    DISCRETE, DISCRETE_SIMPLE {
        @Override
        public boolean isMultipleSelection() {
            return false;
        }
    },
    /**
     * Plain range display has no spaces; for example, a selection of 100..300 shows as "100-300".
     */
    RANGE {
        @Override
        public String getDisplayValue(Facet facet) {
            return facet.getSelectedMin() + "-" + facet.getSelectedMax();
        }

        @Override
        public void addParams(Facet facet, List<NameValuePair> params) {
            addRangeParams(facet, params);
        }

        @Override
        public boolean isRangeType() {
            return true;
        }
    },
    DURATION_RANGE("outbound_duration_range", "inbound_duration_range") {
        @Override
        public String getDisplayValue(Facet facet) {
            return ShoppingDateUtils.formatHoursAndMinutes(facet.getSelectedMin()) + " - "
                    + ShoppingDateUtils.formatHoursAndMinutes(facet.getSelectedMax());
        }

        @Override
        public void addParams(Facet facet, List<NameValuePair> params) {
            addRangeParams(facet, params);
        }

        @Override
        public boolean isRangeType() {
            return true;
        }
    },
    /**
     * The mask goes before both bounds, so mask "$" with a selection of 100..300 shows "$100 -
     * $300".
     */
    PRICE_RANGE("subtotal_price_range", "total_price_range") {
        @Override
        public String getDisplayValue(Facet facet) {
            return facet.getMask() + facet.getSelectedMin() + " - " + facet.getMask() + facet.getSelectedMax();
        }

        @Override
        public void addParams(Facet facet, List<NameValuePair> params) {
            addRangeParams(facet, params);
        }

        @Override
        public boolean isRangeType() {
            return true;
        }
    },
    TIME_RANGE("outbound_time_range", "inbound_time_range") {
        @Override
        public String getDisplayValue(Facet facet) {
            return ShoppingDateUtils.formatHoursAndMinutes(facet.getSelectedMin()) + " - "
                    + ShoppingDateUtils.formatHoursAndMinutes(facet.getSelectedMax());
        }

        @Override
        public void addParams(Facet facet, List<NameValuePair> params) {
            addRangeParams(facet, params);
        }

        @Override
        public boolean isRangeType() {
            return true;
        }
    },
    STARS {
        @Override
        public void sortValues(Facet facet) {

            if (facet.getValues() != null) {
                // Sorts the values list in place, descending by string value, with null values
                // first. Digits sort below letters, so "3", "5", "4" and the "default" entry
                // become default, 5, 4, 3.
                Collections.sort(facet.getValues(), new Comparator<FacetValue>() {
                    @Override
                    public int compare(FacetValue lhs, FacetValue rhs) {
                        if (lhs.getValue() == null) {
                            return -1;
                        } else if (rhs.getValue() == null) {
                            return 1;
                        } else {
                            return rhs.getValue().compareTo(lhs.getValue());
                        }
                    }
                });
            }
        }
    },
    STARS_SINGLE {
        @Override
        public void sortValues(Facet facet) {
            STARS.sortValues(facet);
        }

        @Override
        public boolean isMultipleSelection() {
            return false;
        }
    },
    TEXT {
        @Override
        public boolean isMultipleSelection() {
            return false;
        }

        @Override
        public String getDisplayValue(Facet facet) {
            // Index 1 holds the first real value after the default entry. Without it, the
            // localized indistinct text is shown.
            return facet.getValues() != null && facet.getValues().size() > 1 && facet.getValues().get(1) != null ? facet
                    .getValues().get(1).getValue() : LocalizationUtils.getString(R.string.indistinct);
        }

        @Override
        public boolean shouldHaveValues() {
            return false;
        }

        @Override
        public boolean isTextType() {
            return true;
        }
    };

    /**
     * Filled from the constructor arguments; constants declared without arguments get an empty
     * list.
     */
    private List<String> alias = Lists.newArrayList();

    private FacetType(String... alias) {
        this.alias.addAll(Lists.newArrayList(alias));
    }

    /**
     * Returns the first constant in declaration order whose name matches ignoring case, or whose
     * aliases contain the string exactly. Returns null when nothing matches.
     */
    public static FacetType findByNameOrAlias(String criteria) {
        FacetType facetType = null;

        for (FacetType each : FacetType.values()) {
            if (each.name().equalsIgnoreCase(criteria) || each.alias.contains(criteria)) {
                facetType = each;
                break;
            }
        }
        return facetType;
    }

    /**
     * Returns empty text when there are no values or the first is null, and the indistinct text
     * when the default entry is selected. Returns the checked label when exactly one entry is
     * checked, and the filterMany text otherwise.
     */
    public String getDisplayValue(Facet facet) {
        String displayValue = "";
        List<FacetValue> values = facet.getValues();
        if ((values != null) && !values.isEmpty()) {
            if (values.get(0) != null) {
                // Si no posee ningun value seleccionado debe mostrar 'Indistinto'
                if (facet.isDefaultFacetValueSelected()) {
                    displayValue = LocalizationUtils.getString(R.string.indistinct);
                } else {
                    List<FacetValue> checked = facet.getCheckedFacetValues();
                    if (checked.size() == 1) {
                        displayValue = checked.get(0).getLabel();
                    } else {
                        displayValue = LocalizationUtils.getString(R.string.filterMany);
                    }
                }
            }
        }
        return displayValue;
    }

    public void sortValues(Facet facet) {
    }

    /**
     * Joins the selected values with commas under the facet's criteria; for example, criteria c
     * with A and B selected adds c=A,B.
     */
    public void addParams(Facet facet, List<NameValuePair> params) {
        params.add(new BasicNameValuePair(facet.getCriteria(), StringUtils.join(facet.getSelectedValues(), ",")));
    }

    public boolean isRangeType() {
        return false;
    }

    public boolean isTextType() {
        return false;
    }

    /**
     * Adds criteria=min-max only when either selected bound differs from its limit. For example,
     * limits 0..500 with a selection of 100..500 add 100-500, while an untouched range adds
     * nothing.
     */
    private static void addRangeParams(Facet facet, List<NameValuePair> params) {
        if ((facet.getSelectedMax() != facet.getMax()) || (facet.getSelectedMin() != facet.getMin())) {
            params.add(new BasicNameValuePair(facet.getCriteria(), facet.getSelectedMin() + "-"
                    + facet.getSelectedMax()));
        }
    }

    public boolean isMultipleSelection() {
        return true;
    }

    public boolean shouldHaveValues() {
        return true;
    }
}
