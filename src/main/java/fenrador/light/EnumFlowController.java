/*
 * Names the flow controller kinds; only AIMD exists.
 */
package fenrador.light;

public enum EnumFlowController {
	AIMD;
	public static EnumFlowController parseFlowController(String strFlowController) {
		return EnumFlowController.valueOf(strFlowController);
	}
}
