/*
 * Fakes the device's last GPS fix and its geocoder answer, launches the launcher screen, and gives
 * background requests time to post their results. It then walks the view tree, printing visible
 * text, and renders the window's decor view into a PNG. Location and address are set before the
 * activity is built, so its first lookup sees them.
 */
package ixvavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;

import ixvavio.Activity.Main;

/**
 * The start command (see README): runs the launcher Main in its host, Robolectric, against the server replacement,
 * with the device placed in Wuhan; prints what the screen shows and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.5801);
		here.setLongitude(114.2862);
		// Sets what LocationManager.getLastKnownLocation returns for the GPS provider in this
		// test.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "湖北省武汉市江汉区江汉路");
		// Replaces the static list that HostShadows.Geocoding answers for every Geocoder, its own
		// and any other.
		HostShadows.Geocoding.addresses = Arrays.asList(address);

		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		// The sleep gives request threads real time to finish. waitFor(() -> true) then drains the
		// main looper once, so their posted results reach the screen.
		Thread.sleep(1500);
		waitFor(() -> true);
		View screen = main.getWindow().getDecorView();
		print(screen, "");
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist; try-with-resources closes the file even if
		// compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
	}

	/** Prints the text of every shown view, indented by depth. */
	private static void print(View view, String indent) {
		// A hidden view is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		// Children are indented one more space per nested ViewGroup, but a TextView that is also a
		// ViewGroup adds none.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + (view instanceof TextView ? "" : " "));
	}
}
