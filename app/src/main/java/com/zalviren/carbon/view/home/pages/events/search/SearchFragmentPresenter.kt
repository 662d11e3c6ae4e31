/*
 * Lists the calls SearchFragment makes into its presenter: searchQuery for submitted text,
 * checkAccessCodeDialog before opening the dialog, and attach, detach and delayed back press.
 */
package com.zalviren.carbon.view.home.pages.events.search

import com.drarerex.frame.view.base.BaseView
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable

interface SearchFragmentPresenter : BaseToolbarFragmentPresenter {
    fun activityBackPressDelayed()

    override fun attachView(baseView: BaseView?, disposable: CompositeDisposable?)

    override fun detachView(isFinishing: Boolean)

    fun searchQuery(query: String)

    fun checkAccessCodeDialog()
}
