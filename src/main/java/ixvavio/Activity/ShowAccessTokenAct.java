/*
 * Shows the OAuth verifier and token values for the callback URL passed in the
 * "oauth_verifier_url" extra. The verifier is read from the URL's query and stored on the shared
 * OAuth instance. The access token and token pair are then read back from that instance, and all
 * four values appear in red 20sp text.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import ixvavio.util.OAuth;

public class ShowAccessTokenAct extends Activity {
	private final String LOGTAG = "ShowAccessTokenAct";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showaccesstoken_ui);

		Intent intent = getIntent();

		String url = intent.getStringExtra("oauth_verifier_url");
		Uri oauthUri = Uri.parse(url);
		// getQueryParameter returns null when the URL has no oauth_verifier parameter, and that
		// null is what gets stored and shown.
		String oauth_verifier = oauthUri.getQueryParameter("oauth_verifier");

		OAuth oauth = OAuth.getInstance();
		oauth.setOauthVerifier(oauth_verifier);
		String accessToken = oauth.getAccessToken();
		String oauth_token = oauth.getOauth_token();
		String oauth_token_secret = oauth.getOauth_token_secret();
		TextView textView = (TextView) findViewById(R.id.accessTokenView);
		textView.setTextColor(Color.RED);
		textView.setTextSize(20);
		String mText = "oauth_verifier = " + oauth_verifier + " \noauth_token = " + oauth_token + "\noauth_token_secret = " + oauth_token_secret + "\naccessToken = " + accessToken;
		textView.setText(mText);
	}
	
	
}
