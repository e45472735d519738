/*
 * Subtracts two doubles in BigDecimal arithmetic and rounds half up to the given scale. The result
 * comes back as a double or as a plain decimal string.
 */
package app.click;

import java.math.BigDecimal;

public class ArithUtils {

    public static double subtract(double v1, double v2, int scale) {
        // Using Double.toString keeps the short decimal form, so subtract(0.3, 0.1, 2) yields 0.2
        // and not a long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP)
                           .doubleValue();
    }

    public static String subtractToPlainString(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // toPlainString avoids exponent notation and keeps the scale's trailing zeros: (2.5, 0.5,
        // 2) gives "2.00".
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP)
                           .toPlainString();
    }
}
