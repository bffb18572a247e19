// Stand-in for Play Games saved games (not served here).
package com.google.android.gms.games.snapshot;

/**
 * Only description and timestamp, unlike the SDK's richer metadata.
 */
public class SnapshotMetadata {
    private final String description;
    private final long lastModifiedTimestamp;

    SnapshotMetadata(String description, long lastModifiedTimestamp) {
        this.description = description;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getDescription() {
        return description;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }
}
