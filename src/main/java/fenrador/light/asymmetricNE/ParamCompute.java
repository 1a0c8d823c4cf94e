package fenrador.light.asymmetricNE;

import java.util.Arrays;
import java.util.Vector;

import fenrador.light.GameParams;
import fenrador.light.Logger;

/**
 * 
 * This Class implements the mechanisms to specify a best response scheme over a congestion window size.
 * @see AsymmetricAPI
 * @see GameParams
 * @see Logger
 * @see AsymmetricNE
 */
public class ParamCompute implements ParamComputeAPI {
	Logger logger;
	int maxA;
	int minA;
	double maxB;
	double minB;
	int variationA;
	double variationB;
	int startingParamsA[];
	//allRoundsparamsA[flow][index] holds every candidate A value tried for that flow
	int allRoundsparamsA[][];
	int goodputA[][];
	int paramsA[];
	int roundParamsA[];
	Vector<int[]> allParamsA =new Vector<int[]>();
	double startingParamsB[];
	//allRoundsparamsB[flow][index] holds every candidate B value tried for that flow
	double allRoundsparamsB[][];
	int goodputB[][];
	double roundParamsB[];
	Vector<double[]> allParamsB =new Vector<double[]>();
	double paramsB[];
	int nFlows;
	boolean gameOn=true;
	boolean roundOn=true;
	int roundNum=0;
	int flowNum=0;
	int flowParam=0;
	AsymmetricAPI asymmetricAPI;
	int iterations;
	/**
	 * Class Constructor.
	 * 
	 * @param parAsymmetricAPI the game providing the parameter ranges and the measured goodput
	 * @param parLogger the logger
	 * @param gameParams the game parameters
	 * @see GameParams
	 */
	public ParamCompute(AsymmetricAPI parAsymmetricAPI,Logger parLogger,GameParams gameParams) {
		logger=parLogger;
		asymmetricAPI=parAsymmetricAPI;
		minA=asymmetricAPI.getMinA();
		maxA=asymmetricAPI.getMaxA();
		minB=asymmetricAPI.getMinB();
		maxB=asymmetricAPI.getMaxB();
		variationA=asymmetricAPI.getVariationA();
		variationB=asymmetricAPI.getVariationB();
		nFlows=gameParams.nFlows;
		paramsA=new int[nFlows];
		paramsB=new double[nFlows];
		roundParamsA=new int[nFlows];
		roundParamsB=new double[nFlows];
		startingParamsA=new int[nFlows];
		// One slot per candidate. With A from 1 to 50 there are 50 slots, holding 1..50.
		allRoundsparamsA=new int[nFlows][maxA-minA+1];
		startingParamsB=new double[nFlows];
		allRoundsparamsB=new double[nFlows][(int)(100*(maxB-minB)+1)];
		goodputA=new int[nFlows][maxA-minA+1];
		goodputB=new int[nFlows][(int)((maxB-minB)*100+1)];
		// Number of B candidates at a 0.01 step. From 0.5 to 0.99 that is about 50; the int cast
		// truncates.
		iterations=(int)((maxB-minB)*100+1);
		
	}

	/**
	 * Computes initial conditions. The initial round starts with random A parameters for all flows, and the candidate
	 * A values of each flow are stored in matrix allRoundsparamsA[i][a].
	 *
	 * 
	 */
	@Override
	public void setStartingParamsA() {
		
		//first round goal is to assign a move to all flows. 
		logger.logLine("Starting experiment ...");
			
		logger.logLine("Round " + roundNum + " started");
		for (int i=0;i<nFlows;i++) {
			// With minA=1 and maxA=50, this gives 1..50.
			startingParamsA[i]=(int)(maxA*Math.random()+minA);
			roundParamsA[i]=startingParamsA[i];
			allRoundsparamsA[i][0]=minA;
			for (int a=1; a<maxA-minA+1; a++)
				allRoundsparamsA[i][a]=allRoundsparamsA[i][a-1]+1;
			
			
			
		}
		// Round 0 of the history. Later rounds add fresh arrays, so this entry is not overwritten.
		allParamsA.addElement(roundParamsA);
			
	}
	
