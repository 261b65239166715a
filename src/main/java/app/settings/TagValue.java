/*
 * Lets tag values of any type be read as a single string.
 */
package app.settings;

/**
 * A user-tag value: its lowercase label.
 */
public interface TagValue {
    String getValue();
}
