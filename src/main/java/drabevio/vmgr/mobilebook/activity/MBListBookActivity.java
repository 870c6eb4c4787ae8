/*
 * Shows the book catalogue and switches it between home sections, top, new, per-category,
 * downloaded and favourite books, drawn in either a list or a grid. onCreate runs initValue, which
 * reuses home data cached in MBDataCenter or requests it, before building the views; initListBook
 * relies on the listHomes and NUMCOLUMS_GRID values that initValue sets. Menu and header taps set
 * MENU_SELECTED and then either read the local databases or start requests through MBRequestData,
 * and the callbacks pass the results to loadListBooksView or reloadListBooksView. listBooks backs
 * both adapters and item clicks, pageNo and TOTAL_BOOKS drive paging on scroll, and MBDataCenter
 * hands the chosen book and its chapters to the reader activity.
 */
package drabevio.vmgr.mobilebook.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;

import drabevio.vmgr.mobilebook.adapter.MBGridBooksAdapter;
import drabevio.vmgr.mobilebook.adapter.MBListBooksAdapter;
import drabevio.vmgr.mobilebook.adapter.MBMenuSliderAdapter;
import drabevio.vmgr.mobilebook.callback.RequestCallBack;
import drabevio.vmgr.mobilebook.customview.MBCategoryDialog;
import drabevio.vmgr.mobilebook.customview.MBLoading;
import drabevio.vmgr.mobilebook.customview.MBMessageDialog;
import drabevio.vmgr.mobilebook.database.MBDownloadBooksBD;
import drabevio.vmgr.mobilebook.database.MBFavoritesDB;
import drabevio.vmgr.mobilebook.database.MBUserDB;
import drabevio.vmgr.mobilebook.main.MBDataCenter;
import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBCategoryObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.model.MBHomeBooksObject;
import drabevio.vmgr.mobilebook.model.MBUserObject;
import drabevio.vmgr.mobilebook.request.MBCategoriesRequest;
import drabevio.vmgr.mobilebook.request.MBHomeBooksRequest;
import drabevio.vmgr.mobilebook.request.MBRequestData;
import drabevio.vmgr.mobilebook.request.utils.NetworkConstant;
import drabevio.vmgr.mobilebook.request.utils.NetworkRequest;
import drabevio.vmgr.mobilebook.thirdparty.headergridview.MBGridHeadersGridView;
import drabevio.vmgr.mobilebook.thirdparty.imagefetcher.ImageFetcher;
import drabevio.vmgr.mobilebook.thirdparty.imagefetcher.Utils;
import drabevio.vmgr.mobilebook.thirdparty.menuslider.SlidingMenu;
import drabevio.vmgr.mobilebook.utils.MBConstant;
import drabevio.vmgr.mobilebook.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.drabevio.doctruyen.truyencuoihay.R;

/**
 * The activity is its own click, scroll, header and item listener, and it receives the book, home
 * and category request callbacks, so every response lands in the methods below.
 */
public class MBListBookActivity extends FragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		RequestCallBack.RequestDataCallBack, RequestCallBack.RequestHomeBooksCallBack,MBGridHeadersGridView.OnHeaderClickListener,AdapterView.OnItemClickListener,RequestCallBack.RequestCategoriesCallBack {

	/**
	 * Holds one of MBConstant's MENU_ values. It decides which request paging repeats, whether
	 * edit mode applies, and what tapping a book does.
	 */
	private int MENU_SELECTED;
	/**
	 * Page of the current paged list, starting at 1. Callbacks treat 1 as "replace the list" and
	 * higher values as "append".
	 */
	private int pageNo = 1;
	/**
	 * Index into listHomes of the last tapped header, kept so that later category pages ask for
	 * the same category.
	 */
	private int SECTION;
	/**
	 * Total reported by the last book response. While it is 0, or while listBooks has reached it,
	 * scrolling loads nothing more.
	 */
	private int TOTAL_BOOKS;

	private boolean IS_SHOWLISTBOOK;
	/**
	 * In downloads and favourites, edit mode turns a tap on a book into a delete prompt. The flag
	 * is copied into both adapters.
	 */
	private boolean IS_EDIT;

	/**
	 * Flat list behind both adapters. onItemClick indexes into it, so it must match what the
	 * adapters show.
	 */
	private List<MBBookObject> listBooks;
	/**
	 * Home sections, each carrying an id, a name and its books. Header positions index into this
	 * list.
	 */
	private List<MBHomeBooksObject> listHomes;
	
	private MBRequestData mbRequestData;
	
	private ImageFetcher mImageFetcher;
	private MBGridBooksAdapter mbGridBooksAdapter;
	private MBListBooksAdapter mbListBooksAdapter;
	private MBMenuSliderAdapter menuAdapter;
	