	/**
	 * Computes initial conditions. The initial round starts with the fixed A parameters 1 to 10 for the first ten flows, 
	 * and the candidate A values of each flow are stored in matrix allRoundsparamsA[i][a].
	 *
	 * 
	 */
	@Override
	public void setFixedStartingParamsA() {
		
		//first round goal is to assign a move to all flows. 
		logger.logLine("Starting experiment ...");
			
		logger.logLine("Round " + roundNum + " started");
		// Requires at least ten flows, or an ArrayIndexOutOfBoundsException is thrown. Any flows
		// past ten start at 0.
		startingParamsA[0]=1;
		startingParamsA[1]=2;
		startingParamsA[2]=3;
		startingParamsA[3]=4;
		startingParamsA[4]=5;
		startingParamsA[5]=6;
		startingParamsA[6]=7;
		startingParamsA[7]=8;
		startingParamsA[8]=9;
		startingParamsA[9]=10;
		for (int i=0;i<nFlows;i++) {
			
			roundParamsA[i]=startingParamsA[i];
			allRoundsparamsA[i][0]=minA;
			for (int a=1; a<maxA-minA+1; a++)
				allRoundsparamsA[i][a]=allRoundsparamsA[i][a-1]+1;
			
			
			
		}
		allParamsA.addElement(roundParamsA);
			
	}
	void setNextParamsA() {
		// flowParam counts candidates for one flow; past the last, the sweep moves to the next
		// flow.
		if (flowParam>maxA-1){
			flowParam=0;
			flowNum++;
		}
		// Set when the last flow's last candidate is handed out, so the caller's inner loop ends
		// after that game.
		if(flowNum==nFlows-1 && flowParam==maxA-1)
			roundOn=false;
		for (int a=0;a<nFlows;a++) {
			// Every other flow keeps its current value, so each game measures a one-flow
			// deviation.
			paramsA[a]=startingParamsA[a];
		}
		//only one flow will be trying all A values per each round
			paramsA[flowNum]=allRoundsparamsA[flowNum][flowParam];
			
	}
	
	/**
	 * Computes initial conditions. The initial round starts with random B parameters for all flows, and the candidate
	 * B values of each flow are stored in matrix allRoundsparamsB[i][a].
	 *
	 * 
	 */
	@Override
	public void setStartingParamsB() {
		
		
		logger.logLine("Starting experiment ...");
			
		logger.logLine("Round " + roundNum + " started");
		for (int i=0;i<nFlows;i++) {
			//setting initial parameters at random
			startingParamsB[i]=minB+0.01*(int)(Math.random()*(maxB-minB)*100);
			roundParamsB[i]=startingParamsB[i];
			//setting all values within parameter range. It is very important that all values are set since the game takes the history
			//into account
			allRoundsparamsB[i][0]=minB;
			logger.logLine("startingParamsB[" + i + "]=" +startingParamsB[i]);
			// Built by repeated addition of 0.01, so values carry floating error. The later
			// Arrays.equals compares exact doubles.
			for (int a=1; a<iterations; a++)
				allRoundsparamsB[i][a]=allRoundsparamsB[i][a-1]+0.01;
			
		}
		allParamsB.addElement(roundParamsB);
			
	}
	void setNextParamsB() {
		if (flowParam>iterations-1){
			flowParam=0;
			flowNum++;
		}
		if(flowNum==nFlows-1 && flowParam==iterations-1)
			roundOn=false;
		for (int a=0;a<nFlows;a++) {
			paramsB[a]=startingParamsB[a];
		}
		//only one flow will be trying all B values per each round
			paramsB[flowNum]=allRoundsparamsB[flowNum][flowParam];

			
	}

