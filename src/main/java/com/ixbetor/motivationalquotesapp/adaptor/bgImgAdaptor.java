/*
 * Shows image file names in a RecyclerView and loads each one with Glide from Constants.BASE_URL
 * plus the name. A tap sends the same full address to the listener, so the caller never joins a
 * name to the base itself.
 */
package com.ixbetor.motivationalquotesapp.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixbetor.motivationalquotesapp.R;
import com.ixbetor.motivationalquotesapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of server backgrounds. Each name is loaded from Constants.BASE_URL, and a tap reports
 * that full address.
 */
public class bgImgAdaptor extends RecyclerView.Adapter<bgImgAdaptor.ViewHolder> {

    public interface RecyclerViewClickListener {
        void onClick(String imgstr);
    }

    private final Context context;
    private final RecyclerViewClickListener listener;
    /**
     * Names accumulate: addAll appends, so calling it twice with the same list shows each name
     * twice.
     */
    private final List<String> images = new ArrayList<>();

    public bgImgAdaptor(Context context, RecyclerViewClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addAll(List<String> list) {
        images.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bgimg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // BASE_URL is read at bind time and the name is joined to it with no separator. For
        // example, a base ending in a slash plus bg1.png gives that base followed by bg1.png.
        // Retrofit in BaseActivity also requires the base to end in a slash.
        final String imgstr = Constants.BASE_URL + images.get(position);
        Glide.with(context).load(imgstr).into((ImageView) holder.itemView);
        // The listener is given the full address, so the same string Glide loaded can be passed on
        // to load the cover.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(imgstr);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
