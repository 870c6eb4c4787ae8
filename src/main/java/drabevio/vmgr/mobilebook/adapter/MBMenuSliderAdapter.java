/*
 * Renders the side menu from a list of labels, choosing the icon, text colour and background by
 * fixed positions 0 to 7. Position 0, search, never takes the selected background. Position 6 is
 * drawn as a gray header with no icon. Every other known position gets the selected background
 * only when it equals INDEX_SELECT. Taps go to onMenuSliderItemClick, and the cast requires the
 * host to be an MBListBookActivity.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drabevio.vmgr.mobilebook.activity.MBListBookActivity;

import java.util.ArrayList;

import vn.drabevio.doctruyen.truyencuoihay.R;

public class MBMenuSliderAdapter extends BaseAdapter {

	private Activity mActivity;
	private static LayoutInflater inflater = null;
	private ArrayList<String> mArrMenu;
	/**
	 * Public index of the highlighted row. It starts at 1, the home row, and a change shows only
	 * after the rows are redrawn.
	 */
	public int INDEX_SELECT;

	public MBMenuSliderAdapter(Activity activity, ArrayList<String> arrMenu) {
		mActivity = activity;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mArrMenu = arrMenu;
		INDEX_SELECT = 1;
	}

	@Override
	public int getCount() {
		// The row count comes from the label list, so labels at position 8 or beyond fall through
		// to the default case.
		return mArrMenu.size();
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
			convertView = inflater.inflate(R.layout.row_menuslider, null);
		}
		RelativeLayout relativeMenuRow = (RelativeLayout) convertView
				.findViewById(R.id.relative_menu_row);
		TextView txtMenuContent = (TextView) convertView
				.findViewById(R.id.txt_menu_content);
		txtMenuContent.setText(mArrMenu.get(position));

		ImageView imgThumb = (ImageView) convertView
				.findViewById(R.id.img_menu_thumb);

		switch (position) {
		case 0:
			imgThumb.setImageResource(R.drawable.menu_icon_search);
			// The search row always gets the selector background, whatever INDEX_SELECT holds.
			relativeMenuRow.setBackgroundResource(R.drawable.menu_selector);
			txtMenuContent.setTextColor(Color.WHITE);
			break;
		case 1:
			imgThumb.setImageResource(R.drawable.menu_icon_home);
			txtMenuContent.setTextColor(Color.WHITE);

			if (position == INDEX_SELECT) {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_cell_s);
			} else {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_selector);
			}
			break;
		case 2:
			imgThumb.setImageResource(R.drawable.menu_icon_top);
			txtMenuContent.setTextColor(Color.WHITE);
			if (position == INDEX_SELECT) {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_cell_s);
			} else {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_selector);
			}
			break;
		case 3:
			imgThumb.setImageResource(R.drawable.menu_icon_new);
			txtMenuContent.setTextColor(Color.WHITE);
			if (position == INDEX_SELECT) {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_cell_s);
			} else {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_selector);
			}
			break;
		case 4:
			imgThumb.setImageResource(R.drawable.menu_icon_download);
			txtMenuContent.setTextColor(Color.WHITE);
			if (position == INDEX_SELECT) {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_cell_s);
			} else {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_selector);
			}
			break;
		case 5:
			imgThumb.setImageResource(R.drawable.menu_icon_like);
			txtMenuContent.setTextColor(Color.WHITE);
			if (position == INDEX_SELECT) {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_cell_s);
			} else {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_selector);
			}
			break;
		case 6:
			// The icon is cleared so that a recycled view does not keep another row's icon on the
			// header row.
			imgThumb.setImageBitmap(null);
			txtMenuContent.setTextColor(Color.GRAY);
			relativeMenuRow.setBackgroundResource(R.drawable.menu_header);
			break;
		case 7:
			imgThumb.setImageResource(R.drawable.menu_icon_lock);
			txtMenuContent.setTextColor(Color.WHITE);
			if (position == INDEX_SELECT) {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_cell_s);
			} else {
				relativeMenuRow.setBackgroundResource(R.drawable.menu_selector);
			}
			break;

		// Positions 8 and up set no icon, colour or background, so they keep whatever a recycled
		// view had, or the layout defaults for a new one.
		default:
			break;
		}

		// A listener is set on every row, including header row 6, so tapping the header still
		// reports its position.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MBListBookActivity) mActivity)
						.onMenuSliderItemClick(position);
			}
		});

		return convertView;
	}
}
