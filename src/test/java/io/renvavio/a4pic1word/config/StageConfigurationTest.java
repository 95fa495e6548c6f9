/*
 * Tests StageConfiguration on two stages built in memory, "sun" and "Moon", each with pictures
 * named after the word plus 1 to 4. It checks the fourteen letter tiles, the case-blind whole-word
 * answer check, the answer length and the picture list.
 */
package io.renvavio.a4pic1word.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.renvavio.a4pic1word.model.Gson_Param_Stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StageConfigurationTest {
    /**
     * The capital M shows that tiles keep the answer's case while fillers are lowercase.
     */
    final StageConfiguration stages = new StageConfiguration(stages("sun", "Moon"));

    static ArrayList<Gson_Param_Stage> stages(String... words) {
        ArrayList<Gson_Param_Stage> list = new ArrayList<>();
        for (String word : words) {
            Gson_Param_Stage stage = new Gson_Param_Stage();
            stage.word = word;
            stage.pic1 = word + "1";
            stage.pic2 = word + "2";
            stage.pic3 = word + "3";
            stage.pic4 = word + "4";
            list.add(stage);
        }
        return list;
    }

    @Test
    public void fourteenTilesHoldTheAnswersLettersAndLowercaseFillers() {
        // Fillers are random, so the check runs 100 times. Each run removes every answer letter
        // once, both o's included, and each of the ten tiles left must be one lowercase letter.
        for (int run = 0; run < 100; run++) {
            List<String> tiles = new ArrayList<>(Arrays.asList(stages.generateCharactor(1)));
            assertEquals(14, tiles.size());
            for (char letter : "Moon".toCharArray()) assertTrue(tiles.remove("" + letter));
            for (String filler : tiles) assertTrue(filler.matches("[a-z]"));
        }
    }

    @Test
    public void theAnswerCheckIgnoresCaseAndNeedsTheWholeWord() {
        assertTrue(stages.getCollectAnswer(0, "SUN"));
        assertTrue(stages.getCollectAnswer(1, "moon"));
        // A wrong letter and a missing letter both fail.
        assertFalse(stages.getCollectAnswer(0, "sum"));
        assertFalse(stages.getCollectAnswer(1, "moo"));
        assertEquals(4, stages.getSizeAnswer(1));
        assertArrayEquals(new String[]{"Moon1", "Moon2", "Moon3", "Moon4"}, stages.getPictures(1));
    }
}
