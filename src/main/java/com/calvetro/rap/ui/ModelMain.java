/*
 * Execute handler whose createGui method does no work when invoked.
 */
package com.calvetro.rap.ui;

import org.eclipse.e4.core.di.annotations.Execute;

public class ModelMain {

	@Execute
	public void createGui() {
	}
}
