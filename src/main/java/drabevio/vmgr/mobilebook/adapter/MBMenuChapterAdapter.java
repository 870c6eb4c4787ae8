/*
 * Builds the reader's chapter menu: two fixed rows, the cover and then the introduction, followed
 * by one row per chapter. The row at positionSelect is drawn blue and the rest black. A tap sends
 * the raw menu position, which counts the two fixed rows, to the host, and the cast requires that
 * host to be an MBReaderBookActivity.
 */
package drabevio.vmgr.mobilebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.activity.MBReaderBookActivity;
import drabevio.vmgr.mobilebook.model.MBChapterObject;

import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

public class MBMenuChapterAdapter extends BaseAdapter {

	private Activity mActivity;
	private static LayoutInflater inflater = null;
	private List<MBChapterObject> mListChapters;
	/**
	 * Holds a menu position, not a chapter index: 0 is the cover, 1 is the introduction, and
	 * chapter i sits at i + 2. It starts at 0, the cover.
	 */
	private int positionSelect;

	public MBMenuChapterAdapter(Activity activity,
			List<MBChapterObject> listChapters) {
		mActivity = activity;
		mListChapters = listChapters;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		positionSelect = 0;
	}

	@Override
	public int getCount() {
		// The two fixed rows are added to the count, so an empty chapter list still gives 2 rows.
		return mListChapters.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_menuchapter, null);
		}
		TextView txtChapterName = (TextView) convertView
				.findViewById(R.id.txt_menu_chapter_name);
		if (position == 0) {
			txtChapterName.setText(mActivity.getResources().getString(
					R.string.cover));
		} else if (position == 1) {
			txtChapterName.setText(mActivity.getResources().getString(
					R.string.introduction));

		} else {
			// Chapter rows are offset by two, so position 5 shows the chapter at index 3.
			txtChapterName.setText(mListChapters.get(position - 2).getName());
		}

		if (positionSelect == position) {
			txtChapterName.setTextColor(mActivity.getResources().getColor(
					R.color.blue_vmgr));
		} else {
			txtChapterName.setTextColor(Color.BLACK);
		}

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MBReaderBookActivity) mActivity).onChapterItemClick(position);
			}
		});
		return convertView;
	}

	/**
	 * Takes a position in the same numbering as the menu rows, then redraws so the highlight
	 * moves.
	 */
	public void setPositionSelect(int position) {
		positionSelect = position;
		notifyDataSetChanged();
	}
}
