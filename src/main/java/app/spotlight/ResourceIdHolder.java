/*
 * An immutable holder for a single integer resource id.
 */
package app.spotlight;

public final class ResourceIdHolder {
    public final int resId;

    public ResourceIdHolder(int resId) {
        this.resId = resId;
    }
}
