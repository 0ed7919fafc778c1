/*
 * Shows one row per Typeface from the list the caller passes in, with each row's text drawn in
 * that face. A tap reports the row's position so the caller can take the font from the same list.
 */
package com.ixbetor.motivationalquotesapp.adaptor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetor.motivationalquotesapp.R;

import java.util.ArrayList;

/**
 * A sample line in each font. A tap reports the font's position in the list.
 */
public class fontstyleadaptor extends RecyclerView.Adapter<fontstyleadaptor.ViewHolder> {

    public interface ItemListener {
        void onItemClick(Integer item);
    }

    private final Context context;
    /**
     * Stored by reference, not copied, so the caller's list is what is shown. Changes to that list
     * need a notify call before the rows follow.
     */
    private final ArrayList<Typeface> fonts;
    private final ItemListener listener;

    public fontstyleadaptor(Context context, ArrayList<Typeface> fonts, ItemListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be a TextView, because binding casts itemView to that type.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fontstyle, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ((TextView) holder.itemView).setTypeface(fonts.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is boxed to Integer to fit the listener's signature. It is -1,
                // NO_POSITION, if the tap lands while the data is changing.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
