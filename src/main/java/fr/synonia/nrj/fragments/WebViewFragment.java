/*
 * Hosts a WebView that shows a marketing page, loaded from the ARG_URL argument or, without it,
 * from the application's marketing redirect URL. onViewCreated moves the container below the
 * toolbar, clears the cache and history, enables JavaScript and storage, and installs the inner
 * WebViewClient. That client fades between the page and a loading indicator, and it sends tel,
 * sms, mailto and deeplink links out of the WebView. A keyboard listener shrinks the WebView while
 * the soft keyboard is shown and gives back its earlier height when the keyboard hides.
 */
package fr.synonia.nrj.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.activities.MainActivity;
import fr.synonia.nrj.utils.KeyboardUtils;
import fr.synonia.nrj.utils.RSLog;
import fr.synonia.nrj.utils.SharedUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class WebViewFragment extends AbstractFragment implements Miniplayer{
	
	/**
	 * Bundle keys written by newInstance; onViewCreated reads ARG_URL.
	 */
	public static String ARG_URL = "ARG_URL";
	public static String ARG_TITLE = "ARG_TITLE";

	/**
	 * The layout may not contain this view, so every use checks it for null.
	 */
	@BindView(R.id.activityIndicator)
	@Nullable
	View activityIndicator;
	@BindView(R.id.marketingWebView)
	WebView 	webView;
	@BindView(R.id.applicationContainer)
	ViewGroup applicationContainer;
	
	private class MarketingWebViewClient extends WebViewClient {
		
		@Override
		public void onLoadResource(WebView view, String url) {
			RSLog.d("", "onLoadResource: " + url);
			super.onLoadResource(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			webView.animate().alpha(1.0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
			if(activityIndicator != null) activityIndicator.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
		}
		
		/**
		 * Each page load fades the page out and the indicator in over 500 ms, and onPageFinished
		 * does the reverse.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			webView.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
			if(activityIndicator != null) activityIndicator.animate().alpha(1f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every branch returns true, so the WebView never follows a link on its own. Dial, SMS
			// and mail links open another app and reload the page, deeplinks are stored and handed
			// to MainActivity, and any other URL is loaded explicitly in the same view.
			if(url.startsWith("tel:")){
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					view.reload();
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().log("tel not supported");
				}
				return true;
			} else 	if(url.startsWith("sms:") || url.startsWith("mailto:")){
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					view.reload();
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().log("sms or mail not supported");
				}
				return true;
			} else if (url.startsWith("deeplink://")){
				// C'est un deeplink interne :
				SharedUtils.getInstance(requireContext()).setDeepLink(url);
				// The stored deep link is left for MainActivity to pick up, and the WebView itself
				// does not navigate.
				Intent intent = new Intent(requireContext(), MainActivity.class);
				startActivity(intent);
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}
	
	/**
	 * Both values go into the arguments bundle, so they survive recreation of the fragment.
	 */
	public static WebViewFragment newInstance(String url, String title) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		args.putString(ARG_TITLE, title);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_marketing;
	}
	
	@Override
	public boolean registerBus() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();
		FirebaseCrashlytics.getInstance().log(WebViewFragment.class.getSimpleName());
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// On ajoute un padding si on est dans un fragment et que l'on doit prendre en compte la toolbar
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) applicationContainer.getLayoutParams();
		// Only the top margin changes, set to actionBarHeight, and the other three margins are
		// kept.
		params.setMargins(params.leftMargin, actionBarHeight, params.rightMargin, params.bottomMargin);
		applicationContainer.setLayoutParams(params);

		// Cache and history are wiped every time the view is created, so each visit starts a fresh
		// load.
		webView.clearCache(true);
		webView.clearHistory();

		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// Holds the WebView height measured just before the keyboard opened; zero means there is
		// no height to restore yet.
		final	 AtomicInteger lastKeyboardHeight = new AtomicInteger();

		KeyboardUtils.addKeyboardToggleListener(getLifecycleActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
			@Override
			public void onToggleSoftKeyboard(boolean isVisible) {
				Rect r = new Rect();
				view.getWindowVisibleDisplayFrame(r);
				int screenHeight = view.getRootView().getHeight();

				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				int keypadHeight = screenHeight - r.bottom;

				// With a root height of 2000, r.bottom at 1200 (a keypad of 800) and
				// actionBarHeight 150, the WebView becomes full root width and 2000 - 150 - 800 =
				// 1050 tall. When the keyboard hides, the saved height comes back, unless no
				// height was ever saved.
				if (isVisible) {
					lastKeyboardHeight.set(webView.getHeight());
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getRootView().getWidth(), webView.getRootView().getHeight() - actionBarHeight - keypadHeight);
					webView.setLayoutParams(layoutParams);
				} else{
					if (lastKeyboardHeight.get() != 0){
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getRootView().getWidth(), lastKeyboardHeight.get());
						webView.setLayoutParams(layoutParams);
					}

				}
			}
		});

		// Mixed content mode exists only from Lollipop on; compatibility mode applies the
		// platform's compatibility policy to http resources on https pages.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setWebViewClient(new MarketingWebViewClient());

		// The marketing URL is read first, and an ARG_URL entry in the arguments replaces it.
		String url = BaseApplication.getInfos().getMarketingRedirectUrl();
		if(getArguments() != null && getArguments().containsKey(ARG_URL))
			url = getArguments().getString(ARG_URL);
		
		webView.loadUrl(url);
	}
	
	@Override
    public boolean implementsMiniplayer(Context context) {
        return true;
    }
}
