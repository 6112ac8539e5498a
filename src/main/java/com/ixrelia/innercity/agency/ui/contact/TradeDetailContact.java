/*
 * Declares only ITradeView, which has no methods.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;

public class TradeDetailContact extends BaseContact {
    public interface ITradeView {
    }
}
