package com.lib.framework_controller;

import com.lib.framework_controller.controller.Controller;

import java.util.HashMap;

/**
 * Creates each kind of controller once, through createController, and hands out that instance.
 */
public abstract class ControllerManager {
	private HashMap<Class<?>, Controller> controllers = new HashMap<Class<?>, Controller>();

	protected abstract Controller createController(Class<?> controllerClass, String nameOfController);

	/**
	 * null when createController gives none for the class.
	 */
	public synchronized Controller getController(Class<?> controllerClass) {
		Controller controller = controllers.get(controllerClass);
		if (controller == null) {
			controller = createController(controllerClass, controllerClass.getName());
			if (controller != null) {
				controllers.put(controllerClass, controller);
			}
		}
		return controller;
	}
}
