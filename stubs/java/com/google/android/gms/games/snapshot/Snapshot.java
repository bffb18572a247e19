// Stand-in for Play Games saved games (not served here): a named save with its bytes and metadata.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    public final String name;
    private final SnapshotContents contents;
    private final SnapshotMetadata metadata;

    public Snapshot(String name, byte[] data, String description, long lastModifiedTimestamp) {
        this.name = name;
        this.contents = new SnapshotContents(data);
        this.metadata = new SnapshotMetadata(description, lastModifiedTimestamp);
    }

    public Snapshot copy() {
        return new Snapshot(name, contents.readFully(), metadata.getDescription(), metadata.getLastModifiedTimestamp());
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
