/*
 * Contract that LocationFragment drives. start receives the accepted location and clearTask runs
 * before every retry, while the view is attached and detached through the toolbar presenter base.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import android.location.Location
import com.drarerex.frame.view.base.BaseView
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable

interface LocationPresenter : BaseToolbarFragmentPresenter {

    fun start(location: Location)

    // clear if any shaker task is running.
    fun clearTask()

    override fun detachView(retainInstance: Boolean)

    override fun attachView(baseView: BaseView, compositeDisposable: CompositeDisposable)

    fun activityBackPressDelayed()

}
