// Stand-in for Play Games (not served here; a game's server is not rebuilt): leaderboards,
// achievements and saved games kept in memory for as long as the process lives.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        return new SnapshotsClient();
    }

    public static void reset() {
        LeaderboardsClient.bestScores.clear();
        AchievementsClient.unlocked.clear();
        SnapshotsClient.saves.clear();
        SnapshotsClient.staged = null;
    }
}
