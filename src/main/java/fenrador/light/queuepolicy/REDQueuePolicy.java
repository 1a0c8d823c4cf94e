/*
 * Applies a random early drop for one round. Every packet of demand above 70% of capacity is first
 * assigned to a flow by a draw weighted by request size. Each such packet is then dropped with a
 * probability that climbs linearly from near zero toward one as accepted load approaches capacity.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

public class REDQueuePolicy extends QueuePolicy {

	public REDQueuePolicy(QueuePolicyAPI parQueuePolicyAPI) {
		super(parQueuePolicyAPI);
	}

	public void playRound() {
		int capacity = queuePolicyAPI.getRoundCapacity();
	    int nFlows = queuePolicyAPI.getNumOfFlows();
	    int[] requestArray = new int[nFlows];
	    int[] acceptArray = queuePolicyAPI.getAcceptArray();
	    double[] support = new double[nFlows];
	    int totalRequest = 0;
	    int packetsOverflow = 0;
	    int currentLoad = 0;
	    double maxP = 1.0;
	    double minPercentage = 0.7;
	    double minThreshold = minPercentage*capacity;
	    int maxThreshold = capacity;
	    for (int i = 0; i < nFlows; i++) {			
	        requestArray[i] = queuePolicyAPI.getRequestArray()[i];
	        acceptArray[i] = requestArray[i];
	        totalRequest += requestArray[i];
	    }
	    if (totalRequest > minThreshold) {
	    	packetsOverflow = (int) (totalRequest - minThreshold);
	    	int[] redPackets = new int[packetsOverflow];
	    	for (int k = 0; k < nFlows; k++){
	    		support[k] = (double) requestArray[k] / totalRequest;
	    	}
	    	for (int k = 1; k < nFlows; k++)
	   			support[k] += support[k-1];
	    	// assign each packet above the minimum threshold to a flow
	    	for (int  k = 0; k < packetsOverflow; k++){
	    		double k1=Math.random();
	    		for (int j = 0; j < nFlows; j++){
	    			if (k1 < support[j]){
	    				redPackets[k] = j;
	    				break;
	    				}	
	    			}
	    		}
	    // The load counter starts one above the threshold and rises only when a packet survives,
	    // so a drop leaves the next packet's drop chance unchanged.
	    currentLoad = (int) minThreshold+1;
	    for (int k = 0; k < packetsOverflow; k++) {
	    	// With capacity 100 and demand 90, the threshold is 70, 20 packets are at stake, and
	    	// the first drop chance is 1/30.
	    	double currentP = maxP*(currentLoad - (int) minThreshold)/(maxThreshold - (int) minThreshold);
	    	double k1=Math.random();
	    	if (k1>currentP){
	    		currentLoad++;
	    	}
	    	else{
	    		acceptArray[redPackets[k]] = Math.max(0, acceptArray[redPackets[k]]-1);
	    	}	
	    }	
	    }
	}
}
