/*
 * Holds one stored draw as an identifier, seven numbers and a time string, set once through the
 * constructor and read back through package-private getters, since the class has no setters.
 * Repetitions treats numbers one to five as main numbers and six and seven as additional numbers,
 * while Results shows the seven ToString forms in separate text views.
 */
package com.valrotia.euromillionsgenerator;

/**
 * Result model
 */
public class Result {

    /**
     * Kept as boxed Integer, so a null passed to the constructor is stored as is; the Integer
     * getters then return null, and the ToString getters return the text "null" through
     * String.valueOf.
     */
    private Integer resultId;
    private Integer resultNumber1;
    private Integer resultNumber2;
    private Integer resultNumber3;
    private Integer resultNumber4;
    private Integer resultNumber5;
    private Integer resultNumber6;
    private Integer resultNumber7;
    /**
     * Kept as the raw string given to the constructor, and shown unchanged by Results as the date
     * of the latest draw.
     */
    private String resultTime;

    /**
     * Constructor
     *
     * @param resultId
     * @param resultNumber1
     * @param resultNumber2
     * @param resultNumber3
     * @param resultNumber4
     * @param resultNumber5
     * @param resultNumber6
     * @param resultNumber7
     * @param resultTime
     */
    public Result(Integer resultId, Integer resultNumber1, Integer resultNumber2, Integer resultNumber3, Integer resultNumber4, Integer resultNumber5, Integer resultNumber6, Integer resultNumber7, String resultTime) {
        this.resultId = resultId;
        this.resultNumber1 = resultNumber1;
        this.resultNumber2 = resultNumber2;
        this.resultNumber3 = resultNumber3;
        this.resultNumber4 = resultNumber4;
        this.resultNumber5 = resultNumber5;
        this.resultNumber6 = resultNumber6;
        this.resultNumber7 = resultNumber7;
        this.resultTime = resultTime;
    }

    Integer getResultId() {
        return resultId;
    }

    Integer getResultNumber1() {
        return resultNumber1;
    }

    String getResultNumber1ToString() {
        return String.valueOf(resultNumber1);
    }

    Integer getResultNumber2() {
        return resultNumber2;
    }

    String getResultNumber2ToString() {
        return String.valueOf(resultNumber2);
    }

    Integer getResultNumber3() {
        return resultNumber3;
    }

    String getResultNumber3ToString() {
        return String.valueOf(resultNumber3);
    }

    Integer getResultNumber4() {
        return resultNumber4;
    }

    String getResultNumber4ToString() {
        return String.valueOf(resultNumber4);
    }

    Integer getResultNumber5() {
        return resultNumber5;
    }

    String getResultNumber5ToString() {
        return String.valueOf(resultNumber5);
    }

    Integer getResultNumber6() {
        return resultNumber6;
    }

    String getResultNumber6ToString() {
        return String.valueOf(resultNumber6);
    }

    Integer getResultNumber7() {
        return resultNumber7;
    }

    String getResultNumber7ToString() {
        return String.valueOf(resultNumber7);
    }

    String getResultTime() {
        return resultTime;
    }


}
