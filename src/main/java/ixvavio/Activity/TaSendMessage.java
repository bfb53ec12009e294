/*
 * Opens the send-new-message screen with its text field prefilled from the TaName extra, and puts
 * the cursor after that text.
 */
package ixvavio.Activity;

import android.os.Bundle;

/**
 * 发广播(@Ta): 与SendNewMessage相同, 内容预先填好"@昵称 "(User和Corp传来的TaName)
 */
public class TaSendMessage extends SendNewMessage
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		field.setText(getIntent().getStringExtra("TaName"));
		field.setSelection(field.getText().length());
	}
}
