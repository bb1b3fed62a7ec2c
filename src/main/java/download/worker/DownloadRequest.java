/*
 * Holds the fixed description of one offline download: identifiers, display text, request data,
 * URL and header lists, storage paths and a segment array. Its equals and hashCode compare every
 * field, with the array and lists matched by content, so two requests built from the same values
 * are equal and can share a hash-keyed slot.
 */
package download.worker;

import java.util.ArrayList;
import java.util.Arrays;

import hashing.HashUtil;
import media.DownloadSource;

public final class DownloadRequest {
    public final String downloadId;
    public final String title;
    public final String fileName;
    public final String mimeType;
    public final String description;
    public final String cookie;
    /**
     * The constructor stores the list as passed in, without copying it, so changing the list later
     * also changes this request's equality and hash.
     */
    public final ArrayList<String> urls;
    public final ArrayList<String> headers;
    public final String secondaryId;
    public final String directory;
    public final String subDirectory;
    public final String tempFileName;
    public final String manifestName;
    public final DownloadSource source;
    /**
     * Compared and hashed by element content through Arrays, so two distinct arrays holding the
     * same numbers count as equal, and a null array equals only another null.
     */
    public final int[] segments;

    public DownloadRequest(final String downloadId, final String title, final String fileName, final String mimeType,
                    final String description, final String cookie, final ArrayList<String> urls,
                    final ArrayList<String> headers, final String secondaryId,
                    final String directory, final String subDirectory, final String tempFileName,
                    final String manifestName, final DownloadSource source, final int[] segments) {
        this.downloadId = downloadId;
        this.title = title;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.description = description;
        this.cookie = cookie;
        this.urls = urls;
        this.headers = headers;
        this.secondaryId = secondaryId;
        this.directory = directory;
        this.subDirectory = subDirectory;
        this.tempFileName = tempFileName;
        this.manifestName = manifestName;
        this.source = source;
        this.segments = segments;
    }

    @Override
    public boolean equals(final Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        final DownloadRequest r = (DownloadRequest)o;
        // downloadId, title, urls and headers are used without a null check, so they must be
        // non-null on this request. Every other field may be null and then matches only null.
        if(!downloadId.equals(r.downloadId)) return false;
        if(!title.equals(r.title)) return false;
        if(fileName != null? !fileName.equals(r.fileName) : r.fileName != null) return false;
        if(mimeType != null? !mimeType.equals(r.mimeType) : r.mimeType != null) return false;
        if(description != null? !description.equals(r.description) : r.description != null) return false;
        if(cookie != null? !cookie.equals(r.cookie) : r.cookie != null) return false;
        if(!urls.equals(r.urls)) return false;
        if(!headers.equals(r.headers)) return false;
        if(secondaryId != null? !secondaryId.equals(r.secondaryId) : r.secondaryId != null) return false;
        if(directory != null? !directory.equals(r.directory) : r.directory != null) return false;
        if(subDirectory != null? !subDirectory.equals(r.subDirectory) : r.subDirectory != null) return false;
        if(tempFileName != null? !tempFileName.equals(r.tempFileName) : r.tempFileName != null) return false;
        if(manifestName != null? !manifestName.equals(r.manifestName) : r.manifestName != null) return false;
        if(source != null? !source.equals(r.source) : r.source != null) return false;
        return Arrays.equals(segments, r.segments);
    }

    @Override
    public int hashCode() {
        // Folds each field in the same order as equals, as r = (r + fieldHash) * 31 with 0 for a
        // null field, then adds the array hash last without multiplying.
        int r = downloadId.hashCode() * 31;
        r = HashUtil.mixHash(title, r, 31);
        r = (r + (fileName != null? fileName.hashCode() : 0)) * 31;
        r = (r + (mimeType != null? mimeType.hashCode() : 0)) * 31;
        r = (r + (description != null? description.hashCode() : 0)) * 31;
        r = (r + (cookie != null? cookie.hashCode() : 0)) * 31;
        r = (urls.hashCode() + r) * 31;
        r = (headers.hashCode() + r) * 31;
        r = (r + (secondaryId != null? secondaryId.hashCode() : 0)) * 31;
        r = (r + (directory != null? directory.hashCode() : 0)) * 31;
        r = (r + (subDirectory != null? subDirectory.hashCode() : 0)) * 31;
        r = (r + (tempFileName != null? tempFileName.hashCode() : 0)) * 31;
        r = (r + (manifestName != null? manifestName.hashCode() : 0)) * 31;
        r = (r + (source != null? source.hashCode() : 0)) * 31;
        // Arrays.hashCode starts at 1 and multiplies by 31 per element: segments {1, 2} give 31 *
        // (31 * 1 + 1) + 2 = 994, and a null array gives 0.
        return Arrays.hashCode(segments) + r;
    }
}
