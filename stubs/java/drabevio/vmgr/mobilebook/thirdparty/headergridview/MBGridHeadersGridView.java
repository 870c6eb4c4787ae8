// Stand-in for the third-party header grid view the app names, which no registry serves: a GridView
// for an MBGridHeadersBaseAdapter. Each header's view stands alone on a full row above its items, so
// each section starts on a new row; a tap on an item reaches the OnItemClickListener with the item's
// position in the adapter, a tap on a header reaches onHeaderClick with the header's index. An adapter
// with no headers gives a plain grid of its items.
package drabevio.vmgr.mobilebook.thirdparty.headergridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MBGridHeadersGridView extends GridView {

    public interface OnHeaderClickListener {
        void onHeaderClick(AdapterView<?> parent, View view, long id);
    }

    private int numColumns;
    private SectionsAdapter sections;
    private OnItemClickListener onItemClickListener;
    private OnHeaderClickListener onHeaderClickListener;

    public MBGridHeadersGridView(Context context) {
        super(context);
    }

    public MBGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
        if (sections != null) {
            sections.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (sections != null) {
            sections.release();
            sections = null;
        }
        if (adapter instanceof MBGridHeadersBaseAdapter) {
            sections = new SectionsAdapter((MBGridHeadersBaseAdapter) adapter);
            super.setAdapter(sections);
        } else {
            super.setAdapter(adapter);
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        super.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sections == null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                    return;
                }
                int cell = sections.cells.get(position);
                if (cell >= 0) {
                    onItemClickListener.onItemClick(parent, view, cell, cell);
                } else if (cell != FILLER && onHeaderClickListener != null) {
                    onHeaderClickListener.onHeaderClick(parent, view, headerOf(cell));
                }
            }
        });
    }

    private static final int FILLER = Integer.MIN_VALUE;

    // A header h is stored as -1 - h, an item as its position, an empty cell as FILLER.
    private static int headerOf(int cell) {
        return -1 - cell;
    }

    /**
     * Lays the adapter's sections out in cells: each header first in its row, the rest of that row
     * and of its items' last row filled with empty cells.
     */
    private class SectionsAdapter extends BaseAdapter {
        private final MBGridHeadersBaseAdapter inner;
        private final List<Integer> cells = new ArrayList<Integer>();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        SectionsAdapter(MBGridHeadersBaseAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
            layOut();
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public void notifyDataSetChanged() {
            layOut();
            super.notifyDataSetChanged();
        }

        private void layOut() {
            cells.clear();
            int columns = Math.max(numColumns, 1);
            if (inner.getNumHeaders() == 0) {
                for (int i = 0; i < inner.getCount(); i++) {
                    cells.add(i);
                }
                return;
            }
            int item = 0;
            for (int h = 0; h < inner.getNumHeaders(); h++) {
                cells.add(-1 - h);
                fill(columns - 1);
                int count = inner.getCountForHeader(h);
                for (int i = 0; i < count; i++) {
                    cells.add(item++);
                }
                if (count % columns != 0) {
                    fill(columns - count % columns);
                }
            }
        }

        private void fill(int count) {
            for (int i = 0; i < count; i++) {
                cells.add(FILLER);
            }
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? inner.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cell = cells.get(position);
            return cell == FILLER ? false : cell < 0 || inner.isEnabled(cell);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            if (cell >= 0) {
                return inner.getItemViewType(cell);
            }
            return inner.getViewTypeCount() + (cell == FILLER ? 1 : 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            if (cell >= 0) {
                return inner.getView(cell, convertView, parent);
            }
            if (cell == FILLER) {
                return convertView != null ? convertView : new Filler(getContext());
            }
            FullRow row = convertView != null ? (FullRow) convertView : new FullRow(getContext());
            View recycled = row.getChildCount() > 0 ? row.getChildAt(0) : null;
            View header = inner.getHeaderView(headerOf(cell), recycled, row);
            if (header != recycled) {
                row.removeAllViews();
                row.addView(header);
            }
            return row;
        }
    }

    /**
     * An empty cell, as tall as the cell on its left, so its row is as tall as the header or items
     * before it: the grid starts the next row below a row's last cell.
     */
    private static class Filler extends View {
        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup row = (ViewGroup) getParent();
            int index = row == null ? -1 : row.indexOfChild(this);
            int height = index > 0 ? row.getChildAt(index - 1).getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * A header's cell, measured as wide as the grid so the header spans its row.
     */
    private class FullRow extends FrameLayout {
        FullRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MBGridHeadersGridView.this.getWidth() - MBGridHeadersGridView.this.getPaddingLeft()
                    - MBGridHeadersGridView.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
