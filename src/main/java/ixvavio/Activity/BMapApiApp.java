/*
 * Holds one map engine for the whole process. CorpAddress and NearbyMap create mBMapMan on first
 * use and reuse it afterwards. The listener only prints network and permission error codes.
 */
package ixvavio.Activity;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 应用程序: 持有全局唯一的地图引擎, Main与Nearby共用
 */
public class BMapApiApp extends Application {
	BMapManager mBMapMan = null;
	/** 百度地图的授权key, 未申请 **/
	String mStrKey = "";

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener implements MKGeneralListener {
		public void onGetNetworkState(int iError) {
			System.out.println("网络错误：" + iError);
		}

		public void onGetPermissionState(int iError) {
			System.out.println("授权错误：" + iError);
		}
	}
}
