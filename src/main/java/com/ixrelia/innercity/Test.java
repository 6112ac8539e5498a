/*
 * Prints a double rounded half-up to four decimals.
 */
package com.ixrelia.innercity;

import java.math.BigDecimal;

public class Test {

	public static void main(String[] args) {
		double dou=111231.55855545457;
		BigDecimal bd=new BigDecimal(dou);
		// Mode 4 is ROUND_HALF_UP, giving 111231.5586.
		bd =bd.setScale(4,4);
		double b=bd.doubleValue();
		
		System.out.print(b);

	}

}
