/*
 * Holds one form input: its name, a value of any type, and optional single- and multi-select
 * option lists. The select helpers pick one of those lists and project its titles or values in
 * list order.
 */
package com.ixnerex.packages.sail.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormInputItem implements Serializable {

    /**
     * Member Attributes.
     */
    private static final long             serialVersionUID = -400038272662464998L;
    private String                        name;
    private Object                        value;
    private List<FormInputSelectItem>     select;
    private List<FormInputSelectItem>     multiselect;

    public FormInputItem() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public List<FormInputSelectItem> getSelect() {
        return select;
    }

    public void setSelect(List<FormInputSelectItem> select) {
        this.select = select;
    }

    public List<FormInputSelectItem> getMultiselect() {
        return multiselect;
    }

    public void setMultiselect(List<FormInputSelectItem> multiselect) {
        this.multiselect = multiselect;
    }

    public boolean isMultiselect() {
        return (multiselect != null) && (multiselect.size() > 0);
    }

    public boolean isSelect() {
        return (select != null) && (select.size() > 0);
    }

    /**
     * The multiselect list wins whenever it has items, then a non-empty select list, then a fresh
     * empty list, so callers never get null.
     */
    public List<FormInputSelectItem> getSelectItems() {
        return isMultiselect() ? multiselect : isSelect() ? select : new ArrayList<FormInputSelectItem>();
    }

    /**
     * Titles and values below come from the same list in the same order, so index i of each refers
     * to one option.
     */
    public List<String> getSelectTitles() {

        List<String> titles = new ArrayList<String>();
        List<FormInputSelectItem> items = getSelectItems();

        for (FormInputSelectItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    public List<String> getSelectValues() {

        List<String> values = new ArrayList<String>();
        List<FormInputSelectItem> items = getSelectItems();

        for (FormInputSelectItem item : items) {
            values.add(item.getValue());
        }
        return values;
    }
}
