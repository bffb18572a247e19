// Stand-in for Play Games saved games (not served here): committed saves by name. open reports a
// conflict only where a test staged one; resolving it keeps the chosen snapshot.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_LAST_KNOWN_GOOD = 2;
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    static final Map<String, Snapshot> saves = new HashMap<>();
    static Snapshot staged;

    /** For a test: the next open of this snapshot's name conflicts with it. */
    public static void stageConflict(Snapshot conflicting) {
        staged = conflicting;
    }

    /**
     * conflictPolicy is ignored, so no conflict is resolved automatically as the SDK's policies
     * would, and a conflict arises only from stageConflict.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        Snapshot saved = saves.get(name);
        if (saved == null && !createIfNotFound) {
            return Tasks.forException(new ApiException(new Status(26570)));
        }
        Snapshot opened = saved == null ? new Snapshot(name, new byte[0], null, 0) : saved.copy();
        if (staged != null && staged.name.equals(name)) {
            // The conflict id is the snapshot's name rather than an opaque id, which
            // resolveConflict relies on to store the chosen snapshot under that name.
            return Tasks.forResult(new DataOrConflict<>(null, new SnapshotConflict(name, opened, staged)));
        }
        return Tasks.forResult(new DataOrConflict<>(opened, null));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        Snapshot saved = new Snapshot(snapshot.name, snapshot.getSnapshotContents().readFully(), change.description, System.currentTimeMillis());
        saves.put(saved.name, saved);
        return Tasks.forResult(saved.getMetadata());
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        staged = null;
        saves.put(conflictId, snapshot.copy());
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }

        public T getData() {
            return data;
        }
    }

    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
