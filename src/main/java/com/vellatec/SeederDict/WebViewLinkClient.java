package com.vellatec.SeederDict;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Routes link taps in the dictionary WebView by URL scheme: word links, embedded resources,
 * sounds, and external links.
 */
final class WebViewLinkClient extends WebViewClient
{
    final DictionaryActivityBase owner;
    
    WebViewLinkClient(DictionaryActivityBase owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onLoadResource(WebView view, String url)
    {
        url.trim();
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
    {
        Toast.makeText(this.owner, description, Toast.LENGTH_SHORT).show();
    }

    /*
     * According to Android javadoc, override this method will override the
     * default behavior of Android wherein the browser will try to handle all
     * urls. Return true if all urls should be handled here return false if
     * Android should fall back to default behaviour for http: and https: or you
     * process the url here if it is a "special" url.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String linkOriginal) 
    {
        WebView webView = this.owner.getWebView();
        // The lower-cased copy is used only to match schemes. Decoding and external hand-off use
        // the original so the case of words and paths is kept.
        String link = linkOriginal.toLowerCase();
        link.trim();

        boolean isWordLink = false;
        String protocal = null;
        if (link.startsWith("entry://"))
            protocal="entry://";
        else if (link.startsWith("bword://"))
            protocal="bword://";
        
        if (protocal != null)
            isWordLink = true;
        
        if (isWordLink) {
            String tmpLink = "";
            String anchor = "";
            try {
                try {
                    tmpLink = URLDecoder.decode(linkOriginal, "utf-8");
                } catch (IllegalArgumentException e) {
                    // A '%' not followed by two hex digits: the link is taken as written.
                    tmpLink = linkOriginal;
                }
                tmpLink = tmpLink.replaceFirst(protocal, "");
                String[] x = tmpLink.split("#");
                tmpLink = x[0];
                if (x.length > 1) {
                    anchor = x[1];
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (tmpLink.length() > 0) {
                this.owner.saveScale();
                this.owner.syncWordList(tmpLink);
                // Try locating the word
                if (this.owner.loadWord(tmpLink)) {
                    // The word is opened and recorded as previous only when loadWord finds it.
                    this.owner.openWord(tmpLink, false, true);
                    this.owner.setPreviousWord(tmpLink);
                }

            }
            if (anchor.length() > 0) {
                // Escape the anchor so it stays inside the script's string literal
                String safeAnchor = anchor.replace("\\", "\\\\").replace("\"", "\\\"");
                webView.loadUrl("javascript:location.href=\"#" + safeAnchor + "\"");
            } else {
                // Without an anchor the page is shown from the top.
                webView.scrollTo(0,0);
            }
        } // Embedded resource, shown as an image
        else if (link.startsWith("resfil://") || link.startsWith("resemb://")) {
            String resPath = owner.getDictService().urlToPath(linkOriginal);
            // No dictionary of the group holds the resource.
            if (resPath == null) {
                Toast.makeText(this.owner, "Unable to handle url: " + linkOriginal, Toast.LENGTH_SHORT).show();
                return true;
            }
            // The path is HTML-encoded so a quote in it cannot end the src attribute.
            String htmlSnippet = "<html><body><img src='" + TextUtils.htmlEncode(resPath) + "'/></body></html>";
            webView.loadData(htmlSnippet, "text/html", "utf-8");
        } 
        else if (link.startsWith("speakphonetiu://"))
        {
            // Cut from the lower-cased link, so the file name passed on is lower case.
            String rawFileName = link.substring("speakphonetiu://".length(), link.length());
            
            String mp3FileName="";
            try {
                mp3FileName =  URLDecoder.decode(rawFileName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Returning false lets the WebView load the URL itself.
                return false;
            } catch (IllegalArgumentException e) {
                // A '%' not followed by two hex digits: the name is taken as written.
                mp3FileName = rawFileName;
            }
            
            owner.playSound(mp3FileName);
            
        } else if (link.startsWith("sound://")) {
            // The extension is dropped, if there is one: playSound tries each sound type itself.
            String soundResName = link.substring("sound://".length());
            if (soundResName.lastIndexOf('.') >= 0)
                soundResName = soundResName.substring(0, soundResName.lastIndexOf('.'));

            owner.playSound(soundResName);
        }// Hand web and mail urls off to the OS
        else if (link.startsWith("http://") || link.startsWith("https://")
                || link.startsWith("ftp://") || link.startsWith("sftp://")
                || link.startsWith("mailto:")) {
            // Uses the original link so case-sensitive paths and queries survive.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkOriginal));
            try {
                this.owner.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.owner, "Unable to handle url: " + linkOriginal, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.owner, "Unable to handle url: " + linkOriginal, Toast.LENGTH_SHORT).show();
            // Unknown schemes are reported, and false lets the WebView try them itself.
            return false;
        }
        
        // True tells the WebView it must not load the URL itself.
        return true;

    }

}
