/*
 * Computes per-flow accepted counts with three load bands. Up to 70% of capacity, requests pass
 * unchanged. Between 70% and capacity, CHOKe rounds compare one drawn packet with five others and
 * remove six from its flow only when all five match. A probabilistic drop stage then removes five
 * on exactly four matches, one on fewer, and none on five. Above capacity, proportional drop-tail
 * removes exactly the excess.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

 /**
 * {@code QueuePolicy} that simulates an older variant of CHOKe+
 */
public class OldCHOKePlusQueuePolicy extends QueuePolicy {
    public OldCHOKePlusQueuePolicy(QueuePolicyAPI queuePolicyAPI) {
        super(queuePolicyAPI);
    }

    /**
     * Associated to the intended behavior of the algorithm
     */
    @Override
    public void playRound() {
        int capacity = queuePolicyAPI.getRoundCapacity();
        int nFlows = queuePolicyAPI.getNumOfFlows();
        // The returned request array is decremented in place here, not copied.
        int[] requestArray = queuePolicyAPI.getRequestArray();
        int[] acceptArray = queuePolicyAPI.getAcceptArray();
        double[] support = new double[nFlows];
        int totalRequest = 0;
        double overCHOKe = 0;
        int numCandidatePackets = 5;
        // Slot 0 is the packet under test and slots 1 to 5 are the candidates compared with it.
        double[] k1 = new double[numCandidatePackets + 1];
        double[] k2 = new double[numCandidatePackets + 1];
        double k3 = 0;
        int[] candidatePacket = new int[numCandidatePackets + 1];
        int matches = 0;
        double g1 = 0.95;
        double g2 = 0.80;
        int currentSum;



        for (int i = 0; i < nFlows; i++) {
            acceptArray[i] = requestArray[i];
            totalRequest += requestArray[i];
        }
        // currentSum counts one removal per penalised round, regardless of how many packets that
        // round removed, and sizes the drop stage below.
        currentSum = totalRequest;
        int packetsOverflow = totalRequest - capacity;


        if (totalRequest > 0.7*capacity && totalRequest<= capacity)
        {// The workload is ok based on the threshold so we apply the red area algorithms
            overCHOKe = totalRequest - 0.7 * capacity;
            // overCHOKe is fractional, so this loop runs once per started unit above 70% of
            // capacity.
            for (int l = 0; l < overCHOKe; l++) {
                for (int k = 0; k < nFlows; k++) {
                    support[k] = (double) requestArray[k] / totalRequest;
                }
                for (int k = 1; k < nFlows; k++) {
                    support[k] = support[k] + support[k - 1];
                }
                for (int j = 0; j < numCandidatePackets + 1; j++) {
                    k1[j] = Math.random();
                }
                for (int m = 0; m < numCandidatePackets + 1; m++) {
                    for (int j = 0; j < nFlows; j++) {
                        if (k1[m] < support[j]) {
                            candidatePacket[m] = j;
                            break;
                        }
                    }
                }

                // Counts how many of the five other draws landed on the same flow as draw 0.
                for (int m = 1; m < numCandidatePackets + 1; m++) {
                    if (candidatePacket[0] == candidatePacket[m]) {
                        matches++;
                    }
                }

                // True only when all five match, since 4.75 needs five.
                if (matches > g1 * numCandidatePackets) {
                    requestArray[candidatePacket[0]] = requestArray[candidatePacket[0]] - (matches + 1);
                    // Subtracting Math.min(0, count) adds back any part of the six packets that
                    // the flow did not have. Example: a flow with 4 packets goes to -2, and
                    // totalRequest falls by 6 - 2 = 4, matching the clamp to 0 below.
                    totalRequest = totalRequest - (matches + 1) - Math.min(0, requestArray[candidatePacket[0]]);
                    currentSum -= 1;
                    requestArray[candidatePacket[0]] = Math.max(0, requestArray[candidatePacket[0]]);
                }
                matches = 0;
            }
            //Apply the probabilistic droptail according to the currentSum-0.7*capacity
            double p = 0.333333*(currentSum - 0.7*capacity);
            // Example: capacity 100 and currentSum 85 give p = 0.333333*15 = 4.999995, so the cast
            // yields 4 drop rounds.
            for (int l = 0; l < (int) p; l++) {
                for (int k = 0; k < nFlows; k++) {
                    support[k] = (double) requestArray[k] / totalRequest;
                }
                for (int k = 1; k < nFlows; k++) {
                    support[k] = support[k] + support[k - 1];
                }
                for (int j = 0; j < numCandidatePackets + 1; j++) {
                    k2[j] = Math.random();
                }
                for (int m = 0; m < numCandidatePackets + 1; m++) {
                    for (int j = 0; j < nFlows; j++) {
                        if (k2[m] < support[j]) {
                            candidatePacket[m] = j;
                            break;
                        }
                    }
                }

                for (int m = 1; m < numCandidatePackets + 1; m++) {
                    if (candidatePacket[0] == candidatePacket[m]) {
                        matches++;
                    }
                }

                // Only exactly four matches satisfy both bounds; the flow of draw 0 then loses
                // five packets, clamped at zero.
                if (g1 * numCandidatePackets >= matches && matches >= g2 * numCandidatePackets) {
                    requestArray[candidatePacket[0]] = requestArray[candidatePacket[0]] - (matches + 1);
                    totalRequest = totalRequest - (matches + 1) - Math.min(0, requestArray[candidatePacket[0]]);
                    currentSum -= 1;
                    requestArray[candidatePacket[0]] = Math.max(0, requestArray[candidatePacket[0]]);
                }
                else if( matches < g2*numCandidatePackets)
                	{
                	// With three or fewer matches, only the packet of draw 0 is dropped. Five
                	// matches fall through both tests and drop nothing.
                	requestArray[candidatePacket[0]] = requestArray[candidatePacket[0]] - 1;
                    totalRequest = totalRequest - 1;
                    currentSum -= 1;
                    requestArray[candidatePacket[0]] = Math.max(0, requestArray[candidatePacket[0]]);
                }

                matches = 0;
            }
            // Accepted counts are published only in this band; above capacity they are updated per
            // dropped flow instead.
            for (int i = 0; i < nFlows; i++) {
                acceptArray[i] = requestArray[i];
            }
        }
        else if( totalRequest > capacity) {
            // Proportional drop-tail removes exactly totalRequest - capacity packets, rewriting
            // the accept count of each flow it hits.
            for (int l = 0; l < packetsOverflow; l++) {
                for (int k = 0; k < nFlows; k++) {
                    support[k] = (double) requestArray[k] / totalRequest;
                }
                for (int k = 1; k < nFlows; k++) {
                    support[k] = support[k] + support[k-1];
                }
                k3 = Math.random();

                for (int j = 0; j < nFlows; j++) {
                    if (k3 < support[j]) {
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
