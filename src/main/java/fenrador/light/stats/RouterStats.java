/*
 * Holds the router's queue policy and packet counts, and averages them over several runs of the
 * same game, taking the policy from the first run.
 */
package fenrador.light.stats;

import fenrador.light.EnumQueuePolicy;

public class RouterStats {

	public int blendNum;
	
	public EnumQueuePolicy queuePolicyType;
	public int totalPacketsArrived;
	public int totalPacketsServed;
	
	public String toString() {
				
		String str=queuePolicyType.toString()+" "+totalPacketsArrived+" "+totalPacketsServed;
		return str;
	}
	
	public static RouterStats generateBlendedRouterStats(RouterStats[] routerStats) {
		
		RouterStats blendedRouterStats=new RouterStats();
		int blendNum=routerStats.length;
		int sumTotalPacketsArrived=0;
		int sumTotalPacketsServed=0;
		
		for (int i=0; i<blendNum; i++) {
			sumTotalPacketsArrived+=routerStats[i].totalPacketsArrived;
			sumTotalPacketsServed+=routerStats[i].totalPacketsServed;
		}
		
		blendedRouterStats.blendNum=blendNum;
		blendedRouterStats.queuePolicyType=routerStats[0].queuePolicyType;
		// Sums and averages use integer arithmetic, so arrivals of 7 and 8 over two runs average
		// to 7; an empty array fails at index 0 just above.
		blendedRouterStats.totalPacketsArrived=sumTotalPacketsArrived/blendNum;
		blendedRouterStats.totalPacketsServed=sumTotalPacketsServed/blendNum;
		
		return blendedRouterStats;
	}
}
