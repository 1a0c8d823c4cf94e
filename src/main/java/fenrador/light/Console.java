/*
 * Command-line entry point that also serves as the UI sink for log output. The constructor reads
 * args[0] as the game type, runs the matching engine with this console as its UI, and passes along
 * the full argument array. All work happens during construction, so main only has to instantiate
 * the class.
 */
package fenrador.light;

import fenrador.light.asymmetricNE.AsymmetricNE;
import fenrador.light.oneShotGame.OneShot;
import fenrador.light.symmetricNE.SymmetricNE;

public class Console implements FenraDorUI{

	EnumGameType game;	
	
	public Console (String[] args) {		
		// A missing argument throws ArrayIndexOutOfBoundsException, and an unknown name makes
		// valueOf throw IllegalArgumentException.
		game = EnumGameType.parseGameType(args[0]);
		
		switch (game) {
			case SYMMETRIC:
				SymmetricNE symmetricNE = new SymmetricNE(this, args);
				symmetricNE.execute();
			break;
			case ASYMMETRIC:
				AsymmetricNE asymmetricNE = new AsymmetricNE(this, args);
				asymmetricNE.execute();
			break;
			case ONE_SHOT:
				OneShot oneShot = new OneShot(this, args);
				oneShot.execute();
			break;
			default:
			break;
		}
	}

	public void logLine(String line) {
		// No newline is added here; Logger.logLineMand puts the line break in front of each line
		// instead.
		System.out.printf("%s", line);
	}

	public static void main (String[] args) {
		new Console(args);
	}
	
}
