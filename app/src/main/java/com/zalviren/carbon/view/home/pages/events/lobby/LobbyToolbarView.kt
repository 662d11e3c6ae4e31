/*
 * Declares what a lobby screen under a toolbar must offer whatever drives it: asynchronous setting
 * of lobby blocks, a multi-state layout, info and error dialogs, snackbars, and queries on its
 * view state and whether it is active.
 */
package com.zalviren.carbon.view.home.pages.events.lobby

import androidx.annotation.StringRes

import com.zalviren.carbon.model.entity.LobbyBlock
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

import io.reactivex.rxjava3.core.Completable

interface LobbyToolbarView : BaseToolbarFragmentView {

    /**
     * Returns a Completable, so a caller can order follow-up work after the blocks are set.
     */
    fun setBlocksAsync(blockList: List<LobbyBlock>): Completable

    fun setMultiStateFrameLayoutState(state: Int)

    fun onNoDataState(message: String)

    /**
     * Title, message and listener may each be null.
     */
    fun showInfoDialog(title: String?, message: String?, listener: OnAsyncSetter<Int>?)

    fun showInfoDialog(message: String)

    fun showInfoDialog(@StringRes resId: Int)

    fun showInfoDialog(title: String, message: String)

    fun showErrorDialog(@StringRes resId: Int, listener: OnAsyncSetter<Int>?)

    fun showErrorDialog(message: String, listener: OnAsyncSetter<Int>?)

    fun showErrorDialog(message: String)

    fun showErrorDialog(@StringRes resId: Int)

    fun blockManipulationFinished()

    fun getViewState(): Int

    fun isActive(): Boolean

    fun updateToolbarTitle(title: String)

    fun showSnackbarError(message: String, isLong: Boolean)
}
