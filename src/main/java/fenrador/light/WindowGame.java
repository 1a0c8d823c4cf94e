package fenrador.light;

import java.io.PrintStream;
import java.util.Random;

import fenrador.light.stats.FlowStats;
import fenrador.light.stats.GameStats;

public class WindowGame {

	/*
	 * This is the main game. It instantiates the flows, the router and runs the
	 * game.
	 */
	Logger logger;
	int gameID;
	GameParams gameparams;
	boolean gameOn = false;
	Router router;
	Flow flowArray[];
	int requestArray[], acceptArray[];
	int goodput[];
	int roundNumber;
	int pregameRoundNumber;
	public final Random random;
	int duration;
	int pregameRounds;

	// initial network capacity
	int capacity;
	// capacity of this round
	int roundCapacity;
	// capacity of previous round
	int previousRoundCapacity;
	// random variation of network capacity in percent
	int variableCapacity;
	int totalCapacityInAllRounds;
	EnumFlowPenalty penalty;
	EnumQueuePolicy queuePolicyType;

	// number of flows
	int nFlows;
	EnumFlowController flowPolicyType;
	int[] aArray;
	double[] bArray;
	int aDeviator;
	double bDeviator;
	long seed;

	int round = 0;

	public WindowGame(GameParams gameParams, Logger parLogger) {
		this(gameParams.gameID, parLogger, gameParams.duration,
				gameParams.pregameRounds, gameParams.capacity,
				gameParams.variableCapacity, gameParams.penalty,
				gameParams.queuePolicyType, gameParams.nFlows,
				gameParams.flowPolicyType, gameParams.aArray,
				gameParams.bArray, gameParams.seed);
		this.gameparams = gameParams;
	}

	public WindowGame(int parGameID, Logger parLogger, int parDuration,
			int parPregameRounds, int parCapacity, int parVariableCapacity,
			EnumFlowPenalty parPenalty, EnumQueuePolicy parQueuePolicyType,
			int parNFlows, EnumFlowController parFlowPolicyType, int[] parA,
			double[] parB, long parSeed) {
		this.logger = parLogger;
		this.gameID = parGameID;
		this.duration = parDuration;
		// Rounds played before the game statistics are collected.
		this.pregameRounds = parPregameRounds;
		this.previousRoundCapacity = parCapacity;
		this.roundCapacity = parCapacity;
		this.capacity = parCapacity;
		this.variableCapacity = parVariableCapacity;
		this.totalCapacityInAllRounds = 0;
		this.penalty = parPenalty;
		this.queuePolicyType = parQueuePolicyType;
		this.nFlows = parNFlows;
		this.flowPolicyType = parFlowPolicyType;
		this.aArray = parA;
		this.bArray = parB;
		this.seed = parSeed;
		// A negative seed gives a run that cannot be repeated. A seed of zero or more repeats the
		// run only while the draws from random keep the same order.
		if (this.seed < 0) {
			this.random = new Random();
			long seed = random.nextLong();
			random.setSeed(seed);
		} else {
			this.random = new Random(this.seed);
		}

		// The router and flows are built before the request and accept arrays are allocated, so
		// their constructors must not use those arrays.
		this.router = new Router(this.gameparams, this.logger, this,
				queuePolicyType);
		this.flowArray = new Flow[this.nFlows];
		int i;
		for (i = 0; i < this.nFlows; i++) {
			// nextInt needs capacity above zero, and aArray and bArray need at least nFlows
			// entries.
			this.flowArray[i] = new Flow(i, this.logger, gameparams, this,
					random.nextInt(capacity), flowPolicyType, aArray[i],
					bArray[i], this.penalty);
		}
		this.requestArray = new int[this.nFlows];
		this.acceptArray = new int[this.nFlows];
		this.goodput = new int[this.nFlows];
		this.roundNumber = 0;
		this.pregameRoundNumber = 0;
	}

	/**
	 * This is not a pure getter: each call draws from random and moves the stored capacity, so
	 * call it once per round. With variableCapacity above zero, the capacity steps one up or down
	 * from the previous round and is clamped to capacity plus or minus that percent. Example:
	 * capacity 100 and variableCapacity 10 give bounds of 90 to 110, and an upward step from 110
	 * stays at 110.
	 */
	public int getRoundCapacity() {
		int thisRoundCapacity = this.capacity;

		// Randomness in capacity
		if (this.variableCapacity > 0) {

			thisRoundCapacity = this.previousRoundCapacity;

			double percentage = 0.01 * this.variableCapacity;
			// The cast truncates, so 1 percent of a capacity of 50 gives 0. That pins the capacity
			// while still drawing a random step.
			int variation = (int) (percentage * this.capacity);
			int minCapacity = this.capacity - variation;
			int maxCapacity = this.capacity + variation;

			// Capacity is the previous capacity plus or minus one
			boolean increase = random.nextBoolean();
			if (increase) {
				thisRoundCapacity++;
			} else {
				thisRoundCapacity--;
			}

			// If the result goes out of bounds, move to the bound.
			thisRoundCapacity = Math.max(thisRoundCapacity, minCapacity);
			thisRoundCapacity = Math.min(thisRoundCapacity, maxCapacity);

			// Store for next iteration
			this.previousRoundCapacity = thisRoundCapacity;
		}

		return thisRoundCapacity;
	}

