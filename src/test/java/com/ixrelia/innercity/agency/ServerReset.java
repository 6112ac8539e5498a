package com.ixrelia.innercity.agency;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.ReplacementServer;

/** Surefire listener (pom.xml): each test starts with the replacement server's seed data and no test answers. */
public class ServerReset extends RunListener {
	@Override
	public void testStarted(Description description) {
		ReplacementServer.reset();
	}
}
