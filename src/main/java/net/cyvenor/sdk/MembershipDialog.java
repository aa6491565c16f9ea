/*
 * Builds an alert dialog from the given title, message and button texts. Each call to show makes
 * and displays a new dialog from the same builder.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 会員でない場合に表示するダイアログ
 * OK opens the offer wall; cancel only closes the dialog.
 */
class MembershipDialog {

	private AlertDialog.Builder builder;

	MembershipDialog( final Activity activity, Member member, String title, String message, String cancel, String ok ){

		builder = new AlertDialog.Builder( activity )
			.setTitle( title )
			.setMessage( message )
			.setNegativeButton( cancel, null )
			.setPositiveButton( ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which ){
					// The captured activity, declared final for this listener, starts the intent
					// that CyvenorFactory builds for it.
					activity.startActivity( CyvenorFactory.getIntent( activity ) );
				}
			} );

	}

	void show(){
		builder.show();
	}

}
