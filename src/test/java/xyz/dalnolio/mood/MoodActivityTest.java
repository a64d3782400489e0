/*
 * Checks that MoodActivity lists the server's moods in order, and that clicking one opens
 * CategoryActivity with that mood's id, name and image URL as extras.
 */
package xyz.dalnolio.mood;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xyz.dalnolio.JobTest;
import xyz.dalnolio.R;
import xyz.dalnolio.category.CategoryActivity;

@RunWith(RobolectricTestRunner.class)
public class MoodActivityTest extends JobTest {

    @Test
    public void moodsFromTheServerOpenTheirCategories() throws Exception {
        MoodActivity activity = Robolectric.buildActivity(MoodActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvMood);
        // The list comparison is ordered, so the rows must match the server's mood order.
        assertEquals(asList("Happy", "Bored", "Adventurous"), rows(list, R.id.tvMoodTitle));

        row(list, R.id.tvMoodTitle, "Bored").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        // For the "Bored" row the expected extras are id "2" and the lowercase name "bored".
        assertEquals("2", next.getStringExtra("moodId"));
        assertEquals("bored", next.getStringExtra("mood"));
        // The image URL uses port 47811 on localhost, the port the local server listens on.
        assertEquals("http://localhost:47811/img/grey.png", next.getStringExtra("moodImgUrl"));
    }
}
