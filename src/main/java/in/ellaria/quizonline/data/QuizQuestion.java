/*
 * Holds one multiple-choice question with up to six options and their correctness flags, plus
 * answer statistics for that question. QuizDatabaseHelper.getQuestions fills it from a table row
 * and sets the counters to zero. The getters return the int fields as Integer.
 */
package in.ellaria.quizonline.data;

public class QuizQuestion {
    /**
     * The QID primary key of the source row.
     */
    private int qid;
    private String questionText;
    /**
     * Option texts can be null where the row has no such option, since those columns allow NULL.
     */
    private String option01, option02, option03, option04, option05, option06 ;
    /**
     * Correctness flags copied from the Option_NN_isCorrect columns, which default to 0 in the
     * schema.
     */
    private int option01Correct, option02Correct, option03Correct, option04Correct, option05Correct, option06Correct ;
    private String remarks;

    private int subjectId;
    /**
     * Set to 0 on load, which means no option has been chosen yet.
     */
    private int selectedOption;

    /**
     * These counters are kept for each question, and getQuestions sets every one of them to 0.
     */
    private int attemptCount;
    private int timesAnswered;
    private int timesCorrect;
    private int timesWrong;
    private int timesSkipped;

    private int streak;
    private int bookmark;

    /**
     * The sum of the six correctness flags, worked out by getQuestions rather than here.
     */
    private int totalCorrectOptions;
    private int reviewCount;

    public String getRemarks() { return remarks; }

    public void setSubjectId(int subjectId) { this.subjectId = subjectId; }
    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getQuestionText() { return questionText; }
    public void setQuestionText(String question) { this.questionText = question; }

    public void setOption01Correct(int option01Correct) { this.option01Correct = option01Correct; }

    public String getOption01() {
        return option01;
    }

    public void setOption01(String option01) {
        this.option01 = option01;
    }

    public void setOption02Correct(int option02Correct) { this.option02Correct = option02Correct; }

    public String getOption02() {
        return option02;
    }

    public void setOption02(String option02) {
        this.option02 = option02;
    }

    public void setOption03Correct(int option03Correct) { this.option03Correct = option03Correct; }

    public String getOption03() {
        return option03;
    }

    public void setOption03(String option03) {
        this.option03 = option03;
    }

    public void setOption04Correct(int option04Correct) { this.option04Correct = option04Correct; }

    public String getOption04() {
        return option04;
    }

    public void setOption04(String option04) {
        this.option04 = option04;
    }

    public void setOption05Correct(int option05Correct) { this.option05Correct = option05Correct; }

    public String getOption05() {
        return option05;
    }

    public void setOption05(String option05) {
        this.option05 = option05;
    }

    public void setOption06Correct(int option06Correct) { this.option06Correct = option06Correct; }

    public String getOption06() {
        return option06;
    }

    public void setOption06(String option06) {
        this.option06 = option06;
    }

    public void setQid(int qid) { this.qid = qid; }

    /**
     * Autoboxes the int field, so the result is never null.
     */
    public Integer getOption01Correct() { return option01Correct; }

    public void setSelectedOption(int selectedOption) { this.selectedOption = selectedOption; }

    public Integer getOption02Correct() { return option02Correct; }

    public void setAttemptCount(int attemptCount) { this.attemptCount = attemptCount; }

    public Integer getOption03Correct() { return option03Correct; }

    public void setTimesAnswered(int timesAnswered) { this.timesAnswered = timesAnswered; }

    public Integer getOption04Correct() { return option04Correct; }

    public void setTimesCorrect(int timesCorrect) { this.timesCorrect = timesCorrect; }

    public Integer getOption05Correct() { return option05Correct; }

    public void setTimesWrong(int timesWrong) { this.timesWrong = timesWrong; }

    public Integer getOption06Correct() { return option06Correct; }

    public void setTimesSkipped(int timesSkipped) { this.timesSkipped = timesSkipped; }

    /**
     * Returns Integer, so compare with equals or unbox it, because == on two Integers compares
     * references outside the small cached range.
     */
    public Integer getQid() { return qid; }

    public void setStreak(int streak) { this.streak = streak; }

    public Integer getTimesAnswered() { return timesAnswered; }

    public void setBookmark(int bookmark) { this.bookmark = bookmark; }

    public Integer getTimesCorrect() { return timesCorrect; }

    public void setTotalCorrectOptions (int totalCorrectOptions) { this.totalCorrectOptions = totalCorrectOptions; }

    public Integer getTimesWrong() { return timesWrong; }

    public void setReviewCount (int reviewCount) { this.reviewCount = reviewCount; }

    public Integer getTimesSkipped() { return timesSkipped; }

    public Integer getStreak() { return streak; }

    public Integer getBookmark() { return bookmark; }

    public Integer getTotalCorrectOptions() { return totalCorrectOptions; }

}
