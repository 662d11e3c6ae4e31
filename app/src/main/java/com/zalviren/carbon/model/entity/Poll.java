/*
 * Holds one poll as Gson reads it: its state string, question, options and the option the user
 * voted for. It also holds an on-screen pick that Gson never serializes. Polls are equal by id, so
 * a newly parsed copy matches the old poll in lists and sets.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Poll {

    private long id;
    @SerializedName("poll_state")
    private String pollState;
    private String question;
    /**
     * Starts as an empty list, so getOptions returns an empty list rather than null when the JSON
     * has no options key.
     */
    private List<PollOption> options = new ArrayList<>();
    // the option the signed-in user voted for, if any
    @SerializedName("voted_option_id")
    private Long votedOptionId;
    // the option picked on screen
    private transient PollOption selectedOption;

    public long getId() {
        return id;
    }

    public String getPollState() {
        return pollState;
    }

    public String getQuestion() {
        return question;
    }

    public List<PollOption> getOptions() {
        return options;
    }

    public Long getVotedOptionId() {
        return votedOptionId;
    }

    public PollOption getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(PollOption selectedOption) {
        this.selectedOption = selectedOption;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Poll && ((Poll) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
