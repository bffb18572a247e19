// Stand-in for Play Games saved games (not served here).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    public final String description;

    SnapshotMetadataChange(String description) {
        this.description = description;
    }

    /**
     * Builds only a description; the SDK's builder sets more.
     */
    public static final class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
