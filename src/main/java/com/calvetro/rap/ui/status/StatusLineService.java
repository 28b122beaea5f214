/*
 * Single shared instance that the injection container creates on demand.
 */
package com.calvetro.rap.ui.status;

import jakarta.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Singleton
@Creatable
public class StatusLineService {
}
