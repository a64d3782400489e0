package xyz.dalnolio.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import xyz.dalnolio.R;

/**
 * Helpers shared by the screens that talk to the server.
 */
public class Utils {

    /**
     * Hides the progress bar and tells the user that there is no internet connection.
     */
    public void whenNoInternetIsPresent(Activity activity, ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_LONG).show();
    }

    /**
     * The server gives image paths such as "img/food.png"; this puts the server's base address
     * (which ends in "/") in front of the path, without a second slash.
     */
    public String formatImageUrl(Resources res, String imageUrl) {
        while (imageUrl.startsWith("/"))
            imageUrl = imageUrl.substring(1);
        return res.getString(R.string.url_image) + imageUrl;
    }

    /**
     * Upper-cases the first letter and leaves the rest as it is; null and "" come back unchanged.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty())
            return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
