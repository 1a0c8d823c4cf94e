/*
 * Runs Console.main with space-separated argument strings and checks what it prints and writes for
 * each experiment and game type. run swaps System.out and System.err for in-memory buffers,
 * restores them afterwards, and keeps the captured error text in err. gameLines then picks out the
 * game lines, whose space-separated fields the tests check by position. Each test calls run first,
 * so err always belongs to the most recent run.
 */
package fenrador.light;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/*
 * One test a job, each started through Console.main as a user starts it.
 */
class ConsoleTest {

	/**
	 * Error output of the last run call; read by the test that expects an "Unexpected" message.
	 */
	String err;

	// Runs the program, returns the console's lines without their line numbers.
	List<String> run(String args) {
		// The real streams are kept so the finally block restores them even when main throws;
		// otherwise later tests would print into a discarded buffer.
		PrintStream oldOut=System.out, oldErr=System.err;
		ByteArrayOutputStream out=new ByteArrayOutputStream(), errBuf=new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(errBuf, true));
		try {
			// Splitting on a single space means a doubled space would pass an empty argument.
			Console.main(args.split(" "));
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		err=errBuf.toString();
		List<String> lines=new ArrayList<>();
		// Each printed line carries a "digits." prefix, so "3.1000 1 50" becomes "1000 1 50";
		// lines without the prefix pass unchanged.
		for (String line : out.toString().split("\n"))
			lines.add(line.replaceFirst("^\\d+\\.", ""));
		return lines;
	}

	// The lines of played games: they start with the game's ID.
	static List<String[]> gameLines(List<String> lines) {
		List<String[]> games=new ArrayList<>();
		// The pattern needs a space after the leading digits, so "bestA=7", "Round=1--->" and
		// status lines never count as game lines.
		for (String line : lines)
			if (line.matches("^\\d+ .*"))
				games.add(line.split(" "));
		return games;
	}

	@Test
	void symmetricGameReportsOneStatsLineAndAppendsItToTheResultsFile() throws Exception {
		List<String> lines=run("SYMMETRIC GAME 1 1000 50 10 100 10 GENTLE DROPTAIL 3 AIMD 1 0.5 2 0.6 12345");
		List<String[]> games=gameLines(lines);
		assertEquals(1, games.size());
		String[] f=games.get(0);
		// The first five fields echo values from the argument string.
		assertEquals("1000 1 50 3 100", String.join(" ", List.of(f).subList(0, 5)));
		assertEquals("DROPTAIL", f[6]);
		assertTrue(Integer.parseInt(f[8]) <= Integer.parseInt(f[7]), "served above arrived");
		assertEquals("AIMD GENTLE", f[9]+" "+f[10]);
		// Fields repeat in groups of five per flow, starting with flow ID, A and B. The first two
		// flows take the pair "1 0.5" and the last flow takes "2 0.6".
		assertEquals("1 1 0.5", f[11]+" "+f[12]+" "+f[13]);
		assertEquals("2 1 0.5", f[16]+" "+f[17]+" "+f[18]);
		assertEquals("3 2 0.6", f[21]+" "+f[22]+" "+f[23]);
		assertEquals("SymmetricNE terminated !", lines.get(lines.size()-1));
		// The results file stays on disk between runs, so the test only checks that the new line
		// is among its lines.
		List<String> file=Files.readAllLines(Path.of("results-GENTLE-DROPTAILSYMMETRIC-DROPTAIL.txt"));
		assertTrue(file.contains(String.join(" ", f)));
	}

	@Test
	void symmetricBlendedGameEndsWithAConfidenceInterval() {
		String[] f=gameLines(run("SYMMETRIC BGAME 3 1000 50 10 100 10 GENTLE DROPTAIL 3 AIMD 1 0.5 2 0.5 12345")).get(0);
		assertEquals("3", f[1]);
		// With three blended games the sample has n-1 = 2, so the last field, the confidence
		// interval, is a number rather than NaN.
		assertFalse(Double.isNaN(Double.parseDouble(f[f.length-1])));
	}

	@Test
	void symmetricBlendedGamesForAllAPlayEveryAOfTheLastFlow() {
		List<String> lines=run("SYMMETRIC BGAME_ALL_A 1 1000 20 10 50 10 GENTLE DROPTAIL 3 AIMD 1 0.5 2 0.5 12345");
		List<String[]> games=gameLines(lines);
		// Field 22 is the last flow's A, and the games come in order with A from 1 to 50.
		assertEquals(50, games.size());
		for (int a=1; a<=50; a++)
			assertEquals(a, Integer.parseInt(games.get(a-1)[22]));
		// The line before the final one has the form "bestA=k".
		int bestA=Integer.parseInt(lines.get(lines.size()-2).replace("bestA=", ""));
		assertTrue(bestA>=1 && bestA<=50);
	}

