package com.zalviren.carbon.model.base;

/**
 * View state of a lobby block, by the block fragment's tag: 0 loaded, 4 (View.INVISIBLE) removed.
 */
public class BlockViewStateHolder {

    private final String tag;
    private final int viewState;

    public BlockViewStateHolder(String tag, int viewState) {
        this.tag = tag;
        this.viewState = viewState;
    }

    public String getTag() {
        return tag;
    }

    public int getViewState() {
        return viewState;
    }
}
