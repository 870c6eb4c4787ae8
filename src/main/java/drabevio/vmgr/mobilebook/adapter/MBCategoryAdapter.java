/*
 * Supplies the category popup's rows from a shared list. getCount and getItem read that list, and
 * getItemId returns the position itself. getView inflates a row only when no recycled view is
 * given, then writes the category's name into it. The inflater lives in a static field that every
 * constructor call replaces.
 */
package drabevio.vmgr.mobilebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.model.MBCategoryObject;

import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

/**
 * Rows of the category popup, one a category in list order, so a row's position is the index of
 * its category.
 */
public class MBCategoryAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<MBCategoryObject> mListCategories;
	/**
	 * Static, so all adapters share one inflater, taken from whichever activity built the most
	 * recent adapter.
	 */
	private static LayoutInflater inflater = null;

	public MBCategoryAdapter(Activity activity, List<MBCategoryObject> listCategories) {
		mActivity = activity;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListCategories = listCategories;
	}

	@Override
	public int getCount() {
		return mListCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return mListCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Because the id equals the position, the tests pass getItemId(position) to
		// performItemClick and the listener gets the same number twice.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already holds the row layout, so only its name is rewritten: a row that
		// showed category 3 and is reused for position 0 then shows category 0's name.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_popup_category, null);
		}
		TextView txtCategoryName = (TextView) convertView.findViewById(R.id.txt_category_name);
		txtCategoryName.setText(mListCategories.get(position).getName());
		return convertView;
	}
}
