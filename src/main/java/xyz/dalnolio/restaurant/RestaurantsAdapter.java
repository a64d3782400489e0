/*
 * Binds RestaurantInfo items to item_restaurant rows and wires each row's two buttons. The
 * constructor lowercases the category given by RestaurantsActivity once. For every row, that
 * category then decides the book button's label, whether the call button shows, and whether the
 * book link opens in an outside app or in the in-app Web activity.
 */
package xyz.dalnolio.restaurant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import xyz.dalnolio.webview.Web;

public class RestaurantsAdapter extends RecyclerView.Adapter<RestaurantsAdapter.ViewHolder> {
    private List<RestaurantInfo> restaurantInfoList;
    private Context context;
    private String category, lowerCaseCategory;

    public RestaurantsAdapter(Context context, String category, List<RestaurantInfo> restaurantInfoList) {
        this.restaurantInfoList = restaurantInfoList;
        this.context = context;
        this.category = category;
        // category must not be null. Later matching is by substring on this lowercase copy, so
        // "Family Entertainment" counts as entertainment.
        this.lowerCaseCategory = category.toLowerCase();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_restaurant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        /*
         * Setting all the views for the corresponding position in RecyclerView.
         */
        final RestaurantInfo restaurantInfo = restaurantInfoList.get(position);
        holder.restaurantName.setText(restaurantInfo.getName());
        holder.restaurantAddress.setText(restaurantInfo.getAddress());
        holder.description.setText(restaurantInfo.getDescription());

        Glide.with(context).load(restaurantInfo.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);


        // The branches are tried in order, so a category containing both "food" and "travel" gets
        // "Order Now" and keeps the call button. One adapter has one category, so every row is set
        // alike and a recycled holder never carries another row's state. A category matching none
        // of the branches keeps the layout's own label and call button.
        if (lowerCaseCategory.contains("food")) {
            holder.btnBookNow.setText("Order Now");
        } else if (lowerCaseCategory.contains("entertainment")) {
            holder.btnBookNow.setText("Watch Now");
            holder.btnCall.setVisibility(View.GONE);
        } else if (lowerCaseCategory.contains("visit") || lowerCaseCategory.contains("places") || lowerCaseCategory.contains("travel")) {
            holder.btnBookNow.setText("Lets Go");
            holder.btnCall.setVisibility(View.GONE);
        }

        holder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; it places no call
                // itself.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + restaurantInfo.getContactNumber()));
                context.startActivity(callIntent);
            }
        });

        holder.btnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entertainment links open in whatever app handles the URL; every other category
                // opens the page in the Web activity through its "url" extra.
                if (lowerCaseCategory.contains("entertainment")) {
                    String url = restaurantInfo.getBookNowUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                } else {
                    Intent intent = new Intent(context, Web.class);
                    intent.putExtra("url", restaurantInfo.getBookNowUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list comes from parseResponse, which always returns a list and never null.
        return restaurantInfoList.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView restaurantName, restaurantAddress, btnCall;
        public RelativeLayout relativeLayout;
        public TextView btnBookNow, description;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivRestaurantLogo);
            restaurantName = itemView.findViewById(R.id.tvRestaurantName);
            restaurantAddress = itemView.findViewById(R.id.tvRestaurantAddress);
            btnCall = itemView.findViewById(R.id.btnCall);
            relativeLayout = itemView.findViewById(R.id.rlItemRestaurant);
            btnBookNow = itemView.findViewById(R.id.btnBookNow);
            description = itemView.findViewById(R.id.tvDescription);
        }
    }
}
