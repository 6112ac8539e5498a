/*
 * IOException subtype created without a message, so callers recognise it by its type alone.
 */
package com.ixrelia.innercity.agency.encrypt;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
	
	public CEStreamExhausted() {
		super();
	}

}
