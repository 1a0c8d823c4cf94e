/*
 * Trims each flow's accepted packet count for one round by random early drops. Every flow starts
 * fully accepted. Once total demand passes 70% of round capacity, packets are removed one at a
 * time from flows picked with probability proportional to their remaining requests. Between 70%
 * and capacity only a few packets go, a number that grows with the excess; above capacity the
 * whole excess is targeted.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

public class OldREDQueuePolicy extends QueuePolicy {

	public OldREDQueuePolicy(QueuePolicyAPI parQueuePolicyAPI) {
		super(parQueuePolicyAPI);
	}

	public void playRound() {

		int capacity = queuePolicyAPI.getRoundCapacity();
		int nFlows = queuePolicyAPI.getNumOfFlows();
		int[] requestArray = queuePolicyAPI.getRequestArray();
		int[] acceptArray = queuePolicyAPI.getAcceptArray();
		double[] support = new double[nFlows];
		int totalRequest = 0;
		int packetsOverflow = 0;
		
		for (int i = 0; i < nFlows; i++) {
			acceptArray[i] = requestArray[i];
			totalRequest += requestArray[i];
		}

		packetsOverflow = totalRequest - capacity;
		if ((totalRequest > (0.7 * capacity)) && (totalRequest <= capacity)){
			// The drop count grows by one for every three packets above 70%; for capacity 100 and
			// demand 85, p is 5.99999..., so five packets are dropped.
			double p = 0.333333333*(totalRequest-(0.7*capacity)) + 1.0;
			for (int l = 0; l < (int) p; l++){	
				// cumulative distribution over flows, weighted by their requests
				for (int k = 0; k < nFlows; k++) {
					// Rebuilt on every pass because each drop lowers one flow's request and the
					// total.
					support[k] = (double) requestArray[k] / totalRequest;
				}
				for (int k = 1; k < nFlows; k++) {
					support[k] += support[k-1];
				}
				double k1 = Math.random();
				for (int j = 0; j < nFlows; j++){
					if (k1 < support[j]){
						requestArray[j]--;
						totalRequest--;
						acceptArray[j] = Math.max(0, requestArray[j]);
						break;
					}
				}
			}
			
				
		}
		else
			if (totalRequest > capacity) {
				for (int l = 0; l < packetsOverflow; l++){	
					for (int k = 0; k < nFlows; k++) {
						support[k] = (double) requestArray[k] / totalRequest;
					}
					for (int k = 1; k < nFlows; k++) {
						support[k] += support[k-1];
					}
					double k1 = Math.random();
					for (int j = 0; j < nFlows; j++){
						if (k1 < support[j]){
							requestArray[j]--;
							totalRequest--;
							acceptArray[j] = Math.max(0, requestArray[j]);
							break;
						}
					}
				}
		}
	}
	
}
