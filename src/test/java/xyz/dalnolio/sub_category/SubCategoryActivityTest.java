/*
 * Checks SubCategoryActivity, which is opened with a mood, its image URL, a category id and a
 * category name. It shows the mood name and lists that category's sub-categories from the server.
 * Clicking a row opens RestaurantsActivity with the row's id and the same category name.
 */
package xyz.dalnolio.sub_category;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.dalnolio.JobTest;
import xyz.dalnolio.R;
import xyz.dalnolio.restaurant.RestaurantsActivity;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryActivityTest extends JobTest {

    @Test
    public void subCategoriesOfTheCategoryOpenTheirPlaces() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra("mood", "happy").putExtra("moodImgUrl", "http://localhost:47811/img/yellow.png")
                .putExtra("categoryId", "1").putExtra("category", "food");
        // Category id "1" picks the sub-categories listed on the server for that category.
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        // The mood name comes straight from the "mood" extra.
        assertEquals("happy", ((TextView) activity.findViewById(R.id.tvMood)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rvSubCategory);
        // The rows are compared as sets, so only the names matter and their order can vary.
        assertEquals(new HashSet<>(asList("Pizza", "Street food")), new HashSet<>(rows(list, R.id.tvSubCategoryTitle)));

        row(list, R.id.tvSubCategoryTitle, "Street food").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantsActivity.class.getName(), next.getComponent().getClassName());
        // "Street food" carries id 2, and the "category" extra passes on unchanged from this
        // screen's own intent.
        assertEquals("2", next.getStringExtra("subCategoryId"));
        assertEquals("food", next.getStringExtra("category"));
    }
}
