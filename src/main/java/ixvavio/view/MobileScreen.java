/*
 * Classifies the default display by its pixel height into one of four style names and reports its
 * width, both read through the Activity's WindowManager.
 */
package ixvavio.view;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

public class MobileScreen {
	
	public static final  String SCREEN_QVGA="QVGA";
	public static final  String SCREEN_HVGA="HVGA";
	public static final  String SCREEN_WVGA_800="WVGA800";
	public static final  String SCREEN_WVGA_854="WVGA854";
	
	/**获得屏幕分辨率类型**/
	public static String getScreenStyle(Activity context){
		// HVGA is the fallback, e.g. a height of 600 matches no band and stays HVGA.
		String style=SCREEN_HVGA;
		WindowManager manager=context.getWindowManager();
		Display display=manager.getDefaultDisplay();
		int height = display.getHeight();
		if(Math.abs(height-320)<50){
			style=SCREEN_QVGA;
		}else if(Math.abs(height-480)<50){
			style=SCREEN_HVGA;
		}else if(Math.abs(height-800)<50){
			style=SCREEN_WVGA_800;
		}else if(height==854){
			style=SCREEN_WVGA_854;
		}
		return style;
	}
	/**得到屏幕的width**/
	public static int getScreenWidth(Activity context){
		WindowManager manager=context.getWindowManager();
		Display display=manager.getDefaultDisplay();
		return display.getWidth();
	} 
}
