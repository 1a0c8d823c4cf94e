package fenrador.light.oneShotGame;

import fenrador.light.EnumExperimentType;
import fenrador.light.EnumGameType;
import fenrador.light.EnumQueuePolicy;
import fenrador.light.Finals;
import fenrador.light.GameParams;
import fenrador.light.Logger;
import fenrador.light.FenraDorUI;

public class OneShot{

	// variables for the FenraDor object
	public FenraDorUI fenraDorUI;
	public Logger logger;
	
	//Object holdings the parameters of a game (see GameParams)
	GameParams gameParams;
	
	//Variables for a game
	int gameID;
	EnumExperimentType oneShotGame;
	
	//constructor
	public OneShot(FenraDorUI fenraDorUI, String[] args) {
	
		// 0 -> Game Type
		// 1 -> Exp Type ({window_game, all_window_game})
		// 2 -> Blend Number
		// 3 -> Game ID
		// 6 -> Capacity
		// 9 -> Queue Policy
		// 10 -> Num of Flows
		// 12 -> Window of the other flows
		// 14 -> Window of the last flow
		
		
		
		//set up FenraDorUI
		this.fenraDorUI = fenraDorUI;
		fenraDorUI.logLine("Creating experiment with FenraDor v" + Finals.version);
		
		//read game parameters
		gameParams = new GameParams();
		// Only indices 0-3, 6, 9, 10, 12 and 14 are read, so args needs at least 15 entries.
		gameParams.gameType = EnumGameType.parseGameType(args[0]);
		oneShotGame = EnumExperimentType.parseExperimentType(args[1]);
		gameParams.blendNum =  Integer.parseInt(args[2]);
		gameParams.gameID = Integer.parseInt(args[3]);
		
		gameParams.capacity = Integer.parseInt(args[6]);
		
		gameParams.queuePolicyType = EnumQueuePolicy.parseQueuePolicy(args[9]);
		gameParams.nFlows = Integer.parseInt(args[10]);
		
		//one a req case
		gameParams.SetArrays(gameParams.nFlows);
		// Every flow except the last gets the window from args[12]. nFlows must be at least 1, or
		// the index below becomes -1.
		for(int i = 0; i < gameParams.nFlows - 1; i++){
			gameParams.aArray[i] = Integer.parseInt(args[12]);
		}
		gameParams.aArray[gameParams.nFlows-1] = Integer.parseInt(args[14]);
		
		
		//attach logger to Object
		logger = new Logger(fenraDorUI,gameParams);
		
	
	}
	
	/**
	 * Plays one one-shot game for every window size of the last flow from 1 to the capacity,
	 * while the windows of the other flows stay fixed.
	 */	
	public void playGame(){
		

		//set number of rounds and iterator
		int minWindow = 1;
		int maxWindow = gameParams.capacity;
		 
		//iterate through Agent window
		for(int windowSize = minWindow; windowSize <= maxWindow; windowSize++){

			//Set game and play game
			GameParams oneGame = gameParams.clone();
			
			// IDs run from gameID + 1 to gameID + capacity, one per window size of the last flow.
			oneGame.gameID = gameParams.gameID + windowSize;
			oneGame.aArray[oneGame.nFlows-1] =windowSize;
			
			OneShotWindowGame wg = new OneShotWindowGame(oneGame,logger);
			wg.playGame();

		}	
	}

	/**
	 * Plays capacity × capacity games. For every common window i of the other flows, the last flow
	 * tries every window from 1 to capacity.
	 */
	public void playGameForAllSymmetric(){
		
		//set number of rounds and iterator
		int minWindow = 1;
		int maxWindow = gameParams.capacity;	    
		
		for(int i = minWindow; i <= maxWindow; i++){

			//set windows
			for(int k = 0; k < gameParams.nFlows - 1 ;k++) {
				// This writes into gameParams itself, so the value i holds for every clone made in
				// the inner loop.
				gameParams.aArray[k] = i;
			}

			//iterate through Agent window
			for(int windowSize = minWindow; windowSize <= maxWindow; windowSize++){

				//Set game and play game
				GameParams oneGame = gameParams.clone();
				
				// The same IDs repeat for each outer i. Only the logged windows tell those games
				// apart.
				oneGame.gameID = gameParams.gameID + windowSize;
				
				oneGame.aArray[oneGame.nFlows-1] =windowSize;
				
				OneShotWindowGame wg = new OneShotWindowGame(oneGame,logger);
				wg.playGame();

			}	
		}
	}
	
	
	public void execute(){
		
		logger.logLine("Starting One-Shot Game...");
		logger.logLine("flows=" + gameParams.nFlows + ",capacity=" + gameParams.capacity + ",blendNum=" +gameParams.blendNum +",queuePolicy=" + gameParams.queuePolicyType+",game=" + oneShotGame);

		switch(oneShotGame){
			case WINDOW_GAME:
				playGame();
			break;
			case ALL_WINDOW_GAME:
				playGameForAllSymmetric();
			break;
			// An unsupported type plays no game but still logs termination.
			default:
				System.err.println("Unexpected One-Shot game type! Type must be one of {WINDOW_GAME, ALL_WINDOW_GAME}!");
		}
		
		logger.logLine("One-Shot Game terminated !");	
	}
}
