/*
 * Gets a real callback URL by starting the authorization for the second sign-in button on Login
 * and authorizing a test account there. It then opens ShowAccessTokenAct with that URL and checks
 * the four lines it prints: the verifier, the token, the secret and the access token.
 */
package ixvavio.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ixvavio.AppTest;
import ixvavio.Activity.AuthorizationAct;
import ixvavio.Activity.Login;
import ixvavio.Activity.R;
import ixvavio.Activity.ShowAccessTokenAct;

/** Job 58: the developer screen shows the verifier and the tokens of a sign-in's callback URL. */
public class ShowAccessTokenTest extends AppTest {
	@Test
	public void showsTheVerifierAndTheAccessTokenOfACallback() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.tencent).performClick();
		AuthorizationAct authorization = Robolectric
				.buildActivity(AuthorizationAct.class, shadowOf(login).getNextStartedActivity()).setup().get();
		String callback = WeiboSignIn.authorize(authorization, "weibo_grace");
		Uri uri = Uri.parse(callback);

		ShowAccessTokenAct show = Robolectric.buildActivity(ShowAccessTokenAct.class,
				new Intent().putExtra("oauth_verifier_url", callback)).setup().get();
		String[] lines = ((TextView) show.findViewById(R.id.accessTokenView)).getText().toString().split("\n");
		// The first line repeats the callback's verifier and ends in a space.
		assertEquals("oauth_verifier = " + uri.getQueryParameter("oauth_verifier") + " ", lines[0]);
		String token = lines[1].substring("oauth_token = ".length());
		// The printed token is not the callback's token; it is 32 characters long, as is the
		// secret.
		assertNotEquals(uri.getQueryParameter("oauth_token"), token);
		assertEquals(32, token.length());
		assertEquals(32, lines[2].substring("oauth_token_secret = ".length()).length());
		// The last line repeats that same token.
		assertEquals("accessToken = " + token, lines[3]);
	}
}