	public void playRound() {
		gameOn = true;
		// Get random capacity for this round
		roundCapacity = getRoundCapacity();
		this.totalCapacityInAllRounds += roundCapacity;

		int i;
		// Get the requested packets of each flow
		for (i = 0; i < nFlows; i++) {
			requestArray[i] = flowArray[i].requestedPackets();
		}

		// Let the router process the requested packets
		router.playRound();

		// Update the count of packets accepted for
		// every flow from the router's accept array
		for (i = 0; i < nFlows; i++) {
			flowArray[i].acceptedPackets(acceptArray[i]);
		}
	}

	/**
	 * This is the same as playRound, except that gameOn is not set, capacity is not added to the
	 * total, and pregameRoundNumber counts the rounds.
	 */
	public void playPregameRound() {
		// Get random capacity for this round
		roundCapacity = getRoundCapacity();

		int i;
		// Get the requested packets of each flow
		for (i = 0; i < nFlows; i++) {
			requestArray[i] = flowArray[i].requestedPackets();
		}

		// Let the router process the requested packets
		router.playRound();

		// Update the count of packets accepted for
		// every flow from the router's accept array
		for (i = 0; i < nFlows; i++) {
			flowArray[i].acceptedPackets(acceptArray[i]);
		}

		pregameRoundNumber++;
	}

	public void playPregame() {
		int i;
		for (i = 0; i < pregameRounds; i++) {
			playPregameRound();
		}
	}

	public void playGame() {
		int i;
		for (i = 0; i < duration; i++) {
			playRound();
		}
	}

	public void getPenaltyStats() {
		int i;
		int[] numPenalties = new int[nFlows];
		int[] numPenaltyRounds = new int[nFlows];
		for (i = 0; i < nFlows; i++) {
			numPenalties[i] = flowArray[i].getNumPenalties();
			numPenaltyRounds[i] = flowArray[i].getNumPenaltyRounds();
			logger.logLine("Flow" + i + " penalties=" + numPenalties[i]
					+ ",penaltyRounds=" + numPenaltyRounds[i]);
		}
	}

	/**
	 * The reset must come between the warm-up and the game, so the statistics cover only the
	 * duration rounds.
	 */
	public void playAllRounds() {
		// Warm-up rounds
		playPregame();
		// Initialize all statistics to 0
		initGameStats();

		// Actual game
		playGame();
	}

	/**
	 * Refills and returns the same internal array on every call.
	 */
	public int[] getGoodput() {
		int i;
		for (i = 0; i < this.nFlows; i++) {
			this.goodput[i] = this.flowArray[i].getTotalAcceptedPackets();
		}
		return goodput;
	}

	public void printStats(PrintStream pst) {
		pst.println("Statistics for the game:");
		int i;
		for (i = 0; i < nFlows; i++) {
			pst.println("Flow : " + i + ", Requested Packets : "
					+ flowArray[i].getTotalRequestedPackets()
					+ ", Accepted Packets : "
					+ flowArray[i].getTotalAcceptedPackets());
		}
	}

	public void initGameStats() {
		// Initialize stats relevant to a game
		this.router.initRouterStats();

		int i;
		for (i = 0; i < this.nFlows; i++) {
			this.flowArray[i].initFlowStats();
		}
		this.totalCapacityInAllRounds = 0;
	}

	public GameStats getGameStats() {

		GameStats stats = new GameStats();
		stats.blendNum = 1;
		stats.gameID = this.gameID;
		stats.rounds = this.duration;
		stats.flowPolicyType = this.flowPolicyType;
		stats.penalty = this.penalty;
		stats.routerStats = router.getRouterStats();
		stats.nFlows = this.nFlows;
		stats.flowStats = new FlowStats[this.nFlows];
		for (int i = 0; i < this.nFlows; i++) {
			stats.flowStats[i] = this.flowArray[i].getFlowStats();
		}
		stats.capacity = this.capacity;
		stats.totalCapacityInAllRounds = this.totalCapacityInAllRounds;

		return stats;
	}

}
