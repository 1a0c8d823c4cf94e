/*
 * Rounds a double to a given number of decimal places with half-up rounding, using BigDecimal.
 */
package fenrador.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MyRound {
    
    public static double myRound(double num, int scale) {
        // NaN and infinities pass through unchanged because BigDecimal cannot represent them.
        if (Double.isNaN(num) || Double.isInfinite(num)) 
            return num;
        
		// valueOf uses the double's shortest decimal string, so 2.675 at scale 2 becomes 2.68, not
		// 2.67.
		BigDecimal myBigDecimal = BigDecimal.valueOf(num);
		myBigDecimal = myBigDecimal.setScale(scale, RoundingMode.HALF_UP);
		return myBigDecimal.doubleValue();
	}
    
}
