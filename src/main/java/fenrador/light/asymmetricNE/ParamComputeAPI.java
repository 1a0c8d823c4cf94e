package fenrador.light.asymmetricNE;

/**
 * Interface with the minimum needed functionality in order to play various symmetric games with the {@link ParamCompute}
 * @see ParamCompute 
 *
 */
public interface ParamComputeAPI {
	abstract int getFlowNum() ;
	abstract boolean GameOn();
	abstract boolean RoundOn();
	/**
	 * getParamsA and getParamsB advance the schedule. Call each once per game, before setGoodput.
	 */
	abstract int[] getParamsA();
	abstract void setStartingParamsA();
	abstract void setFixedStartingParamsA();
	abstract void setGoodputA();
	abstract void computeNextRoundParamsA();
	abstract double[] getParamsB();
	abstract void setStartingParamsB();
	abstract void setGoodputB();
	abstract void computeNextRoundParamsB();
}
