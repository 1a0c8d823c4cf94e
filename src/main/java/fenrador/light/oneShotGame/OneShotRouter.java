/*
 * OneShotRouter builds the queue policy selected by the given enum and hands itself to it as the
 * QueuePolicyAPI, so the policy reads flow count, requests and capacity back through these
 * getters. Each OneShotWindowGame creates its own router and calls playRound once per round, after
 * filling its request array. The request and accept getters return the game's own arrays, not
 * copies, so the game and the policy share that state.
 */
package fenrador.light.oneShotGame;

import fenrador.light.EnumQueuePolicy;
import fenrador.light.GameParams;
import fenrador.light.Logger;
import fenrador.light.QueuePolicyAPI;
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

public class OneShotRouter implements QueuePolicyAPI {


	//application
	Logger logger;
	OneShotWindowGame oneShotWindowGame;
	GameParams gameparams;

	//QueuePolicy
	EnumQueuePolicy queuePolicyType;
	QueuePolicy queuePolicy;

	public int totalRequestedPackets;
	public int totalAcceptedPackets;


	public OneShotRouter(GameParams parGameParams, Logger parLogger, OneShotWindowGame parWindowGame, EnumQueuePolicy parQueuePolicyType) {
		gameparams = parGameParams;
		logger = parLogger;
		oneShotWindowGame = parWindowGame;
		queuePolicyType = parQueuePolicyType;


		//build queue policy
		switch(queuePolicyType) {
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
		// Unknown policy types fall back to DropTail, and queuePolicyType is reset so the field
		// matches the policy actually built.
		default:
			logger.logLineMand("Unexpected queue policy : " + queuePolicyType);
			logger.logLineMand("Using DropTail be default.");
			queuePolicyType = EnumQueuePolicy.DROPTAIL;
			queuePolicy = new DropTailQueuePolicy(this);
			break;
		}		
	}

	/**
	 * Callers must set the game's requestArray first, as OneShotWindowGame.playRound does, because
	 * the policy works on whatever that array holds.
	 */
	public void playRound() {	
		queuePolicy.playRound();
	}

	@Override
	public int getNumOfFlows() {
		return oneShotWindowGame.nFlows;
	}


	@Override
	public int[] getRequestArray() {
		return oneShotWindowGame.requestArray;
	}

	@Override
	public int[] getAcceptArray() {
		return oneShotWindowGame.acceptArray;
	}

	@Override
	public int getRoundCapacity() {
		// The same capacity applies to every round of a game, since it comes from the game's
		// parameters.
		return gameparams.capacity; 
	}

}
