/*
 * Click listener holding a ShortlistedAdapter and a Dialog; a click dismisses the Dialog and
 * leaves the adapter's rows unchanged.
 */
package com.calsalix.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and does nothing else.
 */
class CancelHireListener implements View.OnClickListener{

	final Dialog dialog;
	final ShortlistedAdapter adapter;
    
    CancelHireListener(ShortlistedAdapter adapter,Dialog dialog){
    	this.adapter = adapter;
        this.dialog = dialog;
    }
			
	@Override
	public void onClick(View v) {
		dialog.dismiss();	
	}

}
