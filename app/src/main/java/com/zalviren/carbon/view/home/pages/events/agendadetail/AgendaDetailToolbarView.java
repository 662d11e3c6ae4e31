/*
 * Defines the callbacks the agenda detail presenter uses: reading the displayed session and view
 * state, setting up or refreshing a session, and showing conflict, join-error, info and error
 * dialogs, snackbars and an empty state.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.Session;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.ArrayList;

public interface AgendaDetailToolbarView extends BaseToolbarFragmentView
{
    void setupView(Session session);

    /**
     * The presenter compares incoming sessions with this value, both to pick events about the
     * displayed session and to skip unchanged updates.
     */
    Session getSession();

    int getViewState();

    boolean isActive();

    void setMultiStateFrameLayoutState(int state);

    void showSessionConflictDialog(String title, String message, ArrayList<ConflictedSession> conflictedSessionList);

    void showSessionJoinErrorDialog(String message);

    /**
     * The presenter calls this only with a non-null session whose content differs from
     * getSession().
     */
    void updateSession(Session session, boolean emitEvent);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> dialogDismissOnAsyncSetter);

    void showErrorDialog(@StringRes int message);

    void showErrorDialog(@StringRes int message, OnAsyncSetter<Integer> dialogDismissOnAsyncListener);

    void showErrorDialog(String message);

    void showInfoDialog(@StringRes int message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> dialogDismissOnAsyncListener);

    void showSnackbarError(String message, boolean isLong);

    void onNoDataState(String message);
}
