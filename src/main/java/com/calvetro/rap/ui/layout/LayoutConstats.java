/*
 * Holds string identifiers for the main menu and main window.
 */
package com.calvetro.rap.ui.layout;

public class LayoutConstats {
public static String MAIN_MENU_ID="org.eclipse.ui.main.menu";
public static String MAIN_WINDOW_ID="com.calvetro.ui.main.window";
}
