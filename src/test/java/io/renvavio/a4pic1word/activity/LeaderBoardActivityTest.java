/*
 * Seeds four users and checks that the leaderboard lists every one, highest stage first, each row
 * showing rank, name and stage. It also checks that the top row's picture loads.
 */
package io.renvavio.a4pic1word.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.model.Gson_Param_User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeaderBoardActivityTest extends GameTestBase {

    @Test
    public void everyPlayerIsRankedByStageHighestOnTop() throws Exception {
        root.child("users/a").setValue(new Gson_Param_User("1", "Al", "", "al@example.org", 2));
        root.child("users/b").setValue(new Gson_Param_User("2", "Bo", "", "bo@example.org", 0));
        root.child("users/c").setValue(new Gson_Param_User("3", "Cy", "stubs/data/red1.png", "cy@example.org", 5));
        // A record with only a name; its stage comes out as 0 and is shown as 1.
        root.child("users/d/name").setValue("Di");
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
        RecyclerView rows = board.findViewById(R.id.rv);
        // Lets the database read fill the list and the RecyclerView lay out its rows.
        idle();

        List<View> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) shown.add(rows.getChildAt(i));
        // Child order need not match screen order, so the rows are sorted by their top edge.
        Collections.sort(shown, (x, y) -> Integer.compare(x.getTop(), y.getTop()));
        StringBuilder table = new StringBuilder();
        for (View row : shown) {
            for (int id : new int[]{R.id.txtRank, R.id.txtName, R.id.txtStage}) {
                table.append(((TextView) row.findViewById(id)).getText()).append(' ');
            }
        }
        // The shown stage is the stored one plus one (5 gives 6, 2 gives 3, 0 gives 1), and the
        // two rows on stage 1 are expected with b before d.
        assertEquals("1 Cy 6 2 Al 3 3 Bo 1 4 Di 1 ", table.toString());
        ImageView picture = shown.get(0).findViewById(R.id.imgPic);
        // Only the top row's user has a picture path, and the image arrives asynchronously, so the
        // test polls for it.
        waitFor(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
    }
}
