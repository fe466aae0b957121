/*
 * Shows the bundled privacy policy or user agreement HTML in a WebView inside an alert dialog; the
 * confirm button has no listener, so it only dismisses the dialog.
 */
package com.quavoto.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * 隐私政策和用户协议弹窗
 */
public class ProtocolDialog {
    public static void showPrivacyPolicy(Context context) {
        show(context, "隐私政策", "file:///android_asset/privacy_policy.html");
    }

    public static void showUserAgreement(Context context) {
        show(context, "用户协议", "file:///android_asset/user_agreement.html");
    }

    private static void show(Context context, String title, String url) {
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton("确定", null)
                .show();
    }
}
