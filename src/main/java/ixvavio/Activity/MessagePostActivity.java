/*
 * Serves only as a holder for GridAdpater, an adapter that turns a list of drawable ids into one
 * ImageView per grid cell.
 */
package ixvavio.Activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 只用到其中的表情适配器GridAdpater
 */
public class MessagePostActivity {

	/**
	 * 一页表情: 每格显示一个表情图片, getItem返回表情的drawable id
	 */
	public static class GridAdpater extends BaseAdapter {

		private Context context;
		private List<Integer> list;

		public GridAdpater(Context context, List<Integer> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// Positions double as ids, so a grid click's position and id are equal.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A recycled cell is reused when one is given. The cast holds because this adapter
			// only ever creates ImageViews.
			if (convertView == null) {
				imageView = new ImageView(context);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setImageResource(list.get(position));
			return imageView;
		}
	}
}
