/*
 * Runs the same game parameters through several independent WindowGame runs and merges their
 * statistics into one blended result. playAllRounds must run before getGameStats, because the
 * blend reads the per-run array that playAllRounds fills.
 */
package fenrador.light;

import fenrador.light.stats.GameStats;

public class BlendedWindowGame{

	Logger logger;
	
	int iterations;
	GameParams gameParams;
	FenraDorUI fenraDorUI;
	GameStats[] gameStats;
	GameStats blendedStats;

	public BlendedWindowGame(Logger parLogger, int parIterations, GameParams parGameParams) {		
		iterations=parIterations;
		gameParams=parGameParams;
		logger=parLogger;

		// There is one slot for each run. Zero iterations gives an empty array, and a negative
		// count throws NegativeArraySizeException.
		gameStats = new GameStats[iterations];
	}

	public void playAllRounds() {
		for (int i=0; i<iterations; i++) {
			// Every run gets the same GameParams object and logger, so the runs share their
			// parameters, seed included.
			WindowGame wg = new WindowGame(gameParams, logger);
			wg.playAllRounds();
			gameStats[i] = wg.getGameStats();
		}
	}

	public GameStats getGameStats() {
		// The blend is recomputed on each call and cached in blendedStats; any slot not yet filled
		// by playAllRounds is still null.
		blendedStats = GameStats.generateBlendedGameStats(gameStats);
		return blendedStats;
	}
}
