/*
 * Running BGAME_ALL_B with A given as 3 leaves both flows' A at 3. Output lines go to a consumer
 * that drops them.
 */
package fenrador.light.asymmetricNE;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AsymmetricNETest {

	@Test
	void blendedGamesForAllBPlayTheFlowsWithTheGivenA() {
		AsymmetricNE ne=new AsymmetricNE(line -> {}, "ASYMMETRIC BGAME_ALL_B 1 1000 10 5 50 10 GENTLE DROPTAIL 2 AIMD 3 0.5 2 0.5 12345".split(" "));
		ne.execute();
		assertArrayEquals(new int[] {3, 3}, ne.gameParams.aArray);
	}
}
