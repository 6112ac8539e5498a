package com.ixrelia.innercity.agency;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.ReplacementServer;

/**
 * Surefire listener (pom.xml): the replacement server runs before the application of a test (or the
 * start) is created, and each test starts with its seed data and no test answers.
 */
public class ServerReset extends RunListener {
	@Override
	public void testStarted(Description description) throws Exception {
		ReplacementServer.start();
		ReplacementServer.reset();
	}
}
