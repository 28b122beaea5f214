package com.calvetro.rap.ui.status;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.eclipse.jface.action.StatusLineManager;
import org.junit.jupiter.api.Test;

/**
 * Checks that plain and error messages reach the mocked JFace StatusLineManager installed as the
 * delegate, one call each.
 */
class CStatusLineManagerTest {

	@Test
	void forwardsToTheManagerItIsGiven() {
		StatusLineManager manager = mock(StatusLineManager.class);
		CStatusLineManager statusLine = new CStatusLineManager();
		// The delegate must be set before any forwarding call, or manager is still null.
		statusLine.setUnderLayingManager(manager);
		statusLine.setMessage("Connected");
		statusLine.setErrorMessage("Lost");
		verify(manager).setMessage("Connected");
		verify(manager).setErrorMessage("Lost");
	}
}
