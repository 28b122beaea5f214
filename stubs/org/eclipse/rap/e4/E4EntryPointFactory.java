/* Stand-in for RAP's e4 workbench (org.eclipse.rap.e4), which no registry serves: shows the model's first window. */
package org.eclipse.rap.e4;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MAddon;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.commands.MHandler;
import org.eclipse.e4.ui.model.application.impl.ApplicationPackageImpl;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimElement;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.rap.rwt.application.EntryPointFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class E4EntryPointFactory implements EntryPointFactory {

	private final E4ApplicationConfig config;

	public E4EntryPointFactory(E4ApplicationConfig config) {
		this.config = config;
	}

	@Override
	public EntryPoint create() {
		return this::createUI;
	}

	/**
	 * Unlike RAP's e4 entry point, which starts a full e4 workbench that renders the model, this
	 * builds only the first window's main menu and trim tool controls by hand.
	 */
	private int createUI() {
		Display display = new Display();
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		IEclipseContext context = EclipseContextFactory.getServiceContext(bundle.getBundleContext()).createChild();
		ApplicationPackageImpl.init();
		URL url = bundle.getEntry(config.xmiURI);
		Resource resource = new XMIResourceImpl(URI.createURI(url.toString()));
		try (InputStream in = url.openStream()) {
			resource.load(in, null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		MApplication application = (MApplication) resource.getContents().get(0);
		application.setContext(context);
		context.set(MApplication.class, application);
		context.set(UISynchronize.class, new UISynchronize() {
			public void syncExec(Runnable runnable) {
				display.syncExec(runnable);
			}

			public void asyncExec(Runnable runnable) {
				display.asyncExec(runnable);
			}

			protected boolean isUIThread(Thread thread) {
				return display.getThread() == thread;
			}

			protected void showBusyWhile(Runnable runnable) {
				runnable.run();
			}

			protected boolean dispatchEvents() {
				return display.readAndDispatch();
			}
		});
		for (MAddon addon : application.getAddons()) {
			addon.setObject(make(addon.getContributionURI(), context));
		}

		MTrimmedWindow window = (MTrimmedWindow) application.getChildren().get(0);
		Shell shell = new Shell(display, SWT.NO_TRIM);
		shell.setLayout(new GridLayout());
		IEclipseContext windowContext = context.createChild();
		window.setContext(windowContext);
		windowContext.set(Shell.class, shell);
		shell.setMenuBar(createMenu(application, window.getMainMenu(), new Menu(shell, SWT.BAR), windowContext));
		for (MTrimBar trimBar : window.getTrimBars()) {
			Composite bar = new Composite(shell, SWT.NONE);
			bar.setLayout(new FillLayout());
			bar.setLayoutData(new GridData(SWT.FILL, SWT.END, true, true));
			for (MTrimElement element : trimBar.getChildren()) {
				IEclipseContext controlContext = windowContext.createChild();
				controlContext.set(Composite.class, bar);
				MToolControl toolControl = (MToolControl) element;
				toolControl.setObject(make(toolControl.getContributionURI(), controlContext));
			}
		}
		shell.setMaximized(true);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return 0;
	}

	private static Menu createMenu(MApplication application, MMenu model, Menu menu, IEclipseContext context) {
		for (MMenuElement element : model.getChildren()) {
			MenuItem item = new MenuItem(menu, element instanceof MMenu ? SWT.CASCADE : SWT.PUSH);
			item.setText(element.getLabel());
			if (element instanceof MMenu) {
				item.setMenu(createMenu(application, (MMenu) element, new Menu(menu), context));
				continue;
			}
			MHandledMenuItem handledItem = (MHandledMenuItem) element;
			item.addListener(SWT.Selection, event -> {
				for (MHandler handler : application.getHandlers()) {
					if (handler.getCommand() == handledItem.getCommand()) {
						// A new handler object is made on every selection here, whereas the e4
						// workbench creates a model handler's object once and reuses it.
						ContextInjectionFactory.invoke(make(handler.getContributionURI(), context), Execute.class, context);
					}
				}
			});
		}
		return menu;
	}

	/** The class of a bundleclass:// URI is in this bundle. */
	private static Object make(String contributionURI, IEclipseContext context) {
		try {
			Class<?> type = E4EntryPointFactory.class.getClassLoader()
					.loadClass(contributionURI.substring(contributionURI.lastIndexOf('/') + 1));
			return ContextInjectionFactory.make(type, context);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
