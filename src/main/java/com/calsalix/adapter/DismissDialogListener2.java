package com.calsalix.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and does nothing else.
 */
class DismissDialogListener2 implements View.OnClickListener{

	final Dialog dialog;
	final ShortlistedAdapter adapter;
    
    DismissDialogListener2(ShortlistedAdapter adapter,Dialog dialog){
    	this.adapter = adapter;
        this.dialog = dialog;
    }
			
	@Override
	public void onClick(View v) {
		dialog.dismiss();	
	}

}
