package fenrador.light;

public enum EnumGameType {
	SYMMETRIC, ASYMMETRIC, ONE_SHOT;
	public static EnumGameType parseGameType(String strGameType) {
		EnumGameType type=null; 
		type = EnumGameType.valueOf(EnumGameType.class, strGameType);
		return type;
	}
}
