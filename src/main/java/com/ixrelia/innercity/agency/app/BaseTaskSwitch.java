package com.ixrelia.innercity.agency.app;

/**
 * Description: BaseTaskSwitch
 * CityApplication only keeps a (so far unset) reference to it.
 */
public class BaseTaskSwitch {
}
