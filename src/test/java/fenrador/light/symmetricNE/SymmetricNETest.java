/*
 * The best value moves only when goodput beats the current best by more than 2%. 102 against 100
 * is exactly 2% and keeps the first value, while 103 is enough to move it.
 */
package fenrador.light.symmetricNE;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SymmetricNETest {

	@Test
	void onlyAnImprovementOfMoreThanTwoPercentMovesTheBestValue() {
		SymmetricNE ne=new SymmetricNE(line -> {}, "SYMMETRIC BGAME_ALL_A 1 1000 20 10 50 10 GENTLE DROPTAIL 3 AIMD 1 0.5 2 0.5 12345".split(" "));
		ne.goodput=new int[] {100, 102, 101};
		assertEquals(1, ne.bestA(3));
		assertEquals(0.5, ne.bestB(50, 52), 1e-9);
		ne.goodput=new int[] {100, 102, 103};
		assertEquals(3, ne.bestA(3));
		assertEquals(0.52, ne.bestB(50, 52), 1e-9);
	}
}
