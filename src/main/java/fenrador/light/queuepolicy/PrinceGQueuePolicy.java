/*
 * Sets per-flow accepted packets for a round from a local copy of the requests, with every flow
 * starting fully accepted. When demand lies above 70% of capacity but within it, only the largest
 * flow is trimmed, by an amount that rises with its size and the load. Past capacity, the excess
 * is dropped one packet at a time from flows drawn in proportion to their remaining requests.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

public class PrinceGQueuePolicy extends QueuePolicy {

	public PrinceGQueuePolicy(QueuePolicyAPI parQueuePolicyAPI) {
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
		
		packetsOverflow = totalRequest - capacity;

		if ((totalRequest > (0.7 * capacity))&&(totalRequest <= capacity)){
			int max = 0;
			int maxPosition = -1;
			double k1 = Math.random();
			for (int j = 0; j < nFlows; j++){
				if (requestArray[j] > max){
					maxPosition = j;
					max = requestArray[j]; 
				} 
				else 
				if(requestArray[j] == max){
					double k2 = Math.random();
					if (k2>k1){
						maxPosition = j;				
						max = requestArray[j];
						k1 = k2;
						}
					}
				}
			// With capacity 100 and requests [40,30,20], p = 0.1*40*20/30 + 1 = 3.67, so the
			// largest flow keeps 37.
			double p = 0.1*requestArray[maxPosition]*(totalRequest-(0.7*capacity))/((1.0-0.7)*capacity) + 1.0; 
			acceptArray[maxPosition] = requestArray[maxPosition] - (int) p;
			acceptArray[maxPosition] = Math.max(0, acceptArray[maxPosition]);
										
			}
		
		else if (totalRequest > capacity) {			
			for (int l = 0; l < packetsOverflow; l++){
		
				// Probabilities are rebuilt each pass because every drop lowers one request and
				// the total.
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
