// Stand-in for how an in-app message was closed (com.urbanairship.android:urbanairship-automation).
package com.urbanairship.iam;

public final class ResolutionInfo {

    private final String type;

    public ResolutionInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ResolutionInfo{type=" + type + "}";
    }
}
