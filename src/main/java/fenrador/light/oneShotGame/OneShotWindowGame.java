package fenrador.light.oneShotGame;

import fenrador.light.EnumQueuePolicy;
import fenrador.light.GameParams;
import fenrador.light.Logger;

public class OneShotWindowGame {

	//application
	Logger logger;
	int gameID;
	GameParams gameparams;
	OneShotRouter router;

	int[] requestArray;
	int[] acceptArray;
	int[] totalAcceptedArray;
	int[]totalRequestedArray;
	double utility;
	double[] packetsPerRound;

	// Hold Copy of some variables for easier access
	EnumQueuePolicy queuePolicyType;

	int nFlows;
	int[] aArray;

	//String to temperory store log informations
	String logText;


	//constructer
	public OneShotWindowGame(GameParams gameParams, Logger parLogger) {
		gameparams= gameParams;	
		logger = parLogger;
		gameID = gameparams.gameID;
		queuePolicyType = gameparams.queuePolicyType;

		nFlows = gameparams.nFlows;
		aArray = gameparams.aArray;
		logText = "";

		//create router
		router = new OneShotRouter(gameparams, logger, this, queuePolicyType);

		//initialize arrays
		requestArray = new int[nFlows]; //requests per round
		acceptArray = new int[nFlows]; //accepts per round

		totalRequestedArray= new int[nFlows]; //cumulated sum of requests for all rounds
		totalAcceptedArray = new int[nFlows]; //cumulated sum of accepts for all rounds
		packetsPerRound= new double[nFlows]; //holding final result for analyse

	}

	/**
	 * Every round requests each flow's fixed window. The totals are never reset, so each instance
	 * is meant for one playGame call.
	 */
	public void playRound() {

		//Set request array
		for(int i=0; i<nFlows;i++) {
			requestArray[i] = aArray[i];
			totalRequestedArray[i] += aArray[i];
		}

		//Send request set to router and Accept later on
		router.playRound();
		// Assigning the router's array hands back this game's own acceptArray.
		acceptArray = router.getAcceptArray();

		//cumulate accepts
		for(int i=0;i<nFlows;i++){
			totalAcceptedArray[i] += acceptArray[i] ;
		}
	}
	
	/**Plays blendNum rounds via {@link #playRound()} and logs the average accepted packets per round
	 * of every flow and the utility of the last flow.
	*/
	public void playGame() {
		
		//Variable to hold logging information
		logText += gameparams.gameID;

		//iterate through blend number
		for(int i=0;i<gameparams.blendNum; i++) {
			playRound();
		}

		//Calculate average and Utility
		for(int i=0;i<nFlows; i++) {

			// calculate packets per(blend) round for each player
			packetsPerRound[i] = (double)totalAcceptedArray[i]/gameparams.blendNum;


			// One log line holds the game ID, then a flow number, window and average for each
			// flow, with the utility appended for the last flow.
			if( i !=gameparams.nFlows - 1){
				//Create LOGList for other Players
				logText += " " + (i+1) + " " + (requestArray[i]) + " " + (packetsPerRound[i]);
			}
			else{
				//Calculate utility of the Attacker
				utility= (totalAcceptedArray[i] - 0.1*(totalRequestedArray[i]-totalAcceptedArray[i]))/gameparams.blendNum;			

				//Create LOGLIST for Attacker
				logText += " " + (i+1) + " " + (requestArray[i]) + " " + (packetsPerRound[i])+ " " + utility;

			}
		}

		//logging			

		logger.logLine(logText);		}

}
