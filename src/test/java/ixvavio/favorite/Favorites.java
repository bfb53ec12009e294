package ixvavio.favorite;

import android.app.TabActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ixvavio.AppTest;
import ixvavio.Activity.Main;
import ixvavio.Activity.Nearby;
import ixvavio.Activity.R;
import ixvavio.Activity.TicketHasCode;

/** Ways to the my-coupons screens, shared by the tests of this package. */
abstract class Favorites extends AppTest {
	static final String KEY_PROBLEM = "您的账号已在其它地方登陆，请重新登陆";

	/** Starts Main as the app does, lets the coupon tab load, and opens the favorites tab. */
	static ActivityController<Main> openFavorites() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		ListView nearby = ((Nearby) main.getCurrentActivity()).findViewById(R.id.myListView);
		waitFor(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0);
		((RadioButton) main.findViewById(R.id.rd_favoritess)).performClick();
		return controller;
	}

	/** The list of the favorites tab's current tab (my coupons or the given ones). */
	static ListView tabList(Main main) {
		return (ListView) ((TabActivity) main.getCurrentActivity()).getCurrentActivity().findViewById(R.id.listview);
	}

	/** Taps row i (under the pull-to-refresh header) of the coupon list and opens the coupon the app starts. */
	static TicketHasCode openCoupon(ListView list, int i) throws Exception {
		list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, list.getAdapter().getItemId(i + 1));
		return Robolectric.buildActivity(TicketHasCode.class, started(TicketHasCode.class)).setup().get();
	}

	/** The coupon names the list shows, without its header and footer. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) != null)
				names.add(text(adapter.getView(i, null, list).findViewById(R.id.name)));
		return names;
	}

	static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
