/*
 * Builds a tips dialog from the dialog_tips_content_cornor layout with a title, an action text
 * that starts hidden, and sure/cancel buttons. The constructor fills the texts. Taps on either
 * button go to a BaseCornorDialog.ButtonListener set through setListener, and the dialog closes
 * only after that listener has been called.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class BaseTipsDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView actionView;
	private View centerView;
	private TextView cancelButton;
	private TextView sureButton;
	BaseCornorDialog.ButtonListener listener;
	private TextView titleView;

	public BaseTipsDialog(Context context, String actionStr, String titleStr,
                          String sureStr, int theme) {
		super(context, theme);
		initView( actionStr,  titleStr,
				 sureStr);
		
	}
	
	/**
	 * setContentView has to run first because every findViewById below searches this layout. The
	 * action text is filled in but stays GONE until setActionVisible(true).
	 */
	private void initView(String actionStr, String titleStr, String sureStr) {
		
		setContentView(R.layout.dialog_tips_content_cornor);
		
		titleView = (TextView) findViewById(R.id.tv_recordmenu_title);
		actionView = (TextView) findViewById(R.id.tv_recordmenu_action1);
		centerView = findViewById(R.id.view_center);
		actionView.setText(actionStr);
		titleView.setText(titleStr);
		actionView.setVisibility(View.GONE);
		sureButton = (TextView) findViewById(R.id.sure);
		cancelButton= (TextView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		sureButton.setText(sureStr);

	}
	
	
	
	public void setListener(BaseCornorDialog.ButtonListener listener) {
		this.listener=listener;
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden action text takes no space in the layout.
	 */
	public void setActionVisible(boolean isShow) {
		actionView.setVisibility(isShow?View.VISIBLE:View.GONE);
	}


	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		// Both branches dismiss only inside the null check, so with no listener set a tap leaves
		// the dialog open.
		if(v.getId()==R.id.sure){
			if(listener!=null){
				listener.onConfirm();
				dismiss();
			}
			
		}else if(v.getId()==R.id.cancel){
			if(listener!=null){
				listener.onCancel();
				dismiss();
			}
		}
	}

}
