/*
 * Builds a WindowGame with fixed requests and capacity, plays a single router round, and reads the
 * accepted packets for each queue policy. game sets nFlows from the request count and sizes the
 * arrays before constructing the game. It uses seed 1 and then overwrites the requests and round
 * capacity directly.
 */
package fenrador.light;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RouterTest {

	static WindowGame game(EnumQueuePolicy parPolicy, int parCapacity, int... parRequests) {
		GameParams gp=new GameParams();
		gp.capacity=parCapacity;
		gp.queuePolicyType=parPolicy;
		gp.penalty=EnumFlowPenalty.GENTLE;
		gp.flowPolicyType=EnumFlowController.AIMD;
		gp.nFlows=parRequests.length;
		gp.SetArrays(gp.nFlows);
		gp.seed=1;
		WindowGame wg=new WindowGame(gp, null);
		// The varargs array is cloned so the router works on its own copy.
		wg.requestArray=parRequests.clone();
		wg.roundCapacity=parCapacity;
		return wg;
	}

	static int[] accepted(EnumQueuePolicy parPolicy, int parCapacity, int... parRequests) {
		WindowGame wg=game(parPolicy, parCapacity, parRequests);
		wg.router.playRound();
		return wg.acceptArray;
	}

	@Test
	void underSeventyPercentEveryPolicyAcceptsEveryPacket() {
		// Requests of 10+20+30 = 60 against capacity 100 stay below 70% load.
		for (EnumQueuePolicy policy : EnumQueuePolicy.values())
			assertArrayEquals(new int[] {10, 20, 30}, accepted(policy, 100, 10, 20, 30), policy.name());
	}

	@Test
	void overloadedPoliciesCutToTheCapacity() {
		WindowGame wg=game(EnumQueuePolicy.DROPTAIL, 100, 30, 40, 50);
		wg.router.playRound();
		// Requests total 120 against capacity 100, so DROPTAIL accepts exactly 100.
		assertEquals(100, wg.acceptArray[0]+wg.acceptArray[1]+wg.acceptArray[2]);
		assertEquals(120, wg.router.totalRequestedPackets);
		assertEquals(100, wg.router.totalAcceptedPackets);

		// The fair share is 90/3 = 30. The first flow needs only 10, so the remaining 80 is split
		// 40/40.
		assertArrayEquals(new int[] {10, 40, 40}, accepted(EnumQueuePolicy.MAXMIN, 90, 10, 40, 60));
		assertArrayEquals(new int[] {10, 20, 40}, accepted(EnumQueuePolicy.PRINCE, 70, 10, 20, 50));
	}

	@Test
	void randomDropsTakeOnlyPacketsTheFlowStillHolds() {
		// RED and CHOKe+ drop at random, so 200 rounds check only that no count goes negative and
		// that the lone flow gets packets through at least once.
		int bestLoneChokePlus=0;
		for (int round=0; round<200; round++) {
			// RED draws its red packets from fixed shares, so the 1-packet flow may be drawn twice
			assertTrue(accepted(EnumQueuePolicy.RED, 20, 1, 60)[0]>=0);
			// CHOKe+ candidates that fall on no remaining packet of the lone flow are no match
			int lone=accepted(EnumQueuePolicy.CHOKEPLUS, 20, 30)[0];
			assertTrue(lone>=0);
			bestLoneChokePlus=Math.max(bestLoneChokePlus, lone);
		}
		assertTrue(bestLoneChokePlus>0);
	}
}
