/*
 * Runs the OAuth handshake for a microblog account. requestToken fetches a request token inside a
 * ProgressLoading task and, on success, loads the authorize page in a WebView. When that page
 * redirects to ConfigUtil.CALLBACK_URL, accessToken takes oauth_verifier from the URL and fetches
 * the access token. It then either binds the account to the logged-in user or logs in with it.
 * HttpRequest results come back to the handler registered in onResume, which opens Main or
 * Register, or simply closes.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ixvavio.service.HttpRequest;
import ixvavio.service.UserConnect;
import ixvavio.util.ConfigUtil;
import ixvavio.util.OAuth;
import ixvavio.view.ProgressLoading;

/**
 * 类名：AuthorizationAct
 * 功能：微博授权。ConfigUtil选好微博后打开：取request token，在WebView里打开授权页，
 * 授权页转到ConfigUtil.CALLBACK_URL时取出oauth_verifier换取access token；
 * 已登录时把微博绑定到当前账号（BIND_PARTY），未登录时用微博登录，没有账号的转到注册。
 */
public class AuthorizationAct extends Activity {
	private WebView authorizationView;
	/**
	 * Both objects come from getInstance. The OAuth object carries the request token, verifier and
	 * access token from requestToken through to accessToken and the handler.
	 */
	private ConfigUtil conf = ConfigUtil.getInstance();
	private OAuth oauth = OAuth.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.authorization_ui);
		authorizationView = (WebView) findViewById(R.id.authorizationView);
		authorizationView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 授权页同意后转到回调地址，地址里带着oauth_verifier
				if (url.startsWith(ConfigUtil.CALLBACK_URL)) {
					// Returning true stops the WebView from loading the callback address itself.
					// Every other URL loads normally.
					accessToken(url);
					return true;
				}
				return false;
			}
		});
		requestToken();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 给HttpRequest设置handler，以便接收登录、绑定的结果
		HttpRequest.setHandler(handler);
	}

	/** 取request token，成功后打开授权页 */
	private void requestToken() {
		new ProgressLoading(this, "正在加载数据，请稍后...", true) {
			@Override
			protected void working() {
				sendMessage(oauth.requestToken());
			}

			@Override
			protected void workSucessed() {
				// The authorize page is loaded only in the success branch, that is, after the
				// request-token step.
				authorizationView.loadUrl(oauth.getAuthorizeUrl());
			}

			@Override
			protected void workFailued() {
				showToast("连接失败");
				// Without a request token there is nothing to authorise, so the screen closes.
				finish();
			}
		}.show();
	}

	/** 用回调地址里的oauth_verifier换取access token，再登录或绑定 */
	private void accessToken(String url) {
		// The verifier is stored before the task starts, so the access-token request in working()
		// uses it.
		oauth.setOauthVerifier(Uri.parse(url).getQueryParameter("oauth_verifier"));
		new ProgressLoading(this, "正在加载数据，请稍后...", true) {
			@Override
			protected void working() {
				// Success means that an access token is now present in oauth.
				sendMessage(oauth.getAccessToken() != null);
			}

			@Override
			protected void workSucessed() {
				// A user with a non-zero userid counts as logged in, and the token is bound to
				// that account. Otherwise the token is used to log in under the currently chosen
				// microblog.
				if (UserConnect.user != null && UserConnect.user.getUserid() != 0L) {
					HttpRequest.bindByThirdParty(AuthorizationAct.this, UserConnect.user.getUserid() + "",
							oauth.getAccessToken(), ConfigUtil.getBIND_PARTY(), false);
				} else {
					HttpRequest.loginByThirdParty(AuthorizationAct.this, oauth.getAccessToken(),
							conf.getCurWeibo(), false);
				}
			}

			@Override
			protected void workFailued() {
				showToast("授权失败");
				finish();
			}
		}.show();
	}

	private void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 0 微博登录成功，回到主界面；3 没有绑定此微博的账号，带着access token去注册；1、2 绑定完成或失败（提示已由HttpRequest显示）
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast("登录成功");
				Intent main = new Intent(AuthorizationAct.this, Main.class);
				// CLEAR_TOP together with SINGLE_TOP returns to an existing Main and drops the
				// activities above it, instead of stacking a new Main.
				main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(main);
				finish();
				break;
			case 3:
				Intent register = new Intent(AuthorizationAct.this, Register.class);
				// Register receives the token and the microblog name, so the new account can be
				// tied to this authorisation.
				register.putExtra("strAccessToken", oauth.getAccessToken());
				register.putExtra("thirdPartyName", conf.getCurWeibo());
				startActivity(register);
				finish();
				break;
			case 1:
			case 2:
				finish();
				break;
			}
		}
	};
}
