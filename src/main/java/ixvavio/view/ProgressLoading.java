/*
 * Runs working() on a new thread started by the constructor, optionally with a cancelable
 * ProgressDialog that show() displays. A subclass overrides working and calls sendMessage to post
 * the outcome to a Handler. That Handler dismisses the dialog and calls workSucessed or
 * workFailued on the thread that built this object; an exception from working posts failure.
 * Cancelling the dialog clears workable, so later outcomes are dropped.
 */
package ixvavio.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class ProgressLoading {
	private ProgressDialog dialog;
	private String message;
	
	private boolean workable=true;
	
	private static final int SUCCESSED=1;
	private static final int FAILUE=0;
	/**新建一个progress并且执行，有异步**/
	public ProgressLoading(Context context,String message,boolean haveDialog){
		if(haveDialog&&context!=null){
			dialog=new ProgressDialog(context);
			dialog.setMessage(message);
			dialog.setCancelable(true);
			progressView(context);
		}
		workingThread();
	}
	
	/**新建一个不带message的progress并且执行**/
	public ProgressLoading(Context context,boolean haveSendThread){
		if(haveSendThread&&context!=null){
			dialog=new ProgressDialog(context);
			// message is always null here, so this dialog shows no text until setMessage is
			// called.
			dialog.setMessage(message);
			dialog.setCancelable(true);
			progressView(context);
		}
		workingThread();
	}
	
	/**设置progress整体事物**/
	private void progressView(Context context){	
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancel();
			}
		});
	}
	
	private void workingThread(){
		new Thread(){
			public void run() {
				try {
					working();
				} catch (Exception e) {
					e.printStackTrace();
					// 出错时同样结束进度框并回调workFailued
					sendMessage(false);
				}
			}
		}.start();
	}
	
	/**正在工作中**/
	protected void working(){
		
	}
	
	protected void workSucessed(){
		
	}
	
	protected void workFailued(){
		
	}
	
	
	public void sendMessage(boolean statue){
		if(statue)
			handler.sendEmptyMessage(ProgressLoading.SUCCESSED);
		else
			handler.sendEmptyMessage(ProgressLoading.FAILUE);
	}

	/**取消**/
	private void cancel(){
		// The working thread keeps running; only its result is ignored.
		workable=false;
	}
	
	/**显示**/
	public void show(){
		if(dialog!=null)
			dialog.show();
	}
	
	/**
	 * Field initializers run before the constructor body, so this Handler exists, bound to the
	 * constructing thread's Looper, before workingThread starts.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(workable){
				if(dialog!=null){
					dialog.dismiss();
					dialog.cancel();
				}
				
				switch(msg.what){
					case ProgressLoading.SUCCESSED:
						workSucessed();
						break;
					case ProgressLoading.FAILUE:
						workFailued();
						break;
				}
			}
		}
	};

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
		if(dialog!=null)
			dialog.setMessage(message);
	}
	
}
