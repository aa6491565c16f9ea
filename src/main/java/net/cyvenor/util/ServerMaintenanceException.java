package net.cyvenor.util;

/**
 * サーバーがメンテナンス中であることを示す例外
 * Raised by the SDK's HTTP layer when the reward server answers that it is under maintenance.
 */
public class ServerMaintenanceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServerMaintenanceException( String message ){
		super( message );
	}

}
