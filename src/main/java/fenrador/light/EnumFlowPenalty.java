package fenrador.light;

public enum EnumFlowPenalty {
	GENTLE, SEVERE, HYBRID;
	public static EnumFlowPenalty parseFlowPenalty(String strFlowPenalty) {
		EnumFlowPenalty penalty=GENTLE;
		penalty = EnumFlowPenalty.valueOf(EnumFlowPenalty.class, strFlowPenalty);
		return penalty;
	}
}
