/*
 * Supplies a sectioned list of book rows. Section headers and per-section counts come from
 * mListHomeBooks, and rows come by position from the flat mListBooks. Each row shows a cover
 * loaded through the ImageFetcher, the name, the author or a collection label, the view count, an
 * optional status badge, and an arrow that becomes a trash icon while IS_EDIT is set.
 * notifyDataSetChanged(List) swaps in a new book list and redraws.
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

public class MBListBooksAdapter extends BaseAdapter implements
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
	 * Public so callers can switch edit mode; the arrow or trash icon changes when rows are next
	 * bound.
	 */
	public boolean IS_EDIT;
	private boolean IS_SHOWTYPE;

	public MBListBooksAdapter(Activity activity,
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
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_list_book, null);
			holderView = new ViewHolder();
			holderView.imgListArrow = (ImageView) convertView
					.findViewById(R.id.img_list_arrow);
			holderView.imgType = (ImageView) convertView
					.findViewById(R.id.img_thumb_type);
			holderView.imgThumb = (ImageView) convertView
					.findViewById(R.id.img_thumb_list_book);
			holderView.txtName = (TextView) convertView
					.findViewById(R.id.txt_name_book);
			holderView.txtAuthor = (TextView) convertView
					.findViewById(R.id.txt_author);
			holderView.txtView = (TextView) convertView
					.findViewById(R.id.txt_view);
			convertView.setTag(holderView);
		} else {
			holderView = (ViewHolder) convertView.getTag();
		}

		MBBookObject mbBookObj = mListBooks.get(position);

		// The same image view shows either the trash icon or the arrow, depending on edit mode.
		if (IS_EDIT) {
			holderView.imgListArrow.setImageResource(R.drawable.icon_trash);
		} else {
			holderView.imgListArrow.setImageResource(R.drawable.list_arrow);
		}

		String imageUrl = mbBookObj.getCover_url();
		if (imageUrl != null) {
			// The placeholder is passed with each call. A null URL skips the load and shows
			// the placeholder alone.
			mImageFetcher.loadImage(mbBookObj.getCover_url(),
					holderView.imgThumb, R.drawable.default_cover_list);
		} else {
			holderView.imgThumb.setImageResource(R.drawable.default_cover_list);
		}

		// show imgType
		if (!IS_SHOWTYPE) {
			holderView.imgType.setVisibility(View.GONE);
		} else {
			String status_id = mbBookObj.getStatus_id();
			// Here only status_id decides: "1" shows the top icon, "2" the new icon, and any other
			// value, for example "3", goes to the favorites lookup.
			if (status_id.equals("1")) {
				holderView.imgType.setImageResource(R.drawable.list_top);
			} else if (status_id.equals("2")) {
				holderView.imgType.setImageResource(R.drawable.list_new);
			} else {
				// The badge is cleared first so that a recycled row does not keep the previous
				// book's icon when this book is not a favorite.
				holderView.imgType.setImageDrawable(null);
				checkIconLike(mbBookObj.getId(), holderView.imgType);
			}
		}
		holderView.txtName.setText(mbBookObj.getName());
		// A null or empty author shows the collection string instead.
		if (mbBookObj.getAuthor() == null || mbBookObj.getAuthor().equals(""))
			holderView.txtAuthor.setText(R.string.collection);
		else
			holderView.txtAuthor.setText(mbBookObj.getAuthor());

		// The text is the count, a space, then the viewed string, so a count of 120 begins with
		// "120 ".
		holderView.txtView.setText(mbBookObj.getViewed_count() + " "
				+ mActivity.getResources().getString(R.string.viewed));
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

	public class ViewHolder {
		ImageView imgType;
		ImageView imgThumb;
		ImageView imgListArrow;
		TextView txtName;
		TextView txtAuthor;
		TextView txtView;
	}

	public class HeaderViewHolder {
		TextView txtSection;
	}

	// check icon like
	private void checkIconLike(String bookid, ImageView imgType) {
		// Reads the whole favorites list from the database on each call, once for every bound row
		// without a status badge. The first matching id sets the like icon and ends the scan.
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
