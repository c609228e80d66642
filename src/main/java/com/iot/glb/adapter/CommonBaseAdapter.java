/*
 * Base list adapter that holds a list of items, an inflater and one row layout id. getView
 * inflates a row only when no recycled view is given, then hands it to the subclass's bindView.
 * Subclasses read items, context and layoutId directly. add, addAll and clear change the list
 * without notifying the view, so callers must call notifyDataSetChanged afterwards. The replace
 * methods notify on their own.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 基类
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;

    protected List<T> items;
    protected Context context;
    protected int layoutId;
    protected View.OnClickListener clickListener;

    public CommonBaseAdapter() {
    }

    /**
     * Leaves items null; getCount creates an empty list the first time it is called.
     */
    public CommonBaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public CommonBaseAdapter(List<T> items, Context context) {
        this.context = context;
        setItems(items);
        this.inflater = LayoutInflater.from(context);
    }

    public CommonBaseAdapter(List<T> items, Context context, int layoutId) {
        setItems(items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public CommonBaseAdapter(List<T> items, Context context, int layoutId,
                             View.OnClickListener listener) {
        setItems(items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.clickListener = listener;
    }

    public CommonBaseAdapter(T[] items, Context context, int layoutId) {
        setItemArray(items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later add or clear calls change that
     * same list. A null list becomes an empty ArrayList.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<T>();
        } else {
            this.items = items;
        }
    }

    /**
     * Wraps the array in a new ArrayList because Arrays.asList returns a fixed-size list that add
     * would reject.
     */
    public void setItemArray(T[] items) {
        if (items == null) {
            this.items = new ArrayList<T>();
        } else {
            this.items = new ArrayList<T>(Arrays.asList(items));
        }
    }

    /**
     * Ignored when position is not below the size, for example position 3 in a list of 3. A
     * negative position is not guarded.
     */
    public void replaceItem(T item, int position) {
        if (items != null && items.size() > position) {
            this.items.remove(position);
            this.items.add(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored and no refresh happens.
     */
    public void replaceItems(List<T> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void replaceItemArray(T[] items) {
        if (items != null) {
            this.items = new ArrayList<T>(Arrays.asList(items));
            notifyDataSetChanged();
        }
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    public void clear() {
        if (items != null) {
            this.items.clear();
        }
    }

    /**
     * Null items are skipped, and the list is created on first use.
     */
    public void add(T item) {
        if (item != null) {
            if (items == null) {
                items = new ArrayList<T>();
            }
            items.add(item);
        }
    }

    public void addAll(List<T> items) {
        if (items != null && !items.isEmpty()) {
            if (this.items == null) {
                this.items = new ArrayList<T>();
            }
            this.items.addAll(items);
        }
    }

    /**
     * Creates the list lazily so the adapter never reports a count from a null list.
     */
    @Override
    public int getCount() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is the position, so ids are stable only while the list order stays the same.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView keeps its earlier state, so bindView must set every view it changes.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        bindView(position, convertView, parent);
        return convertView;
    }

    protected abstract void bindView(int position, View convertView, ViewGroup parent);

}