	/**
	 * Stored time of the previous launch as decimal text, sent with the new-books request.
	 */
	private String lastUpdateTime;
	
	private ListView lvMenus;
	private ImageView imgMenuLock;
	private SlidingMenu sliderMenu;
	/**
	 * Both views use the same header grid type, and checkShowListView keeps only one of them
	 * visible.
	 */
	private MBGridHeadersGridView listViewBook;
	private MBGridHeadersGridView gridViewBook;
	/**
	 * Stays null until categories arrive. While it is null the category buttons do nothing.
	 */
	private MBCategoryDialog mbCategoryDialog;
	private StartAppAd startAppAd;

	/**
	 * Column count for the grid, derived from the screen width in initValue.
	 */
	private int NUMCOLUMS_GRID;

	private Button btnCategorySelection;
	private Button btnCategoryText;
	private Button btnGrid;
	private Button btnList;
	private ImageView imgMenu;
	private ImageView imgEdit;
	private TextView txtHeader;

	private RelativeLayout relativeNoListBook;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// initValue has to come before initListBook, because the view setup reads listHomes and
		// NUMCOLUMS_GRID.
		initValue();
		initController();
		initMenuSlider();
		initListBook();
	}

	/**
	 * Records launch times, builds the helpers, sets the starting state (home menu, list view,
	 * page 1), and loads home data from cache or the network.
	 */
	private void initValue() {
		SharedPreferences share = getSharedPreferences(MBConstant.PREFS_LASTUPDATETIME,Context.MODE_PRIVATE);
		long timeInterval = share.getLong(MBConstant.LASTUPDATETIME, 0L);
		long currentTimeInterval = Utility.currentTimeInterval();
		// The time of the previous launch, read before the stored value is overwritten below. On
		// first run the stored default is 0, so every book counts as new.
		lastUpdateTime = Long.toString(timeInterval);
		// Stores the current time so that the next launch treats books after now as new.
		SharedPreferences.Editor editor = share.edit();
		editor.putLong(MBConstant.LASTUPDATETIME, currentTimeInterval);
		editor.commit();
		
		mImageFetcher = Utils.getImageFetcher(MBListBookActivity.this);
		mbRequestData = new MBRequestData(MBListBookActivity.this);

		IS_EDIT = false;
		pageNo = 1;

		MENU_SELECTED = MBConstant.MENU_HOME;
		IS_SHOWLISTBOOK = true;

		listBooks = new ArrayList<MBBookObject>();
		listHomes = new ArrayList<MBHomeBooksObject>();

		// A non-empty home list cached in MBDataCenter is reused without a home request.
		// Categories are still requested because the dialog belongs to this activity instance.
		if ((MBDataCenter.getInstance().getListHomeBook() != null)
				&& (MBDataCenter.getInstance().getListHomeBook().size() > 0)) {
			listHomes = MBDataCenter.getInstance().getListHomeBook();
			listBooks = getListHomeBooks();
			requestListCategories();
		} else {
			// When offline, checkConnetion shows a dialog and listHomes stays empty, so the
			// empty-state panel appears once the views load.
			if(checkConnetion()){
				requestHomeBooks();
				if(mbCategoryDialog==null)
					requestListCategories();
			}
		}

		// Example: a 1080 px wide screen at density 3.0 is 360 dp, and 360 / 120 gives 3 columns.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float dpWidth = displaymetrics.widthPixels / displaymetrics.density;
		
		// one grid column per 120dp of screen width
		NUMCOLUMS_GRID = (int) dpWidth / 120;

		 // This ad object is forwarded the resume, pause and back events further down.
		 this.startAppAd = new StartAppAd(this);
		 StartAppAd.init(MBListBookActivity.this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");

	}

	/**
	 * The request reports back through onRequestCategoriesSuccess or onRequestCategoriesFailure on
	 * this activity.
	 */
	public void requestListCategories() {
		MBCategoriesRequest mbCategoriesRequest = new MBCategoriesRequest(this, MBConstant.URL_LIST_CATEGORIES);
		mbCategoriesRequest.execute();
	}
	
	/**
	 * Joins every section's books in section order. Example: sections with 3 and 2 books give 5
	 * entries, and positions 0 to 2 belong to the first section.
	 */
	private List<MBBookObject> getListHomeBooks() {
		List<MBBookObject> list = new ArrayList<MBBookObject>();
		for (int i = 0; i < listHomes.size(); i++) {
			list.addAll(listHomes.get(i).getListBook());
		}
		return list;
	}

	/**
	 * Binds the header controls to onClick. The edit icon starts hidden and is shown only by the
	 * download and favourite menus.
	 */
	private void initController() {
		relativeNoListBook = (RelativeLayout) findViewById(R.id.relative_no_listbook);
		relativeNoListBook.setVisibility(View.GONE);
		
		imgMenu = (ImageView) findViewById(R.id.img_menu);
		imgMenu.setOnClickListener(this);

		imgEdit = (ImageView) findViewById(R.id.img_edit);
		imgEdit.setOnClickListener(this);
		imgEdit.setVisibility(View.GONE);

		txtHeader = (TextView) findViewById(R.id.txt_main_header);

		btnList = (Button) findViewById(R.id.btn_show_list);
		btnList.setOnClickListener(this);

		btnGrid = (Button) findViewById(R.id.btn_show_grid);
		btnGrid.setOnClickListener(this);

		btnCategoryText = (Button) findViewById(R.id.btn_category_text);
		btnCategoryText.setOnClickListener(this);
		
		btnCategorySelection = (Button) findViewById(R.id.btn_category_selection);
		btnCategorySelection.setOnClickListener(this);
	}

	/**
	 * Builds a left sliding menu whose rows come from the menus string array, and sets the lock
	 * icon from the stored user's lock flag.
	 */
	private void initMenuSlider() {

		sliderMenu = new SlidingMenu(this);

		sliderMenu.setMode(SlidingMenu.LEFT);
		sliderMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sliderMenu.setShadowWidthRes(R.dimen.shadow_width);
		sliderMenu.setShadowDrawable(R.drawable.shadow);
		sliderMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sliderMenu.setFadeDegree(0.35f);
		sliderMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		sliderMenu.setMenu(R.layout.slider_menu);

		lvMenus = (ListView) sliderMenu.findViewById(R.id.lv_menuslider);

		ArrayList<String> listMenu = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.menus)));
		menuAdapter = new MBMenuSliderAdapter(this, listMenu);
		menuAdapter.notifyDataSetChanged();
		lvMenus.setAdapter(menuAdapter);

		imgMenuLock = (ImageView) sliderMenu.findViewById(R.id.img_menu_lock);
		imgMenuLock.setOnClickListener(this);
		// A lock value of 1 shows the red icon. onResume repeats this check so the icon follows
		// changes made on the passcode screens.
		if(MBUserDB.getInstance().selectUser().getLock()==1)
			imgMenuLock.setImageResource(R.drawable.menu_icon_lock_red);
		else
			imgMenuLock.setImageResource(R.drawable.menu_icon_lock);

	}

	/**
	 * Both views get the same listeners, so scrolling, header taps and item taps behave the same
	 * in either mode. The first content shown is the home sections.
	 */
	private void initListBook() {

		gridViewBook = (MBGridHeadersGridView) findViewById(R.id.grid_book);
		gridViewBook.setNumColumns(NUMCOLUMS_GRID);
		gridViewBook.setOnScrollListener(MBListBookActivity.this);
		gridViewBook.setOnHeaderClickListener(MBListBookActivity.this);
		gridViewBook.setOnItemClickListener(MBListBookActivity.this);

		
		listViewBook = (MBGridHeadersGridView) findViewById(R.id.list_book);
		listViewBook.setOnScrollListener(MBListBookActivity.this);
		listViewBook.setOnHeaderClickListener(MBListBookActivity.this);
		listViewBook.setOnItemClickListener(MBListBookActivity.this);

		checkShowListView();
		loadHomeBooksView(listHomes);
	}

	@SuppressLint("NewApi")
	private void checkShowListView() {
		if (IS_SHOWLISTBOOK) {
			listViewBook.setVisibility(View.VISIBLE);
			gridViewBook.setVisibility(View.GONE);

			btnList.setBackgroundResource(R.drawable.icon_list_s);
			btnGrid.setBackgroundResource(R.drawable.icon_grid);

		} else {
			listViewBook.setVisibility(View.GONE);
			gridViewBook.setVisibility(View.VISIBLE);

			btnList.setBackgroundResource(R.drawable.icon_list);
			btnGrid.setBackgroundResource(R.drawable.icon_grid_s);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_menu:
			sliderMenu.showMenu();
			break;
		case R.id.img_edit:
			editAction();
			break;
		case R.id.btn_show_list:
			// show books as a list
			IS_SHOWLISTBOOK = true;
			checkShowListView();

			break;
		case R.id.btn_show_grid:
			// show books as a grid
			IS_SHOWLISTBOOK = false;
			checkShowListView();
			break;
		case R.id.btn_category_text:
			//show popup category
			showPopupCategory();
			break;
		case R.id.btn_category_selection:
			//show popup category
			showPopupCategory();
			break;
		case R.id.img_menu_lock:
			startPassCodeStatus();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderClick(AdapterView<?> parent, View view, long position) {
		// The header id is taken as a section index into listHomes.
		int section = (int) position;
		onHeaderBookClick(section);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used as an index into listBooks, so it is valid only while the adapters
		// show that list.
		MBBookObject bookObj = listBooks.get(position);
		onBookItemClick(bookObj);

	}

	/**
	 * Switches to category mode at page 1, provided a connection exists. SECTION is saved for
	 * paging.
	 */
	public void onHeaderBookClick(int section) {
		if(checkConnetion()){
			MENU_SELECTED = MBConstant.MENU_CATEGORIES;
			pageNo=1;
			SECTION = section;
			requestCategoryBooks(SECTION,pageNo);
		}
		
	}

	/**
	 * In downloads or favourites with edit mode on, a tap asks to delete the book. Without edit
	 * mode, a downloaded book opens offline. Every other case opens the reader online.
	 */
	public void onBookItemClick(MBBookObject bookObj) {
		if (((MENU_SELECTED == MBConstant.MENU_DOWNLOAD) || (MENU_SELECTED == MBConstant.MENU_FAVOTIRE)) && (IS_EDIT)) {
			messageDeleteBooks(bookObj);
			
		} else if(MENU_SELECTED == MBConstant.MENU_DOWNLOAD){
			loadListChaptersOffline(bookObj);
		}else {
			openReaderOnline(bookObj);
		}
	}

	/**
	 * Search opens its own screen without changing the current list, and the info row does
	 * nothing. The passcode row goes to the change screen, and every other row selects a list.
	 */
	public void onMenuSliderItemClick(int position) {

		if(position==MBConstant.MENU_SEARCH){
			Intent intent = new Intent(MBListBookActivity.this, MBSearchActivity.class);
			startActivity(intent);
			
		}else if (position != MBConstant.MENU_INFOMORE) {
			if(position==MBConstant.MENU_PASSCODE){
				startPassCodeChange();
			}else
				initSelectMenu(position);

		}
	}

	
	private void setBackgroundRowMenu(int position) {
		// The adapter highlights the row at INDEX_SELECT.
		menuAdapter.INDEX_SELECT = position;
		menuAdapter.notifyDataSetChanged();	
	}

	/**
	 * Positions not listed here, such as categories, leave an empty header. requestCategoryBooks
	 * sets the category name itself.
	 */
	private void setHeader(int position) {
		String header = "";
		if (position == MBConstant.MENU_HOME) {
			header = getResources().getString(R.string.home);
		} else if (position == MBConstant.MENU_TOP) {
			header = getResources().getString(R.string.top);
		} else if (position == MBConstant.MENU_NEW) {
			header = getResources().getString(R.string.newbook);
		} else if (position == MBConstant.MENU_DOWNLOAD) {
			header = getResources().getString(R.string.download);
		} else if (position == MBConstant.MENU_FAVOTIRE) {
			header = getResources().getString(R.string.favorites);
		}
		txtHeader.setText(header);
		btnCategoryText.setText(header);
	}

	/**
	 * Closes the slider on every call. Picking the menu that is already selected does nothing, but
	 * only while home data is loaded; otherwise the list reloads.
	 */
	private void initSelectMenu(int position) {
		sliderMenu.toggle();

		if ((MENU_SELECTED == position) && (listHomes != null) && (listHomes.size() > 0)) {

		} else {
			MENU_SELECTED = position;
			setBackgroundRowMenu(position);
			setHeader(position);
			
			if (MENU_SELECTED == MBConstant.MENU_HOME) {
				selectHomeMenu();
			} else if ((MENU_SELECTED == MBConstant.MENU_NEW) || (MENU_SELECTED == MBConstant.MENU_TOP)) {
				selectTopNewMenu(position);
			} else if (MENU_SELECTED == MBConstant.MENU_DOWNLOAD) {
				selectDownloadMenu();
			} else if (MENU_SELECTED == MBConstant.MENU_FAVOTIRE) {
				selectFavoritesMenu();
			}
		}

	}

	/**
	 * When sections are in memory, the list is redrawn after a 400 ms delay. Otherwise a request
	 * is made, or an empty list is drawn while offline.
	 */
	private void selectHomeMenu() {
		imgEdit.setVisibility(View.GONE);
		if (listHomes.size() > 0) {
			Handler delayHandler = new Handler();
			Runnable r = new Runnable() {
				public void run() {
					loadHomeBooksView(listHomes);
				}
			};
			delayHandler.postDelayed(r, 400L);

		} else {
			if(checkConnetion()){
				requestHomeBooks();
				if(mbCategoryDialog == null)
					requestListCategories();
			}
			else{
				listHomes = new ArrayList<MBHomeBooksObject>();
				loadHomeBooksView(listHomes);
			}
		}
	}

	
	/**
	 * Clears the list and restarts at page 1. Both views are disabled until data arrives, and
	 * loadListBooksView, showLoadingRequestBooks or an offline checkConnetion enable them again.
	 */
	private void selectTopNewMenu(int position) {

		listBooks = new ArrayList<MBBookObject>();
		
		pageNo = 1;
		imgEdit.setVisibility(View.GONE);
		gridViewBook.setEnabled(false);
		listViewBook.setEnabled(false);
		
		requestBooks(position);
		
	}

	/**
	 * Shows the edit icon and loads the downloaded books from the database after 400 ms. The
	 * favourites menu below follows the same steps.
	 */
	private void selectDownloadMenu() {
		imgEdit.setVisibility(View.VISIBLE);
		gridViewBook.setEnabled(false);
		listViewBook.setEnabled(false);
		
		Handler delayHandler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				loadBooksDownload();
			}
		};
		delayHandler.postDelayed(r, 400L);
	}

	private void selectFavoritesMenu() {
		imgEdit.setVisibility(View.VISIBLE);
		gridViewBook.setEnabled(false);
		listViewBook.setEnabled(false);
		
		Handler delayHandler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				loadBooksFavorite();
			}
		};
		delayHandler.postDelayed(r, 400L);
	}

	/**
	 * Toggles edit mode and pushes the new value to both adapters, which exist once initListBook
	 * has run.
	 */
	private void editAction() {
		IS_EDIT = !IS_EDIT;
		mbListBooksAdapter.IS_EDIT = IS_EDIT;
		mbListBooksAdapter.notifyDataSetChanged();

		mbGridBooksAdapter.IS_EDIT = IS_EDIT;
		mbGridBooksAdapter.notifyDataSetChanged();

	}

	/**
	 * A missing or empty password, or a lock flag other than 1, leads to creating a new passcode.
	 * Otherwise the status screen opens.
	 */
	private void startPassCodeStatus() {
		MBUserObject mbUserObj = MBUserDB.getInstance().selectUser();
		if((mbUserObj.getPass()==null)||(mbUserObj.getPass().equals(""))||(mbUserObj.getLock()!=1)){
			Intent intent = new Intent(MBListBookActivity.this, MBPassCodeNewActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(MBListBookActivity.this, MBPassCodeStatusActivity.class);
			startActivity(intent);
		}
		
	}
	/**
	 * Uses the same test as startPassCodeStatus, but an existing locked passcode opens the change
	 * screen.
	 */
	private void startPassCodeChange() {
		MBUserObject mbUserObj = MBUserDB.getInstance().selectUser();
		if((mbUserObj.getPass()==null)||(mbUserObj.getPass().equals(""))||(mbUserObj.getLock()!=1)){
			Intent intent = new Intent(MBListBookActivity.this, MBPassCodeNewActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(MBListBookActivity.this, MBPassCodeChangeActivity.class);
			startActivity(intent);
		}
		
	}

	/**
	 * Only the top and new menus send a request, both for the current pageNo. The new-books
	 * request also carries lastUpdateTime. Offline, the books already held are redrawn.
	 */
	private void requestBooks(int position) {
		if(checkConnetion()){
			showLoadingRequestBooks();
			switch (position) {
			case MBConstant.MENU_TOP:
				mbRequestData.requestTopBooks(pageNo);
				break;
			case MBConstant.MENU_NEW:
				mbRequestData.requestNewBooks(pageNo, lastUpdateTime);
				break;
			default:
				break;
			}
		}else{
			if(listBooks!=null)
				loadListBooksView(listBooks);
		}
		
	}
	/**
	 * The pageNo parameter shadows the field. The category id and the header text both come from
	 * listHomes at the given section.
	 */
	private void requestCategoryBooks(int section, int pageNo) {
		if(checkConnetion()){
			try{
				 MBLoading.getInstance(MBListBookActivity.this).showLoading();
				 imgEdit.setVisibility(View.GONE);
				 String categoryID = listHomes.get(section).getId();
				 mbRequestData.requestCategoryBooks(pageNo, categoryID);
				 txtHeader.setText(listHomes.get(section).getName());
				 btnCategoryText.setText(listHomes.get(section).getName());
			}catch (Exception e) {
			}
		}
		
	}

	/**
	 * Reads the favourites from the local database right away and replaces the shown list.
	 */
	private void loadBooksFavorite() {
		listBooks = MBFavoritesDB.getInstance().selectBooks();
		loadListBooksView(listBooks);
	}

	private void loadBooksDownload() {
		listBooks = MBDownloadBooksBD.getInstance().selectBooks();
		loadListBooksView(listBooks);
	}

	/**
	 * Reloads after deleting so the removed book disappears from the view.
	 */
	private void deleteFavorite(String bookId) {
		MBFavoritesDB.getInstance().deleteFavorite(bookId);
		loadBooksFavorite();
	}

	private void deleteDownload(String bookId) {
		MBDownloadBooksBD.getInstance().deleteBookChapter(bookId);
		loadBooksDownload();
	}
	
	/**
	 * Puts the book and its stored chapters into MBDataCenter before opening the reader in offline
	 * mode. A book with no stored chapters gets the error dialog instead.
	 */
	private void loadListChaptersOffline(MBBookObject bookObj) {
		MBDataCenter.getInstance().setBookObjectReader(bookObj);
		List<MBChapterObject> listChapters = MBDownloadBooksBD.getInstance().selectListChapters(bookObj.getId());
		if (( listChapters != null) && (listChapters.size() > 0)) {
			MBDataCenter.getInstance().setTotal_Chapters(listChapters.size());
			MBDataCenter.getInstance().setListChapters(listChapters);
			
			Intent intent = new Intent(MBListBookActivity.this, MBReaderBookActivity.class);
			intent.putExtra(MBConstant.READER_KEY,MBConstant.READER_OFFLINE);
			startActivity(intent);

		} else {
			messageDataError();
		}
	}

	/**
	 * Empties the shared chapter list so that no chapters from an earlier book stay in
	 * MBDataCenter, then opens the reader in online mode.
	 */
	private void openReaderOnline(MBBookObject bookObj) {
		MBDataCenter.getInstance().setBookObjectReader(bookObj);
		
		List<MBChapterObject> listChapters = new ArrayList<MBChapterObject>();
		MBDataCenter.getInstance().setListChapters(listChapters);
		
		Intent intent = new Intent(MBListBookActivity.this, MBReaderBookActivity.class);
		intent.putExtra(MBConstant.READER_KEY,MBConstant.READER_ONLINE);
		startActivity(intent);

	}

	private void requestHomeBooks() {
		showLoadingRequestBooks();
		// The URL is URL_HOME followed by homeNoPerPage.
		MBHomeBooksRequest mbHomeBooksRequest = new MBHomeBooksRequest(this, MBConstant.URL_HOME + MBConstant.homeNoPerPage);
		mbHomeBooksRequest.execute();
		
	}

	/**
	 * Rebuilds listBooks from the listHomes field rather than from the argument; every caller
	 * passes listHomes or assigns it first. Both adapters get the sections and the flat list with
	 * the section flag set.
	 */
	private void loadHomeBooksView(List<MBHomeBooksObject> list) {

		checkNoHomeBooks(list);

		if ((list == null)) {
			messageDataError();
		} else {
			listBooks = getListHomeBooks();
			
			mbListBooksAdapter = new MBListBooksAdapter(this, list, listBooks,mImageFetcher,true);
			listViewBook.setAdapter(mbListBooksAdapter);
			
			mbGridBooksAdapter = new MBGridBooksAdapter(this, list, listBooks,mImageFetcher,true);
			gridViewBook.setAdapter(mbGridBooksAdapter);

		}
	}

	/**
	 * Copies the argument into a new list, so later page appends never change the caller's list,
	 * such as a database result. The views are enabled again and both adapters are rebuilt without
	 * sections.
	 */
	private void loadListBooksView(List<MBBookObject> list) {

		listBooks = new ArrayList<MBBookObject>();
		listBooks.addAll(list);
		gridViewBook.setEnabled(true);
		listViewBook.setEnabled(true);
		
		checkNoListBooks(listBooks);

		if ((listBooks == null)) {
			messageDataError();
		} else {
			boolean ishowtype = false;
			// The category layout flag is set only for single-category results.
			if(MENU_SELECTED==MBConstant.MENU_CATEGORIES)
				ishowtype=true;
			// Edit mode survives only in downloads and favorites. Every other list leaves edit
			// mode.
			if(!((MENU_SELECTED==MBConstant.MENU_DOWNLOAD)||(MENU_SELECTED==MBConstant.MENU_FAVOTIRE)))
				IS_EDIT=false;

			mbListBooksAdapter = new MBListBooksAdapter(this,null,listBooks,mImageFetcher,ishowtype);
			mbListBooksAdapter.IS_EDIT=IS_EDIT;
			mbListBooksAdapter.notifyDataSetChanged();
			listViewBook.setAdapter(mbListBooksAdapter);
			
			mbGridBooksAdapter = new MBGridBooksAdapter(this, null, listBooks,mImageFetcher,ishowtype);
			mbGridBooksAdapter.IS_EDIT=IS_EDIT;
			mbGridBooksAdapter.notifyDataSetChanged();
			gridViewBook.setAdapter(mbGridBooksAdapter);

		}
	}

	/**
	 * Appends one more page. The parameter shadows the field, which is why the field is reached
	 * through this.
	 */
	private void reloadListBooksView(List<MBBookObject> listBooks) {
		this.listBooks.addAll(listBooks);
		
		mbListBooksAdapter.notifyDataSetChanged(this.listBooks);
		mbGridBooksAdapter.notifyDataSetChanged(this.listBooks);
	}

	/**
	 * The empty-state panel appears when the list is null or has no entries. checkNoHomeBooks
	 * applies the same rule to sections.
	 */
	private void checkNoListBooks(List<MBBookObject> listBooks) {
		if((listBooks!=null)&&(listBooks.size()>0))
			relativeNoListBook.setVisibility(View.GONE);
		else
			relativeNoListBook.setVisibility(View.VISIBLE);
	}
	
	private void checkNoHomeBooks(List<MBHomeBooksObject> listHomes) {
		if((listHomes!=null)&&(listHomes.size()>0))
			relativeNoListBook.setVisibility(View.GONE);
		else
			relativeNoListBook.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Example: TOTAL_BOOKS is 50 and 20 books are shown. When scrolling stops with last visible
	 * position 19, 19 >= 20 - 1 holds, so pageNo becomes 2 and the next page is requested.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// load the next page only for paged lists (top, new, category) that are not complete yet
		if ((TOTAL_BOOKS == 0) || (listBooks.size() >= TOTAL_BOOKS)|| (MENU_SELECTED == MBConstant.MENU_HOME)|| (MENU_SELECTED == MBConstant.MENU_FAVOTIRE)|| (MENU_SELECTED == MBConstant.MENU_DOWNLOAD)) {} else {
			int threshold = 1;
			int count = 0;
			int lastVisiblePosition = 0;

			if (IS_SHOWLISTBOOK) {
				count = listViewBook.getCount();
				lastVisiblePosition = listViewBook.getLastVisiblePosition();
			} else {
				count = gridViewBook.getCount();
				lastVisiblePosition = gridViewBook.getLastVisiblePosition();
			}

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// The check runs only when scrolling stops, so a single fling asks for at most one
				// page.
				if (lastVisiblePosition >= count - threshold) {
					pageNo++;
					if (MENU_SELECTED == MBConstant.MENU_CATEGORIES) {
						requestCategoryBooks(SECTION,pageNo);
					} else {
						requestBooks(MENU_SELECTED);
					}
				}
			}
		}
	}

	@Override
	public void onRequestBooksSuccess(List<MBBookObject> listBooks,  int total_books) {
		if (pageNo == 1) {
			loadListBooksView(listBooks);
		} else {
			reloadListBooksView(listBooks);
		}
		
		TOTAL_BOOKS = total_books;
		hideLoadingRequestBooks();
	}

	@Override
	public void onRequestChaptersSuccess(List<MBChapterObject> listBookContents, int total_chapters) {
		
		if ((listBookContents != null) && (listBookContents.size() > 0)) {
			
			MBDataCenter.getInstance().setListChapters(listBookContents);
			MBDataCenter.getInstance().setTotal_Chapters(total_chapters);
			
			Intent intent = new Intent(MBListBookActivity.this, MBReaderBookActivity.class);
			intent.putExtra(MBConstant.READER_KEY,MBConstant.READER_ONLINE);
			startActivity(intent);
		} else {
			messageDataError();
		}
		MBLoading.getInstance(MBListBookActivity.this).hideLoading();
	}

	@Override
	public void onRequestDataFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE error_TYPE) {
		// Only a failed first page clears the list. A failed later page keeps the books already
		// shown, and the next scroll asks for it again.
		if (pageNo == 1) {
			listBooks = new ArrayList<MBBookObject>();
			loadListBooksView(listBooks);
		} else {
			pageNo--;
		}
		hideLoadingRequestBooks();
	}

	@Override
	public void onRequestHomeBooksSuccess(List<MBHomeBooksObject> listHomeBooks) {

		MBDataCenter.getInstance().setListHomeBook(listHomeBooks);
		this.listHomes = listHomeBooks;
		
		loadHomeBooksView(listHomeBooks);
		hideLoadingRequestBooks();

	}

	@Override
	public void onRequestHomeBooksFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE error_TYPE) {

		listHomes = new ArrayList<MBHomeBooksObject>();
		loadHomeBooksView(listHomes);
		hideLoadingRequestBooks();
	}

	/**
	 * When offline, shows the connection dialog and enables both views again so a menu that
	 * disabled them does not leave them stuck. The null checks matter because initValue calls this
	 * before the views are assigned.
	 */
	private boolean checkConnetion() {
		boolean connected = true;
		if (NetworkRequest.isInternetConnected() == false) {
			messageNoConnection();
			if(gridViewBook!=null)
				gridViewBook.setEnabled(true);
			if(listViewBook!=null)
				listViewBook.setEnabled(true);
			connected = false;
		}
		return connected;
	}

	/**
	 * Shows the spinner after 400 ms and enables both views again at the same moment.
	 */
	private void showLoadingRequestBooks() {
		Handler delayHandler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				MBLoading.getInstance(MBListBookActivity.this).showLoading();
				gridViewBook.setEnabled(true);
				listViewBook.setEnabled(true);
			}
		};
		delayHandler.postDelayed(r, 400L);
	}

	/**
	 * Hides the spinner now and again after 400 ms. If a response arrives before a delayed show
	 * has run, that show is posted first, so the second hide still runs after it.
	 */
	private void hideLoadingRequestBooks() {
		
		MBLoading.getInstance(MBListBookActivity.this).hideLoading();
		Handler delayHandler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				MBLoading.getInstance(MBListBookActivity.this).hideLoading();
			}
		};
		delayHandler.postDelayed(r, 400L);

	}


	private void messageNoConnection() {
		String title = getResources().getString(R.string.mess_connection_title);
		String mess = getResources().getString(R.string.mess_connection_mess);

		MBMessageDialog mbMessage = new MBMessageDialog(MBListBookActivity.this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.showDialog();
		
	}

	/**
	 * The error dialog also hides the spinner, so a failed load does not leave it showing.
	 */
	private void messageDataError() {
		String title = getResources().getString(R.string.mess_title);
		String mess = getResources().getString(R.string.mess_data_error);

		MBMessageDialog mbMessage = new MBMessageDialog(MBListBookActivity.this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.showDialog();	
		
		hideLoadingRequestBooks();
	}
	
	/**
	 * Two-button confirmation that shows the book's name. OK deletes the book from the store
	 * matching the current menu, which also reloads the list.
	 */
	private void messageDeleteBooks(MBBookObject bookObj) {
		final String bookId = bookObj.getId();
		
		String name = bookObj.getName();
		
		String title = getResources().getString(R.string.mess_delete_book_title);
		String mess = String.format(getResources().getString(R.string.mess_delete_book_mess),name);
		String lableOK = getResources().getString(R.string.ok);
		String lableCancel = getResources().getString(R.string.cancel);

		final MBMessageDialog mbMessage = new MBMessageDialog(MBListBookActivity.this);
		mbMessage.setTitleDialog(title);
		mbMessage.setMessageDialog(mess);
		mbMessage.setNumButton(2);
		mbMessage.setLableOK(lableOK);
		mbMessage.setLableCancel(lableCancel);
		mbMessage.onMBDialogClick(new MBMessageDialog.MBDialogOnClickListener() {

			@Override
			public void onClickOk(View v) {
				// MENU_SELECTED is read when OK is tapped, not when the dialog is built.
				if (MENU_SELECTED == MBConstant.MENU_FAVOTIRE) {
					deleteFavorite(bookId);
				} else if (MENU_SELECTED == MBConstant.MENU_DOWNLOAD) {
					deleteDownload(bookId);
				}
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
	 * Does nothing until the categories response has created the dialog.
	 */
	private void showPopupCategory() {
		if(mbCategoryDialog!=null)
			mbCategoryDialog.showDialog();
	}


	@Override
	public void onRequestCategoriesSuccess(List<MBCategoryObject> listcategories) {
		mbCategoryDialog = new MBCategoryDialog(MBListBookActivity.this, listcategories);
	}

	@Override
	public void onRequestCategoriesFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE error_TYPE) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		if(MENU_SELECTED == MBConstant.MENU_FAVOTIRE)
			loadBooksFavorite();
		if(MBUserDB.getInstance().selectUser().getLock()==1)
			imgMenuLock.setImageResource(R.drawable.menu_icon_lock_red);
		else
			imgMenuLock.setImageResource(R.drawable.menu_icon_lock);
		
		if(startAppAd!=null)
			startAppAd.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(startAppAd!=null)
			startAppAd.onPause();
	}
	@Override
	public void onBackPressed() {
	    if(startAppAd!=null)
	    	startAppAd.onBackPressed();
	    super.onBackPressed();
	}

}
