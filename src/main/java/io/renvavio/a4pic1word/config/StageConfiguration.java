/*
 * Turns stage records into per-stage entries of a word and four pictures, indexed by stage number,
 * and builds the letter tiles for a stage. generateCharactor places the answer's letters in 14
 * slots and fills the rest with letters drawn from a random string built by getDummyWord. It then
 * shuffles the slots by random swaps. Answers are checked case-insensitively.
 */
package io.renvavio.a4pic1word.config;

import io.renvavio.a4pic1word.model.Gson_Param_Stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class StageConfiguration {

    public class DataConfig {
        public String[] pictures;
        public String word;

        public DataConfig ( String[] pictures, String word ) {
            this.pictures = pictures;
            this.word = word;
        }
    }

    ArrayList<DataConfig> dataConfigs = new ArrayList<>();

    /**
     * The order of the input list defines the stage index. An out-of-range stage in any getter
     * throws IndexOutOfBoundsException.
     */
    public StageConfiguration ( ArrayList<Gson_Param_Stage> array ) {
        for (int index = 0; index < array.size(); index++) {
            String[] p = {array.get(index).pic1, array.get(index).pic2, array.get(index).pic3, array.get(index).pic4};
            DataConfig config = new DataConfig(p, array.get(index).word);
            dataConfigs.add(config);
        }
    }

    public ArrayList<DataConfig> getDataConfigs () {
        return dataConfigs;
    }

    public int getSizeAnswer ( int stage ) {
        return getDataConfigs().get(stage).word.length();
    }

    public boolean getCollectAnswer ( int stage, String word ) {
        return getDataConfigs().get(stage).word.equalsIgnoreCase(word);
    }

    public String[] generateCharactor ( int stage ) {
        String word = getDataConfigs().get(stage).word;
        String dummy = getDummyWord();
        // Only the first 14 letters of a word are placed; a 5-letter word gets 9 filler letters.
        String[] content = new String[14];
        for (int index = 0; index < content.length; index++) {
            if (index < word.length()) {
                content[index] = "" + word.charAt(index);
            } else {
                // nextInt(length - 1) chooses among indices 0 to length - 2 of the filler string.
                content[index] = "" + dummy.charAt(new Random().nextInt(dummy.length() - 1));
            }
        }
        for (int index = 0; index < content.length; index++) {
            // Arrays.asList wraps the array itself, so swapping in the list reorders content. Each
            // slot is swapped with a random index from 0 to 12.
            Collections.swap(Arrays.asList(content), index, new Random().nextInt(content.length - 1));
        }
        return content;
    }

    public String getDummyWord () {
        String[] word = {"sun", "moon", "earth", "galaxy", "sea", "sky", "nature", "water", "wood", "news", "walk", "run", "jump", "slide", "work", "coffee", "food", "gift", "smile", "angry", "happy", "relax", "brush", "camera", "laptop", "books", "note", "hot", "cold", "warm", "air", "fruit", "time", "small", "big", "large", "thin", "tall", "little", "tiny", "walk", "posion", "star", "wall", "table", "chair", "black", "green", "yellow", "google", "website", "international", "sign", "crypto", "yahoo", "car", "bicycle", "motor", "blue"};
        String strResult = "";
        // Makes one random pick per array entry, 59 picks with repeats allowed, so the result has
        // at least 177 characters.
        for (int i = 0; i < word.length; i++) {
            int index = new Random().nextInt(word.length);
            strResult += word[index];
        }
        return strResult;
    }

    public String[] getPictures ( int stage ) {
        return getDataConfigs().get(stage).pictures;
    }
}
