/*
 * Keeps one Tag Manager ContainerHolder in a static field shared by all callers;
 * getContainerHolder returns null until setContainerHolder runs.
 */
package com.global.foodpanda.android.data.models;

import com.google.android.gms.tagmanager.ContainerHolder;

public class ContainerHolderSingleton {


    private static ContainerHolder containerHolder;

    private ContainerHolderSingleton() {
    }

    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public static void setContainerHolder(ContainerHolder holder) {
        containerHolder = holder;
    }
}
