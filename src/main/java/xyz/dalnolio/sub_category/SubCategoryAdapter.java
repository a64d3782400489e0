/*
 * Binds SubCategory items to item_sub_category rows, each showing a title and an image. A tap on a
 * row opens RestaurantsActivity with the sub-category id and the category name this adapter
 * received from SubCategoryActivity. That activity uses the id to build its request and the
 * category to pick its button labels.
 */
package xyz.dalnolio.sub_category;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import xyz.dalnolio.restaurant.RestaurantsActivity;
import xyz.dalnolio.utils.Utils;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {
    private Context context;
    private List<SubCategory> subCategoryList;
    private String category;

    public SubCategoryAdapter(Context context, String category, List<SubCategory> subCategoryList) {
        this.context = context;
        this.subCategoryList = subCategoryList;
        this.category = category;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        /*
         * Setting all the views for the corresponding position in RecyclerView.
         */
        final SubCategory subCategory = subCategoryList.get(position);
        // The title is passed through Utils.capitalize before it is shown.
        String text = Utils.capitalize(subCategory.getTitle());
        holder.textView.setText(text);
        Glide.with(context)
                .load(subCategory.getSubCategoryImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // The whole row is the click target; subCategory is final so the listener keeps the item
        // bound at this position.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, RestaurantsActivity.class);
                // These keys must match the ones RestaurantsActivity reads: subCategoryId in
                // onCreate and category in setRVAdapter.
                i.putExtra("subCategoryId", subCategory.getId());
                i.putExtra("category", category);
                Log.d("sub cat intent", subCategory.getId());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }

    /**
     * Finds the row's three views once per inflated row, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivSubCategory);
            textView = itemView.findViewById(R.id.tvSubCategoryTitle);
            relativeLayout = itemView.findViewById(R.id.rlItemSubCategory);
        }
    }
}
