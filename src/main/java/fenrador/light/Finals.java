/*
 * Holds static version, confidence and default-argument values. params lists name-value pairs in
 * the same 16-position order that Experiment's constructor parses.
 */
package fenrador.light;

public class Finals {

	public static String version = "0.14";
	public static double confidenceAlpha=0.15;	
	public static double confidenceFactor=1.497;
	
	public static String[][] params = new String[][] {
		{"ExperimentType", "BGAME"}, 
		{"blendNum", "10"}, 
		{"gameID", "1000"}, 
		{"duration", "500"}, 
		{"pregameRounds", "100"}, 
		{"capacity", "100"}, 
		{"variableCapacity", "10"}, 
		{"penalty", "GENTLE"},
		{"queuePolicyType", "DROPTAIL"},
	
		{"nFlows", "10"}, 
		{"flowPolicyType", "AIMD"}, 
		{"a", "1"}, 
		{"b", "0.5"}, 
		{"aDeviator", "2"}, 
		{"bDeviator", "0.5"}, 
		                         
		// Seed
		{"seed", "12345"}
	};
	
}
