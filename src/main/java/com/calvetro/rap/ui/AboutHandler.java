/*
 * Handles the About command by showing an information dialog. Its title and text are built from
 * the application name and version of the injected IGproApp. AboutDialog is a MessageDialog with a
 * single OK button. It adds an empty, margin-free custom area that spans the dialog's grid. A
 * project logo descriptor and image are loaded once, when the class is first initialised, from an
 * icon inside this bundle.
 */
package com.calvetro.rap.ui;

import com.calvetro.commons.IGproApp;

import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class AboutHandler {
	
    /* An information message dialog with an empty custom area. */
    public class AboutDialog extends MessageDialog {

        private ArrayList<Image> images = new ArrayList<Image>();
        /**
         * The null image sets no title-bar image. INFORMATION picks the message icon, and index 0
         * makes the one OK button the default. SWT.SHEET is added to the inherited shell style.
         */
        protected AboutDialog(Shell shell, String aboutTitle, String aboutText ) {
            super(shell, 
            		aboutTitle, 
            		null, 
            		aboutText, 
            		MessageDialog.INFORMATION,
                    new String[] { IDialogConstants.get().OK_LABEL },
                    0);
            setShellStyle( getShellStyle() | SWT.SHEET );
        }
        
        /* (non-Javadoc)
         * @see org.eclipse.jface.dialogs.MessageDialog#createCustomArea(org.eclipse.swt.widgets.Composite)
         */
        protected Control createCustomArea(Composite parent) {          
            // The composite has no children. Zero margins and a horizontal span of 2 keep it
            // across the parent's grid row without adding space.
            Composite composite = new Composite(parent, SWT.NONE);
            GridLayout layout = new GridLayout();
            layout.marginHeight=0;
            layout.marginWidth=0;
            composite.setLayout(layout);
            GridData data = new GridData(GridData.FILL_BOTH);
            data.horizontalSpan=2;
            composite.setLayoutData(data);
            return composite;
        }       
    }
    
    public static final ImageDescriptor PROJECT_LOGO_DESC = getImageDescriptor("icons/ciencia.png");
    /**
     * Created once for the whole class from the descriptor above, so every use shares this one
     * Image.
     */
    public static final Image PROJECT_LOGO = PROJECT_LOGO_DESC.createImage();
	
	@Execute
	public void execute(Shell shell, IGproApp gproApp) {

		String aboutTitle = gproApp.getAppName()+" " + gproApp.getVersion();
		String aboutText = "%s by Example Labs.\n"
				+ "\nVersion : %s\n"
				+ "\n\nLicense: https://help.example/eula"
				+ "\nFor manual and help please visit:"
				+ "\nhttps://help.example/" + "\n\nCopyright 2023 Example Labs S.L."
				+ "\nhttps://www.vendor.example";

		// The two %s placeholders are filled in order with the application name and then the
		// version.
		aboutText = String.format(aboutText, gproApp.getAppName(), gproApp.getVersion());

		MessageDialog dialog = new AboutDialog(shell, aboutTitle, aboutText); 
		dialog.open();
	}
	
	
	/**
	 * The path is resolved inside the bundle that contains AboutDialog. For example,
	 * "icons/ciencia.png" is looked up relative to that bundle's root.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		final Bundle bundle= FrameworkUtil.getBundle(AboutDialog.class);
		URL url = FileLocator.find(bundle, new Path(path), null);
		return ImageDescriptor.createFromURL(url);
	}

}