	@Test
	void symmetricBlendedGamesForAllBPlayEveryBOfTheLastFlow() {
		List<String> lines=run("SYMMETRIC BGAME_ALL_B 1 1000 20 10 50 10 SEVERE RED 3 AIMD 1 0.5 2 0.5 12345");
		List<String[]> games=gameLines(lines);
		assertEquals(50, games.size());
		for (int i=50; i<=99; i++)
			assertEquals(0.01*i, Double.parseDouble(games.get(i-50)[23]), 1e-9);
		double bestB=Double.parseDouble(lines.get(lines.size()-2).replace("bestB=", ""));
		assertTrue(bestB>=0.5-1e-9 && bestB<=0.99+1e-9);
	}

	// The history lines "Round=k---> v1 v2 ..." of the asymmetric games, one value a flow.
	static void assertHistory(List<String> lines, int nFlows, double min, double max) {
		// Counts the history lines so each one can be checked against its own 1-based round
		// number.
		int rounds=0;
		for (String line : lines) {
			if (!line.startsWith("Round="))
				continue;
			rounds++;
			assertTrue(line.startsWith("Round="+rounds+"--->"), line);
			// The values follow "--->" and may be padded, so the split takes runs of spaces.
			String[] values=line.substring(line.indexOf('>')+1).trim().split(" +");
			assertEquals(nFlows, values.length);
			for (String v : values)
				assertTrue(Double.parseDouble(v)>=min-1e-9 && Double.parseDouble(v)<=max+1e-9, line);
		}
		assertTrue(rounds>=2);
		assertTrue(lines.contains("AsymmetricNE terminated !"));
		// The last line differs from the earlier "AsymmetricNE terminated !" line.
		assertEquals("AsymmetricNE Game terminated !", lines.get(lines.size()-1));
	}

	@Test
	void asymmetricBlendedGamesForAllAReportTheHistoryOfA() {
		assertHistory(run("ASYMMETRIC BGAME_ALL_A 1 1000 20 10 50 10 GENTLE DROPTAIL 3 AIMD 1 0.5 2 0.5 12345"), 3, 1, 50);
	}

	@Test
	void asymmetricBlendedGamesForAllBReportTheHistoryOfB() {
		assertHistory(run("ASYMMETRIC BGAME_ALL_B 1 1000 20 10 50 10 HYBRID PRINCE 2 AIMD 1 0.5 2 0.5 12345"), 2, 0.5, 0.99);
	}

	@Test
	void oneShotWindowGameUnderMaxMinGivesTheLastFlowItsFairShare() {
		// Three flows stay at window 5, and the fourth flow's window goes from 1 to 20, one game
		// per window.
		List<String[]> games=gameLines(run("ONE_SHOT WINDOW_GAME 3 1000 0 0 20 0 GENTLE MAXMIN 4 AIMD 5 0.5 1 0.5 12345"));
		assertEquals(20, games.size());
		for (int w=1; w<=20; w++) {
			String[] f=games.get(w-1);
			int accepted=Math.min(w, 5);
			// Under MAXMIN the fourth flow gets min(w,5). For w=8 its fields read "4 8 5.0".
			assertEquals("1 5 5.0 2 5 5.0 3 5 5.0 4 "+w+" "+(double)accepted, String.join(" ", List.of(f).subList(1, 13)));
			// For w=8: accepted 5, so (15 - 0.1*(24-15))/3 = 14.1/3 = 4.7.
			double utility=((double)3*accepted - (0.1*((double)3*w-(double)3*accepted)))/(double)3;
			assertEquals(utility, Double.parseDouble(f[13]), 1e-12);
		}
	}

	@Test
	void oneShotAllWindowGamePlaysEveryPairOfWindows() {
		// Fields 2 and 8 are the two flows' windows, each running from 1 to 5.
		List<String[]> games=gameLines(run("ONE_SHOT ALL_WINDOW_GAME 2 1000 0 0 5 0 GENTLE DROPTAIL 3 AIMD 1 0.5 1 0.5 12345"));
		Set<String> pairs=new HashSet<>();
		for (String[] f : games)
			pairs.add(f[2]+","+f[8]);
		assertEquals(25, games.size());
		// 25 lines with 25 distinct pairs means no window pair is played twice.
		assertEquals(25, pairs.size());
	}

	@Test
	void anExperimentTypeTheGameDoesNotTakePlaysNothing() {
		// Each experiment type is paired with a game type it rejects. The run writes "Unexpected
		// ... type" to stderr, plays no game, and still prints its final "terminated !" line.
		for (String args : new String[] {
				"SYMMETRIC WINDOW_GAME 1 1000 20 10 50 10 GENTLE DROPTAIL 3 AIMD 1 0.5 2 0.5 12345",
				"ASYMMETRIC GAME 1 1000 20 10 50 10 GENTLE DROPTAIL 3 AIMD 1 0.5 2 0.5 12345",
				"ONE_SHOT BGAME 1 1000 20 10 50 10 GENTLE DROPTAIL 3 AIMD 1 0.5 2 0.5 12345"}) {
			List<String> lines=run(args);
			assertTrue(err.startsWith("Unexpected"), args);
			assertTrue(err.contains("type"), args);
			assertEquals(0, gameLines(lines).size(), args);
			assertTrue(lines.get(lines.size()-1).endsWith("terminated !"), args);
		}
	}
}
