/*
 * Builds multiple-choice guessing questions from movie records, and also serves fixed color and
 * sticker lists and a minutes:seconds formatter. buildGuesses turns each DataModel into a
 * GuessModel whose options come from buildOptions, which draws wrong answers from MovieDao lists
 * using RandomUtils. The three list getters fill a static list on the first call and return that
 * same list afterwards, so all callers share one instance.
 */
package com.velvinia.vioce.player.support;

import android.graphics.Color;
import android.util.Log;

import com.velvinia.vioce.player.entity.AddGuessModel;
import com.velvinia.vioce.player.entity.DataModel;
import com.velvinia.vioce.player.entity.GuessModel;

import fyys.com.lqypmmypmm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class GuessUtils {
    /**
     * 贴纸
     */
    private static final ArrayList<Integer> stickers = new ArrayList<>();

    /**
     * On the first call, the empty list gets black and white and then falls through to nine parsed
     * colors, giving 11 entries. Later calls take the else branch and return the list unchanged.
     */
    public static ArrayList<Integer> getColors() {
        if (colors.isEmpty()) {
            colors.add(Color.BLACK);
            colors.add(Color.WHITE);
        } else {
            return colors;
        }

        colors.add(Color.parseColor("#E02020"));
        colors.add(Color.parseColor("#FA6400"));
        colors.add(Color.parseColor("#F7B500"));
        colors.add(Color.parseColor("#6DD400"));
        colors.add(Color.parseColor("#44D7B6"));
        colors.add(Color.parseColor("#32C5FF"));
        colors.add(Color.parseColor("#0091FF"));
        colors.add(Color.parseColor("#6236FF"));
        colors.add(Color.parseColor("#0544AB"));

        return colors;
    }

    /**
     * Static initializers run before any static method executes, so getColors sees this list even
     * though it is declared below the method.
     */
    private static final ArrayList<Integer> colors = new ArrayList<>();

    private static final ArrayList<Integer> altColors = new ArrayList<>();


    /**
     * Keeps input order: one GuessModel per record, carrying the record, its img and the options
     * for the given type.
     */
    public static List<GuessModel> buildGuesses(List<DataModel> materialModels, int type) {
        List<GuessModel> guessModels = new ArrayList<>();
        for (DataModel materialModel : materialModels) {
            guessModels.add(new GuessModel(materialModel, materialModel.img, buildOptions(materialModel, type)));
        }
        return guessModels;
    }


    /**
     * type picks what is asked and which MovieDao list supplies wrong answers: 0 the story, 1 the
     * first actor, 2 the title, 3 the movie type. For any other type the answer is an empty string
     * with no other options, and pos is not assigned.
     */
    private static AddGuessModel buildOptions(DataModel materialModel, int type) {
        AddGuessModel guessModel = new AddGuessModel();
        List<String> answerOptions = new ArrayList<>();

        String check = "";
        List<String> values = new ArrayList<>();
        switch (type) {
            case 0:
                check = materialModel.des;
                values = MovieDao.getStories();
                break;
            case 1:
                // substringBefore keeps the text before the first comma, so "A,B,C" gives "A";
                // with no comma the whole string is kept.
                check = StringUtils.substringBefore(materialModel.actors, ",");
                values = MovieDao.getActorNames();
                break;
            case 2:
                check = materialModel.title;
                values = MovieDao.getNames();
                break;
            case 3:
                check = materialModel.movieType;
                values = MovieDao.getMovieTypes();
                Log.d("89757", "buildOptions: " + values);

                break;
        }
        // The answer goes in first, so the contains check below keeps out any drawn value equal to
        // it.
        answerOptions.add(check);
        // At most values.size() random draws are made, each in 0..size-1, and repeats are skipped.
        // With 10 values, the loop stops at the draw that makes four options or after 10 draws, so
        // fewer than four options can result.
        for (int index = 0; index < values.size(); index++) {
            int nextInt = RandomUtils.randomInt(0, values.size());
            String value = values.get(nextInt);
            if (!answerOptions.contains(value)) {
                answerOptions.add(value);
            }

            if (answerOptions.size() == 4) {
                break;
            }
        }
        // Shuffling moves the answer off slot 0, so its index is looked up again below with the
        // same expression used for check.
        Collections.shuffle(answerOptions);
        guessModel.options = answerOptions;
        switch (type) {
            case 0:
                guessModel.pos = answerOptions.indexOf(materialModel.des);
                break;
            case 1:
                guessModel.pos = answerOptions.indexOf(StringUtils.substringBefore(materialModel.actors, ","));
                break;
            case 2:
                guessModel.pos = answerOptions.indexOf(materialModel.title);
                break;
            case 3:
                guessModel.pos = answerOptions.indexOf(materialModel.movieType);
                break;
        }
        return guessModel;
    }

    /**
     * Same lazy fill as getColors: black plus nine parsed colors, 10 entries, added on the first
     * call only.
     */
    public static ArrayList<Integer> getAltColors() {
        if (altColors.isEmpty()) {
            altColors.add(Color.BLACK);

        } else {
            return altColors;
        }

        altColors.add(Color.parseColor("#E02020"));
        altColors.add(Color.parseColor("#FA6400"));
        altColors.add(Color.parseColor("#F7B500"));
        altColors.add(Color.parseColor("#6DD400"));
        altColors.add(Color.parseColor("#44D7B6"));
        altColors.add(Color.parseColor("#32C5FF"));
        altColors.add(Color.parseColor("#0091FF"));
        altColors.add(Color.parseColor("#6236FF"));
        altColors.add(Color.parseColor("#B620E0"));

        return altColors;
    }

    /**
     * The first call adds the watermark and then twenty sticker resource ids, 21 entries; later
     * calls return that list.
     */
    public static ArrayList<Integer> getStickers() {
        if (stickers.isEmpty()) {
            stickers.add(R.mipmap.ic_watermark01);
        } else {
            return stickers;
        }
        stickers.add(R.mipmap.ic_stickers01);
        stickers.add(R.mipmap.ic_stickers02);
        stickers.add(R.mipmap.ic_stickers03);
        stickers.add(R.mipmap.ic_stickers04);
        stickers.add(R.mipmap.ic_stickers05);
        stickers.add(R.mipmap.ic_stickers06);
        stickers.add(R.mipmap.ic_stickers07);
        stickers.add(R.mipmap.ic_stickers08);
        stickers.add(R.mipmap.ic_stickers09);
        stickers.add(R.mipmap.ic_stickers10);
        stickers.add(R.mipmap.ic_stickers11);
        stickers.add(R.mipmap.ic_stickers12);
        stickers.add(R.mipmap.ic_stickers13);
        stickers.add(R.mipmap.ic_stickers14);
        stickers.add(R.mipmap.ic_stickers15);
        stickers.add(R.mipmap.ic_stickers16);
        stickers.add(R.mipmap.ic_stickers17);
        stickers.add(R.mipmap.ic_stickers18);
        stickers.add(R.mipmap.ic_stickers19);
        stickers.add(R.mipmap.ic_stickers20);

        return stickers;
    }

    /**
     * duration is in milliseconds, truncated to whole seconds: 125500 gives 125 s, then "02:05".
     * Minutes are not wrapped into hours, so 6000000 gives "100:00".
     */
    public static String formatTime(long duration) {
        final long totalSeconds = duration / 1000;
        final long minutes = totalSeconds / 60;
        final long seconds = totalSeconds % 60;

        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
