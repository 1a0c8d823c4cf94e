package fenrador.light.stats;

import fenrador.light.Finals;

public class ConfidenceIntervalCalculator {

	// One value a blended game.
	public double[] sample;
	
	public ConfidenceIntervalCalculator(int parSampleSize) {
		sample=new double[parSampleSize];
	}
	
	/*
	 * Returns the half-width of the confidence interval of the sample's mean:
	 * confidenceFactor * s / sqrt(n), s being the sample standard deviation (NaN for one value).
	 */
	public double getConfidenceInterval() {
		
		int n=sample.length;
		double sum=0;
		for (int i=0; i<n; i++)
			sum+=sample[i];
		double mean=sum/n;
		
		double sumSquares=0;
		for (int i=0; i<n; i++)
			sumSquares+=(sample[i]-mean)*(sample[i]-mean);
		double s=Math.sqrt(sumSquares/(n-1));
		
		return Finals.confidenceFactor*s/Math.sqrt(n);
	}
}
