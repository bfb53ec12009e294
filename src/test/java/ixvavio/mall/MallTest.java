package ixvavio.mall;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import ixvavio.AppTest;
import ixvavio.Activity.ExchangePresent;
import ixvavio.Activity.IntegralMall;
import ixvavio.Activity.More;
import ixvavio.Activity.PresentDetail;
import ixvavio.Activity.R;

/** What the points mall tests share: the screens opened as the user does, rows, dialogs and the server's state. */
public abstract class MallTest extends AppTest {
	static More more() {
		return Robolectric.buildActivity(More.class).setup().get();
	}

	/** The mall, from More's "积分商城", once its first page is there. */
	static IntegralMall mall(More more) throws Exception {
		more.findViewById(R.id.ll_score_market).performClick();
		IntegralMall mall = open(IntegralMall.class, nextStarted());
		ListView list = mall.findViewById(R.id.list_of_integral);
		waitFor(() -> names(list).size() > 0);
		return mall;
	}

	/** A present's detail, from its row in the mall's first page. */
	static PresentDetail present(IntegralMall mall, String name) throws Exception {
		ListView list = mall.findViewById(R.id.list_of_integral);
		int position = names(list).indexOf(name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		PresentDetail detail = open(PresentDetail.class, nextStarted());
		waitFor(() -> name.equals(text(detail, R.id.present_name)));
		return detail;
	}

	/** The redeem form of a present, opened by its "兑换" button. */
	static ExchangePresent exchange(String name) throws Exception {
		PresentDetail detail = present(mall(more()), name);
		detail.findViewById(R.id.exchange).performClick();
		return open(ExchangePresent.class, nextStarted());
	}

	static void fill(Activity screen, String name, String password, String phone, String address, String postcode) {
		((EditText) screen.findViewById(R.id.name)).setText(name);
		((EditText) screen.findViewById(R.id.et_password)).setText(password);
		((EditText) screen.findViewById(R.id.phone)).setText(phone);
		((EditText) screen.findViewById(R.id.address)).setText(address);
		((EditText) screen.findViewById(R.id.postcode)).setText(postcode);
	}

	/** The names the rows of a list show, without its footer. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) != null)
				names.add(text(adapter.getView(i, null, list), R.id.name));
		return names;
	}

	static int points(long userid) {
		return server.store.find("users", "userid", userid).optInt("integral");
	}
}
