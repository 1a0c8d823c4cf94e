/*
 * Runs an experiment set up by a positional argument list: one game, one blended game, or a sweep
 * over the last flow's a or b while the other flows share one pair. The constructor parses the
 * arguments into a GameParams and a Logger, and execute picks the mode. Each sweep plays a blended
 * game per value on a clone of the parameters and stores the last flow's goodput in the shared
 * goodput array. bestA or bestB then reads that array, so they mean something only after their
 * sweep.
 */
package fenrador.light.symmetricNE;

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

public class SymmetricNE {
	
	public FenraDorUI fenraDorUI;
    public Logger logger;

    EnumExperimentType experimentType;
    int blendNum;
    int gameID;
    int pregameRounds;
    int duration;
    
    GameParams gameParams;
    PrintStream logpst;
                    
    // Goodput of the last flow for each tried parameter value
    int[] goodput;
    		
    /**
     * Expects at least 17 arguments in fixed order, indexes 0 to 16; a missing or malformed one
     * throws from the array access or the parse call.
     */
    public SymmetricNE(FenraDorUI fenraDorUI, String[] args) {
	   
    	this.fenraDorUI = fenraDorUI;
    	fenraDorUI.logLine ("Creating experiment with FenraDor v"+Finals.version);
    	
    	gameParams = new GameParams();
  
        gameParams.gameType = EnumGameType.parseGameType(args[0]);

        experimentType = EnumExperimentType.parseExperimentType(args[1]);

        // The blend count and experiment type stay in this object rather than in gameParams, and
        // execute passes them to the play methods.
        blendNum = Integer.parseInt(args[2]);
        
        gameParams.gameID = Integer.parseInt(args[3]);
        gameParams.duration = Integer.parseInt(args[4]);
        
        gameParams.pregameRounds = Integer.parseInt(args[5]);
        gameParams.capacity = Integer.parseInt(args[6]);
        gameParams.variableCapacity = Integer.parseInt(args[7]);
        gameParams.penalty = EnumFlowPenalty.parseFlowPenalty(args[8]);
        gameParams.queuePolicyType = EnumQueuePolicy.parseQueuePolicy(args[9]);
        gameParams.nFlows = Integer.parseInt(args[10]);
        gameParams.flowPolicyType = EnumFlowController.parseFlowController(args[11]);
        gameParams.SetArrays(gameParams.nFlows);
        
        // aArray and bArray have nFlows entries.
        // The first (nFlows-1) entries share one (a,b) pair, the last entry gets its own.
        for (int i=0; i<gameParams.nFlows-1; i++) {
        	gameParams.aArray[i] = Integer.parseInt(args[12]);
        	gameParams.bArray[i] = Double.parseDouble(args[13]);
        }
        
        gameParams.aArray[gameParams.nFlows-1] = Integer.parseInt(args[14]);
        gameParams.bArray[gameParams.nFlows-1] = Double.parseDouble(args[15]);
        
        gameParams.seed = Long.parseLong(args[16]);

        // Created only after gameParams is fully filled in, since it receives that object.
        logger = new Logger(fenraDorUI, gameParams);
    }
   
    public void playOneGame(){
    	
        WindowGame wg = new WindowGame (gameParams, logger);
        wg.playAllRounds();
        
        logger.logLine(wg.getGameStats().toString());        
    }
    
    
    public void playOneBlendedGame(int blendNum){

    	BlendedWindowGame bwg = new BlendedWindowGame (logger, blendNum, gameParams);
    	bwg.playAllRounds();
    	
    	logger.logLine(bwg.getGameStats().toString());
    }
    

    
    public void playGamesForAllA() {
    	
        GameParams oneGame;
        int minA=1;
        int maxA=gameParams.capacity; 
        
        for (int a=minA; a<=maxA; a++){

        	oneGame=gameParams.clone();        
        	
        	// Each game's ID is the base ID plus a, so the sweep logs IDs base+1 through
        	// base+capacity.
        	oneGame.gameID=gameParams.gameID+a;
        	oneGame.aArray[oneGame.nFlows-1]=a;
        	
        	WindowGame wg = new WindowGame (oneGame, logger);
        	wg.playAllRounds();
        	
        	logger.logLine(wg.getGameStats().toString());
        }
    }
    
    /*
     * Plays a blended game for every "a" of the last flow and records its goodput,
     * then logs the "a" that gave the best goodput.
     */
    
