// Stand-in for Firebase (no registry serves the -ktx modules, and Google's services can't run here):
// the entry point that the app's Firebase.analytics and Firebase.messaging hang on.
package com.google.firebase.ktx

object Firebase
