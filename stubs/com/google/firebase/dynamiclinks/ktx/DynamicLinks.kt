// Stand-in for the Kotlin extensions of Firebase Dynamic Links (firebase-dynamic-links-ktx is not
// served here): Firebase.dynamicLinks and the dynamicLink { } / androidParameters { } builders.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

fun FirebaseDynamicLinks.dynamicLink(init: DynamicLink.Builder.() -> Unit): DynamicLink {
    val builder = createDynamicLink()
    builder.init()
    return builder.buildDynamicLink()
}

fun DynamicLink.Builder.androidParameters(init: DynamicLink.AndroidParameters.Builder.() -> Unit) {
    val builder = DynamicLink.AndroidParameters.Builder()
    builder.init()
    setAndroidParameters(builder.build())
}
