package com.zalviren.carbon.view.home.pages.events.qr.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zalviren.carbon.provider.manager.session.SessionManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Draws the signed-in user's code for the event as a QR image on the device.
 */
class QrPresenterImpl : BaseToolbarFragmentPresenterImpl<QrView>(), QrPresenter {

    override fun executeQr(eventId: Long, componentId: Long) {
        // The elvis covers both a missing profile and a null userId, returning the view's
        // error-state call as the method's result.
        val userId = SessionManager.getCurrentProfile()?.userId ?: return view.onErrorState("")
        val code = "$QR_PREFIX$eventId/users/$userId"
        Logger.log(TAG, "executeQr() called with: code = [$code]")
        // Resources are taken on the calling thread, so the callable on the computation thread
        // uses only the captured object.
        val resources = view.baseActivity.resources
        addDisposable(Single.fromCallable<Drawable> { BitmapDrawable(resources, encode(code)) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<Drawable>(view, true) {
                override fun onSuccess(qrDrawable: Drawable) {
                    super.onSuccess(qrDrawable)
                    view.fillQr(qrDrawable)
                }
            }))
    }

    private fun encode(code: String): Bitmap {
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        // The matrix is read row by row: index i maps to x = i % 400 and y = i / 400, so index 401
        // is x 1, y 1. Set modules become black and all others white.
        val pixels = IntArray(QR_SIZE * QR_SIZE) { if (matrix.get(it % QR_SIZE, it / QR_SIZE)) Color.BLACK else Color.WHITE }
        // The 160000 colours fill a 400 by 400 ARGB_8888 bitmap, with the width used as the row
        // stride.
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888)
    }

    companion object {
        const val QR_PREFIX = "carbon://events/"
        /**
         * The side length in pixels, used both by the encoder and by the pixel array and bitmap.
         */
        private const val QR_SIZE = 400
    }
}
