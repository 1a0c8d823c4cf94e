/*
 * Checks how AIMDFlowController updates a window for the GENTLE, SEVERE and HYBRID penalties.
 * TestFlow is a stub whose window and accepted packets the test sets directly. round stores the
 * accepted count, calls endRound, and returns the window the controller wrote back, so each
 * assertion reads one round's outcome from the previous window and that round's losses.
 */
package fenrador.light.flowcontrol;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import fenrador.light.EnumFlowPenalty;
import fenrador.light.FlowControlAPI;

class AIMDFlowControllerTest {

	// A flow whose window and accepted packets the test sets.
	static class TestFlow implements FlowControlAPI {
		int windowSize;
		int acceptedPackets;
		EnumFlowPenalty penalty;
		TestFlow(EnumFlowPenalty parPenalty, int parWindowSize) { penalty=parPenalty; windowSize=parWindowSize; }
		public double getWindowSize() { return windowSize; }
		public int getWindowSizeInt() { return windowSize; }
		public int getMaxAllowedWindowSize() { return 0; }
		public void setWindowSize(int size) { windowSize=size; }
		public int getAcceptedPackets() { return acceptedPackets; }
		public EnumFlowPenalty getPenalty() { return penalty; }
	}

	// Plays one round in which the router accepts the given packets; returns the next window.
	static int round(FlowController controller, TestFlow flow, int accepted) {
		// The accepted count must be set before endRound, since the controller reads it through
		// getAcceptedPackets.
		flow.acceptedPackets=accepted;
		controller.endRound();
		return flow.windowSize;
	}

	@Test
	void gentleAddsAOrDecreasesByBAndTheLosses() {
		TestFlow flow=new TestFlow(EnumFlowPenalty.GENTLE, 10);
		AIMDFlowController c=new AIMDFlowController(flow, 2, 0.5);
		// No packet lost out of 10, so the window grows by A: 10+2.
		assertEquals(12, round(c, flow, 10));
		assertEquals(2, round(c, flow, 8));	// 12*0.5 - 4
		// Window 2 with none accepted gives 2*0.5 - 2 = -1.
		assertEquals(1, round(c, flow, 0));	// never below 1
	}

	@Test
	void severeFreezesTheWindowThenTakesBOfTheLossRound() {
		TestFlow flow=new TestFlow(EnumFlowPenalty.SEVERE, 10);
		AIMDFlowController c=new AIMDFlowController(flow, 2, 0.5);
		assertEquals(12, round(c, flow, 10));
		// One packet is lost out of 12 (11 accepted), so the window drops to 0 and stays there for
		// three more rounds.
		assertEquals(0, round(c, flow, 11));
		assertEquals(0, round(c, flow, 0));
		assertEquals(0, round(c, flow, 0));
		assertEquals(6, round(c, flow, 0));	// 0.5 * 12
		// Once restored, the window grows by A again: 6+2.
		assertEquals(8, round(c, flow, 6));
	}

	@Test
	void hybridIsGentleForOneLostPacketAndFreezesForMore() {
		TestFlow flow=new TestFlow(EnumFlowPenalty.HYBRID, 10);
		AIMDFlowController c=new AIMDFlowController(flow, 2, 0.5);
		assertEquals(4, round(c, flow, 9));	// 10*0.5 - 1
		assertEquals(0, round(c, flow, 2));	// two lost: 3+2-1 more rounds at 0
		for (int i=0; i<4; i++)
			assertEquals(0, round(c, flow, 0));
		assertEquals(2, round(c, flow, 0));	// 4 / 2 losses
	}
}
