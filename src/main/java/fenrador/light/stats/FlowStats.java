package fenrador.light.stats;

import fenrador.utils.MyRound;

public class FlowStats {

	public int blendNum;

	// Flow result for one game.
	public int flowID;
	public int a;
	public double b;
	public int initialWindowSize;
	public int totalRequestedPackets;
	public int totalAcceptedPackets;
	
	// Confidence interval of the accepted packets over blended games.
	public double confIntTotalAcceptedPackets=Double.NaN;
	
	public String toString() {
		
		// Flow IDs are printed one-based, so flowID 0 appears as 1.
		String str=(flowID+1)+" "+a+" "+b+" "+totalRequestedPackets+" "+totalAcceptedPackets;
		
		return str;
	}
	
	/*
	 * Writes the flow stats followed by the confidence interval of the total accepted packets.
	 */
	public String toStringDeviator() {
		
		// Same fields as toString plus the interval rounded to two decimals. It stays NaN for any
		// flow that was not the last one in a blend.
		String str=(flowID+1)+" "+a+" "+b+" "+totalRequestedPackets+" "+totalAcceptedPackets+" "+MyRound.myRound(confIntTotalAcceptedPackets, 2);
		
		return str;
	}
	
	/**
	 * Rows are games and columns are flows. Every row needs the same flow order, and there must be
	 * at least one row, because IDs and (a, b) are taken from row 0.
	 */
	public static FlowStats[] generateBlendedFlowStats(FlowStats[][] flowStats) {

		ConfidenceIntervalCalculator cic=null;
		int blendNum=flowStats.length;
		int nFlows=flowStats[0].length;
		
		FlowStats[] blendedFlowStats=new FlowStats[nFlows];


		for (int flow=0; flow<nFlows; flow++) {
			
			boolean bDeviatorFlow=(flow==nFlows-1);

			blendedFlowStats[flow]=new FlowStats();
			
			blendedFlowStats[flow].blendNum=blendNum;
			blendedFlowStats[flow].flowID=flowStats[0][flow].flowID;
			blendedFlowStats[flow].a=flowStats[0][flow].a;
			blendedFlowStats[flow].b=flowStats[0][flow].b;

			int sumInitialWindowSize=0;
			int sumTotalRequestedPackets=0;
			int sumTotalAcceptedPackets=0;
			
			for (int iteration=0; iteration<blendNum; iteration++) {
				
				sumInitialWindowSize+=flowStats[iteration][flow].initialWindowSize;
				sumTotalRequestedPackets+=flowStats[iteration][flow].totalRequestedPackets;
				sumTotalAcceptedPackets+=flowStats[iteration][flow].totalAcceptedPackets;
			}

			// Integer division truncates the mean, e.g. a sum of 15 over 2 games gives 7.
			blendedFlowStats[flow].initialWindowSize=sumInitialWindowSize/blendNum;
			blendedFlowStats[flow].totalRequestedPackets=sumTotalRequestedPackets/blendNum;
			blendedFlowStats[flow].totalAcceptedPackets=sumTotalAcceptedPackets/blendNum;
			
			/*
			 * Compute the confidence interval of the accepted packets of the deviator flow
			 * (the last flow) over all blended games.
			 */
			if(bDeviatorFlow){
				cic=new ConfidenceIntervalCalculator(blendNum);
				for (int iteration=0; iteration<blendNum; iteration++) {
					cic.sample[iteration] = flowStats[iteration][flow].totalAcceptedPackets;
				}
				blendedFlowStats[flow].confIntTotalAcceptedPackets = cic.getConfidenceInterval();
			}
		}
		
		return blendedFlowStats;
	}
}
