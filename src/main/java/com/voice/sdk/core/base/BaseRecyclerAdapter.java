/*
 * Adapter for lists whose rows all use one layout. onCreateViewHolder inflates layoutId into an
 * AdViewHolder, onBindViewHolder passes the holder and the item at that position to convert, and
 * getItemCount follows data. AdViewHolder keeps child views found by id, so repeated binds skip
 * the tree search.
 */
package com.voice.sdk.core.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的列表适配器：每条用 layoutId 创建 AdViewHolder，子类在 convert 里绑定 data 中的条目。
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.AdViewHolder> {

    public final int layoutId;
    /**
     * Element type is open, so convert receives Object and the subclass casts it.
     */
    public List<?> data = new ArrayList<>();

    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setData(List<?> data) {
        // The list is kept by reference; later changes to it show only after another notify.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public abstract void convert(AdViewHolder holder, Object item);

    /**
     * 通用 ViewHolder：按 id 缓存子 View，setXxx 可链式调用。
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public final SparseArray<View> views = new SparseArray<>();

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                // A missing id stores null, and since get also returns null for that, the search
                // runs again next time.
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        /**
         * The id must name a TextView or a subclass of it, because of the cast.
         */
        public AdViewHolder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        /**
         * 不可见时为 GONE。
         */
        public AdViewHolder setVisible(int id, boolean visible) {
            // GONE also frees the view's space in the layout.
            getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public AdViewHolder setSelected(int id, boolean selected) {
            getView(id).setSelected(selected);
            return this;
        }
    }
}
