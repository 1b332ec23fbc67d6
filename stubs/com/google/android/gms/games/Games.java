// Stand-in for the Google Play games API: score submissions are recorded on
// the client, and the leaderboard intent only names the board.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Games {

	public static class LeaderboardApi {
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			List<Long> scores = client.submittedScores.get(leaderboardId);
			if (scores == null) {
				scores = new ArrayList<Long>();
				client.submittedScores.put(leaderboardId, scores);
			}
			scores.add(score);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
			intent.putExtra("leaderboardId", leaderboardId);
			return intent;
		}
	}

	public static final Object API = new Object();
	public static final Object SCOPE_GAMES = new Object();
	public static final LeaderboardApi Leaderboards = new LeaderboardApi();
}
