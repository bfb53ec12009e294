/*
 * Lists a model's users behind a search filter that matches a query against either the pinyin
 * initials of each nickname or the nickname itself. SimpleFilter collects the matching names
 * together with the range each match covers. publishResults then swaps in new mDisplayData and
 * mFilterIndexs, and getView colours that range blue. Until the first filter runs, mDisplayData is
 * the model's own list and nothing is highlighted.
 */
package ixvavio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixvavio.Activity.R;
import ixvavio.entity.FriendsPageModel;
import ixvavio.entity.UserInfo;
import ixvavio.lazyloader.ImageLoader;
import ixvavio.util.PinyinUtil;

public class ChoseFocusAdapter extends BaseAdapter implements Filterable {

	public Context myContext;
	
	private Activity activity;
	private LayoutInflater mInflater;
	
	ViewHolder holder;
	private List<UserInfo> datas;
	private ArrayList<UserInfo> mDisplayData;
	private ArrayList<FilterIndex> mFilterIndexs;	
	public ImageLoader imageLoader;
	public Bitmap bitmap = null;
	
	public ChoseFocusAdapter(Activity activity, FriendsPageModel model) {
		this.activity = activity;
		this.datas = model.getList();
		// This assigns the same list object, not a copy, and the cast throws ClassCastException
		// unless the model's list is an ArrayList.
		this.mDisplayData = (ArrayList<UserInfo>) this.datas;
		this.mFilterIndexs = new ArrayList<FilterIndex>();
		mInflater = (LayoutInflater) this.activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(this.activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return mDisplayData.size();
	}

	@Override
	public Object getItem(int position) {
		return mDisplayData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mDisplayData.get(position).getUserid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_chose_focus,null);
		}
		// A fresh holder is filled on every call, so the shared holder field is valid only during
		// that call.
		holder = new ViewHolder();
		holder.name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.img = (ImageView) convertView.findViewById(R.id.img);
		holder.img_crop_confirm = (ImageView) convertView.findViewById(R.id.img_crop_confirm);
		
		UserInfo user = mDisplayData.get(position);
		
		// 高亮显示匹配的字符
		SpannableStringBuilder style = new SpannableStringBuilder(user.getNickname());
		// Ranges line up with display positions because both were built in model order. Because
		// getPinYinHeadChar gives one character per nickname character, a range found in the
		// initials marks the same nickname characters: query "zs" against initials "lzs" colours
		// characters 1 to 2.
		if (!mFilterIndexs.isEmpty()) {
			style.setSpan(new ForegroundColorSpan(Color.BLUE),
					mFilterIndexs.get(position).getStartIndex(), 
					mFilterIndexs.get(position).getEndIndex(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		holder.name.setText(style);
		imageLoader.DisplayImage(user.getSimage(), holder.img);
		// Rows whose realflag is "1" show the badge; every other row hides it, because recycled
		// rows keep their previous visibility.
		if (user.getRealflag().equals("1")){
			holder.img_crop_confirm.setVisibility(View.VISIBLE);				
		} else {
			holder.img_crop_confirm.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		ImageView img;
		ImageView img_crop_confirm;
	}

	public void setViewBinder(SimpleAdapter.ViewBinder viewBinder) {

	}

	private SimpleFilter mFilter;

	/**
	 * Created on first request, then the same filter is reused.
	 */
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new SimpleFilter();
		}
		return mFilter;
	}

	private class SimpleFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			IndexResults results = new IndexResults();
			ArrayList<String> mData = new ArrayList<String>();

			// Ranges are collected afresh on every filter run and reach the list only in
			// publishResults. An empty prefix adds none, so nothing is highlighted.
			for (int i = 0; i < datas.size(); i ++) {
				String name = datas.get(i).getNickname();
				mData.add(name);
			}
			if (prefix == null || prefix.length() == 0) {

				results.values = mData;
				results.count = mData.size();
			} else {
				String prefixString = prefix.toString();

				final int count = mData.size();
				final ArrayList<String> newValues = new ArrayList<String>(count);

				for (int i = 0; i < count; i++) {
					final String nickname = mData.get(i);
					String pinyin = getPinYinHeadChar(nickname);
					// Initials are tried before the raw nickname, so a name that matches both is
					// highlighted by its initials range.
					if (pinyin.contains(prefixString)) {
						results.filterIndexs.add(getFilterIndex(pinyin, prefixString));
						newValues.add(nickname);
					}
					else if (nickname.contains(prefixString)) {
						results.filterIndexs.add(getFilterIndex(nickname, prefixString));
						newValues.add(nickname);
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Names are mapped back to users by equality, each user once and in the model's order,
			// which is the order its match range was found in.
			mDisplayData = new ArrayList<UserInfo>(results.count);
			mFilterIndexs = ((IndexResults) results).filterIndexs;

			for (UserInfo user : datas) {
				if (((ArrayList<String>)results.values).contains(user.getNickname())) {
					mDisplayData.add(user);
				}
			}

			notifyDataSetChanged();
		}

		/**
		 * * 获取姓名中的拼音首字母
		 */
		private String getPinYinHeadChar(String str) {
			StringBuilder convert = new StringBuilder();
			for (int j = 0, length = str.length(); j < length; j++) {
				char word = str.charAt(j);
				try {
					String pinyin = PinyinUtil.toPinyin(
							activity.getApplicationContext(), word);
					if (pinyin != null) {
						convert.append(pinyin.charAt(0));
					} else {
						convert.append(word);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return convert.toString();
		}

		/**
		 * 获取匹配字符的起始下标和结束下标
		 */
		private FilterIndex getFilterIndex(String fatherName, String childName) {
			// Only the first occurrence counts, and the end index is exclusive: "abcb" with "b"
			// gives 1 and 2.
			int startIndex = fatherName.indexOf(childName);
			int endIndex = startIndex + childName.length();
			
			System.out.println(startIndex + "---------"+endIndex+"----------"+fatherName+"----------"+childName);
			
			FilterIndex filterIndex = new FilterIndex(startIndex, endIndex);
			return filterIndex;
		}

		/** 过滤结果连同匹配字符的下标 */
		private class IndexResults extends FilterResults {
			/**
			 * Carries the highlight ranges alongside the matched names, because plain
			 * FilterResults has no field for them.
			 */
			ArrayList<FilterIndex> filterIndexs = new ArrayList<FilterIndex>();
		}
	}

	/**
	 ** 匹配字符的下标
	 **/
	class FilterIndex {
		/**
		 * Start index is inclusive and end index is exclusive, as used by setSpan in getView.
		 */
		private int startIndex, endIndex;

		public FilterIndex(int startIndex, int endIndex) {
			super();
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}

		public int getEndIndex() {
			return endIndex;
		}

		public void setEndIndex(int endIndex) {
			this.endIndex = endIndex;
		}
	}
}
