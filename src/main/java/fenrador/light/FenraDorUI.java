/*
 * Output sink that Logger and the game engines write text lines to.
 */
package fenrador.light;

public interface FenraDorUI {

	public void logLine(String line);

}
