/*
 * Controller manager whose createController returns null for every class and name passed to it.
 */
package com.aldelix.fytperson.core.controller;

import com.lib.framework_controller.ControllerManager;
import com.lib.framework_controller.controller.Controller;

public class ControllersMananger extends ControllerManager {

	@Override
	protected Controller createController(Class<?> ControllerClass,
			String nameOfController) {
		Controller controller = null;
		return controller;
	}
}
