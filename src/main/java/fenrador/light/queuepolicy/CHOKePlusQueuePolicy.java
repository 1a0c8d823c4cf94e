/*
 * Computes one round of per-flow accepted packet counts using a CHOKe-style scheme. Once total
 * requests exceed 70% of capacity, the excess above that threshold is drawn as red packets, each
 * taken from a flow chosen in proportion to its remaining requests. Each red packet is then
 * compared with five candidate draws. If all five match, or exactly four match and the random
 * re-accept draw fails, that many more packets are removed from its flow. A random draw against a
 * rising RED-style probability may instead hand the red packet back. The remaining counts are
 * written into the accept array.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

 /**
 * {@code QueuePolicy} that simulates CHOKe+
 */
public class CHOKePlusQueuePolicy extends QueuePolicy {
    public CHOKePlusQueuePolicy(QueuePolicyAPI queuePolicyAPI) {
        super(queuePolicyAPI);
    }

    /**
     * Associated to the intended behavior of the algorithm
     */
    @Override
    public void playRound() {
        int capacity = queuePolicyAPI.getRoundCapacity();
        int nFlows = queuePolicyAPI.getNumOfFlows();
        int[] requestArray = new int[nFlows];
        int[] acceptArray = queuePolicyAPI.getAcceptArray();
        double[] support = new double[nFlows];
        int totalRequest = 0;
        int numCandidatePackets = 5;
        double k3 = 0;
        int[] candidatePacket = new int[numCandidatePackets];
        int matches = 0;
        // With five candidates, g1 and g2 give the two match rules used below: more than 4.75
        // means all five candidates match, and 4 to 4.75 means exactly four match.
        double g1 = 0.95;
        double g2 = 0.80;
        double maxP = 1.0;
        double minPercentage = 0.7; // minPercentage  and minThreshold describe the red area
        double minThreshold = minPercentage*capacity;
        int maxThreshold = capacity; // maxThesold describes the threshold for probability 1
        int currentLoad = 0; // Currentload at the implementation of RED



        // With fewer slots than candidates, no candidates are drawn, so matches stays 0 for every
        // red packet and only the probabilistic re-accept step can change counts.
        if (numCandidatePackets > capacity)
        	numCandidatePackets = 0;

        // requestArray is a fresh local copy, so the draws below never change the array returned
        // by getRequestArray; acceptArray starts equal to the requests, in case the red band is
        // never entered.
        for (int i = 0; i < nFlows; i++) {
            requestArray[i] = queuePolicyAPI.getRequestArray()[i];
            acceptArray[i] = requestArray[i];
            totalRequest += requestArray[i];
        }
        int packetsOverflow = totalRequest - capacity;


        // Example: capacity 100 gives minThreshold 70.0. A total of 90 requested packets enters
        // this branch and yields 20 red packets.
        if (totalRequest > minThreshold) {
            packetsOverflow = (int) (totalRequest - minThreshold);
            int[] redPackets = new int[packetsOverflow];
            for (int i = 0; i < packetsOverflow; i++) {

                // compute cumulative selection probabilities
                for (int k = 0; k < nFlows; k++) {
                    // totalRequest - i equals the packets still requested, because each earlier
                    // draw removed one packet from its flow. The cumulative sums that follow
                    // therefore end at about 1.
                    support[k] = (double) requestArray[k] / (totalRequest - i);
                }
                for (int k = 1; k < nFlows; k++) {
                    support[k] = support[k] + support[k-1];
                }
                k3 = Math.random();

                for (int j = 0; j < nFlows; j++) {
                    if (k3 < support[j]) {
                        redPackets[i] = j;
                        requestArray[j] = requestArray[j]-1;
                        break;
                    }
                }
            }
            // currentLoad starts one above the truncated threshold, so the first red packet is
            // marked with probability 1/(capacity - 70% of capacity), e.g. 1/30 for capacity 100.
            // The probability grows each time a packet is re-accepted.
            currentLoad = (int) minThreshold+1;
            for (int l = 0; l < packetsOverflow; l++)
            {
                for (int k = 0; k < nFlows; k++) {
                    // The divisor is currentLoad, not the remaining total. When fewer packets
                    // remain than currentLoad, the cumulative bounds stop short of 1. A random
                    // value past the last bound then leaves the candidate at -1, which matches no
                    // red packet.
                    support[k] = (double) requestArray[k] / currentLoad;
                }
                for (int k = 1; k < nFlows; k++) {
                    support[k] = support[k] + support[k-1];
                }
                for (int m = 0; m < numCandidatePackets; m++)
                {
                    // Choose candidate packets
                    k3 = Math.random();
                    candidatePacket[m] = -1;

                    for (int j = 0; j < nFlows; j++) {
                        if (k3 < support[j]) {
                            candidatePacket[m] = j;
                            break;
                        }
                    }

                }
            // Compare Red Packets and Candidate ones
                for (int m = 0; m < numCandidatePackets; m++){
                    // matches counts how many of the candidates fell on the same flow as this red
                    // packet.
                    if (redPackets[l] == candidatePacket[m])
                    	matches++;
                }
                // Scenario 1: all candidate packets match to red ones
                if (matches > g1 * numCandidatePackets )
                	requestArray[redPackets[l]] = Math.max(0, requestArray[redPackets[l]] - matches);
                else
                {
                	// Scenario 2: Mark current red packet at probability p
                	double currentP = maxP*(currentLoad - (int) minThreshold)/(maxThreshold - (int) minThreshold);
                	// A draw above currentP hands the packet back (Scenario 3); a draw at or below
                	// it keeps the packet dropped and may trigger Scenario 4.
                	k3 = Math.random();
                	if (k3 > currentP)
                	{
                	    // Scenario 3: delay accept packet and increase currentload
                    	currentLoad++;
						// Returning the red packet to its flow undoes the removal made when it was
						// drawn red.
						requestArray[redPackets[l]]++;
                	}
                	else
                	{
                		// Scenario 4: drop the matched packets of the red flow
                		if ( (g1*numCandidatePackets >= matches ) && (matches >= g2*numCandidatePackets) )
                		{
                    		// Only exactly four matches reaches this line. Fewer matches leave
                    		// just the red packet itself removed.
                    		requestArray[redPackets[l]] = Math.max(0, requestArray[redPackets[l]] - matches);
                		}
                	}
                }

                // Reset so each red packet is judged on its own candidate draws.
                matches = 0;
            	
            }
        }

        // requestArray already has every count clamped at zero where matches were subtracted, so
        // it is published as the accepted counts.
        for (int i = 0; i < nFlows; i++) {
            acceptArray[i] = requestArray[i];
        }
    }
}
