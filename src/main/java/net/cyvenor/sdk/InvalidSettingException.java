/*
 * Checked exception that carries a message about a missing or unusable SDK setting.
 */
package net.cyvenor.sdk;

/**
 * SDK の設定(マニフェストの meta-data など)が不正・未設定の場合の例外
 */
public class InvalidSettingException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidSettingException( String message ){
		super( message );
	}

}
