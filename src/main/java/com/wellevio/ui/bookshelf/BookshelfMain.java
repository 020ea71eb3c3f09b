/*
 * A Fragment that shows the shelf's books in a grid and reloads them from the database on each
 * resume. A tap opens the book in the reader, or in edit mode toggles its selection, which is kept
 * by grid position in selectedBooks. Long press, the store button, delete, cancel and select-all
 * are wired to separate listener classes that are given this fragment or its BookshelfUtil.
 * BookshelfUtil is created with the view and follows the fragment's resume, pause and destroy.
 */
package com.wellevio.ui.bookshelf;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.entity.BookItem;
import com.wellevio.ui.bookstore.StoreMain;

/**
 * Shelf: the grid of books, the long-press menu, edit mode (multi-select delete); notices, recommendations etc.
 * are BookshelfUtil's.
 */
public class BookshelfMain extends Fragment {
    Dialog dialog;
    /**
     * Keys are grid positions, so they stay valid only while books keeps the same order.
     */
    SparseBooleanArray selectedBooks = new SparseBooleanArray();
    GridView bookGrid;
    ShelfAdapter bookAdapter;
    /**
     * A raw list holding BookItem entries; getView and the tap handler cast each element.
     */
    List books = new ArrayList();
    View operatorLayout;
    View emptyLayout;
    BookshelfUtil bookshelfUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialises AppData before the adapter, the listeners and BookshelfUtil are built.
        AppData.init(getActivity());
        View view = inflater.inflate(R.layout.boyi_bookshelf_main, container, false);
        bookGrid = (GridView) view.findViewById(R.id.bookshelf_gridview);
        operatorLayout = view.findViewById(R.id.bookshelf_operator_layout);
        emptyLayout = view.findViewById(R.id.bookshelf_empty_layout);
        bookAdapter = new ShelfAdapter();
        bookGrid.setAdapter(bookAdapter);
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // In edit mode a tap toggles the selection; deleting the key rather than storing
                // false keeps selectedBooks holding only selected positions.
                if (bookAdapter.editMode) {
                    if (selectedBooks.get(position)) {
                        selectedBooks.delete(position);
                    } else {
                        selectedBooks.put(position, true);
                    }
                    bookAdapter.notifyDataSetChanged();
                } else {
                    openBook((BookItem) books.get(position));
                }
            }
        });
        bookGrid.setOnItemLongClickListener(new BookshelfLongClickListener(this));
        view.findViewById(R.id.bookshelf_gostore_btn).setOnClickListener(new BookshelfMainClickListener(this));
        view.findViewById(R.id.delete_tv).setOnClickListener(new BookshelfDeleteListener(this));
        view.findViewById(R.id.cancel_tv).setOnClickListener(new RefreshAdapterClickListener(this));
        // BookshelfUtil is built before the select-all listener, which is given it.
        bookshelfUtil = new BookshelfUtil(this, view);
        view.findViewById(R.id.all_tv).setOnClickListener(new ClearTrimClickListener(bookshelfUtil));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the shelf, so books added or removed elsewhere show up.
        bookshelfUtil.resume();
        reloadBooks();
    }

    @Override
    public void onPause() {
        super.onPause();
        bookshelfUtil.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bookshelfUtil.destroy();
    }

    /** Reads the shelf again from the database */
    void reloadBooks() {
        books.clear();
        // The list is refilled in place, so the adapter keeps reading the same list object.
        books.addAll(AppData.getDataHelper().getKbShelfList());
        showEmpty();
        // The grid refresh is posted to run later on the grid's message queue.
        bookGrid.post(new MainRefreshRunnable(this));
    }

    static void refreshGrid(BookshelfMain main) {
        main.bookAdapter.notifyDataSetChanged();
    }

    private void showEmpty() {
        emptyLayout.setVisibility(books.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Enters edit (multi-select) mode, with the given positions selected */
    void startEdit(List positions) {
        // Earlier selections are cleared, so only the given positions start selected; each element
        // must be an Integer.
        selectedBooks.clear();
        for (Object position : positions) {
            selectedBooks.put(((Integer) position).intValue(), true);
        }
        bookAdapter.setEditMode(true);
    }

    void finishEdit() {
        // Leaving edit mode also clears the selection, inside setEditMode.
        bookAdapter.setEditMode(false);
        showEmpty();
    }

    /** Shelf page button: go to the store */
    void handleButtonClick() {
        startActivity(new Intent(getActivity(), StoreMain.class));
    }

    void showBookMenu(int position) {
        bookshelfUtil.showBookMenu(position);
    }

    /** Opens a book of the shelf to read */
    void openBook(BookItem book) {
        Intent intent = new Intent(getActivity(), OnlineReadingActivity.class);
        // BookItem is Serializable, so it can travel as an Intent extra.
        intent.putExtra("BookItem", book);
        startActivity(intent);
    }

    /** Adapter of the shelf grid; in edit mode it shows the selection marks and the edit bar */
    final class ShelfAdapter extends BaseAdapter {
        boolean editMode;

        void setEditMode(boolean editMode) {
            this.editMode = editMode;
            // Selections are dropped only when leaving edit mode; entering it keeps those set by
            // startEdit.
            if (!editMode) {
                selectedBooks.clear();
            }
            operatorLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
        }

        public int getCount() {
            return books.size();
        }

        public Object getItem(int position) {
            return books.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every view field is set again below, including the selection
            // mark's visibility.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.boyi_bookshelf_grid_item, parent, false);
            }
            BookItem book = (BookItem) books.get(position);
            ((TextView) convertView.findViewById(R.id.bookname_tv)).setText(book.name);
            NetworkImageView cover = (NetworkImageView) convertView.findViewById(R.id.book_img);
            // The default and error images are set first, so a missing or failed cover URL shows
            // the default cover.
            cover.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
            cover.setErrorImageResId(R.drawable.boyi_ic_cover_default);
            cover.setImageUrl(book.bigCoverUrl, AppData.getImageLoader());
            convertView.findViewById(R.id.book_selected).setVisibility(
                    editMode && selectedBooks.get(position) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
