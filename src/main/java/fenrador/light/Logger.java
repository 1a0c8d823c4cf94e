/*
 * Sends numbered lines to the UI and appends raw lines to a results file. The file name is built
 * from the game parameters at construction, so those fields must already be set. If the file
 * cannot be opened, file logging is switched off and only UI output continues.
 */
package fenrador.light;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Logger {
	
	FenraDorUI fenraDorUI;
	public long logLineNumber;
	
	/**
	 * Both flags start true, and both are public, so callers can switch either output off.
	 */
	public boolean verboseLogEnabled;
	public boolean logToFileEnabled;
	
	public PrintStream logpst;
	GameParams gameParams;
	
	public Logger(FenraDorUI parFenraDorUI, GameParams pargameParams) {
		
		gameParams=pargameParams;
		
		logLineNumber=0;
		
		verboseLogEnabled=true;
		logToFileEnabled = true;
		
		fenraDorUI=parFenraDorUI;
        FileOutputStream fos=null;
         try
		 {
         	// The true flag opens the file in append mode, so repeated runs with the same
         	// parameters add to one file.
         	fos = new FileOutputStream(
         			"results-"+
         			gameParams.penalty+"-"+
         			gameParams.queuePolicyType+
         			gameParams.gameType+"-"+	
         			gameParams.queuePolicyType +
         			".txt", true);
         	logpst = new PrintStream(fos);
         }
         catch (IOException ex)
		 {
         	System.out.println("Exception: problem in creating output file : "+ ex.getMessage());
         	// FileNotFoundException is a subclass of IOException, so a failed open lands here.
         	logToFileEnabled = false;
		 }
	}

	// Usual line
	public void logLine(String line) {
		// mandatory line or optional line
		if (verboseLogEnabled) 
			logLineMand(line);
		
		if (logToFileEnabled)
			logToFile(line);
		
	}
	
	// Critical line
	public void logLineMand(String line) {
		// Every mandatory line advances a counter starting at 0, giving prefixes such as "0.",
		// "1.".
		String strLogLine = logLineNumber+"."+line;
		logLineNumber ++;
		fenraDorUI.logLine("\n"+strLogLine);
	}

	// Line written to the results file only
	public void logToFile(String line) {
		// The file line carries no number prefix.
		logpst.println(line);
	}

	
}
