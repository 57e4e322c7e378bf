// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (firebase-dynamic-links is not served
// here): the deep link read back from an opened dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Carries only the link, while Firebase's class also gives getMinimumAppVersion and
 * getClickTimestamp.
 */
public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) { this.link = link; }

    public Uri getLink() { return link; }
}
