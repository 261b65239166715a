/*
 * Quality levels declared from UNSET through LOW, MEDIUM and HIGH to ULTRA_HIGH, each with its
 * lowercase label.
 */
package app.settings;

public enum QualityLevel implements TagValue {
    UNSET("unset"),
    LOW("low"),
    MEDIUM("medium"),
    HIGH("high"),
    ULTRA_HIGH("ultra_high");

    private final String label;

    QualityLevel(String label) {
        this.label = label;
    }

    public String getValue() {
        return label;
    }
}
