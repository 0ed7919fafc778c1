/*
 * Shows a list of quote strings in a RecyclerView, one TextView row each. A tap reports the row's
 * index, so the caller looks the quote up in the same list it passed in.
 */
package com.ixbetor.motivationalquotesapp.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetor.motivationalquotesapp.R;

import java.util.List;

/**
 * The stored quotes, one a row. A tap reports the quote's position in the list.
 */
public class quotelistadaptor extends RecyclerView.Adapter<quotelistadaptor.ViewHolder> {

    public interface ItemListener {
        void onItemClick(Integer item);
    }

    private final Context context;
    /**
     * Stored by reference, so the rows follow the caller's list. A change to that list needs a
     * notify call before it shows.
     */
    private final List<String> quotes;
    private final ItemListener listener;

    public quotelistadaptor(Context context, List<String> quotes, ItemListener listener) {
        this.context = context;
        this.quotes = quotes;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, or the cast during binding throws
        // ClassCastException.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quote, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(quotes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read when the tap happens, so it stays correct after
                // items above this row move. It can be -1 during a change.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
