/*
 * Displays one book for reading: its cover, its introduction and its chapters, with a sliding side
 * menu that lists either chapters or saved bookmarks, a settings pager for theme, font and
 * brightness, and favorite and offline-download actions. onCreate takes the book, its loaded
 * chapters and the chapter total from MBDataCenter, builds the views, shows the introduction and,
 * for online reading, pages further chapters in through MBRequestData. Each success callback
 * appends a page to the chapter list and asks for the next page until the list reaches the
 * reported total. Bookmarks store a snippet of visible text, and the snippet's scroll offset is
 * recomputed from the text layout to jump back to it and to light the bookmark icon while
 * scrolling near it.
 */
package drabevio.vmgr.mobilebook.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import drabevio.vmgr.mobilebook.adapter.MBBookmarkAdapter;
import drabevio.vmgr.mobilebook.adapter.MBMenuChapterAdapter;
import drabevio.vmgr.mobilebook.adapter.MBSettingPagerAdapter;
import drabevio.vmgr.mobilebook.callback.RequestCallBack;
import drabevio.vmgr.mobilebook.customview.MBMessageDialog;
import drabevio.vmgr.mobilebook.customview.MBSettingViewPager;
import drabevio.vmgr.mobilebook.database.MBBookmarkDB;
import drabevio.vmgr.mobilebook.database.MBDownloadBooksBD;
import drabevio.vmgr.mobilebook.database.MBFavoritesDB;
import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBBookmarkObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.request.MBRequestData;
import drabevio.vmgr.mobilebook.request.utils.NetworkConstant;
import drabevio.vmgr.mobilebook.request.utils.NetworkRequest;
import drabevio.vmgr.mobilebook.thirdparty.imagefetcher.ImageFetcher;
import drabevio.vmgr.mobilebook.thirdparty.imagefetcher.Utils;
import drabevio.vmgr.mobilebook.thirdparty.menuslider.SlidingMenu;
import drabevio.vmgr.mobilebook.utils.MBConstant;
import drabevio.vmgr.mobilebook.utils.MBReaderSetting;
import drabevio.vmgr.mobilebook.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

/**
 * Acts as its own click, touch and request callback, so every button, the scroll view and
 * MBRequestData report back to methods on this one instance.
 */
