/*
 * Declares a class with no fields or methods, so it carries no behaviour.
 */
package com.valvalio.hodo.android.client.ui.more.svc;

public class AssessSvcImpl {
	
}
