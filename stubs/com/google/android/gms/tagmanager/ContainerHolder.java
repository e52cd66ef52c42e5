// Stand-in for Google Tag Manager's ContainerHolder (play-services-tagmanager, not served on Maven
// Central). ContainerHolderSingleton only keeps a reference to one; no member is called.
package com.google.android.gms.tagmanager;

public interface ContainerHolder {
}
