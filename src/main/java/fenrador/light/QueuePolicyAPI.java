/*
 * Read-only view a queue policy uses: the round capacity, the flow count, and the request and
 * accept arrays.
 */
package fenrador.light;

public interface QueuePolicyAPI {

	public int getRoundCapacity();
	
	public int getNumOfFlows();
	
	public int[] getRequestArray();
	
	public int[] getAcceptArray();

}
