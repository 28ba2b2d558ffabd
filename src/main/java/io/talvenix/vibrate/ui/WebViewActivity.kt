/*
 * Shows one web page in a WebView, taken from the url extra, with an optional title and
 * open-in-browser button. rootUrl is fixed at start, while the navigation and page-finished
 * callbacks rewrite currentUrl, and back handling compares the two. Pop-up windows are routed into
 * the main WebView. initWebView must install settings and clients before the first loadUrl so that
 * load passes through these callbacks.
 */
package io.talvenix.vibrate.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.WebViewActivityBinding

import galbedex.lib.ui.BaseSimpleBindingActivity

class WebViewActivity : BaseSimpleBindingActivity<WebViewActivityBinding>() {
    private var rootUrl: String = ""
    /**
     * Latest window created by onCreateWindow. The previous one is destroyed when it is replaced,
     * and the last one in onDestroy.
     */
    private var popupWebView: WebView? = null
    /**
     * Written by both URL overrides, the pop-up client and onPageFinished, and read only by
     * onBackPressed.
     */
    var currentUrl: String = ""

    /**
     * Back first walks the WebView history. With no history left, it reloads the root page, and
     * only a second back from the root closes the screen. A page finished with no history is the
     * root, even where its address was redirected or normalised.
     */
    override fun onBackPressed() {
        if (currentUrl != rootUrl) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                currentUrl = rootUrl
                binding.webView.loadUrl(rootUrl)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes empty, so one emptiness check covers both cases and closes the
        // screen before any WebView setup.
        rootUrl = intent.getStringExtra("url") ?: ""
        if (TextUtils.isEmpty(rootUrl)) {
            finish()
            return
        }
        currentUrl = rootUrl
        binding.titleBar.tvTitle.text = intent.getStringExtra("title")
        initWebView(binding.webView, webViewClient, webChromeClient)
        binding.webView.loadUrl(rootUrl)
        binding.titleBar.ivBack.setOnClickListener { finish() }
        if (intent.getBooleanExtra("can_open_in_browser", false)) {
            binding.titleBar.ivEnd.visibility = View.VISIBLE
            binding.titleBar.ivEnd.setOnClickListener {
                // Opens the root address externally, not the page currently shown.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(rootUrl)))
            }
        }
    }

    override fun onDestroy() {
        popupWebView?.destroy()
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.web_view_activity
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(webView: WebView?, url: String?) {
            // With history, the page's own title is shown. With none, the extra title comes back
            // only when url equals rootUrl exactly, and otherwise the previous title stays.
            if (webView != null && webView.canGoBack()) {
                binding.titleBar.tvTitle.text = webView.title
            } else if (url == rootUrl) {
                binding.titleBar.tvTitle.text = intent.getStringExtra("title")
            }
            currentUrl = if (webView != null && !webView.canGoBack()) rootUrl else url ?: ""
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Older string overload. The load is redone in this same view and true is returned, so
            // links stay inside the screen.
            currentUrl = url ?: ""
            view?.loadUrl(currentUrl)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            currentUrl = request?.url.toString()
            // Calls WebViewClient's own string overload, not the one above. That overload returns
            // false, so the WebView loads the request itself and only currentUrl is recorded here.
            return super.shouldOverrideUrlLoading(view, request?.url.toString())
        }
    }

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView?, isDialog: Boolean,
            isUserGesture: Boolean, resultMsg: Message?
        ): Boolean {
            // The new window's view is never displayed. Its first navigation is loaded into the
            // main WebView instead, so pop-ups replace the current page. Only the latest one is kept,
            // and it is destroyed with the screen.
            val newWebView = WebView(this@WebViewActivity)
            popupWebView?.destroy()
            popupWebView = newWebView
            newWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    currentUrl = url
                    binding.webView.loadUrl(url)
                    return true
                }
            }
            // Requires a non-null message whose obj is the WebViewTransport. Sending it hands
            // newWebView to the engine as the new window.
            val transport = resultMsg!!.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()
            return true
        }

        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            if (newProgress >= 100) {
                // Posted on the WebView so the bar hides on the UI thread one second after loading
                // completes.
                binding.webView.postDelayed({ binding.progressBar.visibility = View.GONE }, 1000)
            }
        }
    }

    companion object {
        @SuppressLint("SetJavaScriptEnabled")
        fun initWebView(webView: WebView, webViewClient: WebViewClient, webChromeClient: WebChromeClient) {
            val settings = webView.settings
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.setSupportZoom(true)
            settings.useWideViewPort = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            // This and multiple-window support are both needed for window.open calls to reach
            // onCreateWindow.
            settings.javaScriptCanOpenWindowsAutomatically = true
            // An https page will not load http subresources.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            settings.setSupportMultipleWindows(true)
            webView.webChromeClient = webChromeClient
            webView.webViewClient = webViewClient
        }
    }
}
