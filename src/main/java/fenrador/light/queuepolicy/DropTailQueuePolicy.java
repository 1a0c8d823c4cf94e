/*
 * Simulates drop-tail for one round. When total requests exceed capacity, exactly the excess is
 * dropped one packet at a time, each from a flow picked at random in proportion to its remaining
 * requests, and the accept counts are lowered to match.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

 /**
 * {@code QueuePolicy} that simulates DropTail
 */
public class DropTailQueuePolicy extends QueuePolicy {

    public DropTailQueuePolicy(QueuePolicyAPI queuePolicyAPI) {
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
        

        if (totalRequest > capacity)
        { //Overloading the system with requests and few slots.
            int packetsOverflow = totalRequest - capacity;

            for (int l = 0; l < packetsOverflow; l++) {
                for (int k = 0; k < nFlows; k++) {
                    // totalRequest is decremented after every drop, so each draw uses the current
                    // remaining total. Example: requests {8,4} with capacity 10 drop 2 packets,
                    // and the first draw uses bounds {0.667, 1.0}.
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
                        // Only the flow hit by this drop has its accept count rewritten; every
                        // other flow keeps the request value copied in the loop above.
                        acceptArray[j] = Math.max(0,requestArray[j]);
                        break;
                    }
                }
            }
        }
    }
}
