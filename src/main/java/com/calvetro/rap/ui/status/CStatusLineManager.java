/*
 * Adapts a JFace StatusLineManager chosen at runtime to the IStatusLineManager interface by
 * forwarding each call unchanged to it. The delegate arrives through setUnderLayingManager, which
 * must run before any other method; until then manager is null and every call throws
 * NullPointerException. Swapping the delegate later redirects only subsequent calls. Items and
 * messages already handed to the old manager stay with it.
 */
package com.calvetro.rap.ui.status;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManagerOverrides;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.swt.graphics.Image;

public class CStatusLineManager implements IStatusLineManager {

	private StatusLineManager manager;

	/**
	 * May be called again to retarget; passing null makes every later forwarded call fail.
	 */
	public void setUnderLayingManager(StatusLineManager manager) {
		this.manager = manager;
	}

	/**
	 * The monitor and the cancel flag both come from the same delegate, so they describe one
	 * status line.
	 */
	public IProgressMonitor getProgressMonitor() {
		return manager.getProgressMonitor();
	}

	public boolean isCancelEnabled() {
		return manager.isCancelEnabled();
	}

	public void setCancelEnabled(boolean enabled) {
		manager.setCancelEnabled(enabled);
	}

	public void setErrorMessage(String message) {
		manager.setErrorMessage(message);
	}

	public void setErrorMessage(Image image, String message) {
		manager.setErrorMessage(image, message);
	}

	public void setMessage(String message) {
		manager.setMessage(message);
	}

	public void setMessage(Image image, String message) {
		manager.setMessage(image, message);
	}

	public void add(IAction action) {
		manager.add(action);
	}

	public void add(IContributionItem item) {
		manager.add(item);
	}

	public void appendToGroup(String groupName, IAction action) {
		manager.appendToGroup(groupName, action);
	}

	public void appendToGroup(String groupName, IContributionItem item) {
		manager.appendToGroup(groupName, item);
	}

	public IContributionItem find(String id) {
		return manager.find(id);
	}

	public IContributionItem[] getItems() {
		return manager.getItems();
	}

	public IContributionManagerOverrides getOverrides() {
		return manager.getOverrides();
	}

	public void insertAfter(String id, IAction action) {
		manager.insertAfter(id, action);
	}

	public void insertAfter(String id, IContributionItem item) {
		manager.insertAfter(id, item);
	}

	public void insertBefore(String id, IAction action) {
		manager.insertBefore(id, action);
	}

	public void insertBefore(String id, IContributionItem item) {
		manager.insertBefore(id, item);
	}

	public boolean isDirty() {
		return manager.isDirty();
	}

	public boolean isEmpty() {
		return manager.isEmpty();
	}

	public void markDirty() {
		manager.markDirty();
	}

	public void prependToGroup(String groupName, IAction action) {
		manager.prependToGroup(groupName, action);
	}

	public void prependToGroup(String groupName, IContributionItem item) {
		manager.prependToGroup(groupName, item);
	}

	public IContributionItem remove(String id) {
		return manager.remove(id);
	}

	public IContributionItem remove(IContributionItem item) {
		return manager.remove(item);
	}

	public void removeAll() {
		manager.removeAll();
	}

	/**
	 * The add, insert and remove calls above only change the delegate's item list, which JFace
	 * renders into widgets when update runs.
	 */
	public void update(boolean force) {
		manager.update(force);
	}
}
