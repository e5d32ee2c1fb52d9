package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Storage (not the real library): files go to the upload endpoint of the
 * server named by the Firebase options' storage bucket (resource google_storage_bucket, the
 * backend stand-in on this machine), which serves them back by URL.
 */
public class FirebaseStorage {

    private final String bucketUrl;

    private FirebaseStorage(String bucketUrl) {
        this.bucketUrl = bucketUrl;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(FirebaseApp.getInstance().getOptions().getStorageBucket());
    }

    public StorageReference getReference() {
        return new StorageReference(bucketUrl, "");
    }
}
