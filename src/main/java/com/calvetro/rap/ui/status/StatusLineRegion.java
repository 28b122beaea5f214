/*
 * Builds a status line inside an injected parent composite and shows the message from the active
 * selection. Dependency injection fills fields and runs the injected methods. It then calls
 * createGui, which creates the JFace manager and hands it to the injected status manager. After
 * that, setSelection writes messages to the manager.
 */
package com.calvetro.rap.ui.status;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class StatusLineRegion {
	@Inject
	StatusLineService statusService;
	static int statusLabelMAXWIDTH = 250;
	Composite region;
	Label statusLabel;
	Composite extensions;
	StatusLineManager statusLineManager;
	@Inject
	IStatusLineManager cStatusManager;
	private MPart part;
	/**
	 * Set to the larger of a one-item tool bar's height and the text height. For example, a 22 px
	 * tool bar and 15 px text give 22.
	 */
	public static final int TRIM_DEFAULT_HEIGHT;

	// Measures the trim height from a temporary tool bar item and the font height
	static {
		// Runs when the class loads, so the loading thread needs a current Display. The temporary
		// shell is disposed once measured.
		Shell s = new Shell(Display.getCurrent(), SWT.NONE);
		s.setLayout(new GridLayout());
		ToolBar t = new ToolBar(s, SWT.NONE);
		t.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		ToolItem ti = new ToolItem(t, SWT.PUSH);
		ti.setImage(JFaceResources.getImageRegistry().get(Dialog.DLG_IMG_MESSAGE_INFO));
		s.layout();
		int toolItemHeight = t.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		GC gc = new GC(s);
		// Wg has both an ascender and a descender, so its extent gives the full text height.
		Point fontSize = gc.textExtent("Wg"); //$NON-NLS-1$
		gc.dispose();
		int textHeight = fontSize.y;
		TRIM_DEFAULT_HEIGHT = Math.max(toolItemHeight, textHeight);
		s.dispose();
	}

	@Inject
	public void setActivePart(@Optional @Named(IServiceConstants.ACTIVE_PART) MPart activePart) {
		this.part = activePart;
		updateStatusLine();
	}

	private void updateStatusLine() {

	}

	@Inject
	public StatusLineRegion() {

	}

	@PostConstruct
	public void createGui(Composite parent) {
		statusLineManager = new StatusLineManager();
		statusLineManager.createControl(parent);
		// registering the cstatusLineManger for part to update the status line
		((CStatusLineManager) cStatusManager).setUnderLayingManager(statusLineManager);
	}

	@Inject
	public void setSelection(@Named(IServiceConstants.ACTIVE_SELECTION) @Optional StatusMsg statusMsg) {
		if (statusMsg != null && statusLineManager != null) {
			statusLineManager.setMessage(statusMsg.msg);
		} else if (statusLineManager != null) {
			statusLineManager.setMessage("");
		}
	}
}
