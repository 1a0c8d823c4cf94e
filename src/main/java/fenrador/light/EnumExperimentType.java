/*
 * Names the kinds of experiment that Experiment.execute can dispatch on.
 */
package fenrador.light;

public enum EnumExperimentType {
	GAME, BGAME, BGAME_ALL_A, BGAME_ALL_B, WINDOW_GAME, ALL_WINDOW_GAME;
	public static EnumExperimentType parseExperimentType(String strExperimentType) {
		// Needs the exact constant name, case included.
		return EnumExperimentType.valueOf(strExperimentType);
	}
}
