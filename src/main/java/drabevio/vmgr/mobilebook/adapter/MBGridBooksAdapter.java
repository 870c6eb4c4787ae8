/*
 * Supplies a header grid with book cells grouped under named sections. Cells are read by position
 * from the flat mListBooks, while getNumHeaders and getCountForHeader report sections from
 * mListHomeBooks, so the two lists have to agree for cells to fall under the right header. Each
 * cell shows a cover loaded through the ImageFetcher, an optional status badge, and a trash icon
 * while edit mode is on. notifyDataSetChanged(List) swaps in a new book list and redraws.
 */
package drabevio.vmgr.mobilebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.database.MBFavoritesDB;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBHomeBooksObject;
import drabevio.vmgr.mobilebook.thirdparty.headergridview.MBGridHeadersBaseAdapter;
import drabevio.vmgr.mobilebook.thirdparty.imagefetcher.ImageFetcher;

import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

public class MBGridBooksAdapter extends BaseAdapter implements
		MBGridHeadersBaseAdapter {

	private Activity mActivity;
	/**
	 * The field is static and shared by all instances, and each constructor replaces it with one
	 * from its own activity.
	 */
	private static LayoutInflater inflater = null;
	private List<MBHomeBooksObject> mListHomeBooks;
	private List<MBBookObject> mListBooks;
	private ImageFetcher mImageFetcher;
	/**
	 * Public so callers can switch edit mode; cells pick up the new value when they are next
	 * bound.
	 */
	public boolean IS_EDIT;
	/**
	 * Set once in the constructor; when false, every cell hides its badge.
	 */
	private boolean IS_SHOWTYPE;

	public MBGridBooksAdapter(Activity activity,
			List<MBHomeBooksObject> listHomeBooks,
			List<MBBookObject> listBook, ImageFetcher imgFetcher,
			boolean IS_SHOWTYPE) {
		this.mActivity = activity;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListHomeBooks = listHomeBooks;
		mListBooks = listBook;
		mImageFetcher = imgFetcher;
		IS_EDIT = false;
		this.IS_SHOWTYPE = IS_SHOWTYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Reports that not every item is enabled, but isEnabled is not overridden, so BaseAdapter
		// still answers true for each position.
		return false;
	}

	@Override
	public int getCount() {
		return mListBooks.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_grid_book, null);
			holder = new ViewHolder();
			holder.imgThumb = (ImageView) convertView
					.findViewById(R.id.img_grid_thumb);
			holder.imgType = (ImageView) convertView
					.findViewById(R.id.img_grid_type);
			holder.imgTrash = (ImageView) convertView
					.findViewById(R.id.img_grid_trash);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MBBookObject mbBookObj = mListBooks.get(position);
		// The placeholder is set on the fetcher object rather than passed with the load.
		mImageFetcher.setLoadingImage(R.drawable.default_cover_grid);
		String imageUrl = mbBookObj.getCover_url();
		// With a null cover URL no load is started, and imgThumb shows the placeholder.
		if (imageUrl != null) {
			mImageFetcher.loadImage(imageUrl,
					holder.imgThumb);
		} else {
			holder.imgThumb.setImageResource(R.drawable.default_cover_grid);
		}

		// show imgType
		if (!IS_SHOWTYPE) {
			holder.imgType.setVisibility(View.GONE);
		} else {
			String status = mbBookObj.getStatus();
			String status_id = mbBookObj.getStatus_id();
			// The badge is chosen in order: status "1" shows the top icon, otherwise status_id "2"
			// shows the new icon, otherwise the favorites lookup runs. For example, status "0"
			// with status_id "2" shows the new icon.
			if (status.equals("1")) {
				holder.imgType.setImageResource(R.drawable.list_top);
			} else if (status_id.equals("2")) {
				holder.imgType.setImageResource(R.drawable.list_new);
			} else {
				// If the book is not a favorite, imgType stays empty.
				holder.imgType.setImageDrawable(null);
				checkIconLike(mbBookObj.getId(), holder.imgType);
			}
		}

		if (IS_EDIT) {
			holder.imgTrash.setVisibility(View.VISIBLE);
		} else {
			holder.imgTrash.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getCountForHeader(int header) {
		// For section index h this returns the number of books in section h, and 0 for any index
		// when there are no home sections.
		return mListHomeBooks != null ? mListHomeBooks.get(header)
				.getListBook().size() : 0;
	}

	@Override
	public int getNumHeaders() {
		return mListHomeBooks != null ? mListHomeBooks.size() : 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_section_book, null);
			holder = new HeaderViewHolder();
			holder.txtSection = (TextView) convertView
					.findViewById(R.id.txt_section);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// The position indexes mListHomeBooks directly, so it must stay below getNumHeaders.
		holder.txtSection.setText(mListHomeBooks.get(position).getName());
		return convertView;
	}

	protected class ViewHolder {
		public ImageView imgThumb;
		public ImageView imgType;
		public ImageView imgTrash;
	}

	protected class HeaderViewHolder {
		public TextView txtSection;
	}

	// check icon like
	private void checkIconLike(String bookid, ImageView imgType) {
		// Reads the whole favorites list from the database on each call, which happens once for
		// every bound cell that has neither badge. The first matching id sets the like icon and
		// ends the scan.
		List<MBBookObject> listBook = MBFavoritesDB.getInstance()
				.selectBooks();
		for (int i = 0; i < listBook.size(); i++) {
			MBBookObject bookObj = listBook.get(i);
			if (bookObj.getId().equals(bookid)) {
				imgType.setImageResource(R.drawable.list_like);
				break;
			}
		}
	}

	public void notifyDataSetChanged(List<MBBookObject> listBook) {
		// Only the list reference is replaced, and getCount follows the new list after the redraw.
		mListBooks = listBook;
		notifyDataSetChanged();
	}
}
