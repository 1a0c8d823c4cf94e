/*
 * Simulates max-min fair sharing for one round. When requests exceed capacity, the flows are
 * sorted by ascending request size. Slots are then handed out one per flow per pass, smallest
 * first, until capacity is used. Each flow's accepted count is its request minus what stays
 * unserved; without overload, the accepted counts equal the requests.
 */
package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

 /**
 * {@code QueuePolicy} that simulates max-min fair sharing
 */
public class MaxMinQueuePolicy extends QueuePolicy {
    public MaxMinQueuePolicy(QueuePolicyAPI queuePolicyAPI) {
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
        int[] unservedPackets = new int[nFlows];
        int[] queue = new int[nFlows];
        int totalAccepted = 0;


        for (int i = 0; i < nFlows; i++) {
            requestArray[i] = queuePolicyAPI.getRequestArray()[i];
            acceptArray[i] = requestArray[i];
            totalRequest += requestArray[i];
        }



        if (totalRequest > capacity) { //Overloading the system with requests and few slots.
        // select the flows to accept
            for (int k = 0; k < nFlows; k++)
            {
                unservedPackets[k] = requestArray[k];


            }
            for (int k = 0; k < nFlows; k++)
            {
                support[k] = requestArray[k];

            }
            // order the flows by ascending request size
            double p1 = 1000000, p2 = p1+1000000;
            // Selection sort into queue. Each pass finds the smallest remaining request, using <=
            // so that ties go to the higher index, then marks it with p2 so it is never picked
            // again. Example: requests {5,1,3} give queue {1,2,0}.
            for (int k = 0; k < nFlows; k++)
            {
                for (int j = 0; j < nFlows; j++)
                {
                    if (support[j] <= p1)
                    {
                        p1 = support[j];
                        queue[k] = j;


                    }
                }
                support[queue[k]] = p2;
                p1 = 1000000;

            }
            int i=0, total = 0;
            // Each pass grants at most one slot to every flow from position i onward. A flow with
            // nothing left, or reached after capacity is filled, advances the start i. Example:
            // capacity 5 with sorted requests {1,1,5} accepts {1,1,3}.
            while (total < capacity)
            {
                for (int k = i; k < nFlows; k++)
                {
                    if (unservedPackets[queue[k]] > 0 && total < capacity)
                    {
                        unservedPackets[queue[k]] -=1;
                        total +=1;
                    }
                    else
                        i++;
                }
            }

            totalAccepted = 0;
            for (int k = 0; k < nFlows; k++)
            {
                // The grant per flow is the request minus what is still unserved, so the accepted
                // counts sum to exactly capacity.
                acceptArray[k] = requestArray[k] - unservedPackets[k];
                totalAccepted += acceptArray[k];
            }




        }
    }
}
