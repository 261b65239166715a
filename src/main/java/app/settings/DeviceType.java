/*
 * Device kinds, each with the lowercase label that getValue returns, including an unset value.
 */
package app.settings;

public enum DeviceType implements TagValue {
    UNSET("unset"),
    TABLET("tablet"),
    MOBILE("mobile");

    private final String label;

    DeviceType(String label) {
        this.label = label;
    }

    public String getValue() {
        return label;
    }
}
