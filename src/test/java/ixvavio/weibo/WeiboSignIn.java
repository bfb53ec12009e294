package ixvavio.weibo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import ixvavio.AppTest;
import ixvavio.Activity.R;

/** The user's part on the weibo's authorize page, which a WebView under Robolectric does not load. */
class WeiboSignIn {
	/**
	 * Waits for the authorization screen to open the authorize page, submits its form with the weibo account as the
	 * user would and returns where the page then sends the browser: the callback URL with the verifier.
	 */
	static String authorize(Activity authorization, String account) throws Exception {
		WebView web = (WebView) authorization.findViewById(R.id.authorizationView);
		AppTest.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl() + "&account="
				+ URLEncoder.encode(account, "UTF-8")).openConnection();
		page.setInstanceFollowRedirects(false);
		page.setConnectTimeout(5000);
		page.setReadTimeout(5000);
		String callback = page.getHeaderField("Location");
		page.disconnect();
		return callback;
	}

	/** Signs in with the account, the WebView then handing the callback to the screen's WebViewClient. */
	static void signIn(Activity authorization, String account) throws Exception {
		callback(authorization, authorize(authorization, account));
	}

	static void callback(Activity authorization, String url) {
		WebView web = (WebView) authorization.findViewById(R.id.authorizationView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}
}