	/**
	 * Implements the mechanism to compute the next round's A parameters.
	 *  The mechanism performs a number of game rounds (for_all_parameters_for_one_flow x number_of flows).
	 *  The next round's A parameters are the ones that lead to higher goodput for each flow.
	 *
	 * 
	 */
	@Override
	public void computeNextRoundParamsA() {
		roundNum=roundNum+1;
		logger.logLine("Round " + roundNum + " started");
		roundOn=true;
		flowParam=0;
		for (int i=0;i<nFlows;i++){
			int maxGoodput=0;
			for (int a=0; a<maxA; a++){
				// A later candidate wins only by beating the best so far by more than 2%, so
				// smaller A wins near-ties. If every goodput is 0, paramsA[i] is left as it was.
				if (goodputA[i][a]>1.02*maxGoodput){
					paramsA[i]=allRoundsparamsA[i][a];
					maxGoodput=goodputA[i][a];
				}	
			}
		}
		// Cap on rounds, checked after the increment.
		if (roundNum>20)
			gameOn=false;
		//checking end of game conditions.
		if (Arrays.equals(startingParamsA,paramsA)) {
			gameOn=false;
		}
		//building the vector that has the best response for results of that round.
		int roundParamsA[]=new int[nFlows];
		for (int i=0; i<nFlows; i++) {
			roundParamsA[i]=paramsA[i];
			startingParamsA[i]=paramsA[i];
		}
		allParamsA.addElement(roundParamsA);
		//if game end, print history
		if (!gameOn) {
			logger.logLine("end of round");
			logger.logLine("end of game !");
			printHistoryA();
			logger.logLine("AsymmetricNE terminated !");
		}
		
	}	
	/**
	 * Implements the mechanism to compute the next round's B parameters.
	 *  The mechanism performs a number of game rounds (for_all_parameters_for_one_flow x number_of flows).
	 *  The next round's B parameters are the ones that lead to higher goodput for each flow.
	 *
	 * 
	 */
	@Override
	public void computeNextRoundParamsB() {
		logger.logLine("end of round");
		roundNum=roundNum+1;
		logger.logLine("Round " + roundNum + " started");
		roundOn=true;
		flowParam=0;
		for (int i=0;i<nFlows;i++){
			int maxGoodput=0;
			for (int a=0; a<iterations; a++){
				// A later candidate wins unless it is more than 1% below the last winner, so ties
				// favour larger B. The bar can drift down: 100, then 99.5 wins, and the next bar
				// is 98.505.
				if (goodputB[i][a]>0.99*maxGoodput){
					paramsB[i]=allRoundsparamsB[i][a];
					maxGoodput=goodputB[i][a];
				}	
			}
		}
		if (roundNum>100)
			gameOn=false;
		//checking end of game conditions.
		if (Arrays.equals(startingParamsB,paramsB)) {
			gameOn=false;
		}
		//building the vector that has the best response for results of that round.
		double roundParamsB[]=new double[nFlows];
		for (int i=0; i<nFlows; i++) {
			roundParamsB[i]=paramsB[i];
			startingParamsB[i]=paramsB[i];
		}
		allParamsB.addElement(roundParamsB);
		//if game end, print history
		if (!gameOn) {
			logger.logLine("end of round");
			logger.logLine("end of game !");
			printHistoryB();
			logger.logLine("AsymmetricNE terminated !");
		}
		
	}
	@Override
	public void setGoodputA() {
		// Stores the sample, then advances. When the round has ended, flowNum returns to 0;
		// flowParam is reset in computeNextRoundParams.
		goodputA[flowNum][flowParam]=asymmetricAPI.getGoodput();
		flowParam++;
		if (!roundOn)
			flowNum=0;
	}
	@Override
	public void setGoodputB() {
		goodputB[flowNum][flowParam]=asymmetricAPI.getGoodput();
		flowParam++;
		if (!roundOn)
			flowNum=0;
	}
	void printHistoryA() {
		int[][] allRoundHistory;
		// The history holds roundNum+1 entries: the start plus one per computed round. The printed
		// round labels are 1-based.
		allRoundHistory=new int[roundNum+1][nFlows];
		String allA="";
		for (int i=0; i<=roundNum;i++) {
			int oneRoundHistory[];
			oneRoundHistory=allParamsA.get(i);
			for (int a=0; a<nFlows; a++) {
				allRoundHistory[i][a]=oneRoundHistory[a];
			}
		}
		for (int i=0; i<=roundNum;i++) {
			for (int a=0; a<nFlows; a++) {
				allA=allA+" "+allRoundHistory[i][a];
			}
			logger.logLine("Round="+(i+1)+"--->  "+allA);
			allA="";
		}

	}
	void printHistoryB() {
		double[][] allRoundHistory;
		allRoundHistory=new double[roundNum+1][nFlows];
		String allB="";
		for (int i=0; i<=roundNum;i++) {
			double oneRoundHistory[];
			oneRoundHistory=allParamsB.get(i);
			for (int a=0; a<nFlows; a++) {
				allRoundHistory[i][a]=oneRoundHistory[a];
			}
		}
		for (int i=0; i<=roundNum;i++) {
			for (int a=0; a<nFlows; a++) {
				allB=allB+" "+allRoundHistory[i][a];
			}
			logger.logLine("Round="+(i+1)+"--->  "+allB);
			allB="";
		}

	}
	
	/**
	 * Returns a vector of A parameters for the next round to be played.
	 *
	 * @return  A vector of integers.
	 */
	@Override
	public int[] getParamsA() {
		setNextParamsA();
		return paramsA;
	}
	/**
	 * Returns a vector of B parameters for the next round to be played.
	 *
	 * @return  A vector of double.
	 */
	@Override
	public double[] getParamsB() {
		setNextParamsB();
		return paramsB;
	}


	boolean getGameStatus() {
		return gameOn;
	}
	@Override
	public int getFlowNum() {
		return flowNum;
	}
	
	@Override
	public boolean GameOn() {
		return gameOn;
	}

	@Override
	public boolean RoundOn() {
		return roundOn;
	}
}
