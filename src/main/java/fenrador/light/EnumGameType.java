/*
 * Names the game engines Console can launch.
 */
package fenrador.light;

public enum EnumGameType {
	SYMMETRIC, ASYMMETRIC, ONE_SHOT;
	public static EnumGameType parseGameType(String strGameType) {
		return EnumGameType.valueOf(strGameType);
	}
}
