/*
 * Empty marker interface with no members.
 */
package fenrador.light;

public interface FenraDorAPI {
}
