/*
 * ActivityGroup parent that IxvavioActivity.beforeActivity casts getParent() to, exposing its
 * TabHost field through getmTabHost.
 */
package ixvavio.view;

import android.app.ActivityGroup;
import android.os.Bundle;

public class IxvavioTabActivity extends ActivityGroup {
	private TabHost mTabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public TabHost getmTabHost(){
		return mTabHost;
	}
}
