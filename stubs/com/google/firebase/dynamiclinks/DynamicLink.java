// Stand-in for Firebase Dynamic Links' DynamicLink and its builders (firebase-dynamic-links is not
// served here). The link built is the long form
// <domainUriPrefix>/?link=<url-encoded deep link>&apn=<package>&amv=<minimum version>.
package com.google.firebase.dynamiclinks;

import android.app.Application;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) { this.uri = uri; }

    public Uri getUri() { return uri; }

    public static class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        Builder() {}

        public Uri getLink() { return link; }

        public Builder setLink(Uri link) { this.link = link; return this; }

        public String getDomainUriPrefix() { return domainUriPrefix; }

        public Builder setDomainUriPrefix(String domainUriPrefix) { this.domainUriPrefix = domainUriPrefix; return this; }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            String prefix = domainUriPrefix.endsWith("/")
                    ? domainUriPrefix.substring(0, domainUriPrefix.length() - 1) : domainUriPrefix;
            StringBuilder uri = new StringBuilder(prefix).append("/?link=").append(Uri.encode(String.valueOf(link)));
            if (androidParameters != null) {
                if (androidParameters.packageName != null) uri.append("&apn=").append(Uri.encode(androidParameters.packageName));
                // This appends amv even when no minimum version was set, giving amv=0, whereas
                // Firebase puts only the parameters that were set into the long link.
                uri.append("&amv=").append(androidParameters.minimumVersion);
            }
            return new DynamicLink(Uri.parse(uri.toString()));
        }

        /** No link server: the short link is the long link, and the task is complete at once. */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            // The suffix argument is ignored here, while Firebase uses it to choose between a
            // short and an unguessable path.
            Uri longLink = buildDynamicLink().getUri();
            return Tasks.forResult(() -> longLink);
        }
    }

    public static final class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        AndroidParameters(String packageName, int minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static final class Builder {
            private final String packageName;
            private int minimumVersion;

            /** Uses the calling app's package name, as the real one does. */
            public Builder() {
                String name = null;
                try {
                    Application app = (Application) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null);
                    if (app != null) name = app.getPackageName();
                } catch (ReflectiveOperationException ignored) {
                    // No application: the link goes without its package name.
                }
                packageName = name;
            }

            public int getMinimumVersion() { return minimumVersion; }

            public Builder setMinimumVersion(int minimumVersion) { this.minimumVersion = minimumVersion; return this; }

            public AndroidParameters build() { return new AndroidParameters(packageName, minimumVersion); }
        }
    }
}
