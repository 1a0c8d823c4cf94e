package fenrador.light;

public enum EnumFlowController {
	AIMD;
	public static EnumFlowController parseFlowController(String strFlowController) {
		EnumFlowController policy=AIMD;
		policy = EnumFlowController.valueOf(EnumFlowController.class, strFlowController);
		return policy;
	}
}
