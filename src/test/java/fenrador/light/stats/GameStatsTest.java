/*
 * Checks GameStats.generateBlendedGameStats, which averages several games into one. It also checks
 * each flow's confidence interval and how that value is printed. game builds a two-flow game where
 * arrived packets are twice those served and requested packets twice those accepted. The test then
 * checks the averages, the last flow's interval and the NaN case for a single game.
 */
package fenrador.light.stats;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import fenrador.light.EnumFlowController;
import fenrador.light.EnumFlowPenalty;
import fenrador.light.EnumQueuePolicy;

class GameStatsTest {

	// One game of two flows with the given accepted packets.
	static GameStats game(int parCapacity, int parFirst, int parLast) {
		GameStats g=new GameStats();
		g.gameID=7;
		g.rounds=10;
		g.nFlows=2;
		g.capacity=50;
		g.totalCapacityInAllRounds=parCapacity;
		g.flowPolicyType=EnumFlowController.AIMD;
		g.penalty=EnumFlowPenalty.GENTLE;
		g.routerStats=new RouterStats();
		g.routerStats.queuePolicyType=EnumQueuePolicy.RED;
		g.routerStats.totalPacketsArrived=2*(parFirst+parLast);
		g.routerStats.totalPacketsServed=parFirst+parLast;
		g.flowStats=new FlowStats[2];
		for (int i=0; i<2; i++) {
			g.flowStats[i]=new FlowStats();
			g.flowStats[i].flowID=i;
			g.flowStats[i].totalAcceptedPackets=(i==0 ? parFirst : parLast);
			g.flowStats[i].totalRequestedPackets=2*g.flowStats[i].totalAcceptedPackets;
		}
		return g;
	}

	@Test
	void blendedStatsAverageTheGamesWithTheDeviatorsConfidenceInterval() {
		// The capacities 500, 510 and 520 average to 510. Packets served (14, 26, 38) average to
		// 26, and the last flow's accepted packets (10, 20, 30) average to 20.
		GameStats b=GameStats.generateBlendedGameStats(new GameStats[] {game(500, 4, 10), game(510, 6, 20), game(520, 8, 30)});
		assertEquals(3, b.blendNum);
		assertEquals(510, b.totalCapacityInAllRounds);
		assertEquals(26, b.routerStats.totalPacketsServed);
		assertEquals(6, b.getGoodput(0));
		assertEquals(20, b.getGoodput(1));
		assertEquals(40, b.flowStats[1].totalRequestedPackets);
		// The values 10, 20, 30 have mean 20 and s = sqrt(200/2) = 10. With the factor taken as
		// 1.497, this gives 1.497*10/sqrt(3) ≈ 8.643, printed as 8.64.
		assertEquals(1.497*10/Math.sqrt(3), b.flowStats[1].confIntTotalAcceptedPackets, 1e-12);
		assertTrue(b.toString().endsWith(" 8.64"));

		// A single game makes n-1 zero, and 0/0 gives NaN.
		assertTrue(Double.isNaN(GameStats.generateBlendedGameStats(new GameStats[] {game(500, 4, 10)}).flowStats[1].confIntTotalAcceptedPackets));
	}
}
