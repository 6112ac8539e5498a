/*
 * Checked IOException that reports malformed input through its message.
 */
package com.ixrelia.innercity.agency.encrypt;

import java.io.IOException;

public class CEFormatException extends IOException {
	public CEFormatException(String s) {
		super(s);
	}
}
