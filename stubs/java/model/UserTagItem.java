// Stand-in for the user-tag library's tag (outside code): a tag value (an app.settings enum) and
// the measure it was taken from.
package model;

import app.settings.TagValue;

public class UserTagItem {
    private final TagValue name;
    private final Object value;

    public UserTagItem(TagValue name, Object value) {
        this.name = name;
        this.value = value;
    }

    public TagValue getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
