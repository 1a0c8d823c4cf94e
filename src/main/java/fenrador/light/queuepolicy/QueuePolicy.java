package fenrador.light.queuepolicy;

import fenrador.light.QueuePolicyAPI;

/**
 * The QueuePolicy subsumes the queue policies that decide how many of the
 * requested packets of each flow are accepted in a round.
 */

public abstract class QueuePolicy {

	/**
	 * Supplies the capacity and the requests, and holds the accept array that subclasses fill in.
	 */
	QueuePolicyAPI queuePolicyAPI;

	public QueuePolicy(QueuePolicyAPI parQueuePolicyAPI) {
		queuePolicyAPI = parQueuePolicyAPI;
	}

	/**
	 * Play one Round
	 */

	public abstract void playRound();

}