@SuppressLint("ResourceAsColor")
public class MBReaderBookActivity extends FragmentActivity implements
		View.OnClickListener, RequestCallBack.RequestDataCallBack, View.OnTouchListener {
	// data
	private MBBookObject bookObj;
	/**
	 * Built in initValue with this activity as its callback, so chapter pages arrive in
	 * onRequestChaptersSuccess or onRequestDataFailure.
	 */
	private MBRequestData mbRequestData;
	/**
	 * Appended to in place by onRequestChaptersSuccess; the chapter menu adapter is built over
	 * this same reference, so notifyDataSetChanged is enough to show new rows.
	 */
	private List<MBChapterObject> listChapters;
	/**
	 * Expected chapter count; paging continues while listChapters is shorter than this, and a
	 * server reply replaces it only when it is positive.
	 */
	private int TOTAL_CHAPTERS;
	/**
	 * One of the READER_PAGE constants; gotoCurrentText refreshes bookmark offsets only when this
	 * marks a chapter page.
	 */
	private int CURRENT_PAGE;
	/**
	 * Index into listChapters of the chapter on screen; its menu row is this plus 2.
	 */
	private int CURRENT_CHAPTER;
	/**
	 * Last server page requested; starts at 0 so the first request asks for page 1, and each
	 * request increments it before sending.
	 */
	private int pageNo;
	/**
	 * Whether the icon row under the edit button is open.
	 */
	private Boolean IS_SHOWEDIT;
	/**
	 * Whether the edit button itself is shown; tapping the chapter text flips it.
	 */
	private Boolean IS_SHOW_CONETNTEDIT;
	/**
	 * Whether the settings panel is open; showHideSetting flips it and locks or unlocks the slider
	 * swipe to match.
	 */
	private Boolean IS_SHOWSETTING;
	/**
	 * True while the slider shows chapters, false while it shows bookmarks.
	 */
	private Boolean IS_SHOWLISTCHAPTER;
	/**
	 * True while a chapter page request is pending; nextChapter and checkDownloadChapter read it
	 * to decide between waiting and starting or failing.
	 */
	private boolean IS_LOADINGCHAPTER;
	/**
	 * Set when the user confirmed a download while chapters were still loading; the last page then
	 * stores the book, and back asks before leaving.
	 */
	private boolean IS_DOWNLOAD;
	/**
	 * Whether the current scroll position sits on a saved bookmark; bookmarkAction deletes when
	 * true and saves when false.
	 */
	private boolean IS_BOOKMARKS = false;
	private StartAppAd startAppAd;
	/**
	 * Database id of the bookmark that IS_BOOKMARKS refers to; deleteBookmarks removes this row.
	 */
	private int BOOKMARKS_ID;
	/**
	 * Scroll offsets of the current chapter's bookmarks, in the same order as
	 * listBookmarksForChapter, so index i in one matches index i in the other.
	 */
	private List<Integer> listPositionBookmarks;
	private List<MBBookmarkObject> listBookmarksForChapter;
	// view
	private ScrollView scrollContent;
	private RelativeLayout relativeReaderContent;
	private TextView txtTitle;
	private TextView txtAuthor;
	private TextView txtView;
	private TextView txtContent;
	private ImageFetcher imageFetcher;
	private ImageView imgCover;
	private Button btnNextChapter;
	private LinearLayout lineReaderIcon;
	private Button btnReaderEdit;
	private Button btnReaderLike;
	private Button btnReaderDownload;
	private Button btnEmail;
	private ImageView imgReaderBookmark;
	private ImageView imgReaderSetting;
	private MBMenuChapterAdapter menuChapterAdapter;
	private MBBookmarkAdapter bookmarkAdapter;
	private SlidingMenu sliderChapter;
	private ListView listviewSliderMenu;
	public MBReaderSetting mbReaderSetting;
	private RelativeLayout layoutSetting;
	private MBSettingViewPager vPagerSetting;
	private ImageView imgReaderMenu;
	private ImageView imgBack;
	private Button btnShowChapter;
	private Button btnShowBookmark;
	private View footerChapterView;
	private TextView txtTitleSliderMenu;
	/**
	 * All bookmarks of the book, reloaded each time the bookmark tab is shown.
	 */
	private List<MBBookmarkObject> listBookmarks;

	// on create
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reader_book);
		Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
		Debug.getMemoryInfo(memoryInfo);
		// Must run first: bookObj decides the branch below, and the init methods read listChapters
		// and TOTAL_CHAPTERS.
		initValue();
		if (bookObj == null) {
			// With no book to show, the app's launch activity is started with CLEAR_TOP instead of
			// building the reader.
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			// Order matters: initSetting styles views found by initController, setIntroduction
			// selects a row in the adapter created by initSliderChapter, and checkLoadChapters
			// changes that slider's footer.
			initController();
			initSliderChapter();// slider
			initSetting();// setting
			setIntroduction();// show introduction
			checkLoadChapters();// check load chapers
		}
	}

	/**
	 * Resets every navigation and toggle flag; IS_LOADINGCHAPTER starts true, so until a load ends
	 * or fails, nextChapter at the end of the list only shows a wait message.
	 */
	private void initValue() {
		bookObj = MBDataCenter.getInstance().getBookObjectReader();
		listChapters = MBDataCenter.getInstance().getListChapters();
		TOTAL_CHAPTERS = MBDataCenter.getInstance().getTotal_Chapters();
		mbRequestData = new MBRequestData(this);
		pageNo = 0;
		IS_DOWNLOAD = false;
		CURRENT_CHAPTER = 0;
		IS_SHOWEDIT = false;
		IS_SHOW_CONETNTEDIT = true;
		IS_SHOWSETTING = false;
		IS_SHOWLISTCHAPTER = true;
		IS_LOADINGCHAPTER = true;
	}

	/**
	 * READER_ONLINE, or a missing key (getInt gives 0), pages chapters from the server. Any other
	 * value means chapters are already present, so only the loading footer is dropped. With no
	 * extras at all, neither happens.
	 */
	private void checkLoadChapters() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int checkOnOff = extras.getInt(MBConstant.READER_KEY);
			if (checkOnOff == MBConstant.READER_ONLINE) {
				// load list chapters
				loadListChaptersBackground();
			} else {
				listviewSliderMenu.removeFooterView(footerChapterView);
			}
		}

	}

	/**
	 * Looks up the reader views and registers this activity as their listener; the like and
	 * download buttons start in their selected look when the database already holds the book as a
	 * favorite or as a download.
	 */
	private void initController() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(this);
		scrollContent = (ScrollView) findViewById(R.id.scroll_content);
		// The touch listener is how the bookmark scroll listener gets attached; see onTouch.
		scrollContent.setOnTouchListener(this);
		txtContent = (TextView) findViewById(R.id.txt_content);
		txtContent.setMovementMethod(new ScrollingMovementMethod());
		txtContent.setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.txt_reader_title);
		txtAuthor = (TextView) findViewById(R.id.txt_reader_author);
		txtView = (TextView) findViewById(R.id.txt_reader_view);
		imageFetcher = Utils.getImageFetcher(this);
		imgCover = (ImageView) findViewById(R.id.img_reader_cover);
		// button next chapter
		btnNextChapter = (Button) findViewById(R.id.btn_next_chapter);
		btnNextChapter.setOnClickListener(this);
		// icon
		lineReaderIcon = (LinearLayout) findViewById(R.id.line_reader_icon);
		// Starts hidden; showHideEdit reveals it.
		lineReaderIcon.setVisibility(View.GONE);
		btnReaderEdit = (Button) findViewById(R.id.btn_reader_edit);
		btnReaderEdit.setOnClickListener(this);
		btnReaderLike = (Button) findViewById(R.id.btn_reader_like);
		btnReaderLike.setOnClickListener(this);
		if (bookObj != null && MBFavoritesDB.getInstance().isExistFavorite(bookObj.getId())) {
			btnReaderLike.setBackgroundResource(R.drawable.reading_like_s);
		}
		btnReaderDownload = (Button) findViewById(R.id.btn_reader_download);
		btnReaderDownload.setOnClickListener(this);
		if (bookObj != null && MBDownloadBooksBD.getInstance().isExistBookChapter(bookObj.getId())) {
			btnReaderDownload.setBackgroundResource(R.drawable.reading_download_s);
		}
		btnEmail = (Button) findViewById(R.id.btn_reader_email);
		btnEmail.setOnClickListener(this);

		imgReaderBookmark = (ImageView) findViewById(R.id.img_reader_bookmark);
		imgReaderBookmark.setOnClickListener(this);
		imgReaderMenu = (ImageView) findViewById(R.id.img_reader_menu);
		imgReaderMenu.setOnClickListener(this);
		imgReaderSetting = (ImageView) findViewById(R.id.img_reader_setting);
		imgReaderSetting.setOnClickListener(this);

		relativeReaderContent = (RelativeLayout) findViewById(R.id.relative_reader_content);

		// startappad
		startAppAd = new StartAppAd(this);
		StartAppAd.init(MBReaderBookActivity.this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID");
	}

	/**
	 * Builds the right-hand sliding menu that holds the chapter list, with a footer row shown
	 * while more chapters are still to be paged in.
	 */
	private void initSliderChapter() {
		// set Slider chapter
		sliderChapter = new SlidingMenu(this);
		sliderChapter.setMode(SlidingMenu.RIGHT);
		sliderChapter.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sliderChapter.setShadowWidthRes(R.dimen.shadow_width);
		sliderChapter.setShadowDrawable(R.drawable.shadow_right);
		sliderChapter.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sliderChapter.setFadeDegree(0.35f);
		// Attaches to the content area, so the menu slides over the reader and not the whole
		// window.
		sliderChapter.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		sliderChapter.setMenu(R.layout.slider_chapter);
		listviewSliderMenu = (ListView) sliderChapter.findViewById(R.id.lv_menu_chapters);
		// footerView
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerChapterView = inflater.inflate(R.layout.footer_listchapter, null);
		// Added before setAdapter, since older Android versions only accept footers on a ListView
		// that has no adapter yet.
		listviewSliderMenu.addFooterView(footerChapterView);

		// Rows run cover, introduction, then chapters, which is why chapter positions elsewhere
		// are shifted by 2.
		menuChapterAdapter = new MBMenuChapterAdapter(MBReaderBookActivity.this, listChapters);
		menuChapterAdapter.notifyDataSetChanged();
		listviewSliderMenu.setAdapter(menuChapterAdapter);
		// show chapters or bookmarks
		btnShowChapter = (Button) sliderChapter.findViewById(R.id.btn_reader_showchapter);
		btnShowChapter.setOnClickListener(this);
		btnShowBookmark = (Button) sliderChapter.findViewById(R.id.btn_reader_showbookmark);
		btnShowBookmark.setOnClickListener(this);
		// title
		txtTitleSliderMenu = (TextView) sliderChapter.findViewById(R.id.txt_title_menu);
	}

	/**
	 * Sets up the settings pager and panel, then applies the saved theme, font and brightness to
	 * the reader views.
	 */
	private void initSetting() {
		// set pageViewer adapter
		MBSettingPagerAdapter adapter = new MBSettingPagerAdapter(MBReaderBookActivity.this);
		vPagerSetting = (MBSettingViewPager) findViewById(R.id.vPager_setting);
		vPagerSetting.setAdapter(adapter);
		vPagerSetting.setCurrentItem(0);
		// setting layout
		layoutSetting = (RelativeLayout) findViewById(R.id.layout_setting);
		layoutSetting.setOnClickListener(this);
		// apply saved settings
		mbReaderSetting = new MBReaderSetting(this);
		setSettingTheme(mbReaderSetting.getTheme());
		setSettingFont();
		setSettingLightness(mbReaderSetting.getBrightness());
	}

	/**
	 * Menu position 0. CURRENT_CHAPTER -2 and CURRENT_PAGE READER_PAGE_COVER mark the cover, which
	 * has no bookmark or settings icon.
	 */
	private void setCover() {
		// A fresh fetcher with the default cover as placeholder; the remote cover is requested
		// only when a URL is present.
		imageFetcher = Utils.getImageFetcher(this);
		imageFetcher.setLoadingImage(R.drawable.cover_default);
		String imageUrl = bookObj.getCover_url();
		if (imageUrl != null) {
			imageFetcher.loadImage(imageUrl, imgCover);
		}
		menuChapterAdapter.setPositionSelect(0);
		CURRENT_CHAPTER = -2;
		CURRENT_PAGE = MBConstant.READER_PAGE_COVER;
		imgCover.setVisibility(View.VISIBLE);
		// The scroll view is hidden so only the cover image shows.
		scrollContent.setVisibility(View.GONE);
		gotoTopScroll();
		imgReaderBookmark.setVisibility(View.GONE);
		imgReaderSetting.setVisibility(View.GONE);
	}

	/**
	 * Menu position 1. CURRENT_CHAPTER -1 and CURRENT_PAGE READER_PAGE_INTRODUCTION mark the
	 * introduction, so nextChapter from here opens chapter 0.
	 */
	private void setIntroduction() {
		String name = bookObj.getName();
		String author = bookObj.getAuthor();
		// View count followed by the localized label, for example 120 and the viewed string.
		String view = bookObj.getViewed_count() + " " + getResources().getString(R.string.viewed);
		txtTitle.setText(name);
		txtAuthor.setText(author);
		txtView.setText(view);
		String strIntroduction = bookObj.getIntroduction();
		// The introduction is stored as HTML and rendered as styled text.
		txtContent.setText(Html.fromHtml(strIntroduction));
		menuChapterAdapter.setPositionSelect(1);
		CURRENT_CHAPTER = -1;
		CURRENT_PAGE = MBConstant.READER_PAGE_INTRODUCTION;
		imgCover.setVisibility(View.GONE);
		scrollContent.setVisibility(View.VISIBLE);
		txtTitle.setVisibility(View.VISIBLE);
		txtAuthor.setVisibility(View.VISIBLE);
		txtView.setVisibility(View.VISIBLE);
		txtContent.setVisibility(View.VISIBLE);
		gotoTopScroll();
		imgReaderBookmark.setVisibility(View.GONE);
		imgReaderSetting.setVisibility(View.VISIBLE);
		// Kept visible so the user can go on to chapter 0 from here.
		btnNextChapter.setVisibility(View.VISIBLE);
	}

	/**
	 * position indexes listChapters and must lie inside it; the menu row is position plus 2, so
	 * chapter 0 highlights row 2. With TOTAL_CHAPTERS 10, position 9 hides the next button, as no
	 * chapter follows.
	 */
	private void setContentChapter(int position) {
		String strContent = listChapters.get(position).getContent();
		txtContent.setText(Html.fromHtml(strContent));
		String strTitle = listChapters.get(position).getName();
		txtTitle.setText(strTitle);
		menuChapterAdapter.setPositionSelect(position + 2);
		CURRENT_CHAPTER = position;
		CURRENT_PAGE = MBConstant.READER_PAGE_CHAPTER;
		// show next button
		if (CURRENT_CHAPTER == TOTAL_CHAPTERS - 1) {
			btnNextChapter.setVisibility(View.GONE);
		} else {
			btnNextChapter.setVisibility(View.VISIBLE);
		}
		imgCover.setVisibility(View.GONE);
		scrollContent.setVisibility(View.VISIBLE);
		txtTitle.setVisibility(View.VISIBLE);
		txtAuthor.setVisibility(View.GONE);
		txtView.setVisibility(View.GONE);
		txtContent.setVisibility(View.VISIBLE);
		imgReaderBookmark.setVisibility(View.VISIBLE);
		imgReaderSetting.setVisibility(View.VISIBLE);
		// Recomputed for this chapter so the scroll listener compares against its own bookmarks.
		listPositionBookmarks = getListPositionBookmarks();
	}

	/**
	 * Jumps to the top at once, then scrolls to 0 again 400 ms later, after new content has had
	 * time to change the scroll view's size.
	 */
	private void gotoTopScroll() {
		scrollContent.fullScroll(ScrollView.FOCUS_UP);
		scrollContent.postDelayed(new Runnable() {
			public void run() {
				scrollContent.scrollTo(0, 0);
			}
		}, 400);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, since one listener serves every button in the reader and the
		// slider.
		switch (v.getId()) {
		case R.id.img_back:
			// While a download waits for chapters, leaving asks for confirmation first.
			if (IS_DOWNLOAD) {
				messageCancelDownload();
			} else {
				closeReader();
			}
			break;
		case R.id.img_reader_bookmark:
			bookmarkAction();
			break;
		case R.id.img_reader_setting:
			showHideSetting();
			break;
		case R.id.img_reader_menu:
			sliderChapter.showMenu();
			break;
		case R.id.txt_content:
			showHideContetEdit();
			break;
		case R.id.btn_next_chapter:
			nextChapter();
			break;
		case R.id.btn_reader_edit:
			showHideEdit();
			break;
		case R.id.btn_reader_email:
			showDialogFuntion();
			break;
		case R.id.btn_reader_download:
			downloadBookAction();
			break;
		case R.id.btn_reader_like:
			addRemoveFavorite();
			break;
		case R.id.layout_setting:
			showHideSetting();
			break;
		case R.id.relative_setting:
			showHideSetting();
			break;
		case R.id.btn_reader_showchapter:
			showListChapter();
			break;
		case R.id.btn_reader_showbookmark:
			// Only switches when the chapter tab is active, so pressing the bookmark tab again
			// does nothing.
			if (IS_SHOWLISTCHAPTER) {
				showListBookmark();
			}
			break;
		}
	}

	/**
	 * Menu row 0 opens the cover, row 1 the introduction, and any higher row chapter row minus 2,
	 * so row 5 opens chapter 3. The menu closes first and the page changes 400 ms later.
	 */
	public void onChapterItemClick(final int position) {
		sliderChapter.toggle();
		scrollContent.scrollTo(0, 0);
		Handler delayHandler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				if (position == 0) {
					setCover();
				} else if (position == 1) {
					setIntroduction();
				} else {
					gotoTopScroll();
					// Bookmark state is cleared since the new chapter opens at its top.
					IS_BOOKMARKS = false;
					imgReaderBookmark.setImageResource(R.drawable.icon_bookmark);
					setContentChapter(position - 2);
				}
			}
		};
		delayHandler.postDelayed(r, 400);
	}

	/**
	 * Closes the menu and opens the bookmark 400 ms later, like chapter rows.
	 */
	public void onBookmarksItemClick(final int bookmarkId, final String chapterId, final String bookmark) {
		sliderChapter.toggle();
		Handler delayHandler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				gotoBookmarks(bookmarkId, chapterId, bookmark);
			}
		};
		delayHandler.postDelayed(r, 400);
	}

	/**
	 * Marks the bookmark state while the scroll position is within 1000 px either way of any
	 * bookmark in this chapter; a bookmark at 2500 matches scrollY from 1500 to 3500. The first
	 * match sets BOOKMARKS_ID from the bookmark at the same index, and the icon follows the
	 * result.
	 */
	final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		public void onScrollChanged() {
			if (listPositionBookmarks == null || listPositionBookmarks.size() == 0) {
				return;
			}
			int scrollY = scrollContent.getScrollY();
			for (int i = 0; i < listPositionBookmarks.size(); i++) {
				if ((scrollY >= listPositionBookmarks.get(i) - 1000) && (scrollY <= listPositionBookmarks.get(i) + 1000)) {
					IS_BOOKMARKS = true;
					BOOKMARKS_ID = listBookmarksForChapter.get(i).getId();
					break;
				} else {
					IS_BOOKMARKS = false;
				}
			}
			if (IS_BOOKMARKS) {
				imgReaderBookmark.setImageResource(R.drawable.icon_bookmark_s);
			} else {
				imgReaderBookmark.setImageResource(R.drawable.icon_bookmark);
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Registers the scroll listener on touch; returning false leaves the touch for the scroll
		// view to handle.
		final ViewTreeObserver observer = scrollContent.getViewTreeObserver();
		observer.addOnScrollChangedListener(onScrollChangedListener);
		return false;
	}

	// on back press
	@Override
	public void onBackPressed() {

		// closeReader already calls finish; super.onBackPressed then runs the default back
		// handling.
		if (IS_DOWNLOAD) {
			messageCancelDownload();
		} else {
			closeReader();
			super.onBackPressed();
		}

	}

	// next chapter
	private void nextChapter() {
		if (listChapters.size() > CURRENT_CHAPTER + 1) {
			gotoTopScroll();
			IS_BOOKMARKS = false;
			imgReaderBookmark.setImageResource(R.drawable.icon_bookmark);
			int position = CURRENT_CHAPTER + 1;
			setContentChapter(position);
		} else {
			if (!NetworkRequest.isInternetConnected()) {
				messageNoConnection();
			} else {
				if (IS_LOADINGCHAPTER) {
					Toast.makeText(MBReaderBookActivity.this, getResources().getString(R.string.mess_wait_nextchapter), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(MBReaderBookActivity.this, getResources().getString(R.string.mess_wait_nextchapter), Toast.LENGTH_SHORT)
							.show();
					listviewSliderMenu.addFooterView(footerChapterView);
					loadListChaptersBackground();
				}
			}
		}
	}

	// show list chapters
	private void showListChapter() {
		// Acts only when the bookmark tab is active; the loading footer comes back when chapters
		// are still missing and a connection exists.
		if (!IS_SHOWLISTCHAPTER) {
			IS_SHOWLISTCHAPTER = true;
			if ((listChapters.size() < TOTAL_CHAPTERS) || (listChapters == null) || (listChapters.size() == 0)) {
				if (NetworkRequest.isInternetConnected()) {
					listviewSliderMenu.addFooterView(footerChapterView);
				}
			}
			menuChapterAdapter.notifyDataSetChanged();
			listviewSliderMenu.setAdapter(menuChapterAdapter);
			txtTitleSliderMenu.setText(getResources().getString(R.string.chapters));
			btnShowChapter.setBackgroundResource(R.drawable.segment_left_s);
			btnShowChapter.setTextColor(getResources().getColor(R.color.white));
			btnShowBookmark.setBackgroundResource(R.drawable.segment_right);
			btnShowBookmark.setTextColor(getResources().getColor(R.color.black));

		}
	}

	/**
	 * Reloads the book's bookmarks from the database on every call and removes the footer, since
	 * the bookmark list is not paged.
	 */
	private void showListBookmark() {
		IS_SHOWLISTCHAPTER = false;
		listBookmarks = MBBookmarkDB.getInstance().selectBookmark(bookObj.getId());
		bookmarkAdapter = new MBBookmarkAdapter(MBReaderBookActivity.this, listBookmarks);
		bookmarkAdapter.notifyDataSetChanged();
		listviewSliderMenu.removeFooterView(footerChapterView);
		listviewSliderMenu.setAdapter(bookmarkAdapter);
		txtTitleSliderMenu.setText(getResources().getString(R.string.bookmarks));
		btnShowChapter.setBackgroundResource(R.drawable.segment_left);
		btnShowChapter.setTextColor(getResources().getColor(R.color.black));
		btnShowBookmark.setBackgroundResource(R.drawable.segment_right_s);
		btnShowBookmark.setTextColor(getResources().getColor(R.color.white));
	}

	// add or remove from favorite
	private void addRemoveFavorite() {
		// Decides from the database, not a cached flag, so the button and toast match the stored
		// state.
		if (MBFavoritesDB.getInstance().isExistFavorite(bookObj.getId())) {
			MBFavoritesDB.getInstance().deleteFavorite(bookObj.getId());
			btnReaderLike.setBackgroundResource(R.drawable.reading_like);
			Toast.makeText(MBReaderBookActivity.this, getResources().getString(R.string.mess_remove_favotites), Toast.LENGTH_SHORT).show();
		} else {
			MBFavoritesDB.getInstance().insertFavorite(bookObj);
			btnReaderLike.setBackgroundResource(R.drawable.reading_like_s);
			Toast.makeText(MBReaderBookActivity.this, getResources().getString(R.string.mess_add_favotites), Toast.LENGTH_SHORT).show();
		}
	}

	// download book
	private void downloadBookAction() {
		// A stored book only gets a notice, a running download a progress notice, and otherwise
		// the user is asked to confirm.
		if (MBDownloadBooksBD.getInstance().isExistBookChapter(bookObj.getId())) {
			String name = bookObj.getName();
			String mess = String.format(getResources().getString(R.string.mess_download_exits), name);
			Toast.makeText(MBReaderBookActivity.this, mess, Toast.LENGTH_SHORT).show();
		} else {
			if (IS_DOWNLOAD) {
				Toast.makeText(MBReaderBookActivity.this, getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
			} else {
				messageDownload();
			}
		}
	}

	/**
	 * With every chapter present, the book is stored at once. While chapters still load,
	 * IS_DOWNLOAD defers storing to the last page's callback; otherwise the download fails. With a
	 * total of 0 and no chapters, the first check passes and the second reports the error.
	 */
	private void checkDownloadChapter() {
		if (listChapters.size() >= TOTAL_CHAPTERS) {
			if (listChapters != null && listChapters.size() > 0) {
				insertDownload();
			} else {
				messageDownloadError();
			}
		} else {
			// chapter is loading
			if (IS_LOADINGCHAPTER) {
				Toast.makeText(MBReaderBookActivity.this, getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
				IS_DOWNLOAD = true;
			} else {
				messageDownloadError();
			}
		}
	}

	/**
	 * Stores the book with all loaded chapters and clears IS_DOWNLOAD, so back no longer asks for
	 * confirmation.
	 */
	private void insertDownload() {
		MBDownloadBooksBD.getInstance().insertBookChapter(bookObj, listChapters);
		btnReaderDownload.setBackgroundResource(R.drawable.reading_download_s);
		IS_DOWNLOAD = false;
		messageDownloadSuccess();
	}

	// show hide content edit
	private void showHideContetEdit() {
		// When the edit button comes back, IS_SHOWEDIT is inverted here and inverted again inside
		// showHideEdit, so the icon row returns to the state it had before it was hidden.
		IS_SHOW_CONETNTEDIT = !IS_SHOW_CONETNTEDIT;
		if (IS_SHOW_CONETNTEDIT) {
			btnReaderEdit.setVisibility(View.VISIBLE);
			IS_SHOWEDIT = (IS_SHOWEDIT == false) ? true : false;
			showHideEdit();
		} else {
			btnReaderEdit.setVisibility(View.GONE);
			lineReaderIcon.setVisibility(View.GONE);
		}
	}

	// show hide edit
	private void showHideEdit() {
		IS_SHOWEDIT = !IS_SHOWEDIT;
		if (IS_SHOWEDIT) {
			lineReaderIcon.setVisibility(View.VISIBLE);
			btnReaderEdit.setBackgroundResource(R.drawable.reading_edit_s);
		} else {
			lineReaderIcon.setVisibility(View.GONE);
			btnReaderEdit.setBackgroundResource(R.drawable.reading_edit);
		}
	}

	// show hide setting
	private void showHideSetting() {
		// While the panel is open, swipes on the sliding menu are switched off so they reach the
		// settings pager.
		IS_SHOWSETTING = !IS_SHOWSETTING;
		if (IS_SHOWSETTING) {
			layoutSetting.setVisibility(View.VISIBLE);
			sliderChapter.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		} else {
			layoutSetting.setVisibility(View.GONE);
			sliderChapter.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
	}

	// change page setting
	public void setCurrentPageSetting(int currentPage) {
		// Lets the settings pages move the pager, with a smooth scroll.
		vPagerSetting.setCurrentItem(currentPage, true);
	}

	// set theme
	public void setSettingTheme(int theme) {
		// The theme is saved into mbReaderSetting first; a value matching none of the three themes
		// changes no colors.
		mbReaderSetting.changeTheme(theme);
		if (theme == MBConstant.THEME_WHITE) {
			relativeReaderContent.setBackgroundColor(Color.WHITE);
			txtContent.setBackgroundColor(Color.WHITE);
			txtContent.setTextColor(Color.BLACK);
		}
		if (theme == MBConstant.THEME_BLACK) {
			relativeReaderContent.setBackgroundColor(Color.BLACK);
			txtContent.setBackgroundColor(Color.BLACK);
			txtContent.setTextColor(Color.WHITE);
		}
		if (theme == MBConstant.THEME_SEPIA) {
			relativeReaderContent.setBackgroundColor(getResources().getColor(R.color.sepia));
			txtContent.setBackgroundColor(getResources().getColor(R.color.sepia));
			txtContent.setTextColor(getResources().getColor(R.color.sepia_dark));
		}
	}

	// set font
	public void setSettingFont() {
		// The visible text is captured before resizing so gotoCurrentText can scroll back to the
		// same passage after the text reflows. The title is 6 sp larger than the rest, so a size
		// of 16 gives a 22 sp title.
		String currentText = getcurrentTextView();
		// content
		txtContent.setTextSize(mbReaderSetting.getFontSize());
		// title
		txtTitle.setTextSize(mbReaderSetting.getFontSize() + 6);
		// author
		txtAuthor.setTextSize(mbReaderSetting.getFontSize());
		// view
		txtView.setTextSize(mbReaderSetting.getFontSize());
		// button next chapter
		btnNextChapter.setTextSize(mbReaderSetting.getFontSize());
		// Font files are read from the app's assets under fonts, by the name saved in the
		// settings.
		String fontPath = "fonts/" + mbReaderSetting.getFontName();

		// font content
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		txtContent.setTypeface(tf);
		// font title
		txtTitle.setTypeface(tf);
		// font author
		txtAuthor.setTypeface(tf);
		// font view
		txtView.setTypeface(tf);
		// font button next chapter
		btnNextChapter.setTypeface(tf);
		gotoCurrentText(currentText);
	}

	// set font size increse
	public void setSettingIncreaseFontSize() {
		// Same resize and return to the visible passage as setSettingFont, after raising the
		// stored size.
		String currentText = getcurrentTextView();
		mbReaderSetting.increaseFontSize();
		// content
		txtContent.setTextSize(mbReaderSetting.getFontSize());
		// title
		txtTitle.setTextSize(mbReaderSetting.getFontSize() + 6);
		// author
		txtAuthor.setTextSize(mbReaderSetting.getFontSize());
		// view
		txtView.setTextSize(mbReaderSetting.getFontSize());
		// button next chapter
		btnNextChapter.setTextSize(mbReaderSetting.getFontSize());
		gotoCurrentText(currentText);
	}

	// set font size decrease
	public void setSettingDecreaseFontSize() {
		// Same as the increase path, after lowering the stored size.
		String currentText = getcurrentTextView();
		mbReaderSetting.decreaseFontSize();
		// content
		txtContent.setTextSize(mbReaderSetting.getFontSize());
		// title
		txtTitle.setTextSize(mbReaderSetting.getFontSize() + 6);
		// author
		txtAuthor.setTextSize(mbReaderSetting.getFontSize());
		// view
		txtView.setTextSize(mbReaderSetting.getFontSize());
		// button next chapter
		btnNextChapter.setTextSize(mbReaderSetting.getFontSize());
		gotoCurrentText(currentText);
	}

	/**
	 * Waits 400 ms for the resized text to lay out before scrolling; any exception leaves the
	 * scroll where it is. Bookmark offsets are refreshed only on a chapter page, where
	 * CURRENT_CHAPTER indexes listChapters.
	 */
	private void gotoCurrentText(final String currentText) {
		scrollContent.postDelayed(new Runnable() {
			public void run() {
				try {
					int scrollY = getPositionBookmarks(currentText);
					scrollContent.scrollTo(0, scrollY);
					if (CURRENT_PAGE == MBConstant.READER_PAGE_CHAPTER) {
						listPositionBookmarks = getListPositionBookmarks();
					}
				} catch (Exception e) {
				}
			}
		}, 400);
	}

	// set light ness
	public void setSettingLightness(float values) {
		// Brightness is set on this window's attributes, so it applies only while the reader is on
		// screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = values;
		getWindow().setAttributes(lp);
	}

	// show message funtions
	private void showDialogFuntion() {
		// The email button shows only this one-button message dialog.
		String mess = getResources().getString(R.string.miss_funtions);
		final MBMessageDialog mbMessage = new MBMessageDialog(this);
		mbMessage.setMessageDialog(mess);
		mbMessage.showDialog();
	}

	/**
	 * Adds a bookmark at the current position, or deletes the one the scroll listener matched.
	 */
	private void bookmarkAction() {
		if (IS_BOOKMARKS) {
			IS_BOOKMARKS = false;
			deleteBookmarks();
		} else {
			IS_BOOKMARKS = true;
			saveBookmarks();
		}
	}

	/**
	 * Deletes the matched row, recomputes offsets and, when the bookmark tab is open, rebuilds it
	 * so the deleted entry disappears.
	 */
	private void deleteBookmarks() {
		MBBookmarkDB.getInstance().deleteBookmark(BOOKMARKS_ID);
		listPositionBookmarks = getListPositionBookmarks();
		imgReaderBookmark.setImageResource(R.drawable.icon_bookmark);
		if (!IS_SHOWLISTCHAPTER) {
			showListBookmark();
		}
	}

	private String getcurrentTextView() {
		String currentTextView = "";
		try {
			int scrollY = scrollContent.getScrollY();
			int scrollViewHeight = scrollContent.getHeight();
			String text = txtContent.getText().toString();
			int lineHeight = txtContent.getLineHeight();
			int startLine = scrollY / lineHeight;
			int endLine = startLine + (scrollViewHeight / lineHeight) + 1;
			if (endLine > txtContent.getLineCount()) {
				endLine = txtContent.getLineCount();
			}
			if (startLine >= txtTitle.getLineCount() + 1) {
				startLine = startLine - txtTitle.getLineCount() - 1;
			}
			int startChar = txtContent.getLayout().getLineStart(startLine);
			int endChar = txtContent.getLayout().getLineStart(endLine);
			if (text.length() < endChar) {
				endChar = text.length();
			}
			currentTextView = text.substring(startChar, endChar);
		} catch (Exception e) {
		}
		return currentTextView;
	}

	/**
	 * Stores the visible text as the bookmark with id 0 and today's date, then reads the id back
	 * from the first row the database returns for this book and chapter.
	 */
	private void saveBookmarks() {
		String bookmark = getcurrentTextView();
		String bookId = bookObj.getId();
		String chapterId = listChapters.get(CURRENT_CHAPTER).getId();
		String chapterName = listChapters.get(CURRENT_CHAPTER).getName();
		String bookmarkdate = Utility.getCurrentDate("MMMM-dd-yyyy");
		MBBookmarkObject bookmarkObj = new MBBookmarkObject(Integer.valueOf(0), bookId, chapterId, chapterName, bookmarkdate, bookmark);
		MBBookmarkDB.getInstance().insertBookmark(bookmarkObj);
		imgReaderBookmark.setImageResource(R.drawable.icon_bookmark_s);
		listPositionBookmarks = getListPositionBookmarks();
		BOOKMARKS_ID = MBBookmarkDB.getInstance().selectBookmark(bookId, chapterId).get(0).getId();
		if (!IS_SHOWLISTCHAPTER) {
			showListBookmark();
		}
	}

	/**
	 * Position -1 means the chapter is not loaded yet, so only a wait message appears. Otherwise
	 * the scroll is posted so it runs after the current message has finished.
	 */
	private void gotoBookmarks(int bookmarkId, String chapterId, String bookmark) {
		IS_BOOKMARKS = true;
		BOOKMARKS_ID = bookmarkId;
		imgReaderBookmark.setImageResource(R.drawable.icon_bookmark_s);
		int position = getPositionChapter(chapterId);
		if (position == -1) {
			Toast.makeText(MBReaderBookActivity.this, getResources().getString(R.string.mess_wait_nextchapter), Toast.LENGTH_SHORT).show();
		} else {
			setContentChapter(position);
			final int scrollY = getPositionBookmarks(bookmark);
			scrollContent.post(new Runnable() {
				@Override
				public void run() {
					scrollContent.scrollTo(0, scrollY);
				}
			});
		}
	}

	private int getPositionBookmarks(String bookmark) {
		int scrollY = 0;
		try {
			String text = txtContent.getText().toString();
			int index = text.indexOf(bookmark);
			int lineHeight = txtContent.getLineHeight();
			int startLine = txtContent.getLayout().getLineForOffset(index) + txtTitle.getLineCount() + 1;
			scrollY = startLine * lineHeight;
		} catch (Exception e) {
		}
		return scrollY;
	}

	/**
	 * Linear search by chapter id; -1 when no loaded chapter matches.
	 */
	private int getPositionChapter(String chapterId) {
		int i;
		for (i = 0; i < listChapters.size(); i++) {
			if (listChapters.get(i).getId().equals(chapterId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Also refreshes listBookmarksForChapter, keeping it in the same order as the returned
	 * offsets; a null result from the database gives an empty list.
	 */
	private List<Integer> getListPositionBookmarks() {
		String bookId = bookObj.getId();
		String chapterId = listChapters.get(CURRENT_CHAPTER).getId();
		List<Integer> listPosition = new ArrayList<Integer>();
		listBookmarksForChapter = MBBookmarkDB.getInstance().selectBookmark(bookId, chapterId);
		if (listBookmarksForChapter != null) {
			for (int i = 0; i < listBookmarksForChapter.size(); i++) {
				String bookmark = listBookmarksForChapter.get(i).getBookmark();
				listPosition.add(getPositionBookmarks(bookmark));
			}
		} else {
			return listPosition;
		}
		return listPosition;
	}

	// send requeset list chapters
	private void loadListChaptersBackground() {
		if (!NetworkRequest.isInternetConnected()) {
			listviewSliderMenu.removeFooterView(footerChapterView);
			IS_LOADINGCHAPTER = false;
			messageNoConnection();
		} else {
			IS_LOADINGCHAPTER = true;
			pageNo++;
			String bookID = bookObj.getId();
			mbRequestData.requestListChapters(bookID, Integer.toString(pageNo));
		}
	}

	/**
	 * The reader asks only for chapters, so the book-list callback has nothing to do.
	 */
	@Override
	public void onRequestBooksSuccess(List<MBBookObject> listBooks, int total_books) {

	}

	/**
	 * Pages are chained: each success asks for the next page until the list reaches the total, so
	 * only one request runs at a time. With a total of 45 and 20 loaded, another page is
	 * requested. A total of 0 keeps the earlier value.
	 */
	@Override
	public void onRequestChaptersSuccess(List<MBChapterObject> listChapters, int total_chapters) {
		if (total_chapters > 0) {
			TOTAL_CHAPTERS = total_chapters;
		}
		this.listChapters.addAll(listChapters);
		menuChapterAdapter.notifyDataSetChanged();
		if (this.listChapters.size() < TOTAL_CHAPTERS) {
			loadListChaptersBackground();
		} else {
			IS_LOADINGCHAPTER = false;
			listviewSliderMenu.removeFooterView(footerChapterView);
			// A download confirmed during loading is stored now that every chapter is present.
			if (IS_DOWNLOAD) {
				insertDownload();
			}
		}
	}

	@Override
	public void onRequestDataFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE error_TYPE) {
		Toast.makeText(MBReaderBookActivity.this, getResources().getString(R.string.mess_data_error), Toast.LENGTH_SHORT).show();
		// Paging stops here. nextChapter can restart it from the page that failed.
		listviewSliderMenu.removeFooterView(footerChapterView);
		IS_LOADINGCHAPTER = false;
		pageNo--;
	}

	// message dialog
	private void messageNoConnection() {
		String title = getResources().getString(R.string.mess_connection_title);
		String mess = getResources().getString(R.string.mess_connection_mess);
		final MBMessageDialog mbMessage = new MBMessageDialog(this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.showDialog();
	}

	/**
	 * One-button dialog for a download that could not start.
	 */
	private void messageDownloadError() {
		String title = getResources().getString(R.string.mess_title);
		String mess = getResources().getString(R.string.download_error);
		final MBMessageDialog mbMessage = new MBMessageDialog(this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.showDialog();
	}

	/**
	 * One-button dialog naming the book that was stored.
	 */
	private void messageDownloadSuccess() {
		String name = bookObj.getName();
		String title = getResources().getString(R.string.mess_download_title);
		String mess = String.format(getResources().getString(R.string.mess_download_success), name);
		final MBMessageDialog mbMessage = new MBMessageDialog(this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.showDialog();
	}

	/**
	 * Two-button confirmation; OK runs checkDownloadChapter, which stores the book or defers it,
	 * and both buttons close the dialog.
	 */
	private void messageDownload() {
		String name = bookObj.getName();
		String title = getResources().getString(R.string.mess_download_title);
		String mess = String.format(getResources().getString(R.string.mess_download_mess), name);
		String lableOK = getResources().getString(R.string.ok);
		String lableCancel = getResources().getString(R.string.cancel);
		final MBMessageDialog mbMessage = new MBMessageDialog(this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.setNumButton(2);
		mbMessage.setLableOK(lableOK);
		mbMessage.setLableCancel(lableCancel);
		mbMessage.onMBDialogClick(new MBMessageDialog.MBDialogOnClickListener() {
			@Override
			public void onClickOk(View v) {
				checkDownloadChapter();
				mbMessage.hideDialog();
			}

			@Override
			public void onClickCancel(View v) {
				mbMessage.hideDialog();
			}
		});
		mbMessage.showDialog();
	}

	/**
	 * Two-button confirmation for leaving during a download; OK closes the reader, which cancels
	 * the pending chapter request.
	 */
	private void messageCancelDownload() {
		String name = bookObj.getName();
		String title = getResources().getString(R.string.mess_download_title);
		String mess = String.format(getResources().getString(R.string.mess_download_cancel), name);
		String lableOK = getResources().getString(R.string.ok);
		String lableCancel = getResources().getString(R.string.cancel);
		final MBMessageDialog mbMessage = new MBMessageDialog(this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.setNumButton(2);
		mbMessage.setLableOK(lableOK);
		mbMessage.setLableCancel(lableCancel);
		mbMessage.onMBDialogClick(new MBMessageDialog.MBDialogOnClickListener() {
			@Override
			public void onClickOk(View v) {
				mbMessage.hideDialog();
				closeReader();
			}

			@Override
			public void onClickCancel(View v) {
				mbMessage.hideDialog();
			}
		});
		mbMessage.showDialog();
	}

	/**
	 * Saves the reader settings, cancels any pending chapter request so no callback reaches this
	 * activity afterwards, passes the back event to the ad SDK and finishes.
	 */
	private void closeReader() {
		mbReaderSetting.updateSetting();
		if (mbRequestData != null) {
			mbRequestData.cancelRequestChapters();
		}
		if (startAppAd != null) {
			startAppAd.onBackPressed();
		}
		finish();
	}

	// startappad
	@Override
	public void onResume() {
		// Forwards the resume to the ad SDK when it was set up.
		super.onResume();
		if (startAppAd != null) {
			startAppAd.onResume();
		}
	}

	@Override
	public void onPause() {
		// Forwards the pause to the ad SDK when it was set up.
		super.onPause();
		if (startAppAd != null) {
			startAppAd.onPause();
		}
	}
}
