// Stand-in for Airship's attribute editor (com.urbanairship.android:urbanairship-core), see
// AirshipChannel.
package com.urbanairship.channel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AttributeEditor {

    private final AirshipChannel channel;
    private final Map<String, Object> changed = new HashMap<>();

    AttributeEditor(AirshipChannel channel) {
        this.channel = channel;
    }

    public AttributeEditor setStringAttribute(String key, String value) {
        changed.put(key, value);
        return this;
    }

    public AttributeEditor setIntAttribute(String key, int value) {
        changed.put(key, value);
        return this;
    }

    public AttributeEditor setLongAttribute(String key, long value) {
        changed.put(key, value);
        return this;
    }

    public AttributeEditor setFloatAttribute(String key, float value) {
        changed.put(key, value);
        return this;
    }

    public AttributeEditor setDoubleAttribute(String key, double value) {
        changed.put(key, value);
        return this;
    }

    public AttributeEditor setDateAttribute(String key, Date value) {
        changed.put(key, value);
        return this;
    }

    /**
     * Here the changes only merge into the channel's local map; Airship's apply also sends them to
     * its servers.
     */
    public void apply() {
        channel.applyAttributes(changed);
    }
}
