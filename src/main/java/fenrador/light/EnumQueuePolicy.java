/*
 * Names the queue policy options, parsed from their exact constant names.
 */
package fenrador.light;

public enum EnumQueuePolicy {
	DROPTAIL, RED, CHOKE, CHOKEPLUS, PRINCEG, GREEDYPLUS, PRINCER, PRINCE, MAXMIN;
	public static EnumQueuePolicy parseQueuePolicy(String strQueuePolicy) {
		return EnumQueuePolicy.valueOf(strQueuePolicy);
	}
}
