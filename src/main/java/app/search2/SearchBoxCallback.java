/*
 * A callback that receives a flag saying whether the search box should be open.
 */
package app.search2;

public interface SearchBoxCallback {
    void setOpenSearchBox(final boolean openSearchBox);
}