    public void playBlendedGamesForAllA(int blendNum){
    	
    	GameParams oneGame;
    	int minA=1;
    	int maxA=50;
    	
    	goodput=new int[maxA];
    	
    	for(int a=minA ; a<=maxA ; a++){
    		
    		oneGame = gameParams.clone();    		
    		
    		oneGame.gameID=gameParams.gameID+a;
    		oneGame.aArray[oneGame.nFlows-1]=a;
    		
    		BlendedWindowGame bwg = new BlendedWindowGame(logger, blendNum, oneGame);
    		bwg.playAllRounds();
    		
    		goodput[a-1] = bwg.getGameStats().getGoodput(gameParams.nFlows-1);
    		
    		logger.logLine(bwg.getGameStats().toString());
    	}
    	logger.logLine("bestA="+bestA(maxA));
    }
    
    /*
     * Plays a blended game for every "b" of the last flow (0.50 to 0.99) and records its goodput,
     * then logs the "b" that gave the best goodput.
     */
    
    public void playBlendedGamesForAllB(int blendNum){
    	
    	GameParams oneGame;
    	int minB=50;
    	int maxB=99;
    	
    	goodput=new int[maxB-minB+1];
    	
    	double b;
    	
    	for(int i=minB ; i<=maxB ; i++){
    		
    		oneGame = gameParams.clone();
    		
    		// Post-increment hands out the current base ID and then raises gameParams.gameID
    		// itself, so the 50 games get consecutive IDs and the base ends 50 higher.
    		oneGame.gameID=gameParams.gameID++;
    		b=0.01*i;
    		oneGame.bArray[oneGame.nFlows-1]=b;
    		
    		BlendedWindowGame bwg = new BlendedWindowGame(logger, blendNum, oneGame);
    		bwg.playAllRounds();
    		
    		// Index is i-50, so entry 0 holds the goodput for b=0.50.
    		goodput[i-minB] = bwg.getGameStats().getGoodput(gameParams.nFlows-1);
    		
    		logger.logLine(bwg.getGameStats().toString());
    	}
    	logger.logLine("bestB="+bestB(minB,maxB));
    }
    
    /*
     * Returns the "a" whose recorded goodput is the best.
     */
    
    public int bestA(int maxA){
    	
    	// Returns 0 if no goodput is above zero. For example, goodputs 100, 101, 103 set bestA to
    	// 1 at the first value and keep it at 101, which is not above 102. At 103 it moves to 3.
    	int bestA=0;
    	int maxGoodput=0;
    	
    	for(int a=0 ; a<maxA ; a++){
    		if(goodput[a] > 1.02*maxGoodput){ // only an improvement of more than 2% over the current maximum counts
    			bestA=a+1;
    			maxGoodput=goodput[a];
    		}
    	}
    	return bestA;
    }
    
    /*
     * Returns the "b" whose recorded goodput is the best.
     */
    
    public double bestB(double minB, double maxB){
    	
    	double bestB=0.5;
    	int maxGoodput=0;
    	
    	for(int a=0 ; a<(maxB-minB+1) ; a++){ 
    		if(goodput[a] > 1.02*maxGoodput){ // only an improvement of more than 2% over the current maximum counts
    			// Index a maps back to the counter minB+a and then to hundredths, so a=5 with minB
    			// 50 gives 0.55; if no goodput is above zero, the default 0.5 is returned.
    			bestB=minB+a;
    			bestB=bestB*0.01;
    			maxGoodput=goodput[a];
    		}
    	}
    	return bestB;
    }
	
	
    public void execute() {
    	
	   	logger.logLine("Starting experiment ...");
	    
        // Each mode uses the blend count parsed in the constructor, except GAME, which plays a
        // single unblended game.
        switch (experimentType) {
        case GAME: playOneGame();
        	break;
        case BGAME: playOneBlendedGame(blendNum);
        	break;
        case BGAME_ALL_A: playBlendedGamesForAllA(blendNum);
        	break;
        case BGAME_ALL_B: playBlendedGamesForAllB(blendNum);
        	break;
        // Reached only for a type outside these four. The message goes to standard error, not the
        // logger, and the termination line is still logged.
        default: System.err.println("Unexpected SymmetricNE game type! Type must be one of {GAME, BGAME, BGAME_ALL_A, BGAME_ALL_B}");
        	break;
        }

        logger.logLine("SymmetricNE terminated !");
    }
}
