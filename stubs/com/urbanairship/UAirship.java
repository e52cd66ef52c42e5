// Stand-in for Airship (com.urbanairship.android:urbanairship-core), which the registry does not
// serve: the one shared instance and its contact.
package com.urbanairship;

import com.urbanairship.contacts.Contact;

public class UAirship {

    private static final UAirship instance = new UAirship();

    private final Contact contact = new Contact();

    public static UAirship shared() {
        return instance;
    }

    public Contact getContact() {
        return contact;
    }
}
