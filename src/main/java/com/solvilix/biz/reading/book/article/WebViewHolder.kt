package com.solvilix.biz.reading.book.article

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.account.AccountService
import com.google.gson.Gson
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.utils.SettingsUtils
import com.solvilix.biz.reading.extensions.captureWebViewBitmap
import com.solvilix.biz.reading.extensions.formatDate
import com.solvilix.biz.reading.extensions.isPackageInstalled
import com.solvilix.biz.reading.extensions.saveBitmapAsJpeg
import com.solvilix.biz.reading.extensions.splitBitmap
import com.solvilix.biz.reading.sharing.ShareHelper
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData
import com.solvilix.lib.webview.BayWebView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The reading screen's hand-book tab: the hand-book web page, the JS bridge that relays the page's
 * events to the screen's listener, and the page's share, snapshot and image upload steps.
 */
class WebViewHolder(@JvmField val activity: BizActivity) {

    /** What the reading screen does with the page's events. */
    interface WebViewActionListener {
        /** A word selected in the page (the page's searchWord). */
        fun onWordSelected(
            selection: String,
            definitions: String?,
            entryId: String?,
            sentenceId: String?,
            sentenceText: String?,
            definitionText: String?,
            webviewPos: String?
        )

        fun onScrolled(webView: View, x: Float, y: Float)

        /** A paragraph's note flag tapped (the page's noteFlag); getTouchPoint tells where. */
        fun onNoteClicked(word: String)

        /** Reading finished after the given seconds (the page's finishArticle). */
        fun onPageJump(position: Int)

        /** An already finished article's "finish reading" (the page's finishArticle). */
        fun onSelectionCleared()

        /** The page is done with its action (the page's notifyFinish): layers over it close. */
        fun onTouched()
    }

    @JvmField
    val webView: BayWebView = BayWebView(activity)
    val gson: Gson by lazy(GsonLambda)
    val shareHelper = ShareHelper(activity)
    var listener: WebViewActionListener? = null
        private set

    /** Where the page was last touched, in screen coordinates. */
    val touchPoint = PointF()

    private val mainHandler = Handler(Looper.getMainLooper())
    private val errorHandler = CoroutineErrorHandler(this)
    private val serviceLocator by lazy(WebViewHolderQuarkService)

    /** The height-to-width ratio the page asks its screenshot slices to have; 0 for 4:3. */
    private var clipRatio = 0f

