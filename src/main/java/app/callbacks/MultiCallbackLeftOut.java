// The part of MultiCallback that builds Firestore's document and query results from its Deferred
// task plumbing (kinds 0 and 4). It uses Firestore's private classes and is not compiled;
// app/callbacks/MultiCallback.java holds every other kind.

    // The constructor of kind 4 and the Deferred result builder of kinds 0 and the query branch.
    public MultiCallback(TaskConfig config) { kind = 4; target = config; }

    @Override
    public Object createResult(Deferred deferred) {
        // Kind 0 builds the document result; every other kind is treated as the query branch.
        if (kind == 0) {
            com.google.firebase.firestore.a_2 source = (com.google.firebase.firestore.a_2) target;
            Objects.requireNonNull(source);
            DocumentRecord remote = (DocumentRecord) deferred.await();
            // A missing document is passed on as null and counts as having no local changes.
            boolean hasChanges = remote != null && remote.hasLocalChanges();
            return new com.google.firebase.firestore.b_2(
                source.b,
                source.a,
                remote,
                true,
                hasChanges
            );
        } else {
            com.google.firebase.firestore.g_2 source = (com.google.firebase.firestore.g_2) target;
            return new com.google.firebase.firestore.i_2(
                new com.google.firebase.firestore.g_2(source.a, source.b),
                (QueryResult) deferred.await(),
                source.b
            );
        }
    }

