package fenrador.light.asymmetricNE;

/**
 * Interface with the minimum needed functionality in order to play various symmetric games with the {@link ParamCompute}
 * @see ParamCompute 
 *
 */
public interface AsymmetricAPI {
	/**
	 * Goodput of the flow most recently measured; ParamCompute reads it right after each blended
	 * game.
	 */
	abstract int getGoodput();
	abstract int getMinA();
	abstract int getMaxA();
	abstract double getMinB();
	abstract double getMaxB();
	abstract int getVariationA();
	abstract double getVariationB();
}
