// Stand-in for Airship's in-app message (com.urbanairship.android:urbanairship-automation).
package com.urbanairship.iam;

/**
 * Holds only a code and a text; Airship's message is made with a builder and carries display
 * content.
 */
public final class InAppMessage {

    private final String code;
    private final String text;

    public InAppMessage(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
