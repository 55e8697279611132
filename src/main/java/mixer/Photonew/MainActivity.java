/*
 * Runs the start screen. It loads a banner ad when online, wires buttons to the editor, the album
 * and the app's store page, and fills a horizontal RecyclerView with other apps fetched as JSON.
 * onCreate sets the layout manager before loadApps runs. The Volley callback fills the apps field
 * and then calls setupRecyclerView, which attaches an AppAdapter over that same list; the
 * adapter's click handler reads apps by position. There are two interstitial paths: the editor
 * button loads a Google ad shown from its onAdLoaded, and the album button loads a Facebook ad
 * shown once loaded.
 */
package mixer.Photonew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private Activity activity;
    ImageView btnStart, btnAlbum, btnRate;
    RecyclerView recyclerView;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * interstitialAd is assigned in the start button handler before the listener that calls this
     * is attached. Called before that, the field would still be null.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    private ArrayList<AppItem> apps;
    private RequestQueue requestQueue;

    private void loadApps() {
        // Replaces the list on each call. The adapter is created only after parsing finishes, so
        // rows appear all at once.
        apps = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://moreapps.example/More_Apps/apps_json.php?dirpath=mixer_editer", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response -->  " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optJSONArray returns null when "Sky" is missing or is not an array.
                    // jsonArray.length() then throws, and the catch below only prints, so no
                    // adapter is set.
                    JSONArray jsonArray = jsonObject.optJSONArray("Sky");
                    System.out.println("jsonArray -->  " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // optString gives "" for a missing key, so an entry with no package or
                        // image URL still becomes a row.
                        apps.add(new AppItem(object.optString("IMG_URL"), object.optString("App_Package")));
                    }
                    // Called from the Volley response listener, which Volley delivers on the main
                    // thread, so the RecyclerView can be touched here.
                    setupRecyclerView();
                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("response --> " + error.getMessage());
            }
        }) {
        };
        // Sets a 60000 ms (60 s) initial timeout and keeps Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on each call; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(stringRequest);
    }

    private void setupRecyclerView() {
        AppAdapter appAdapter = new AppAdapter(activity, apps);
        recyclerView.setAdapter(appAdapter);
        appAdapter.setOnItemClickListener(new AppAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Reads from the same apps list the adapter displays, so the position matches the
                // tapped row. The package string is appended to the store details query.
                String app = apps.get(position).getAppPackage();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + app));
                startActivity(intent);
            }
        });
    }

    public void showFullScreenAd() {
        if (isNetworkAvailable()) {
            // Creates a new ad object on every call, using the placement id from the fb_full
            // string resource. Nothing happens when offline.
            final com.facebook.ads.InterstitialAd fullScreenAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_full));
            fullScreenAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Because the ad is shown from onAdLoaded, it appears whenever loading
                    // completes, which can be after the album screen has opened.
                    if (fullScreenAd != null && fullScreenAd.isAdLoaded()) {
                        fullScreenAd.show();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            fullScreenAd.loadAd();

        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when there is an active network that reports itself both available and
        // connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        // Ends this activity directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue stays null when loadApps never ran, for example when the device was offline
        // at creation.
        if (requestQueue != null)
            requestQueue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // The native ad is requested only if the device is online at creation, and the request is
        // not repeated later.
        if (isNetworkAvailable()) {
            NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        btnStart = (ImageView) findViewById(R.id.btn_start);
        btnAlbum = (ImageView) findViewById(R.id.btnAlbum);

        btnRate = (ImageView) findViewById(R.id.btn_rate);
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, My_Album.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The album starts first and the ad load follows, so if the ad loads it shows over
                // the album screen.
                showFullScreenAd();
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Image_Editing.class);
                startActivity(intent);
                // Each tap creates a new Google interstitial and replaces the field. The listener
                // is attached right after loadAd and shows the ad as soon as it reports loaded.
                interstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitialAd();
                    }
                });
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + "mixer.Photonew"));
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The fetch is gated on ConnectionDetector. When offline, a toast is shown and the app row
        // stays empty.
        if (ConnectionDetector.isConnected(activity))
            loadApps();
        else Toast.makeText(activity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
    }
}
