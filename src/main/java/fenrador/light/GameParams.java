/*
 * Mutable parameter bundle for one game. Experiment fills it from arguments, and clone makes
 * independent copies for sweeps. clone copies scalar fields and allocates fresh a and b arrays, so
 * editing a clone's arrays never alters the source. clone needs both arrays to hold at least
 * nFlows entries.
 */
package fenrador.light;

public class GameParams implements Cloneable {
	
	// Per WindowGame
	int roundNumber;
	int pregameRoundNumber;
	public EnumGameType gameType;
	public int blendNum;
	
	public int gameID;
	public int duration;
	public int pregameRounds;
	
	public int capacity;
	public int variableCapacity;
	public EnumFlowPenalty penalty;
	public EnumQueuePolicy queuePolicyType;
	
	public int nFlows;
	public EnumFlowController flowPolicyType;

	public int[] aArray;
	public double[] bArray;
	
	public long seed;
	
	@Override
	public GameParams clone() {
	
		GameParams gp = new GameParams();
		
		// Clone everything
		gp.gameType=gameType;
		gp.blendNum=blendNum;
		gp.roundNumber=roundNumber;
		gp.pregameRoundNumber=pregameRoundNumber;
		gp.gameID=gameID;
		gp.duration=duration;
		gp.pregameRounds=pregameRounds;
		gp.capacity=capacity;
		gp.variableCapacity=variableCapacity;
		gp.penalty=penalty;
		gp.queuePolicyType=queuePolicyType;
		
		gp.nFlows=nFlows;
		gp.flowPolicyType=flowPolicyType;
		
		// The arrays are sized by nFlows, not by the source arrays' length.
		gp.aArray = new int[nFlows];	
		gp.bArray = new double[nFlows];
		for (int i=0; i<nFlows; i++) {
			gp.aArray[i]=aArray[i];
			gp.bArray[i]=bArray[i];
		}
		
		gp.seed=seed;
		
		return gp;
	}

	public void SetArrays(int nFlows) {
		// Replaces both arrays with zero-filled ones of the given length; this must run before
		// per-flow values are written.
		aArray = new int[nFlows];	
		bArray = new double[nFlows];
	}
}
