/*
 * Lists banner style variants, each with a string in value equal to the constant name in
 * lowercase, as in PRE_TRIP to pre_trip.
 */
package ui.banner;

public enum BannerStyle {
    SUCCESS("success"),
    INFORMATION("information"),
    WARNING("warning"),
    ERROR("error"),
    DEFAULT("default"),
    DEFAULT_SECONDARY("default_secondary"),
    BENEFITS("benefits"),
    URGENT("urgent"),
    NEW("new"),
    NEW_LIGHTEN("new_lighten"),
    LOYALTY("loyalty"),
    UNBEATABLE("unbeatable"),
    PRE_TRIP("pre_trip");
    
    public final String value;

    private BannerStyle(String str) {
        this.value = str;
    }
}
