/*
 * Shows an array of drawable resource ids as image tiles in a RecyclerView. Only a tile's index is
 * passed to the listener, so the caller must map that index back to a drawable from the same
 * array.
 */
package com.ixbetor.motivationalquotesapp.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixbetor.motivationalquotesapp.R;

/**
 * The grid of bundled backgrounds. A tap reports the tile's position in the array last given to
 * addAll.
 */
public class bgFlatGradAdaptor extends RecyclerView.Adapter<bgFlatGradAdaptor.ViewHolder> {

    public interface RecyclerViewClickListener {
        void onClick(int pos);
    }

    private final Context context;
    private final RecyclerViewClickListener listener;
    /**
     * Starts as an empty array, so the grid shows nothing before the first addAll. addAll stores
     * the caller's array by reference, so later writes to that array appear on the next bind.
     */
    private int[] drawables = new int[0];

    public bgFlatGradAdaptor(Context context, RecyclerViewClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the whole array rather than appending, then redraws every tile. The array must be
     * non-null, because getItemCount reads its length.
     */
    public void addAll(int[] drawables) {
        this.drawables = drawables;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_flatgrad, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawables[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so a
                // holder reused for another tile reports its current index. While the data is
                // changing it can be RecyclerView.NO_POSITION, which is -1.
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