    init {
        webView.addJavascriptInterface(Controller(), JS_BRIDGE)
        webView.getView().setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                touchPoint.set(event.rawX, event.rawY)
            }
            false
        }
        webView.getView().setOnScrollChangeListener { view, x, y, _, _ ->
            listener?.onScrolled(view, x.toFloat(), y.toFloat())
        }
    }

    fun setActionListener(listener: WebViewActionListener?) {
        this.listener = listener
    }

    fun getView(): View = webView

    fun getWebView(): BayWebView = webView

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    fun refresh() {
        webView.reload()
    }

    fun release() {
        listener = null
        mainHandler.removeCallbacksAndMessages(null)
        webView.release()
    }

    fun getString(id: Int): String = activity.getString(id)

    // ---- calls into the page ----

    fun clearSelection() {
        callJs("clearSelection")
    }

    fun onSearchDismissed() {
        callJs("onSearchDismissed")
    }

    fun removeWordMark(word: String?) {
        callJs("removeWordMark", word)
    }

    /** Marks a word added to the notebook, with its first definition and where it stands. */
    fun addWordMark(
        label: String?,
        content: String?,
        firstHasCnDefinitionPos: String?,
        firstDefinition: String?,
        sentenceId: String?,
        ranges: List<*>?
    ) {
        callJs(
            "addWordMark", mapOf(
                "label" to label,
                "content" to content,
                "pos" to firstHasCnDefinitionPos,
                "definition" to firstDefinition,
                "sentenceId" to sentenceId,
                "ranges" to ranges
            )
        )
    }

    fun refreshNotes() {
        callJs("refreshNotes")
    }

    fun onNoteShown() {
        callJs("onNoteShown")
    }

    fun onShown() {
        callJs("onShown")
    }

    /** Tells the page how its share steps ended: 0 all done, 1 one failed. */
    fun notifyShareFinishedOf(resultCode: Int, message: String) {
        callJs("notifyShareFinished", resultCode, message)
    }

    /** Tells the page that a snapshot is being taken, so it lays itself out for one, or is done. */
    fun setSnapshottingOf(snapshotting: Boolean) {
        callJs("setSnapshotting", snapshotting)
    }

    fun setClipRatioOf(ratio: Float) {
        clipRatio = ratio
    }

    /** Calls the page's function with the arguments as JSON. */
    private fun callJs(function: String, vararg args: Any?) {
        webView.runJavascript(args.joinToString(",", "$function(", ")") { gson.toJson(it) })
    }

    // ---- share steps ----

    /** Runs the share steps that bean names, in order (see handleOptions). */
    suspend fun handleOptionsOf(bean: ShareWebViewDataBean) {
        handleOptions(bean, webView.getRawWebView() as WebView)
    }

    /** Copies the share link; false without one. */
    fun copyTextOf(bean: ShareWebViewDataBean): Boolean {
        val link = bean.link
        if (link.isNullOrEmpty()) {
            return false
        }
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(bean.title, link))
        activity.showToast("链接已复制")
        return true
    }

    /**
     * Takes the long screenshot of the page into bean.screenBitMap, after the page had a second to
     * lay itself out for it. False when the page shows nothing yet.
     */
    suspend fun handleScreenShotOf(bean: ShareWebViewDataBean, view: WebView): Boolean {
        setSnapshottingOf(true)
        delayBeforeScreenShot()
        bean.screenBitMap = capture(view)
        return bean.screenBitMap != null
    }

    /** Shares the screenshot: channel 1 to a WeChat chat, 2 to Moments, 3 to Weibo with the topic. */
    suspend fun handleShareImgOf(bean: ShareWebViewDataBean): Boolean {
        if (bean.screenBitMap == null) {
            return false
        }
        return when (bean.channel) {
            1, 2 -> {
                val path = withContext(Dispatchers.IO) { createShareImagePath(bean) }
                shareHelper.wechat().share(WechatShareData.ofImagePath(path, bean.channel == 1))
            }
            3 -> {
                val filePath = Ref.ObjectRef<String>()
                withContext(Dispatchers.IO) { WebViewHolderShareImg4(filePath, this@WebViewHolder, bean).run() }
                val uri = WeiboShareData.getShareUri(activity, File(filePath.element))
                shareHelper.weibo().share(
                    WeiboShareData.ofTopicsImages(listOf(bean.topic), bean.description, bean.link, listOf(uri))
                )
            }
            else -> false
        }
    }

    /** Shares the link: channel 1 or 2 as a WeChat page card with the app icon, 3 as a Weibo post. */
    suspend fun handleShareLinkOf(bean: ShareWebViewDataBean): Boolean {
        return when (bean.channel) {
            1, 2 -> {
                activity.showProgressDialog()
                val callback = ShareThumbCallback(this, bean, bean.channel == 1)
                try {
                    callback.onBytes(withContext(Dispatchers.IO) { iconThumb() })
                    true
                } catch (e: IOException) {
                    callback.onFailure(e)
                    false
                }
            }
            3 -> shareHelper.weibo().share(WeiboShareData.ofText(bean.topic, bean.description, bean.link))
            else -> false
        }
    }

    /** Saves the screenshot as a picture in the app's external files folder. */
    suspend fun saveShareBitmapsOf(bean: ShareWebViewDataBean): Boolean {
        if (bean.screenBitMap == null) {
            return false
        }
        val filePath = Ref.ObjectRef<String>()
        withContext(Dispatchers.IO) { WebViewHolderShareImg3(filePath, this@WebViewHolder, bean).run() }
        activity.showToast("图片已保存")
        return File(filePath.element).exists()
    }

    /**
     * Cuts the screenshot into slices of the page's clip ratio (4:3 when it gave none) and saves
     * them as handbook_slice_<n>.jpg in the app's external files folder.
     */
    suspend fun handleClipBitmapsOf(bean: ShareWebViewDataBean): Boolean {
        val bitmap = bean.screenBitMap ?: return false
        val dir = activity.getExternalFilesDir(null) ?: return false
        return withContext(Dispatchers.IO) {
            val slices: List<Bitmap>? = if (clipRatio > 0) {
                bitmap.splitBitmap(clipRatio, Color.WHITE)
            } else {
                mutableListOf<Bitmap>().also { clipBitMap(bitmap, this@WebViewHolder, 4, 3, Color.WHITE, it) }
            }
            !slices.isNullOrEmpty() && slices.withIndex().all { (index, slice) ->
                slice.saveBitmapAsJpeg(dir.absolutePath, "handbook_slice_$index.jpg") != null
            }
        }
    }

    /** Uploads the screenshot as a PNG and hands the page the key it was stored under. */
    suspend fun handleUploadImageOf(bean: ShareWebViewDataBean): Boolean {
        val bitmap = bean.screenBitMap ?: return false
        val key = try {
            uploadImageFlow(bitmap).uploadedKeys(this).flowOn(Dispatchers.IO).first()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return false
        }
        callJs("receiveUploadedImage", key)
        return true
    }

    /** Writes the page as a one-page PDF at PDF_PATH and offers it to other apps; failures are toasted. */
    suspend fun handleCreateAndSharePdfOf() {
        val bitmap = capture(webView.getRawWebView() as WebView)
        if (bitmap == null) {
            ToastErrorCallback("生成 PDF 失败")
            return
        }
        try {
            withContext(Dispatchers.IO) { writePdf(bitmap, File(PDF_PATH)) }
        } catch (e: IOException) {
            ToastErrorCallback(e.message)
            return
        }
        ShareFileCallback(this)()
    }

    /** Offers the PDF at path to other apps through the system share sheet. */
    fun shareFile(activity: Activity, path: String) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".sharing.fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * The whole page when the web view reports its size and content height, else what the tab
     * shows; null when the tab is not laid out.
     */
    private fun capture(view: WebView): Bitmap? {
        if (view.width > 0 && view.contentHeight > 0) {
            return webView.captureWebViewBitmap()
        }
        if (webView.width <= 0 || webView.height <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.RGB_565)
        webView.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Writes a one-page PDF that shows the bitmap as a JPEG across an A4-wide page (595 pt), as
     * tall as the bitmap needs.
     */
    private fun writePdf(bitmap: Bitmap, file: File) {
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val width = PDF_PAGE_WIDTH
        val height = bitmap.height * PDF_PAGE_WIDTH / bitmap.width
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun write(text: String) = pdf.write(text.toByteArray(Charsets.US_ASCII))
        fun addObject(dictionary: String, stream: ByteArray? = null) {
            offsets += pdf.size()
            write("${offsets.size} 0 obj\n")
            if (stream == null) {
                write(dictionary)
            } else {
                write("<< $dictionary /Length ${stream.size} >>\nstream\n")
                pdf.write(stream)
                write("\nendstream")
            }
            write("\nendobj\n")
        }
        write("%PDF-1.4\n")
        addObject("<< /Type /Catalog /Pages 2 0 R >>")
        addObject("<< /Type /Pages /Kids [3 0 R] /Count 1 >>")
        addObject(
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] " +
                    "/Resources << /XObject << /Im0 4 0 R >> >> /Contents 5 0 R >>"
        )
        addObject(
            "/Type /XObject /Subtype /Image /Width ${bitmap.width} /Height ${bitmap.height} " +
                    "/ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode", jpeg
        )
        addObject("", "q $width 0 0 $height 0 0 cm /Im0 Do Q".toByteArray(Charsets.US_ASCII))
        val xref = pdf.size()
        write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write(String.format(Locale.US, "%010d 00000 n \n", it)) }
        write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        FileOutputStream(file).use { pdf.writeTo(it) }
    }

    /** The app icon as a small JPEG, well under WeChat's 64 KB for a card's thumbnail. */
    private fun iconThumb(): ByteArray {
        val thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(thumb)
        canvas.drawColor(Color.WHITE)
        val icon = activity.packageManager.getApplicationIcon(activity.applicationInfo)
        icon.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE)
        icon.draw(canvas)
        val out = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }

    /** What the page asks for with callReceiveDeviceInfo. */
    private fun deviceInfo(): Map<String, Any?> {
        val metrics = activity.resources.displayMetrics
        val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else 0
        return mapOf(
            "platform" to "android",
            "osVersion" to Build.VERSION.RELEASE,
            "model" to Build.MODEL,
            "appVersion" to activity.packageManager.getPackageInfo(activity.packageName, 0).versionName,
            "density" to metrics.density,
            "screenWidth" to metrics.widthPixels / metrics.density,
            "statusBarHeight" to statusBarHeight / metrics.density,
            "nightMode" to SettingsUtils.isNightMode(),
            "userId" to serviceLocator.getService(AccountService::class.java)?.getAccountId(activity),
            "date" to Calendar.getInstance().formatDate(),
            "wechatInstalled" to WECHAT_PACKAGE.isPackageInstalled(activity),
            "weiboInstalled" to WEIBO_PACKAGE.isPackageInstalled(activity)
        )
    }

    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        activity.lifecycleScope.launch(errorHandler, block = block)
    }

    /**
     * The page's bridge, window.HandBookBridge. The page calls it on its own thread; each call is
     * handed on to the main thread.
     */
    inner class Controller {

        @JavascriptInterface
        fun notifyFinish() {
            mainHandler.post(FinishNotifyRunnable(this@WebViewHolder))
        }

        @JavascriptInterface
        fun noteFlag(json: String) {
            val bean = gson.fromJson(json, ShareWebViewDataBean.WebNoteFlagBean::class.java)
            mainHandler.post(NoteFlagRunnable(this@WebViewHolder, bean))
        }

        @JavascriptInterface
        fun searchWord(json: String) {
            val bean = gson.fromJson(json, ShareWebViewDataBean.WebSearchWordBean::class.java)
            mainHandler.post(SearchWordRunnable(this@WebViewHolder, bean))
        }

        @JavascriptInterface
        fun finishArticle(json: String) {
            val bean = gson.fromJson(json, ShareWebViewDataBean.WebFinishArticleBean::class.java)
            mainHandler.post(FinishArticleRunnable(bean, this@WebViewHolder))
        }

        @JavascriptInterface
        fun callReceiveDeviceInfo() {
            launch { callReceiveDeviceInfoFunc() }
        }

        /** Runs the share steps named by options (a JSON array) on the share data (JSON). */
        @JavascriptInterface
        fun share(data: String, options: String) {
            launch { shareFromJson(data, gson.fromJson(options, Array<String>::class.java)) }
        }

        /** Screenshots the page and shares it to channel; the region gives the slice ratio. */
        @JavascriptInterface
        fun shareScreenshot(width: Float, x: Float, height: Float, y: Float, channel: Int) {
            launch { this@WebViewHolder.shareScreenshot(width, x, height, y, channel) }
        }

        /** Hands the page the device's facts through its receiveDeviceInfo. */
        fun sendDeviceInfoOf() {
            callJs("receiveDeviceInfo", deviceInfo())
        }
    }

    companion object {
        private const val JS_BRIDGE = "HandBookBridge"
        private const val THUMB_SIZE = 150
        private const val PDF_PAGE_WIDTH = 595
        private const val WECHAT_PACKAGE = "com.tencent.mm"
        private const val WEIBO_PACKAGE = "com.sina.weibo"

        /** Where the hand-book PDF is written: record/handlebook.pdf in the user's cache folder. */
        val PDF_PATH: String
            get() = PdfPathLambda()
    }
}
