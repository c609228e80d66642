package com.iot.glb.widght;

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

/**
 * A GridView with header and footer views, each spanning a whole row above or below the grid
 * cells. Item clicks report positions in the given adapter; taps on headers and footers are not
 * reported.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();
    private ListAdapter adapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Headers and footers are wrapped when setAdapter builds its adapter, so add them before
     * calling setAdapter.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The plain adapter is kept so clicks can be range-checked against its count.
        this.adapter = adapter;
        super.setAdapter(new HeaderFooterAdapter(adapter));
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each header fills a whole row of getColumns() positions. For example, with 2
                // headers and 3 columns, position 7 is cell 1.
                int adapterPosition = position - headerViews.size() * getColumns();
                // Header rows, footer rows and the blank cells that pad the last row fall outside
                // this range, so their taps are dropped.
                if (adapterPosition >= 0 && adapterPosition < adapter.getCount()) {
                    listener.onItemClick(parent, view, adapterPosition, id);
                }
            }
        });
    }

    private int getColumns() {
        // getNumColumns can be below 1, for example AUTO_FIT before the first layout. Using at
        // least one column keeps the divisions below from dividing by zero or going negative.
        return Math.max(1, getNumColumns());
    }

    /** Lays header/footer views out across the grid's width, however narrow their cell is. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is the grid's inner width, not the cell's, so a header spans every column.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // The grid places this view in the first column's cell. Moving it to the grid's left
            // padding lines it up with the content edge.
            int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
            if (realLeft != left) {
                offsetLeftAndRight(realLeft - left);
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /** Fills the rest of a header/footer row at that row's height, so the next row starts below it. */
    private class RowFiller extends View {
        private final View rowStart;

        RowFiller(Context context, View rowStart) {
            super(context);
            this.rowStart = rowStart;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A filler takes the height of the row's first view, so the grid sizes the whole row
            // to it.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowStart.getMeasuredHeight());
        }
    }

    /**
     * Positions: one row per header, then the adapter's cells (the last row filled with blank
     * cells), then one row per footer.
     */
    private class HeaderFooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final List<View> rows = new ArrayList<View>();

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Headers are added before footers, so a row index from rowOf maps straight into rows.
            for (View view : headerViews) {
                rows.add(wrap(view));
            }
            for (View view : footerViews) {
                rows.add(wrap(view));
            }
            // Changes in the wrapped adapter are passed on, so the grid recounts headers, cells
            // and footers.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private View wrap(View view) {
            FullWidthLayout layout = new FullWidthLayout(getContext());
            // A view can have only one parent, so it is detached before being wrapped.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view);
            return layout;
        }

        private int cellCount() {
            int count = adapter.getCount();
            // The count is rounded up to whole rows. For example, 7 items in 3 columns give 9
            // cells, 2 of them blank.
            return (count + getColumns() - 1) / getColumns() * getColumns();
        }

        @Override
        public int getCount() {
            // For example, 1 header, 1 footer, 3 columns and 7 items give 6 + 9 = 15 positions.
            return (headerViews.size() + footerViews.size()) * getColumns() + cellCount();
        }

        /** The header/footer row index of a position, or -1 for a grid cell. */
        private int rowOf(int position) {
            int headerCells = headerViews.size() * getColumns();
            if (position < headerCells) {
                return position / getColumns();
            }
            int footerStart = headerCells + cellCount();
            if (position >= footerStart) {
                // Footer rows are numbered after the headers. For example, with 1 header, 3
                // columns and 9 cells, position 12 is row 1.
                return headerViews.size() + (position - footerStart) / getColumns();
            }
            return -1;
        }

        private int cellOf(int position) {
            return position - headerViews.size() * getColumns();
        }

        @Override
        public Object getItem(int position) {
            int cell = cellOf(position);
            return rowOf(position) < 0 && cell < adapter.getCount() ? adapter.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            int cell = cellOf(position);
            return rowOf(position) < 0 && cell < adapter.getCount() ? adapter.getItemId(cell) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int cell = cellOf(position);
            return rowOf(position) < 0 && cell < adapter.getCount() && adapter.isEnabled(cell);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the grid ask isEnabled for each position, which keeps headers,
            // footers and blank cells from being clicked.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cellOf(position);
            if (rowOf(position) < 0 && cell < adapter.getCount()) {
                return adapter.getItemViewType(cell);
            }
            // Header rows and blanks are kept out of recycling, so a wrapped header is never
            // handed to the adapter as a convertView.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int row = rowOf(position);
            if (row >= 0) {
                View rowStart = rows.get(row);
                // Only the first column holds the header itself; the other columns get invisible
                // fillers.
                return position % getColumns() == 0 ? rowStart : new RowFiller(getContext(), rowStart);
            }
            int cell = cellOf(position);
            if (cell < adapter.getCount()) {
                return adapter.getView(cell, convertView, parent);
            }
            // A blank cell copies the height of the last child added. With no children yet, its
            // height is 0.
            return new RowFiller(getContext(), parent.getChildCount() > 0 ? parent.getChildAt(parent.getChildCount() - 1) : new View(getContext()));
        }
    }
}
