// Stand-in for Airship's tag editor (com.urbanairship.android:urbanairship-core), see
// AirshipChannel.
package com.urbanairship.channel;

import java.util.HashSet;
import java.util.Set;

public class TagEditor {

    private final AirshipChannel channel;
    private final Set<String> added = new HashSet<>();

    TagEditor(AirshipChannel channel) {
        this.channel = channel;
    }

    public TagEditor addTag(String tag) {
        added.add(tag);
        return this;
    }

    /**
     * Here the tags only merge locally; Airship also uploads them.
     */
    public void apply() {
        channel.applyTags(added);
    }
}
