/*
 * Turns a positional argument array into GameParams and a Logger, then runs one of several game
 * experiments. Each experiment builds WindowGame or BlendedWindowGame instances and logs their
 * statistics through the shared logger. Sweeps clone the base parameters and change only the last
 * flow's a or b value.
 */
package fenrador.light;

import java.io.PrintStream;

public class Experiment {
	
	public FenraDorUI fenraDorUI;
	public Logger logger;
	EnumExperimentType experimentType;
	/**
	 * The default of 20 is always replaced by args[1] in the constructor.
	 */
	int blendNum=20;
	
	int gameID;
	int pregameRounds;
	int duration;
	
	GameParams gameParams;
	
	PrintStream logpst;
	
	public Experiment(FenraDorUI fenraDorUI, String[] args) {
		this.fenraDorUI = fenraDorUI;
		fenraDorUI.logLine("Creating experiment with FenraDor v"+Finals.version);
		
		gameParams = new GameParams();
		experimentType = EnumExperimentType.parseExperimentType(args[0]);
		// Arguments follow the same 16-position order as Finals.params.
		blendNum=Integer.parseInt(args[1]);
		
		// A new game is created with these params
		gameParams.gameID = Integer.parseInt(args[2]);
		gameParams.duration = Integer.parseInt(args[3]);
		gameParams.pregameRounds = Integer.parseInt(args[4]);
		gameParams.capacity = Integer.parseInt(args[5]);
		gameParams.variableCapacity = Integer.parseInt(args[6]);
		gameParams.penalty = EnumFlowPenalty.parseFlowPenalty(args[7]);
		gameParams.queuePolicyType = EnumQueuePolicy.parseQueuePolicy(args[8]);

		gameParams.nFlows=Integer.parseInt(args[9]);
		gameParams.flowPolicyType=EnumFlowController.parseFlowController(args[10]);
		
		// The first nFlows-1 flows share the same a and b
		gameParams.SetArrays(gameParams.nFlows);
		// With nFlows=10, indices 0 to 8 take args[11] and args[12], and index 9 takes args[13]
		// and args[14]. An nFlows of zero or less fails at the next index.
		for (int i=0; i<gameParams.nFlows-1;i++) {
			gameParams.aArray[i] = Integer.parseInt(args[11]);
			gameParams.bArray[i] = Double.parseDouble(args[12]);
		}
		
		gameParams.aArray[gameParams.nFlows-1] = Integer.parseInt(args[13]);
		gameParams.bArray[gameParams.nFlows-1] = Double.parseDouble(args[14]);
		
		// The seed
		gameParams.seed= Long.parseLong(args[15]);	
		
		// The logger is built last because its results file name reads penalty and
		// queuePolicyType, which are set above.
		logger = new Logger(fenraDorUI, gameParams);
	}

	//--------------------------------------------------------------
	public void playOneGame() {										
		WindowGame wg = new WindowGame(gameParams, logger);
		wg.playAllRounds();
		logger.logLine(wg.getGameStats().toString());
	}
	
	//--------------------------------------------------------------
	public void playOneBlendedGame(int blendNum) {
		BlendedWindowGame bwg = new BlendedWindowGame(logger, blendNum, gameParams);
		bwg.playAllRounds();
		logger.logLine(bwg.getGameStats().toString());
	}

	public void playGamesForAllA () {
		int minA=1;
		// The sweep is as long as the capacity: a capacity of 100 gives 100 games with IDs
		// gameID+1 through gameID+100.
		int maxA = gameParams.capacity;
		
		for (int a=minA; a<=maxA; a++) {
			// Create a new game
			GameParams oneGame = gameParams.clone();
			oneGame.gameID = gameParams.gameID+a;
			oneGame.aArray[oneGame.nFlows-1]=a;
					
			WindowGame wg = new WindowGame(oneGame, logger);
			wg.playAllRounds();
			logger.logLine(wg.getGameStats().toString());
		}
	}
	
	//--------------------------------------------------------------
	public void playBlendedGamesForAllA (int blendNum) {
		int minA=1;
		int maxA = gameParams.capacity;
		
		for (int a=minA; a<=maxA; a++) {
			// Create a new game
			GameParams oneGame = gameParams.clone();
			oneGame.gameID = gameParams.gameID+a;
			oneGame.aArray[oneGame.nFlows-1]=a;
				
			BlendedWindowGame bwg = new BlendedWindowGame(logger, blendNum, oneGame);
			bwg.playAllRounds();
			logger.logLine(bwg.getGameStats().toString());
		}
	}
	
	//--------------------------------------------------------------
	public void playBlendedGamesForAllB (int blendNum) {
		int minB=50;
		int maxB=99;
		
		for (int i=minB; i<=maxB; i++) {
			// Create a new game
			GameParams oneGame = gameParams.clone();
			// The post-increment gives this game the current base ID and then advances the shared
			// base field. The 50 games therefore get consecutive IDs, and gameParams.gameID ends
			// 50 higher.
			oneGame.gameID = gameParams.gameID++;
			// With i running from 50 to 99, b ranges from 0.50 to 0.99.
			double b = 0.01*i;
			oneGame.bArray[oneGame.nFlows-1]=b;
		
			BlendedWindowGame bwg = new BlendedWindowGame(logger, blendNum, oneGame);
			bwg.playAllRounds();
			logger.logLine(bwg.getGameStats().toString());
		}
	}
	
	//--------------------------------------------------------------
	public void execute() {
		
		logger.logLine("Starting experiment ...");
		
		switch (experimentType) {
		case GAME:
			playOneGame();
			break;

		case BGAME:
			playOneBlendedGame(blendNum);
			break;
			
		case BGAME_ALL_A:		
			playBlendedGamesForAllA(blendNum);
			break;
			
		case BGAME_ALL_B:
			playBlendedGamesForAllB(blendNum);
			break;
			
		// Types without a case here, such as WINDOW_GAME and ALL_WINDOW_GAME, only print to
		// stderr. The closing log line is still written for them.
		default:
			System.err.println("Unexpected experiment type: "+experimentType.toString());
			break;
		}
		logger.logLine("Experiment terminated !");
	}
	
}
