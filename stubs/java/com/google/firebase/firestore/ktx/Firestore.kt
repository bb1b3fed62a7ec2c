// Stand-in for the Cloud Firestore KTX entry point (not served by the registry): Firebase.firestore
// returns the in-memory store of the stand-in in com.google.firebase.firestore.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
