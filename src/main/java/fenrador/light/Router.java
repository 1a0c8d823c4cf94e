/*
 * Routes one round of packet requests through a queue policy chosen at construction, and keeps
 * running totals of packets requested and accepted. The router passes itself to the policy as a
 * QueuePolicyAPI. Through it the policy reads the round capacity, the flow count and the request
 * array, and writes the accept array, all fields of the window game. Each round the requests are
 * summed first, the policy then fills the accept array, and the accepted counts are summed
 * afterwards. initRouterStats clears the totals and getRouterStats copies them into a RouterStats
 * snapshot.
 */
package fenrador.light;

import fenrador.light.queuepolicy.CHOKePlusQueuePolicy;
import fenrador.light.queuepolicy.CHOKeQueuePolicy;
import fenrador.light.queuepolicy.DropTailQueuePolicy;
import fenrador.light.queuepolicy.GreedyPlusQueuePolicy;
import fenrador.light.queuepolicy.MaxMinQueuePolicy;
import fenrador.light.queuepolicy.PrinceBasicQueuePolicy;
import fenrador.light.queuepolicy.PrinceGQueuePolicy;
import fenrador.light.queuepolicy.PrinceMQueuePolicy;
import fenrador.light.queuepolicy.QueuePolicy;
import fenrador.light.queuepolicy.REDQueuePolicy;
import fenrador.light.stats.RouterStats;

public class Router implements QueuePolicyAPI {
	Logger logger;
	WindowGame windowGame;
	GameParams gameparams;
	EnumQueuePolicy queuePolicyType;
	QueuePolicy queuePolicy;
	
	/**
	 * Both counters add up every playRound since construction or the last initRouterStats call,
	 * and neither is reset per round.
	 */
	public int totalRequestedPackets;
	public int totalAcceptedPackets;

	/*
	 * This is a Router class. It hands each round to the configured queue
	 * policy and counts the packets requested and accepted.
	 */
	public Router(GameParams parGameParams, Logger parLogger,
			WindowGame parWindowGame, EnumQueuePolicy parQueuePolicyType) {
		this.gameparams = parGameParams;
		this.logger = parLogger;
		this.windowGame = parWindowGame;
		this.queuePolicyType = parQueuePolicyType;

		// Instantiate the policy object
		switch (queuePolicyType) {
		case DROPTAIL:
			queuePolicy = new DropTailQueuePolicy(this);
			break;
		case RED:
			queuePolicy = new REDQueuePolicy(this);
			break;
		case CHOKE:
			queuePolicy = new CHOKeQueuePolicy(this);
			break;
		case CHOKEPLUS:
			queuePolicy = new CHOKePlusQueuePolicy(this);
			break;
		case PRINCEG:
			queuePolicy = new PrinceGQueuePolicy(this);
			break;
		case GREEDYPLUS:
			queuePolicy = new GreedyPlusQueuePolicy(this);
			break;
		case PRINCER:
			queuePolicy = new PrinceMQueuePolicy(this);
			break;
		case PRINCE:
			queuePolicy = new PrinceBasicQueuePolicy(this);
			break;
		case MAXMIN:
			queuePolicy = new MaxMinQueuePolicy(this);
			break;
			
			
		default:
			logger.logLineMand("Unexpected queue policy : " + queuePolicyType);
			logger.logLineMand("Using DropTail be default.");
			// Overwriting the type makes getRouterStats report the policy that actually runs, not
			// the one requested.
			queuePolicyType = EnumQueuePolicy.DROPTAIL;
			queuePolicy = new DropTailQueuePolicy(this);
			break;
		}
	}

	public void playRound() {
		// Get the total requested packets
		int totalRequestForRound = 0;
		for (int i = 0; i < windowGame.nFlows; i++) {
			totalRequestForRound += windowGame.requestArray[i];
		}
		this.totalRequestedPackets += totalRequestForRound;
		
		
		// This call must sit between the two sums, because the second loop reads acceptArray only
		// after the policy has filled it for this round.
		queuePolicy.playRound();
		
		// Get the total accepted packets
		int totalAcceptedForRound = 0;
		for (int i = 0; i < windowGame.nFlows; i++) {
			totalAcceptedForRound += windowGame.acceptArray[i];
		}
		this.totalAcceptedPackets += totalAcceptedForRound;		
		
	}

	@Override
	public int getRoundCapacity() {
		return windowGame.roundCapacity;
	}

	@Override
	public int getNumOfFlows() {
		return windowGame.nFlows;
	}

	@Override
	public int[] getRequestArray() {
		return windowGame.requestArray;
	}

	/**
	 * Returns the game's own array, not a copy, so whatever the policy writes here is what the
	 * game later hands to each flow.
	 */
	@Override
	public int[] getAcceptArray() {
		return windowGame.acceptArray;
	}
	
	
	
	public void initRouterStats(){
		this.totalRequestedPackets = 0;
		this.totalAcceptedPackets = 0;
	}
	
	public RouterStats getRouterStats(){
		RouterStats rStats = new RouterStats();
		rStats.blendNum = 1;
		rStats.queuePolicyType = this.queuePolicyType;
		rStats.totalPacketsArrived = this.totalRequestedPackets;
		rStats.totalPacketsServed = this.totalAcceptedPackets;
		return rStats;
	}
}
