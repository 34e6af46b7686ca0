package com.pritania.entity;

/**
 * allScore is the balance after the change, rewardScore the amount of the change.
 */
public class ScoreBean {
    private double allScore;
    private double rewardScore;

    public double getAllScore() {
        return allScore;
    }

    public double getRewardScore() {
        return rewardScore;
    }
}
