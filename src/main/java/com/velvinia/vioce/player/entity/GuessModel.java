package com.velvinia.vioce.player.entity;

/**
 * One quiz question: the movie it is about, the picture shown and its options.
 */
public class GuessModel {
    public DataModel mDataModel;
    public String img;
    public AddGuessModel mAddGuessModel;

    public GuessModel(DataModel dataModel, String img, AddGuessModel addGuessModel) {
        this.mDataModel = dataModel;
        this.img = img;
        this.mAddGuessModel = addGuessModel;
    }
}
