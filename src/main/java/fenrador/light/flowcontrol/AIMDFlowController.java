package fenrador.light.flowcontrol;

import fenrador.light.EnumFlowPenalty;
import fenrador.light.FlowControlAPI;

/**
 * <p>Implementation of an AIMD alike Congestion Control which reacts on packet losses
 * depending on the penalty type (GENTLE, SEVERE or HYBRID).
 * </p>
 */
public class AIMDFlowController extends FlowController {

	/**
	 * Both factors come from the constructor: additiveIncrease is added to the window after a
	 * loss-free round, and multiplicativeDecrease scales the window after a loss.
	 */
	int additiveIncrease;
	double multiplicativeDecrease;
	
	int standardPenaltyRounds = 3;
	double lossWeight = 1;
	
	//SEVERE variables
	int currentPenaltyRound = -1;
	int	severePackets = -1; 	//number of packets played in the round of the severe packet drop
	
	//statx
	int losses = 0;
	int numPenalties = 0; 		//changed when new penalty or loss 		is triggered (only for GENTLE AND HYBRID)
	int numPenaltyRounds = 0; 	//changed when new penalty		 		is triggered (only for GENTLE AND HYBRID)
	
	
	int lastWindowSize = 0;
	
	public AIMDFlowController(FlowControlAPI flowControlAPI, int parA, double parB) {
		super(flowControlAPI);
		this.additiveIncrease = parA;
		this.multiplicativeDecrease = parB;
	}
 

	@Override
	public void beginRound() {
					
	}

	/**
	 * Computes the window size for the next round from the requested and accepted packets
	 * of the finished round, depending on the penalty type:
	 * <li> GENTLE: on loss the window is decreased multiplicatively and by the weighted losses
	 * <li> SEVERE: on loss the window is frozen to 0 for some rounds, then decreased multiplicatively
	 * <li> HYBRID: a single lost packet gets a gentle reaction, more losses a severe one
	 * <br> Without loss the window is increased additively.
	 */
	@Override
	public void endRound() {
		
		int requestedPackets = flowControlAPI.getWindowSizeInt();
		int acceptedPackets = flowControlAPI.getAcceptedPackets();
	
		int newWindowSize = -1; //return value
		
		EnumFlowPenalty penaltyType = flowControlAPI.getPenalty();
		
						
		switch(penaltyType) {
		
		// Example: 10 requested, 7 accepted, decrease 0.5, lossWeight 1 gives max(1, 5 - 3) = 2.
		case GENTLE :
				
			//packets lost, reaction in the next round
			if (acceptedPackets < requestedPackets) {	
				
				losses = requestedPackets - acceptedPackets;
				newWindowSize = (int)Math.max(1, requestedPackets * multiplicativeDecrease - lossWeight * losses);
				
				numPenalties++; 		//new penalty
				numPenaltyRounds += losses;				
				
			} else {
				// Only reached when accepted is not below requested, so the window grows from what
				// was accepted.
				newWindowSize = acceptedPackets + additiveIncrease;
			}
			
			flowControlAPI.setWindowSize(newWindowSize);
			break;
			
		case SEVERE :
			//a loss freezes the window to 0 for standardPenaltyRounds rounds,
			//afterwards the window is set to the decreased window of the loss round
			
			if (currentPenaltyRound > 0) { //NO Reaction Freeze in Episode
				
				currentPenaltyRound--;						
				newWindowSize = 0;
				
			} else if (currentPenaltyRound == 0) { // Trigger AIMD Reaction								
				newWindowSize = (int) (multiplicativeDecrease * severePackets);
				
				currentPenaltyRound--;
								
			} else if (acceptedPackets < requestedPackets) {
				
				// not all packets received, new penalty episode starts
				currentPenaltyRound = standardPenaltyRounds - 1; 
				
				newWindowSize = 0;
				severePackets = requestedPackets;
				
			} else {
				newWindowSize = acceptedPackets + additiveIncrease;
			}
			
			flowControlAPI.setWindowSize(newWindowSize);
			break;
			
		case HYBRID :
					
			if (currentPenaltyRound > 0) { //NO Reaction Freeze in Episode
				
				currentPenaltyRound--;						
				newWindowSize = 0;
				
			} else if (currentPenaltyRound == 0) { // Trigger AIMD Reaction
							
				// Reached only after the severe branch below, so losses is at least 2 here.
				// Example: 10 requested and 7 accepted gives 5 more zero rounds, then 10 / 3 = 3.
				newWindowSize = lastWindowSize / losses;						
				
				currentPenaltyRound--;
													
			} else if (acceptedPackets < requestedPackets) { // = penalty 
			
				if (acceptedPackets < requestedPackets - 1) { //more than 1 packet lost, SEVERE Reaction in the next rounds	
					
					numPenalties++; 		//new severe penalty
					
					losses = requestedPackets - acceptedPackets; //update losses		
					currentPenaltyRound = standardPenaltyRounds + losses - 1;
					if (currentPenaltyRound > 15) currentPenaltyRound = 15; //cap penalty rounds
					
					numPenaltyRounds += currentPenaltyRound;		
					
				
					lastWindowSize = requestedPackets; //window used after the penalty rounds
																		
					newWindowSize = 0;
								
				} else if(acceptedPackets == requestedPackets - 1) { // drop only 1 packet, GENTLE reaction in next round
					
					// Example: 10 requested, decrease 0.5 and lossWeight 1 give 4.
					newWindowSize = (int)Math.max(1, requestedPackets * multiplicativeDecrease - lossWeight);
				
				}
				
			} else {
				newWindowSize = acceptedPackets + additiveIncrease;
			}
			
			
			flowControlAPI.setWindowSize(newWindowSize);
			
			break;
			
		// Any other penalty type leaves the window untouched, because setWindowSize is not called.
		default : break;
		}
			
	}

	@Override
	public int numPenalties() {
		return numPenalties;
	}

	@Override
	public int numPenaltyRounds() {
		return numPenaltyRounds;
	}


}
