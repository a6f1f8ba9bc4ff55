package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stand-in for the Firebase dynamic link data: the link that opened the app. */
public class PendingDynamicLinkData {

    private final Uri mLink;

    PendingDynamicLinkData(Uri link) {
        mLink = link;
    }

    public Uri getLink() {
        return mLink;
    }
}
