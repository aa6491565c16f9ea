/*
 * Checked exception for SDK calls made before initialization.
 */
package net.cyvenor.sdk;

/**
 * CyvenorFactory.initialize(Activity) の前に呼ばれた場合の例外
 */
public class UninitializedException extends Exception {

	private static final long serialVersionUID = 1L;

	public UninitializedException( String message ){
		super( message );
	}

}
