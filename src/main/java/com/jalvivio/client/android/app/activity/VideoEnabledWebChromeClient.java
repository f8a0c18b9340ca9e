package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * This class serves as a WebChromeClient to be set to a WebView, allowing it to play video. 
 * 
 * Important notes: 
 *  - The invoking activity must call VideoEnabledWebChromeClient's onBackPressed() inside of its own onBackPressed().
 * 
 */
@SuppressLint("NewApi")
public class VideoEnabledWebChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private View activityNonVideoView;
    private ViewGroup activityVideoView;
    private View loadingView;
    private WebView webView;

    private boolean isVideoFullscreen; // Indicates if the video is being displayed using a custom view (typically full-screen)
    private FrameLayout videoViewContainer;
    private CustomViewCallback videoViewCallback;

    private ToggledFullscreenCallback toggledFullscreenCallback;
    private OpenCameraCallback openCameraCallback;
    private RequestPermissionsForWebview  requestPermissionsForWebview;

    /**
     * Never use this constructor alone.
     * This constructor allows this class to be defined as an inline inner class in which the user can override methods
     */
    @SuppressWarnings("unused")
    public VideoEnabledWebChromeClient() {
    }

    /**
     * Builds a video enabled WebChromeClient.
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param activityVideoView A ViewGroup in the activity's layout that will display the video. Typically you would like this to fill the whole layout.
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = null;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * Builds a video enabled WebChromeClient.
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param activityVideoView A ViewGroup in the activity's layout that will display the video. Typically you would like this to fill the whole layout.
     * @param loadingView A View to be shown while the video is loading (typically a ProgressBar). Must be in the activity's layout. Recommended to be GONE by default. 
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * Builds a video enabled WebChromeClient.
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param activityVideoView A ViewGroup in the activity's layout that will display the video. Typically you would like this to fill the whole layout.
     * @param loadingView A View to be shown while the video is loading (typically a ProgressBar). Must be defined in the layout. Recommended to be GONE by default.
     * @param webView The WebView this client is attached to.
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, WebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
        this.isVideoFullscreen = false;
    }

    /**
     * Indicates if the video is being displayed using a custom view (typically full-screen)
     * @return true it the video is being displayed using a custom view (typically full-screen)
     */
    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    /**
     * Set a callback that will be fired when the video starts or finishes displaying using a custom view (typically full-screen)
     * @param callback A VideoEnabledWebChromeClient.ToggledFullscreenCallback callback
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }


    /**
     * Set a callback that will be fired when the web page asks to choose a file
     * @param callback A VideoEnabledWebChromeClient.OpenCameraCallback callback
     */
    public void setOpenCameraCallback( OpenCameraCallback callback) {
        this.openCameraCallback = callback;
    }

    public void setRequestPermissionsForWebview(RequestPermissionsForWebview callback) {
        this.requestPermissionsForWebview = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only FrameLayout custom views are taken over. Any other view is ignored, so
        // isVideoFullscreen stays false, onBackPressed keeps returning false and the fullscreen
        // callback is not fired.
        if (view instanceof FrameLayout){
            // A video wants to be shown
            FrameLayout frameLayout = (FrameLayout) view;
            // The focused child is where a VideoView from the WebView is looked for. Only that
            // child gets the media listeners below.
            View focusedChild = frameLayout.getFocusedChild();

            // Save video related variables
            this.isVideoFullscreen = true;
            this.videoViewContainer = frameLayout;
            this.videoViewCallback = callback;

            // Hide the non-video view, add the video view, and show it
            activityNonVideoView.setVisibility(View.INVISIBLE);
            // The container fills activityVideoView. It has to be removed again in
            // onHideCustomView, because a View can have only one parent and adding the same
            // container twice throws.
            activityVideoView.addView(videoViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activityVideoView.setVisibility(View.VISIBLE);

            // Without a VideoView, onPrepared and onCompletion never fire here. The loading view
            // is then not hidden by this class, and leaving fullscreen depends on the page or the
            // back key.
            if (focusedChild instanceof android.widget.VideoView) {
                android.widget.VideoView videoView = (android.widget.VideoView) focusedChild;

                // Handle all the required events
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            }

            // Notify full-screen change
            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(true);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        // This method should be manually called on video end in all cases because it's not always called automatically.
        // This method must be manually called on back key press (from this class' onBackPressed() method).

        if (isVideoFullscreen) {
            // Hide the video view, remove it, and show the non-video view
            activityVideoView.setVisibility(View.INVISIBLE);
            // Removal uses the stored container, so it must run before that field is reset below.
            activityVideoView.removeView(videoViewContainer);
            activityNonVideoView.setVisibility(View.VISIBLE);

            // Call back
            if (videoViewCallback != null) {
                // The WebView is told the view is gone before local state is cleared and before
                // the fullscreen listener hears about it.
                videoViewCallback.onCustomViewHidden();
            }

            // Reset video related variables
            isVideoFullscreen = false;
            videoViewContainer = null;
            videoViewCallback = null;

            // Notify full-screen change
            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(false);
            }
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Precondition: setRequestPermissionsForWebview must be called before any page asks for a
        // permission, since the field is used without a null check. The receiver decides whether
        // to grant or deny the request.
        this.requestPermissionsForWebview.requestPermissionForWebview(request);
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            // Made visible here and hidden again in onPrepared once the VideoView's player is
            // ready.
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Any completion of the VideoView leaves fullscreen, including the errors routed here
        // through onError.
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false; // By returning false, onCompletion() will be called
    }

    /**
     * Notifies the class that the back key has been pressed by the user.
     * This must be called from the Activity's onBackPressed(), and if it returns false, the activity itself should handle it. Otherwise don't do anything.
     * @return Returns true if the event was handled, and false if it was not (video view is not visible)
     */
    public boolean onBackPressed() {
        // Returns true only while a custom view is shown, so the activity's own back handling runs
        // in every other case.
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        else {
            return false;
        }
    }
    

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        System.out.println(" TEST A CAMREA OPEN ");

        if (openCameraCallback != null) {
            openCameraCallback.openCamera( webView,  filePathCallback,  fileChooserParams);
        }

        // Returning true tells the WebView the app handles the chooser itself. filePathCallback is
        // then expected to receive a result, or null when cancelled, from the callback.
        return true;
    }

    /**
     * Callback called whenever the app toggles between non-fullscreen and fullscreen mode.
     * Typically you would like to hide the status bar and make the activity go landscape.
     */
    public interface ToggledFullscreenCallback {
        /**
         *
         * @param fullscreen Indicates if the video is being displayed using a custom view (typically full-screen)
         */
        void toggledFullscreen(boolean fullscreen);
    }

    /**
     * Receives the WebView's file chooser request. The implementer owns filePathCallback and must
     * complete it.
     */
    public interface OpenCameraCallback {
        /**
         *
         * @param webView The webview object
         * @param filePathCallback A ValueCallback
         * @param fileChooserParams A fileChooser Parameters
         */
        void openCamera(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }

    /**
     * Receives every permission request from the WebView. It must be set before pages ask for any.
     */
    public interface RequestPermissionsForWebview {
        void requestPermissionForWebview(PermissionRequest request);
    }
}
