/*
 * Converts JSON text from the book service into lists of category, home-section, book and chapter
 * model objects, and reads row counts. It uses json-simple for parsing and JSONUtils to fetch
 * arrays and field strings. The list parsers share one contract: null input gives an empty list,
 * while any exception during parsing makes the whole result null. One such exception is a
 * top-level value that is not a JSON object. parseHomeBooks hands each section's nested book array
 * to the JSONArray form of parseBooks. The count parsers fall back to 0 instead.
 */
package drabevio.vmgr.mobilebook.request.utils;

import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBCategoryObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.model.MBHomeBooksObject;
import drabevio.vmgr.mobilebook.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class ServiceResponseParser {

	/**
	 * Reads the "categories" array and builds one category per element from its id, name,
	 * description and thumb_url. A single element that is not an object discards the whole list,
	 * because its cast throws and the catch returns null.
	 */
	static public List<MBCategoryObject> parseCategories(String response) {
		List<MBCategoryObject> listCategories = new ArrayList<MBCategoryObject>();
		try {
			if (response != null) {
				JSONObject obj = (JSONObject) JSONValue.parse(response);
				JSONArray arr = JSONUtils.getArrayByTagName(obj, "categories");
				for (int i = 0; i < arr.size(); i++) {
					JSONObject item = (JSONObject) arr.get(i);
					String id = JSONUtils.getContentByTagName(item, "id");
					String name = JSONUtils.getContentByTagName(item, "name");
					String description = JSONUtils.getContentByTagName(item, "description");
					String thumb_url = JSONUtils.getContentByTagName(item, "thumb_url");
					MBCategoryObject c = new MBCategoryObject(id, name, description, thumb_url);
					listCategories.add(c);
				}
			}
		} catch (Exception e) {
			listCategories = null;
		}
		return listCategories;
	}

	/**
	 * Builds one home section per element of the "home" array, and each section carries its own
	 * book list. The nested call to parseBooks catches its own errors. A bad book array therefore
	 * yields a section whose book list is null while the outer list survives, and a null array
	 * gives an empty book list.
	 */
	static public List<MBHomeBooksObject> parseHomeBooks(String response) {
		List<MBHomeBooksObject> listHomeBooks = new ArrayList<MBHomeBooksObject>();
		try {
			if (response != null) {
				JSONObject obj = (JSONObject) JSONValue.parse(response);
				JSONArray arr = JSONUtils.getArrayByTagName(obj, "home");
				for (int i = 0; i < arr.size(); i++) {
					JSONObject item = (JSONObject) arr.get(i);
					String id = JSONUtils.getContentByTagName(item, "id");
					String name = JSONUtils.getContentByTagName(item, "name");
					String description = JSONUtils.getContentByTagName(item, "description");
					String thumb_url = JSONUtils.getContentByTagName(item, "thumb_url");
					JSONArray arrBooks = JSONUtils.getArrayByTagName(item, "books");
					List<MBBookObject> listBooks = parseBooks(arrBooks);
					MBHomeBooksObject h = new MBHomeBooksObject(id, name, description, thumb_url, listBooks);
					listHomeBooks.add(h);
				}
			}
		} catch (Exception e) {
			listHomeBooks = null;
		}
		return listHomeBooks;
	}

	/**
	 * Builds books from an already parsed array and returns an empty list for a null array. The
	 * twelve fields are passed to MBBookObject by position, so the argument order must match its
	 * constructor; a swap of two strings still compiles.
	 */
	static public List<MBBookObject> parseBooks(JSONArray arr) {
		List<MBBookObject> listBooks = new ArrayList<MBBookObject>();
		try {
			if (arr != null) {
				for (int i = 0; i < arr.size(); i++) {
					JSONObject item = (JSONObject) arr.get(i);
					String id = JSONUtils.getContentByTagName(item, "id");
					String name = JSONUtils.getContentByTagName(item, "name");
					String cover_url = JSONUtils.getContentByTagName(item, "cover_url");
					String introduction = JSONUtils.getContentByTagName(item, "introduction");
					String author = JSONUtils.getContentByTagName(item, "author");
					String thumb_url = JSONUtils.getContentByTagName(item, "thumb_url");
					String rated_score = JSONUtils.getContentByTagName(item, "rated_score");
					String status = JSONUtils.getContentByTagName(item, "status");
					String viewed_count = JSONUtils.getContentByTagName(item, "viewed_count");
					String update_date = JSONUtils.getContentByTagName(item, "update_date");
					String create_date = JSONUtils.getContentByTagName(item, "create_date");
					String status_id = JSONUtils.getContentByTagName(item, "status_id");
					MBBookObject b = new MBBookObject(id, name, cover_url, introduction, author, thumb_url, rated_score, status, viewed_count, update_date, create_date, status_id);
					listBooks.add(b);
				}
			}
		} catch (Exception e) {
			listBooks = null;
		}
		return listBooks;
	}

	/**
	 * Reads the top-level "books" array and extracts the same twelve fields as the JSONArray
	 * overload. The two loops are separate copies, so a field added to one must also be added to
	 * the other.
	 */
	static public List<MBBookObject> parseBooks(String response) {
		List<MBBookObject> listBooks = new ArrayList<MBBookObject>();
		try {
			if (response != null) {
				JSONObject obj = (JSONObject) JSONValue.parse(response);
				JSONArray arr = JSONUtils.getArrayByTagName(obj, "books");
				for (int i = 0; i < arr.size(); i++) {
					JSONObject item = (JSONObject) arr.get(i);
					String id = JSONUtils.getContentByTagName(item, "id");
					String name = JSONUtils.getContentByTagName(item, "name");
					String cover_url = JSONUtils.getContentByTagName(item, "cover_url");
					String introduction = JSONUtils.getContentByTagName(item, "introduction");
					String author = JSONUtils.getContentByTagName(item, "author");
					String thumb_url = JSONUtils.getContentByTagName(item, "thumb_url");
					String rated_score = JSONUtils.getContentByTagName(item, "rated_score");
					String status = JSONUtils.getContentByTagName(item, "status");
					String viewed_count = JSONUtils.getContentByTagName(item, "viewed_count");
					String update_date = JSONUtils.getContentByTagName(item, "update_date");
					String create_date = JSONUtils.getContentByTagName(item, "create_date");
					String status_id = JSONUtils.getContentByTagName(item, "status_id");
					MBBookObject b = new MBBookObject(id, name, cover_url, introduction, author, thumb_url, rated_score, status, viewed_count, update_date, create_date, status_id);
					listBooks.add(b);
				}
			}
		} catch (Exception e) {
			listBooks = null;
		}
		return listBooks;
	}

	/**
	 * Returns the "numrow" count. If the helper yields the string "25", parseInt gives 25. A value
	 * such as "25.0", an empty or null string, or a top-level value that is not an object throws
	 * inside the try and leaves 0, so a real 0 cannot be told apart from an error.
	 */
	static public int parseTotalBooks(String response) {
		int numrow = 0;
		if (response != null) {
			try {
				JSONObject obj = (JSONObject) JSONValue.parse(response);
				String srow = JSONUtils.getContentByTagName(obj, "numrow");
				numrow = Integer.parseInt(srow);
			} catch (Exception e) {
				// missing or malformed count stays 0
			}
		}
		return numrow;
	}

	/**
	 * Builds one chapter per element of the "chapters" array, including each chapter's full
	 * content text. The whole result is null if any element fails to parse.
	 */
	static public List<MBChapterObject> parseChapters(String response) {
		List<MBChapterObject> listChapters = new ArrayList<MBChapterObject>();
		try {
			if (response != null) {
				// list of contents
				JSONObject obj = (JSONObject) JSONValue.parse(response);
				JSONArray arrChapters = JSONUtils.getArrayByTagName(obj, "chapters");
				for (int i = 0; i < arrChapters.size(); i++) {
					JSONObject item = (JSONObject) arrChapters.get(i);
					String id = JSONUtils.getContentByTagName(item, "id");
					String story_title = JSONUtils.getContentByTagName(item, "story_title");
					String cover_url = JSONUtils.getContentByTagName(item, "cover_url");
					String name = JSONUtils.getContentByTagName(item, "name");
					String content = JSONUtils.getContentByTagName(item, "content");
					String book_id = JSONUtils.getContentByTagName(item, "book_id");

					MBChapterObject chapterObj = new MBChapterObject(id, story_title, cover_url, name, content, book_id);
					listChapters.add(chapterObj);
				}
			}
		} catch (Exception e) {
			listChapters = null;
		}
		return listChapters;
	}

	/**
	 * Reads the same "numrow" key as parseTotalBooks, with the same parsing and the same 0
	 * fallback.
	 */
	static public int parseTotalChapters(String response) {
		int total_chapters = 0;
		if (response != null) {
			try {
				JSONObject obj = (JSONObject) JSONValue.parse(response);
				String numrow = JSONUtils.getContentByTagName(obj, "numrow");
				total_chapters = Integer.parseInt(numrow);
			} catch (Exception e) {
				// missing or malformed count stays 0
			}
		}
		return total_chapters;
	}

}
