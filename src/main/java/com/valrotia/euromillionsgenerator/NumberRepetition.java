package com.valrotia.euromillionsgenerator;

/**
 * One bar of a repetitions chart: a number and how many times it came up
 */
public class NumberRepetition {

    private Integer number;
    private Integer repetition;

    public NumberRepetition(Integer number, Integer repetition) {
        this.number = number;
        this.repetition = repetition;
    }

    String getNumberToString() {
        return String.valueOf(number);
    }

    Integer getRepetition() {
        return repetition;
    }

}
