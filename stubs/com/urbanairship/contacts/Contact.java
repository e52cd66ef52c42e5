// Stand-in for Airship's contact (com.urbanairship.android:urbanairship-core): the named user
// that this device is tied to, set by identify and dropped by reset.
package com.urbanairship.contacts;

public class Contact {

    private String namedUserId;

    public synchronized void identify(String namedUserId) {
        this.namedUserId = namedUserId;
    }

    public synchronized void reset() {
        namedUserId = null;
    }

    public synchronized String getNamedUserId() {
        return namedUserId;
    }
}
