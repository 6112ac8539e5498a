/*
 * Implements SpecialHandler with an empty saveXFD, so calling it has no effect.
 */
package com.ixrelia.innercity.agency.special;

public class CitySpecalHandler implements SpecialHandler {
    @Override
    public void saveXFD() {

    }
}
