/*
 * Groups the callback interfaces that request code reports results through. Each has a success
 * method carrying a typed list, with a total count for books and chapters, and a failure method
 * taking a NETWORK_REQUEST_ERROR_TYPE. The outer interface declares no methods of its own and only
 * serves as a namespace.
 */
package drabevio.vmgr.mobilebook.callback;

import drabevio.vmgr.mobilebook.model.MBBookObject;
import drabevio.vmgr.mobilebook.model.MBCategoryObject;
import drabevio.vmgr.mobilebook.model.MBChapterObject;
import drabevio.vmgr.mobilebook.model.MBHomeBooksObject;
import drabevio.vmgr.mobilebook.request.utils.NetworkConstant;

import java.util.List;

/**
 * RequestCallBack.java
 * <p/>
 * Interface lắng nghe quá trình lấy dữ liệu
 * Được implement ở các class gọi request<br>
 */
public interface RequestCallBack {
    /*InteReauestCategoryCallBack*/
    public interface RequestCategoriesCallBack {
        /**
         * Called with the fetched categories once a categories request succeeds.
         */
        void onRequestCategoriesSuccess(List<MBCategoryObject> listCategories);

        /**
         * Called instead of the success method when the request fails, with the kind of network
         * error.
         */
        void onRequestCategoriesFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE errorType);
    }

    /*InteReauestHomeBooksCallBack*/
    public interface RequestHomeBooksCallBack {
        void onRequestHomeBooksSuccess(List<MBHomeBooksObject> listHomeBooks);

        void onRequestHomeBooksFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE errorType);
    }

    /*InteReauestBooksCallBack*/
    public interface RequestBooksCallBack {
        /**
         * The list comes with the total number of books that the query matches.
         */
        void onRequestBooksSuccess(List<MBBookObject> listBooks, int total_books);

        void onRequestBooksFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE errorType);
    }

    /*InteReauestChaptersCallBack*/
    public interface RequestChaptersCallBack {
        void onRequestChaptersSuccess(List<MBChapterObject> listChapters, int total_chapters);

        void onRequestChaptersFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE errorType);
    }

    /**
     * Combines the book and chapter success methods with one shared failure method, so a single
     * listener can serve either kind of request.
     */
    public interface RequestDataCallBack {
        void onRequestBooksSuccess(List<MBBookObject> listBooks, int total_books);

        void onRequestChaptersSuccess(List<MBChapterObject> listChapters, int total_chapters);

        /**
         * One failure path for both the book and chapter requests, so the error type alone does
         * not say which request failed.
         */
        void onRequestDataFailure(NetworkConstant.NETWORK_REQUEST_ERROR_TYPE errorType);
    }
}
