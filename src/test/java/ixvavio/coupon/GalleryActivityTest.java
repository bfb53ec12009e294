/*
 * Opens a coupon's merchant photos and checks three things: the gallery has one page dot per
 * photo, each photo loads as a bitmap, and the selected dot follows the selection.
 */
package ixvavio.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;

import ixvavio.Activity.GalleryActivity;
import ixvavio.Activity.R;
import ixvavio.Activity.Ticket;
import ixvavio.view.CustomGallery;

public class GalleryActivityTest extends CouponTest {
	@Test
	public void showsTheMerchantsPhotosWithAPageDotEach() throws Exception {
		Ticket ticket = ticket(0);
		ticket.findViewById(R.id.btn_corpimg).performClick();
		GalleryActivity gallery = open(GalleryActivity.class, nextStarted());
		CustomGallery photos = (CustomGallery) gallery.findViewById(R.id.ga);
		LinearLayout dots = (LinearLayout) gallery.findViewById(R.id.ll_ratio);
		assertEquals(2, photos.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());

		// the photo is the medium image the server holds for this coupon (320x240)
		ImageView photo = (ImageView) photos.getAdapter().getView(0, null, photos);
		// The bitmap arrives after getView returns, so the test waits until the drawable becomes a
		// BitmapDrawable.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
		assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		photos.setSelection(1);
		// The condition is already true, so the wait only lets queued work run, such as the
		// selection listener that swaps the dot drawables.
		waitFor(() -> true);
		assertEquals(R.drawable.home_img_ratio_nor, dot(dots, 0));
		assertEquals(R.drawable.home_img_ratio_sel, dot(dots, 1));
	}

	/**
	 * A dot is identified by the resource id its drawable was created from.
	 */
	private static int dot(LinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}
}
