// Stand-in for Airship (com.urbanairship.android:urbanairship-core), which the registry does not
// serve: the one shared instance, its contact and its channel.
package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contacts.Contact;

public class UAirship {

    private static final UAirship instance = new UAirship();

    private final Contact contact = new Contact();
    private final AirshipChannel channel = new AirshipChannel();

    public static UAirship shared() {
        return instance;
    }

    public Contact getContact() {
        return contact;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
