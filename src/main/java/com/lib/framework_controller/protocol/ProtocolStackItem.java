package com.lib.framework_controller.protocol;

/**
 * A Protocol that a ProtocolStack starts when its turn comes.
 */
public abstract class ProtocolStackItem extends Protocol {
	public abstract void start();
}
