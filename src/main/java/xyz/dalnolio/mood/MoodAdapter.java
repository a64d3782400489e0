/*
 * Binds Mood items into RecyclerView rows: each row shows the capitalized mood name and its image
 * through Glide. A tap starts CategoryActivity with the mood's id, raw name and full image
 * address. The list is read by position on each bind, so it must stay as given unless the adapter
 * is notified.
 */
package xyz.dalnolio.mood;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import xyz.dalnolio.R;
import xyz.dalnolio.category.CategoryActivity;
import xyz.dalnolio.utils.Utils;

/**
 * Shows one row per Mood. Tapping a row opens CategoryActivity for that mood.
 */
public class MoodAdapter extends RecyclerView.Adapter<MoodAdapter.ViewHolder> {
    private Context context;
    private List<Mood> moodList;

    public MoodAdapter(Context context, List<Mood> moodList) {
        this.context = context;
        this.moodList = moodList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mood, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Mood mood = moodList.get(position);
        // Only the shown text is capitalized; the intent carries the name as given.
        holder.textView.setText(Utils.capitalize(mood.getMood()));
        // ALL caches both the original download and the resized image on disk.
        Glide.with(context)
                .load(mood.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These keys must match what CategoryActivity reads.
                Intent i = new Intent(context, CategoryActivity.class);
                i.putExtra("moodId", mood.getId());
                i.putExtra("mood", mood.getMood());
                // Already a full address, built by formatImageUrl when MoodActivity parsed the
                // reply.
                i.putExtra("moodImgUrl", mood.getImageUrl());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moodList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public RelativeLayout relativeLayout;

        /**
         * Looks up the three views once per holder, so binding a reused row needs no further
         * findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivMood);
            textView = itemView.findViewById(R.id.tvMoodTitle);
            relativeLayout = itemView.findViewById(R.id.rlItemMood);
        }
    }
}
