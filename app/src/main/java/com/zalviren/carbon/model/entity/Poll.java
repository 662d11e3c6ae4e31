package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

public class Poll {

    private long id;
    @SerializedName("poll_state")
    private String pollState;
    // the option picked on screen
    private transient PollOption selectedOption;

    public long getId() {
        return id;
    }

    public String getPollState() {
        return pollState;
    }

    public PollOption getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(PollOption selectedOption) {
        this.selectedOption = selectedOption;
    }
}
