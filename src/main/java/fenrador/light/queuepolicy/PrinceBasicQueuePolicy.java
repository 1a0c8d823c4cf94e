/*
 * Decides per-flow accepted packets for a round, leaving every flow whole unless total demand
 * exceeds capacity. The excess is then taken first from the single largest flow. If that flow
 * alone cannot absorb it, the flow is cut to zero and the rest is dropped one packet at a time
 * from the other flows, chosen at random in proportion to their remaining requests.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

public class PrinceBasicQueuePolicy extends QueuePolicy {

	public PrinceBasicQueuePolicy(QueuePolicyAPI parQueuePolicyAPI) {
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

		for (int i = 0; i < nFlows; i++) {
			requestArray[i] = queuePolicyAPI.getRequestArray()[i];
			acceptArray[i] = requestArray[i];
			totalRequest += requestArray[i];
		}

		if (totalRequest > capacity) {
			packetsOverflow = totalRequest - capacity;
			int max = 0;
			int maxPosition = -1;
			double k1 = Math.random();

			// find the largest flow, ties broken at random
			for (int j = 0; j < nFlows; j++) {
				if (requestArray[j] > max) {
					maxPosition = j;
					max = requestArray[j]; 
				} 
				else 
					if(requestArray[j] == max) {
						double k2 = Math.random();
						// A tied flow replaces the current choice only when its fresh draw beats
						// the best draw kept in k1.
						if (k2 > k1) {
							maxPosition = j;				
							max = requestArray[j];
							k1 = k2;
						}
					}
			}
			// With capacity 10 and requests [6,3,4], the excess of 3 is below 6, so the accepts
			// become [3,3,4].
			if (acceptArray[maxPosition] > packetsOverflow){
				acceptArray[maxPosition] -= packetsOverflow;
			}
			else{
				acceptArray[maxPosition] = 0;
				packetsOverflow -= requestArray[maxPosition];
				totalRequest -= requestArray[maxPosition];
				requestArray[maxPosition] = 0;
				for (int l = 0; l < packetsOverflow; l++){
				
					for (int k = 0; k < nFlows; k++) {
						support[k] = (double) requestArray[k] / totalRequest;
					
					}
					for (int k = 1; k < nFlows; k++) {
						support[k] += support[k-1];
					}
					k1 = Math.random();
					for (int j = 0; j < nFlows; j++){
						if (k1 < support[j]){
							requestArray[j]--;
							totalRequest--;
							acceptArray[j] = requestArray[j];
							break;
						}
					}
				}		
			}
		
		}
		
	}
	
}
