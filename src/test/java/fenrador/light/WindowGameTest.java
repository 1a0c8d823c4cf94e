/*
 * Over 2000 calls with variableCapacity 10 around 100, each capacity stays within 90..110. It
 * moves by exactly one except at a bound, and reaches a bound at least once.
 */
package fenrador.light;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WindowGameTest {

	@Test
	void variableCapacityMovesByOneWithinItsBounds() {
		WindowGame wg=RouterTest.game(EnumQueuePolicy.DROPTAIL, 100, 1, 1);
		wg.variableCapacity=10;
		int previous=100;
		boolean atBound=false;
		for (int i=0; i<2000; i++) {
			int c=wg.getRoundCapacity();
			assertTrue(c>=90 && c<=110, "capacity "+c);
			assertTrue(Math.abs(c-previous)==1 || c==90 || c==110, previous+" -> "+c);
			atBound|=(c==90 || c==110);
			previous=c;
		}
		assertTrue(atBound);
	}
}
