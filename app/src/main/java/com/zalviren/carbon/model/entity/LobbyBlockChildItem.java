package com.zalviren.carbon.model.entity;

/**
 * A child row of a lobby block.
 */
public interface LobbyBlockChildItem {
}
