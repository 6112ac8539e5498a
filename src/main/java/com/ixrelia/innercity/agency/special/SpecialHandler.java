/*
 * Declares saveXFD, a single method with no arguments and no result, for implementing classes to
 * supply.
 */
package com.ixrelia.innercity.agency.special;

public interface SpecialHandler {
    /*收藏处理器*/
    public void saveXFD();

}
