/*
 * Computes per-flow accepted counts for one round in three load bands. Up to 70% of capacity,
 * requests pass unchanged. Between 70% and capacity, each CHOKe round draws two packets in
 * proportion to remaining requests and removes both when they come from the same flow. About a
 * third of the remaining load above 70% is then dropped one packet at a time. Above capacity,
 * proportional drop-tail removes exactly the excess.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

/**
 * {@code QueuePolicy} that simulates an older variant of CHOKe
 */
public class OldCHOKeQueuePolicy extends QueuePolicy {
    public OldCHOKeQueuePolicy(QueuePolicyAPI queuePolicyAPI) {
        super(queuePolicyAPI);
    }

    /*
     * Context description
     * One queue buffer with capacity C server per slot
     * N connections
     * incoming packets: arrivals
     * dropped packets: N_p_d per flow
     * accepted packets: At --> drop through the appliance of the second packet in the buffer
     *      At - drop with the appliance of the probabilistic droptail
     *
     */

    /**
     * Associated to the intended behavior of the algorithm
     */
    @Override
    public void playRound() {
        int capacity = queuePolicyAPI.getRoundCapacity();
        int nFlows = queuePolicyAPI.getNumOfFlows();
        // The request array returned here is modified in place by both bands.
        int[] requestArray = queuePolicyAPI.getRequestArray();
        int[] acceptArray = queuePolicyAPI.getAcceptArray();
        double[] support = new double[nFlows];
        int totalRequest = 0;
        int packetsOverflow = 0;
        double OverCHOKe = 0;
        int Candidate1 = -1;
        // The differing start values mean the pair cannot match before either flow has been drawn.
        int Candidate2 = -2;


        for (int i = 0; i < nFlows; i++) {
            acceptArray[i] = requestArray[i];
            totalRequest += requestArray[i];
        }

        if (totalRequest > 0.7*capacity && totalRequest <= capacity)
        {
        	OverCHOKe = totalRequest - 0.7*capacity;
        	// OverCHOKe is fractional, so the loop runs once per started unit above 70% of
        	// capacity.
        	for (int l = 0; l < OverCHOKe; l++)
        	{
        		for (int k = 0; k < nFlows; k++) {
        			support[k] = (double) requestArray[k] / totalRequest;
        		}
        		for (int k = 1; k < nFlows; k++) {
        			support[k] = support[k] + support[k-1];
        		}
        		double k1 = Math.random();
        		double k2 = Math.random();

        		for (int j = 0; j < nFlows; j++) {
        			if (k1 < support[j]) {
        				Candidate1 = j;
        				break;
        			}
        		}

			for (int j = 0; j < nFlows; j++) {
        			if (k2 < support[j]) {
        				Candidate2 = j;
        				break;
        			}
        		}
        		if (Candidate1  == Candidate2)
        		{
			    requestArray[Candidate1] = requestArray[Candidate1]-2;
        			// The Math.min term keeps totalRequest equal to the clamped sum. Example: a
        			// flow with 1 packet goes to -1, so the total falls by 2 - 1 = 1.
        			totalRequest = totalRequest -2 -Math.min(0, requestArray[Candidate1]);
        			requestArray[Candidate1] = Math.max(0, requestArray[Candidate1]);
        		}
        	}

            // Snapshot after the pair-matching rounds; the drop loop below then lowers only the
            // flows it hits.
            for (int i = 0; i < nFlows; i++) {
                acceptArray[i] = requestArray[i];
            }
            // Uses the total left after pair matching. Example: capacity 100 with 85 remaining
            // gives 0.333333333*15 = 4.999999995, so the cast yields 4 drops.
            double p = 0.333333333*(totalRequest - 0.7*capacity);
            for (int l = 0; l < (int) p; l++)
            {
            	for (int k = 0; k < nFlows; k++) {
            		support[k] = (double) requestArray[k] / totalRequest;
            	}
            	for (int k = 1; k < nFlows; k++) {
            		support[k] = support[k] + support[k-1];
            	}
            	double k1 = Math.random();

            	for (int j = 0; j < nFlows; j++)
            	{
            		if (k1 < support[j])
            		{
            			requestArray[j] = requestArray[j]-1;
            			totalRequest = totalRequest-1;
            			// The request count itself is not clamped here; only the published accept
            			// value is floored at zero.
            			acceptArray[j] = Math.max(0,requestArray[j]);
            			break;
            		}
            	}

            }

        }
else if (totalRequest > capacity) {
        	// Drops exactly the excess over capacity, each packet from a flow chosen in proportion
        	// to its remaining requests.
        	packetsOverflow = totalRequest - capacity;

            for (int l = 0; l < packetsOverflow; l++) {
                for (int k = 0; k < nFlows; k++) {
                    support[k] = (double) requestArray[k] / totalRequest;
                }
                for (int k = 1; k < nFlows; k++) {
                    support[k] = support[k] + support[k-1];
                }
                double k1 = Math.random();

                for (int j = 0; j < nFlows; j++) {
                    if (k1 < support[j]) {
                        requestArray[j] = requestArray[j]-1;
                        totalRequest = totalRequest-1;
                        acceptArray[j] = Math.max(0,requestArray[j]);
                        break;
                    }
                }

            }
        }


    }
}
