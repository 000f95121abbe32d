package com.welvilor.interactive.prudent2018.genericRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerItemClickListener;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderViewTypeCallBack;

import java.util.List;

/**
 * Generic adapter: the callback creates the holders, the holders bind the items. It keeps the list
 * it is given, so callers change that list in place and then call notifyDataSetChanged().
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    Context context;
    List<?> list;
    RecyclerViewHolderCallBack callBack;
    RecyclerItemClickListener listener;
    public boolean allowsSingleSelection;

    public RecyclerViewAdapter(Context context, List<?> list, RecyclerViewHolderCallBack callBack, RecyclerItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.callBack = callBack;
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return callBack.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (callBack instanceof RecyclerViewHolderViewTypeCallBack) {
            return ((RecyclerViewHolderViewTypeCallBack) callBack).recyclerItemViewType(position, list.get(position));
        }
        return super.getItemViewType(position);
    }

    /**
     * The click listener is attached after setData, so it replaces any itemView listener the
     * holder set while binding (DashboardHolder sets one).
     */
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        final Object item = list.get(position);
        holder.setData(context, item);
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecyclerItemClicked(holder, item, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
