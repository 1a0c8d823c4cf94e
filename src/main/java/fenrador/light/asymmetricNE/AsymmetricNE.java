package fenrador.light.asymmetricNE;

import java.io.PrintStream;

import fenrador.light.BlendedWindowGame;
import fenrador.light.EnumExperimentType;
import fenrador.light.EnumFlowController;
import fenrador.light.EnumFlowPenalty;
import fenrador.light.EnumGameType;
import fenrador.light.EnumQueuePolicy;
import fenrador.light.Finals;
import fenrador.light.GameParams;
import fenrador.light.Logger;
import fenrador.light.FenraDorUI;
import fenrador.light.WindowGame;

/**
 * 
 * This Class implements ad-hoc logic to start a Blended Window Game, given it's parameters and load it during run-time.
 * <p>
 * Additionally, it implements ad-hoc mechanisms to specify a best response scheme over a congestion window size.
 * 
 * 
 * @see AsymmetricAPI
 * @see GameParams
 * @see Logger
 * @see FenraDorUI
 * 
 */
public class AsymmetricNE implements AsymmetricAPI {
	public FenraDorUI fenraDorUI;
	Logger logger;
	EnumExperimentType experimentType;
	int blendNum;
	int gameID;
	/**
	 * Candidate ranges that ParamCompute copies once, in its constructor. Changing them later has
	 * no effect on a running search.
	 */
	int maxA = 50;
	int minA = 1;
	double maxB = 0.99;
	double minB = 0.5;
	int variationA=1;
	int variationB=1;
	int goodput;
	int flowNum;
	int pregameRounds;
	int duration; 
	boolean gameOn;
	GameParams gameParams;
	PrintStream logpst;
	String summary;
	ParamComputeAPI paramComputeAPI;

	/**
	 * Class Constructor.
	 * 
	 * @param fenraDorUI the {@link FenraDorUI} implementation
	 * @param args the send window arguments passed using the command line
	 * @see GameParams
	 */
	public AsymmetricNE(FenraDorUI fenraDorUI,String[] args) {
		this.fenraDorUI = fenraDorUI;
		fenraDorUI.logLine("Creating experiment with FenraDor v" + Finals.version);
		gameParams=new GameParams();
		//try to populate gameParams
		gameParams.gameType=EnumGameType.parseGameType(args[0]);
		experimentType=EnumExperimentType.parseExperimentType(args[1]);
		blendNum=Integer.parseInt(args[2]);
		gameParams.gameID=Integer.parseInt(args[3]);
		gameParams.duration=Integer.parseInt(args[4]);
		gameParams.pregameRounds=Integer.parseInt(args[5]);
		gameParams.capacity=Integer.parseInt(args[6]);
		gameParams.variableCapacity=Integer.parseInt(args[7]);
		gameParams.penalty=EnumFlowPenalty.parseFlowPenalty(args[8]);
		gameParams.queuePolicyType=EnumQueuePolicy.parseQueuePolicy(args[9]);
		gameParams.nFlows=Integer.parseInt(args[10]);
		gameParams.flowPolicyType=EnumFlowController.parseFlowController(args[11]);
		// The arrays are filled per flow just below, so they are sized by nFlows first.
		gameParams.SetArrays(gameParams.nFlows);
		for (int i=0;i<gameParams.nFlows;i++) {
			// Every flow starts with the same A and B from the command line.
			gameParams.aArray[i]= Integer.parseInt(args[12]);
			gameParams.bArray[i]= Double.parseDouble(args[13]);
		}
		gameParams.seed=Long.parseLong(args[16]);

		logger = new Logger(fenraDorUI, gameParams);
		paramComputeAPI=new ParamCompute(this,logger,gameParams);
		summary="duration="+gameParams.duration+",blended="+blendNum+",flows="+gameParams.nFlows+",capacity="+gameParams.capacity+",penalty="+gameParams.penalty+
				",policy="+gameParams.queuePolicyType;
	}
	/**
	 * Executes all possible Asymmetric single-shot games.
	 * @see #playGamesForAllA()
	 */
	public void playGamesForAllA() {
		GameParams oneGame;
		// Only the last flow's window is swept, from 1 up to the capacity. Each game gets its own
		// gameID offset.
		int wmin=1,wmax=gameParams.capacity;
		for (int a=wmin; a<=wmax; a++) {
			// Cloned so the sweep never changes the base gameParams.
			oneGame=gameParams.clone();
			oneGame.gameID=gameParams.gameID+a;
			oneGame.aArray[oneGame.nFlows-1]=a;
			WindowGame wg=new WindowGame(oneGame,logger);
			wg.playAllRounds();
			logger.logLine(wg.getGameStats().toString());
		}
	}
	/**
	 * Executes all possible Asymmetric blended games.
	 * @param blendNum the number of blended games to run
	 * @see #playBlendedGamesForAllA(int)
	 */
	public void playBlendedGamesForAllA(int blendNum) {

		paramComputeAPI.setStartingParamsA();

		while(paramComputeAPI.GameOn()) {
			while (paramComputeAPI.RoundOn()) {
				// getParamsA advances the schedule, so it must be called exactly once per game.
				gameParams.aArray=paramComputeAPI.getParamsA();
				BlendedWindowGame bwg = new BlendedWindowGame(logger, blendNum, gameParams);

				bwg.playAllRounds();
				// Read after getParamsA, which may move to the next flow, so flowNum names the
				// flow whose value was varied.
				flowNum=paramComputeAPI.getFlowNum();
				goodput=bwg.getGameStats().getGoodput(flowNum);
				// setGoodputA pulls the value through getGoodput, so goodput must be assigned
				// first.
				paramComputeAPI.setGoodputA();

			}
			// This also resets roundOn and decides whether another round is played.
			paramComputeAPI.computeNextRoundParamsA();

		}
		logger.logLine(summary);


	}

