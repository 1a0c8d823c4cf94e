/*
 * Names the penalty modes a flow can be given.
 */
package fenrador.light;

public enum EnumFlowPenalty {
	GENTLE, SEVERE, HYBRID;
	public static EnumFlowPenalty parseFlowPenalty(String strFlowPenalty) {
		return EnumFlowPenalty.valueOf(strFlowPenalty);
	}
}
