package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

/**
 * {@code QueuePolicy} that simulates CHOKe
 */
public class CHOKeQueuePolicy extends QueuePolicy {

    public CHOKeQueuePolicy(QueuePolicyAPI queuePolicyAPI) {
        super(queuePolicyAPI);
    }

    /**
     * Associated to the intended behavior of the algorithm
     */
    @Override
    public void playRound() {
        // Same red area as CHOKe+, but each red packet is compared with a single random candidate.
        int capacity = queuePolicyAPI.getRoundCapacity();
        int nFlows = queuePolicyAPI.getNumOfFlows();
        int[] requestArray = new int[nFlows];
        int[] acceptArray = queuePolicyAPI.getAcceptArray();
        double[] support = new double[nFlows];
        int totalRequest = 0;
        int packetsOverflow = 0;
        int candidate = -1;
        double maxP = 1.0;
        double minPercentage = 0.7; // minPercentage  and minThreshold describe the red area
        double minThreshold = minPercentage*capacity;
        int maxThreshold = capacity; // maxThesold describes the threshold for probability 1
        int currentLoad = 0; // Currentload at the implementation of RED

        for (int i = 0; i < nFlows; i++) {
            requestArray[i] = queuePolicyAPI.getRequestArray()[i];
            acceptArray[i] = requestArray[i];
            totalRequest += requestArray[i];
        }



        // With capacity 10, minThreshold is 7, and a total of 9 marks 2 packets red.
        if (totalRequest > minThreshold) {
        	packetsOverflow = (int) (totalRequest - minThreshold);
        	int[] redPackets = new int[packetsOverflow];
            for (int i = 0; i < packetsOverflow; i++) {

                // compute cumulative selection probabilities
                for (int k = 0; k < nFlows; k++) {
                    // The denominator drops by one per pick because each pick has already removed
                    // a packet.
                    support[k] = (double) requestArray[k] / (totalRequest - i);
                }
                for (int k = 1; k < nFlows; k++) {
                    support[k] = support[k] + support[k-1];
                }
                double k1 = Math.random();

                for (int j = 0; j < nFlows; j++) {
                    if (k1 < support[j]) {
                        redPackets[i] = j;
                        requestArray[j] = requestArray[j]-1;
                        break;
                    }
                }
            }
            // The first red packet sees p = 1/(maxThreshold - minThreshold). With capacity 10 that
            // is 1/3.
            currentLoad = (int) minThreshold+1;
            for (int l = 0; l < packetsOverflow; l++)
            {
                for (int k = 0; k < nFlows; k++) {
                    // Dividing by currentLoad lets the shares sum to more or less than 1. If the
                    // draw is past the last share, candidate stays -1 and cannot match.
                    support[k] = (double) requestArray[k] / currentLoad;
                }
                for (int k = 1; k < nFlows; k++) {
                    support[k] = support[k] + support[k-1];
                }
                double k1 = Math.random();
                // Choose candidate packets
                candidate = -1;

                    for (int j = 0; j < nFlows; j++) {
                        if (k1 < support[j]) {
                            candidate = j;
                            break;
                        }
                    }
                // Compare Red Packets and Candidate ones
                if (candidate == redPackets[l])
                {
                	// Scenario 1: Match candidate packet to red packet
                	requestArray[candidate] --;
                    // A match removes the candidate's packet on top of the red one taken in the
                    // first pass. The count is clamped at 0.
                    requestArray[candidate] = Math.max(0, requestArray[candidate]);
                }
                else
                {
                	// Scenario 2: Do not match candidate packet to red one and accept the current flows with probability Ps ( 	or drop with p = 1- Ps)
                	double currentP = maxP*(currentLoad - (int) minThreshold)/(maxThreshold - (int) minThreshold);
                	k1 = Math.random();
                	// The red packet is kept with probability 1 - currentP, which restores it.
                	// Each keep raises currentLoad, so with capacity 10, p goes 1/3, 2/3, then 1.
                	if (k1 > currentP)
                	{
                		// Scenario DropTail: Accept packet (delay Eviction Scenario) and increase current load
                		currentLoad++;
						requestArray[redPackets[l]]++;
                	}
                 	
            }
            }
        }

        // Flows with no red packets keep their full request.
        for (int i = 0; i < nFlows; i++) {
            acceptArray[i] = requestArray[i];
        }
    }
}
