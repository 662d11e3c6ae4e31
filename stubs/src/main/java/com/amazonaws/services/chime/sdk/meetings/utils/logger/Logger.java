// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): where a session logs.
package com.amazonaws.services.chime.sdk.meetings.utils.logger;

public interface Logger {

    void info(String tag, String msg);

    void error(String tag, String msg);
}
