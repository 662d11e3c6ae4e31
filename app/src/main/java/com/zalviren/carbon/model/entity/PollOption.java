/*
 * Holds one poll option's id, name and vote count as Gson reads them; the count comes from
 * vote_count and defaults to 0.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

public class PollOption {

    private long id;
    private String name;
    @SerializedName("vote_count")
    private int voteCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVoteCount() {
        return voteCount;
    }
}
