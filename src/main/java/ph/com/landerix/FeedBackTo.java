/*
 * A mutable holder of the rating prompt: an int status and three question strings, each with a
 * plain getter and setter.
 */
package ph.com.landerix;

/** Whether to ask the user to rate the app (status 1 asks), and the questions to ask. */
public class FeedBackTo {
    /**
     * An int, so a missing status reads 0 and does not ask; only 1 asks.
     */
    private int status;
    private String question;
    private String no_question;
    private String yes_question;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getNo_question() {
        return no_question;
    }

    public void setNo_question(String no_question) {
        this.no_question = no_question;
    }

    public String getYes_question() {
        return yes_question;
    }

    public void setYes_question(String yes_question) {
        this.yes_question = yes_question;
    }
}
