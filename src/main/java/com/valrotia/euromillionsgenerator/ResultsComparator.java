/*
 * Pairs a drawn number with how many times it repeated; Repetitions builds these and sorts them
 * with its own comparator on times.
 */
package com.valrotia.euromillionsgenerator;

/**
 * This is for sorting numberRepetitions.
 */
public class ResultsComparator implements Comparable<ResultsComparator> {

    int number, times;

    public ResultsComparator(int number, int times) {
        super();
        this.number = number;
        this.times = times;
    }

    public Integer getNumber() {
        return this.number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getTimes() {
        return this.times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    @Override
    public int compareTo(final ResultsComparator other) {
        // Natural order is by number alone, so entries with equal numbers compare as equal
        // whatever their times.
        return this.getNumber().compareTo(other.getNumber());
    }


}
