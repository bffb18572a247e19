/*
 * Checks the Play Games features AppActivity offers: sign-in state, leaderboards, achievements and
 * saved-game snapshots. Results are read back from LeaderboardsClient.bestScores,
 * AchievementsClient.unlocked and the snapshot stored under SAVE_NAME. A call made while signed
 * out is expected to ask for sign-in under request code 9001 instead of acting. Loading is
 * two-step: native first gets the snapshot's label through nativeLoadFile, and the bytes arrive in
 * nativeLoadComplete only after loadGamesTimeStampOk.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class GamesTest extends LaunchedAppTest {

    /**
     * Snapshot name the save and load calls are expected to use, so savedSnapshot can open the
     * same one.
     */
    private static final String SAVE_NAME = "BlackSmithKing";

    /**
     * saveGames takes a file path, so the bytes go through a temp file that is deleted when the
     * JVM exits.
     */
    private static String saveFile(byte[] bytes) throws Exception {
        File file = File.createTempFile("save", ".dat");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    private static Snapshot savedSnapshot() {
        return new SnapshotsClient().open(SAVE_NAME, false, 0).getResult().getData();
    }

    @Test
    public void signInAnswerSignsInAndSignOutSignsOut() {
        launch();
        // Login is 0 before the sign-in answer and 1 after; signOut brings it back to 0 once
        // idle() runs.
        assertEquals(0, activity.getAndroidLogin());
        signIn();
        assertEquals(1, activity.getAndroidLogin());
        assertEquals("player-1", activity.getUserAccount());
        activity.signOut();
        idle();
        assertEquals(0, activity.getAndroidLogin());
    }

    @Test
    public void silentSignInRetriesOnTheNextStartUnlessCancelled() {
        launch();
        // A restart with no answer given asks for sign-in a second time; after a cancel, the next
        // restart asks for nothing.
        controller.stop().start();
        idle();
        assertEquals(2, startedForResult(9001).size());

        launch();
        assertEquals(1, startedForResult(9001).size());
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertEquals(0, activity.getAndroidLogin());
        controller.stop().start();
        idle();
        assertEquals(0, startedForResult(9001).size());
    }

    @Test
    public void leaderboardsShowAndTakeScoresUnderTheirIds() {
        launch();
        // Drains the startup sign-in request so the count below holds only the one a signed-out
        // showLeaderBoard makes.
        startedForResult(9001);
        activity.showLeaderBoard();
        idle();
        assertEquals(1, startedForResult(9001).size());

        signIn();
        activity.showLeaderBoard();
        idle();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, startedForResult(9004).get(0).getAction());
        // Six indexes are reported but only five ids are expected, so index 5 reaches no board;
        // the later 50 on index 0 leaves 100, as the best score is kept.
        for (int idx = 0; idx <= 5; idx++) {
            activity.reportScore(idx, 100 + idx);
        }
        activity.reportScore(0, 50);
        Map<String, Long> expected = new HashMap<>();
        expected.put("YOUR_LEADERBOARD_ID_MAKE_CNT", 100L);
        expected.put("YOUR_LEADERBOARD_ID_QUEST_CNT", 101L);
        expected.put("YOUR_LEADERBOARD_ID_FAME", 102L);
        expected.put("YOUR_LEADERBOARD_ID_RAID", 103L);
        expected.put("YOUR_LEADERBOARD_ID_GOLD_BAR", 104L);
        assertEquals(expected, LeaderboardsClient.bestScores);
    }

    @Test
    public void achievementsShowAndUnlockByIndex() {
        launch();
        startedForResult(9001);
        activity.showAchievement();
        idle();
        assertEquals(1, startedForResult(9001).size());

        signIn();
        activity.showAchievement();
        idle();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, startedForResult(9003).get(0).getAction());
        activity.postAchievement(0);
        // Index 0 unlocks the _01 id and 21 the _22 id, so the ids run one above the index; index
        // 22 unlocks nothing.
        activity.postAchievement(21);
        activity.postAchievement(22);
        assertEquals(new HashSet<>(Arrays.asList("YOUR_ACHIEVEMENT_ID_01", "YOUR_ACHIEVEMENT_ID_22")), AchievementsClient.unlocked);
    }

    @Test
    public void saveWritesTheFileWithATimeDescription() throws Exception {
        launch();
        signIn();
        activity.saveGames(saveFile(new byte[]{1, 2, 3}), 1, 0);
        idle();
        assertEquals("Completed save.", latestAlertMessage());
        assertArrayEquals(new byte[]{1, 2, 3}, savedSnapshot().getSnapshotContents().readFully());
        // The description is the save time: two digits for each of the three date fields, an hour
        // of one or two digits, two-digit minutes and seconds, then AM or PM.
        assertTrue(savedSnapshot().getMetadata().getDescription().matches("\\d\\d/\\d\\d/\\d\\d \\d{1,2}:\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void loadGivesTheLabelThenTheSavedBytes() throws Exception {
        launch();
        signIn();
        String file = saveFile(new byte[]{4, 5});
        activity.saveGames(file, 0, 0);
        idle();
        activity.loadGames(file);
        idle();
        // Native first receives only the snapshot's label; nativeLoadComplete stays empty until
        // loadGamesTimeStampOk is called.
        assertEquals(Arrays.asList(Arrays.asList(savedSnapshot().getMetadata().getDescription())), calls("nativeLoadFile"));
        assertTrue(calls("nativeLoadComplete").isEmpty());
        activity.loadGamesTimeStampOk();
        idle();
        assertArrayEquals(new byte[]{4, 5}, (byte[]) calls("nativeLoadComplete").get(0).get(0));
    }

    @Test
    public void loadWithNothingSavedSaysSo() {
        launch();
        signIn();
        activity.loadGames("unused");
        idle();
        // Loading with no snapshot shows this alert and sends no label.
        assertEquals("Save file not found.", latestAlertMessage());
        assertTrue(calls("nativeLoadFile").isEmpty());
    }

    @Test
    public void conflictResolvesToTheNewerSnapshot() throws Exception {
        launch();
        signIn();
        activity.saveGames(saveFile(new byte[]{1}), 0, 0);
        idle();
        long saved = savedSnapshot().getMetadata().getLastModifiedTimestamp();

        // A conflicting snapshot 1000 ms older than the saved one resolves to the saved one, whose
        // description is sent as the label.
        SnapshotsClient.stageConflict(new Snapshot(SAVE_NAME, new byte[]{2}, "older", saved - 1000));
        activity.loadGames("unused");
        idle();
        assertEquals(savedSnapshot().getMetadata().getDescription(), calls("nativeLoadFile").get(0).get(0));

        // The newer one has no description, so its label is its formatted time.
        SnapshotsClient.stageConflict(new Snapshot(SAVE_NAME, new byte[]{3}, null, saved + 1000));
        activity.loadGames("unused");
        idle();
        // getDate formats the newer snapshot's timestamp into the label, and that snapshot's bytes
        // are what the load then delivers.
        assertEquals(module().getDate(saved + 1000), calls("nativeLoadFile").get(1).get(0));
        activity.loadGamesTimeStampOk();
        idle();
        assertArrayEquals(new byte[]{3}, (byte[]) calls("nativeLoadComplete").get(0).get(0));
    }

    @Test
    public void signedOutSaveAndLoadAskForSignIn() throws Exception {
        launch();
        // Drains the startup request, so the count below holds one sign-in request each from the
        // signed-out save and load.
        startedForResult(9001);
        activity.saveGames(saveFile(new byte[]{1}), 1, 0);
        idle();
        activity.loadGames("unused");
        idle();
        assertEquals(2, startedForResult(9001).size());
        assertTrue(calls("nativeLoadFile").isEmpty());
    }
}
