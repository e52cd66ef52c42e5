// Stand-in for Airship's channel (com.urbanairship.android:urbanairship-core): the tags and
// attributes that this device reports, kept here since there is no Airship server.
package com.urbanairship.channel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AirshipChannel {

    private final Set<String> tags = new HashSet<>();
    private final Map<String, Object> attributes = new HashMap<>();

    public TagEditor editTags() {
        return new TagEditor(this);
    }

    public AttributeEditor editAttributes() {
        return new AttributeEditor(this);
    }

    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new HashSet<>(tags));
    }

    public synchronized Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(new HashMap<>(attributes));
    }

    synchronized void applyTags(Set<String> added) {
        tags.addAll(added);
    }

    synchronized void applyAttributes(Map<String, Object> changed) {
        attributes.putAll(changed);
    }
}
