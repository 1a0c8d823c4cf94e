/*
 * Models one sender in a window game. Each round, requestedPackets asks the flow controller to
 * begin the round and returns the window size. acceptedPackets then records what was granted and
 * lets the controller end the round. Totals grow only while the owning game's gameOn flag is set.
 * getFlowStats snapshots them for the statistics layer.
 */
package fenrador.light;

import fenrador.light.flowcontrol.AIMDFlowController;
import fenrador.light.flowcontrol.FlowController;
import fenrador.light.stats.FlowStats;

public class Flow implements FlowControlAPI{

	int flowID;
	public Logger logger;
	GameParams gameparams;
	WindowGame windowGame;
	
	public int initialWindowSize;
	public int windowSize;
	EnumFlowPenalty penalty;
	
	int a; 
	double b;
	
	public int maxAllowedWindowSize;
	
	public int requestedPackets;
	public int acceptedPackets;
	
	public int totalRequestedPackets;
	public int totalAcceptedPackets;

	int numPenalties;
	int numPenaltyRounds; 
	 
	EnumFlowController flowPolicyType;
	FlowController flowController;
	int numberOfPenaltyRounds;
	
	public Flow(int parFlowID, Logger parLogger, GameParams parGameParams,
			WindowGame parWindowGame, int parInitialWindowSize, EnumFlowController parFlowPolicyType,
			int parA, double parB, EnumFlowPenalty parPenalty) {
		
		flowID=parFlowID;
		gameparams=parGameParams;
		logger=parLogger;
		windowGame=parWindowGame;
		windowSize=parInitialWindowSize;
		flowPolicyType=parFlowPolicyType;
		a=parA;
		b=parB;
		penalty=parPenalty;
	
		// The flow passes itself to the controller, which sees it through FlowControlAPI.
		switch (flowPolicyType) {
		case AIMD:
			flowController = new AIMDFlowController(this, a, b);
			break;
			
		default:
			logger.logLineMand("Unexpected flow policy type : "+flowPolicyType);
			logger.logLineMand("Using AIMD be default.");
			flowPolicyType=EnumFlowController.AIMD;
			flowController = new AIMDFlowController(this, a, b);
			break;
		}
		
		// Runs after windowSize is assigned so that the starting window is recorded as
		// initialWindowSize.
		initFlowStats();
	}
	
	// The penalty applied to this Flow.
	public EnumFlowPenalty getPenalty() {
		return penalty;
	}

	public double getWindowSize() {
		return windowSize;
	}

	public int getWindowSizeInt() {
		return Math.round((float) windowSize);
	}

	public int getMaxAllowedWindowSize() {
		return maxAllowedWindowSize;
	}

	public int getAcceptedPackets() {
		return acceptedPackets;
	}
	
	public int getNumPenalties() {
		return flowController.numPenalties();
	}

	public int getNumPenaltyRounds() {
		return flowController.numPenaltyRounds();
	}

	public void setWindowSize(int size) {
		windowSize=size;
	}
	
	//--------------------------------------------------------------
	public int requestedPackets() {
		
		// Flow calls first it's flow controller
		flowController.beginRound();
				
		// Rounds played while gameOn is false still return a window but add nothing to the totals.
		if (windowGame.gameOn) {
			totalRequestedPackets += windowSize;
		}
		return (windowSize);
	}

	public void acceptedPackets(int parAcceptedPackets) {
	
		// The count is stored before endRound runs, so getAcceptedPackets returns this round's
		// value during that call.
		acceptedPackets=parAcceptedPackets;
		if (windowGame.gameOn) {
			totalAcceptedPackets += acceptedPackets;
		}
		
		// Flow finally calls it's flow controller
		flowController.endRound();
	}
	
	//--------------------------------------------------------------
	public int getTotalRequestedPackets() {
		return (totalRequestedPackets); 
	}

	//--------------------------------------------------------------
	public int getTotalAcceptedPackets() {
		return (totalAcceptedPackets); 
	}

	//--------------------------------------------------------------
	public void initFlowStats() {
		initialWindowSize=windowSize; // Just in case it changes 
		totalRequestedPackets=0;
		totalAcceptedPackets=0;
		numberOfPenaltyRounds=0;
	}
	
	public FlowStats getFlowStats() {
		
		FlowStats fStats = new FlowStats();
		// A single run is marked with blendNum 1.
		fStats.blendNum=1;
		fStats.flowID=flowID;
		fStats.initialWindowSize=initialWindowSize;
		fStats.a=a;
		fStats.b=b;
		fStats.totalRequestedPackets=totalRequestedPackets;
		fStats.totalAcceptedPackets=totalAcceptedPackets;		
		
		return fStats;
	}
	
}
