/*
 * Simulates a greedy penalty followed by drop-tail. Once requests pass 70% of capacity, the
 * largest flow loses a number of packets that grows with its size and with the load above that
 * threshold. If the total still exceeds capacity, the rest of the excess is dropped randomly in
 * proportion to each flow's remaining requests. The final counts become the accepted packets.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

 /**
 * {@code QueuePolicy} that simulates Greedy+
 */
public class GreedyPlusQueuePolicy extends QueuePolicy {

    public GreedyPlusQueuePolicy(QueuePolicyAPI queuePolicyAPI) {
        super(queuePolicyAPI);
    }


    @Override
    public void playRound() {
        int capacity = queuePolicyAPI.getRoundCapacity();
        int nFlows = queuePolicyAPI.getNumOfFlows();
        int[] requestArray = new int[nFlows];
        int[] acceptArray = queuePolicyAPI.getAcceptArray();
        double[] support = new double[nFlows];
        int totalRequest = 0;


        for (int i = 0; i < nFlows; i++) {
            requestArray[i] = queuePolicyAPI.getRequestArray()[i];
            acceptArray[i] = requestArray[i];
            totalRequest += requestArray[i];
        }

        if (totalRequest > 0.7*capacity)
        {
        	// Algorithm 1: Drop the tail (greedy element)
        	int max = 0, maxPosition =-1;
            // k1 is the running tie-break score. On an equal count, a fresh draw replaces the
            // current choice only if it is larger, and the winner's draw becomes the new score.
            double k1 = Math.random();
        	for (int j = 0; j < nFlows; j++)
        	{
        			
                if (requestArray[j] > max)
                {
                 maxPosition = j;
                	max = requestArray[j];
                }
        		else if (requestArray[j] == max)
                {
                    // break ties between equally large flows at random
                    double k2 = Math.random();
                    if (k2 > k1)
                    {
                        maxPosition = j;
                        max = requestArray[j];
                        k1 = k2;
                    }
                }
        	}
            // Example: capacity 100 with requests {50,30} gives total 80 and p = 0.1*50*10/30 + 1,
            // about 2.67. The cast removes 2 packets, leaving 48.
            double p = 0.1*requestArray[maxPosition]*(totalRequest-0.7*capacity)/((1-0.7)*capacity)+1;
        	requestArray[maxPosition] -= (int) p;
        	requestArray[maxPosition] = Math.max(0, requestArray[maxPosition]);
        	// acceptArray still holds the original requests at this point, so this subtracts only
        	// the packets actually removed after clamping.
        	totalRequest -= acceptArray[maxPosition] - requestArray[maxPosition];
            // Second stage: plain proportional drop-tail on whatever still exceeds capacity;
            // totalRequest shrinks with each drop so the bounds stay normalised.
            if (totalRequest > capacity) {
                int packetsOverflow = totalRequest - capacity;

                for (int l = 0; l < packetsOverflow; l++) {
                    for (int k = 0; k < nFlows; k++) {
                        support[k] = (double) requestArray[k] / totalRequest;
                    }
                    for (int k = 1; k < nFlows; k++) {
                        support[k] = support[k] + support[k - 1];
                    }
                    k1 = Math.random();

                    for (int j = 0; j < nFlows; j++) {
                        if (k1 < support[j]) {
                            requestArray[j] = requestArray[j] - 1;
                            totalRequest = totalRequest - 1;
                            requestArray[j] = Math.max(0, requestArray[j]);
                            break;
                        }
                    }
                }
            }

        }

        // Runs on every call, so below the 70% threshold the accepted counts simply equal the
        // requests.
        for (int i = 0; i < nFlows; i++) {
            acceptArray[i] = requestArray[i];
        }
    }
}
