/*
 * Binds a list of Category items into RecyclerView rows. Each row shows the capitalized title and
 * an image loaded by Glide. A tap starts SubCategoryActivity with the category's id and raw title,
 * plus the mood name and mood image address given to the constructor. The list is read by position
 * on every bind and its size by getItemCount, so it must not change without notifying the adapter.
 */
package xyz.dalnolio.category;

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
import xyz.dalnolio.sub_category.SubCategoryActivity;
import xyz.dalnolio.utils.Utils;

/**
 * Shows one row per Category. Tapping a row opens SubCategoryActivity for that category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private Context context;
    /**
     * Not shown in the rows; only carried along in every row's intent.
     */
    private String mood, moodImgUrl;
    private List<Category> categoryList;

    public CategoryAdapter(Context context, String mood, String moodImgUrl, List<Category> categoryList) {
        this.context = context;
        this.mood = mood;
        this.moodImgUrl = moodImgUrl;
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's own size settings apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Category category = categoryList.get(position);
        // Only the shown text is capitalized, so "entertainment" shows as "Entertainment"; the
        // intent below carries the title as received.
        holder.textView.setText(Utils.capitalize(category.getTitle()));
        // ALL keeps both the downloaded image and the resized result on disk, so scrolling back
        // does not fetch it again.
        Glide.with(context)
                .load(category.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // Holders are reused, so the listener is set again on each bind; it captures this
        // position's category.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These keys must match what SubCategoryActivity reads; the category goes on to
                // RestaurantsActivity, which needs it non-null.
                Intent i = new Intent(context, SubCategoryActivity.class);
                i.putExtra("mood", mood);
                i.putExtra("moodImgUrl", moodImgUrl);
                i.putExtra("categoryId", category.getId());
                i.putExtra("category", category.getTitle());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivCategory);
            textView = itemView.findViewById(R.id.tvCategoryTitle);
            relativeLayout = itemView.findViewById(R.id.rlItemCategory);
        }
    }
}