	/**
	 * Executes all possible Asymmetric blended games.
	 * @param blendNum the number of blended games to run
	 * @see #playBlendedGamesForAllB(int)
	 */

	public void playBlendedGamesForAllB(int blendNum) {
		
		paramComputeAPI.setStartingParamsB();

		while(paramComputeAPI.GameOn()) {
			while (paramComputeAPI.RoundOn()) {
				gameParams.bArray=paramComputeAPI.getParamsB();
				BlendedWindowGame bwg = new BlendedWindowGame(logger, blendNum, gameParams);

				bwg.playAllRounds();
				flowNum=paramComputeAPI.getFlowNum();
				goodput=bwg.getGameStats().getGoodput(flowNum);
				paramComputeAPI.setGoodputB();


			}
			paramComputeAPI.computeNextRoundParamsB();

		}

	}
	public int getGoodput() {
		return goodput;
	}
	
	public int getMaxA() {
		return maxA;
	}
	public int getMinA() {
		return minA;
	}
public double getMaxB() {
		return maxB;
	}
public double getMinB() {
	return minB;
}
public int getVariationA() {
	return variationA;
}
public double getVariationB() {
	return variationB;
}
	/**
	 * Runs the experiment selected by the experiment type. 
	 */
	public void execute() {

		logger.logLine("Starting AsymmetricNE Game...");
		
		switch (experimentType) {
			case BGAME_ALL_A:
				playBlendedGamesForAllA( blendNum);
				break;
			case BGAME_ALL_B:
			playBlendedGamesForAllB(blendNum);
			break;
			// Any other experiment type only prints an error; the terminated line is still logged.
			default:
				System.err.println("Unexpected One-Shot game type! Type must be one of {BGAME_ALL_A, BGAME_ALL_B}!");
				break;
		}
		logger.logLine("AsymmetricNE Game terminated !");
		
	}

}
