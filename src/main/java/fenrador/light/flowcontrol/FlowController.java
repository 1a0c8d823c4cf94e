package fenrador.light.flowcontrol;

import fenrador.light.FlowControlAPI;

/**
 * <p>This class serves an abstract interface for managing the producing rate of flows. <br>
 * The flow is accessed via the protected property <i>flowControlAPI</i>.
 * <i>beginRound()</i> and <i>endRound()</i> are called around each round.
 * </p>
 */
public abstract class FlowController {

	protected FlowControlAPI flowControlAPI;
	
	public FlowController(FlowControlAPI flowControlAPI) {
		this.flowControlAPI = flowControlAPI;
	}
	
	/**
	 * Called around each round. AIMDFlowController sets the next window in endRound, and its
	 * beginRound does nothing.
	 */
	public abstract void beginRound();
	public abstract void endRound();

	/**
	 * These counters are only updated by the GENTLE and HYBRID branches.
	 */
	public abstract int numPenalties();
	public abstract int numPenaltyRounds();
}
