package ixvavio.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ixvavio.AppTest;
import ixvavio.HostShadows;
import ixvavio.Activity.Main;
import ixvavio.Activity.Nearby;
import ixvavio.Activity.R;
import ixvavio.Activity.Ticket;
import ixvavio.service.UserConnect;

/** What the coupon tests share: the device placed at the 江汉路 shop, Main's coupon tab, rows and started screens. */
public abstract class CouponTest extends AppTest {
	static final double LAT = 30.5801, LON = 114.2862;

	@Before
	public void placeDevice() {
		UserConnect.lat = null;
		UserConnect.lon = null;
		Context context = RuntimeEnvironment.getApplication();
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(LAT);
		here.setLongitude(LON);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "湖北省武汉市江汉区江汉路88号");
		HostShadows.Geocoding.addresses = Arrays.asList(address);
	}

	/** Main as the app starts, with its coupon tab (Nearby) showing the first page and the located address. */
	Nearby nearby() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Nearby nearby = (Nearby) main.getCurrentActivity();
		TextView address = (TextView) nearby.findViewById(R.id.current_location);
		waitFor(() -> rows(list(nearby)) > 0 && address.getText().toString().startsWith("武汉"));
		return nearby;
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.myListView);
	}

	/** The coupon titles of a list of coupons (rows of list_of_tickethall). */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++)
			titles.add(text(row(list, i), R.id.ticketHall_title));
		return titles;
	}

	/** Taps a row as the user does. */
	static void click(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	/** The coupon at a row of the nearby list, opened as the user does. */
	Ticket ticket(int position) throws Exception {
		ListView list = list(nearby());
		click(list, position);
		return open(Ticket.class, nextStarted());
	}
}
