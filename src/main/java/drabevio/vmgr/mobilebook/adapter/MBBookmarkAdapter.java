/*
 * Feeds a list with one row per bookmark, showing its chapter name, its date and its text with
 * line breaks removed. Each row is inflated once and then reused through a ViewHolder kept in the
 * view's tag. Tapping a row sends that bookmark's id, chapter id and full text to the host
 * activity, and the cast in the listener only succeeds when the host is an MBReaderBookActivity.
 */
package drabevio.vmgr.mobilebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.activity.MBReaderBookActivity;
import drabevio.vmgr.mobilebook.model.MBBookmarkObject;

import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

public class MBBookmarkAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * The field is static, so all adapter instances share one inflater, and each constructor
	 * replaces it with one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	private List<MBBookmarkObject> mListBookmarks;

	public MBBookmarkAdapter(Activity activity,
			List<MBBookmarkObject> listBook) {
		this.mActivity = activity;
		// The list is stored, not copied, so changes the caller makes to it show up after the next
		// notifyDataSetChanged.
		mListBookmarks = listBook;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mListBookmarks.size();
	}

	@Override
	public Object getItem(int position) {
		return mListBookmarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain row positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_bookmark, null);
			holder = new ViewHolder();
			holder.txtBookmark = (TextView) convertView
					.findViewById(R.id.txt_bookmark);
			holder.txtBookmarkName = (TextView) convertView
					.findViewById(R.id.txt_bookmark_name);
			holder.txtBookmarkDate = (TextView) convertView
					.findViewById(R.id.txt_bookmark_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MBBookmarkObject bookmarkObj = mListBookmarks.get(position);
		holder.txtBookmarkName.setText(bookmarkObj.getChapter_name());

		holder.txtBookmarkDate.setText(bookmarkObj.getBookmark_date());
		// These are captured as finals so the click below reports this row's id, chapter and
		// bookmark text.
		final int bookmarkId = bookmarkObj.getId();
		final String chapterId = bookmarkObj.getChapter_id();
		final String bookmark = bookmarkObj.getBookmark();
		// Only the displayed text loses its newlines, so "a\nb" shows as "ab" while the click
		// still passes "a\nb".
		holder.txtBookmark.setText(bookmark.replace("\n", ""));

		// A new listener is set on every bind, so a recycled row always reports the bookmark it
		// currently shows.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MBReaderBookActivity) mActivity).onBookmarksItemClick(
						bookmarkId, chapterId, bookmark);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		TextView txtBookmark;
		TextView txtBookmarkName;
		TextView txtBookmarkDate;
	}
}
