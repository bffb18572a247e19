// Stand-in for Play Games saved games (not served here): only the type that AppActivity names.
package com.google.android.gms.games.snapshot;

public interface Snapshots {
    interface OpenSnapshotResult {
    }
}
