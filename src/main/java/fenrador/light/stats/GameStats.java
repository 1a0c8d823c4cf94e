/*
 * Holds the outcome of one game, or the average of several runs of the same game, and renders it
 * as one space-separated line. generateBlendedGameStats collects each run's router and flow stats
 * and passes them to RouterStats and FlowStats for averaging. It copies the setup fields from the
 * first run and averages the total capacity itself. getGoodput then reads the accepted packets per
 * flow from the blended record.
 */
package fenrador.light.stats;

import fenrador.light.EnumFlowController;
import fenrador.light.EnumFlowPenalty;

public class GameStats  {

	/**
	 * Number of runs averaged into this record; stays 0 unless generateBlendedGameStats sets it.
	 */
	public int blendNum;
	
	public int gameID;
	public int rounds;
	public int nFlows;
	public int capacity;
	public int totalCapacityInAllRounds;
	public EnumFlowController flowPolicyType;
	public EnumFlowPenalty penalty;

	public RouterStats routerStats;
	public FlowStats[] flowStats;
	
	public int[] goodput;
	
	public String toString() {
		
		// Write game and queue parameters
           String str=gameID+" "+blendNum+" "+rounds+" "+nFlows+" "+capacity+" "+totalCapacityInAllRounds+" "+routerStats.toString()+" "+flowPolicyType.name()+" "+penalty.name();

           // Write flow params and stats; the last flow also gets its confidence interval
           for (int i=0; i<nFlows; i++){
           
        	   // Only the last flow is printed with a confidence interval, because that is the one
        	   // flow FlowStats computes an interval for.
        	   if(i==nFlows-1){
        		   str += " "+flowStats[i].toStringDeviator();
        	   } else {
        		   str += " "+flowStats[i].toString();
        	   }
           }
        
           return str;
	}
	
	public static GameStats generateBlendedGameStats(GameStats[] gameStats) {

		GameStats blendedStats=new GameStats();
		int blendNum=gameStats.length;
		blendedStats.blendNum=blendNum;
		
		RouterStats[] routerStats=new RouterStats[blendNum];
		for (int i=0; i<blendNum; i++)
			routerStats[i]=gameStats[i].routerStats;
		blendedStats.routerStats=RouterStats.generateBlendedRouterStats(routerStats);
		
		FlowStats[][] flowStats=new FlowStats[blendNum][];		
		for (int i=0; i<blendNum; i++)
			flowStats[i]=gameStats[i].flowStats;
		blendedStats.flowStats=FlowStats.generateBlendedFlowStats(flowStats);
		
		blendedStats.gameID=gameStats[0].gameID;
		blendedStats.rounds=gameStats[0].rounds;
		blendedStats.nFlows=gameStats[0].nFlows;
		blendedStats.flowPolicyType=gameStats[0].flowPolicyType;
		blendedStats.penalty=gameStats[0].penalty;
		// Sized to nFlows for getGoodput, which fills the entries on demand from flowStats.
		blendedStats.goodput=new int[blendedStats.nFlows];
		
		blendedStats.capacity=gameStats[0].capacity;
		int sumTotalCapacityInAllRounds=0;
		for (int iteration=0; iteration<blendNum; iteration++) {
			sumTotalCapacityInAllRounds+=gameStats[iteration].totalCapacityInAllRounds;
		}
		// Integer division truncates, so totals of 10 and 11 over two runs give 10.
		blendedStats.totalCapacityInAllRounds=sumTotalCapacityInAllRounds/blendNum;
		
		return blendedStats;
	}
	
	/*
	 * Returns the total accepted packets of the given flow.
	 */
	public int getGoodput(int flowNum){
		for(int i=0 ; i<nFlows ; i++){
			goodput[i] = flowStats[i].totalAcceptedPackets;
		}
		return goodput[flowNum];
	}
}
