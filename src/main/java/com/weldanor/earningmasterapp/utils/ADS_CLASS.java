/*
 * Most networks follow one cycle: a load puts the ad in its static slot, or leaves readiness to
 * the SDK for Vungle and IronSource. A show takes the ad and clears the slot before displaying it,
 * and the close callback asks for the next one. The calling screen picks rewarded shows from its
 * settings, while showInterstitial walks the interstitial slots in a fixed order. EverdayGiftViewA
 * calls the Vungle, AdColony and IronSource init methods before the matching loads.
 */
package com.weldanor.earningmasterapp.utils;

import android.app.Activity;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.weldanor.earningmasterapp.AppController;

import java.util.Map;

/**
 * The ads of every network the reward screens name in their settings. Loaded ads are kept in static
 * fields (null: nothing loaded; Vungle and IronSource keep theirs in the SDK); a shown ad is dropped
 * and a new one loaded when it closes. The screens credit their points themselves, so the reward
 * callbacks only log. Calls without an Activity read the settings through AppController.getContext().
 */
public class ADS_CLASS {

    private static final String TAG = "ADS_CLASS";

    /**
     * Static, so one loaded ad is shared across screens and outlives the Activity that requested
     * it.
     */
    private static RewardedAd admobRewardedAd;
    private static InterstitialAd admobInterstitialAd;
    private static AdColonyInterstitial adColonyRewardedAd, adColonyInterstitialAd;
    private static StartAppAd startAppInterstitialAd;
    /**
     * Created on the first AppLovin show and then reused; unlike the other slots it is never set
     * back to null.
     */
    private static AppLovinIncentivizedInterstitial appLovinAd;

    // AdMob rewarded
    public static void AdmobVideoAdLoad(Activity activity) {
        // A held ad is kept and no second request is made.
        if (admobRewardedAd == null) {
            RewardedAd.load(activity, App_Settings.getString(activity, "admob_video_ads_id"),
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            // Stored for ShowAdmobVideo; while held, it also stops
                            // AdmobVideoAdLoad from asking again.
                            admobRewardedAd = ad;
                            Log.d(TAG, "AdMob rewarded ad loaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, "AdMob rewarded ad failed to load: " + loadAdError.getMessage());
                        }
                    });
        }
    }

    public static void ShowAdmobVideo(final Activity activity) {
        // With nothing loaded, this call shows nothing and only starts a load; the caller cannot
        // tell, since the method returns void.
        if (admobRewardedAd == null) {
            Log.d(TAG, "The AdMob rewarded ad wasn't ready yet. Please try again.");
            AdmobVideoAdLoad(activity);
            return;
        }
        RewardedAd ad = admobRewardedAd;
        // Cleared before showing, so a second call during playback finds null and starts a load
        // instead of showing this ad again.
        admobRewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "AdMob rewarded ad shown");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show also reloads, since the slot was already cleared.
                AdmobVideoAdLoad(activity);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "AdMob rewarded ad dismissed");
                AdmobVideoAdLoad(activity);
            }
        });
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(TAG, "AdMob reward earned");
            }
        });
    }

    // AdMob interstitial
    public static void loadAdmobAdINT(Activity activity) {
        if (admobInterstitialAd == null) {
            InterstitialAd.load(activity, App_Settings.getString(activity, "int_admob_ads_id"),
                    new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            admobInterstitialAd = ad;
                            Log.d(TAG, "AdMob interstitial loaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, "AdMob interstitial failed to load: " + loadAdError.getMessage());
                        }
                    });
        }
    }

    // Vungle: the settings name no rewarded placement of its own, so vungle_key serves as both the
    // app ID and the rewarded placement; vungle_int_ads_id is the interstitial placement.
    public static void initVungle(Activity activity) {
        Vungle.init(App_Settings.getString(activity, "vungle_key"), activity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Vungle initialized");
            }
        });
    }

    public static void loadAdVungle(Activity activity) {
        // Loads into the SDK under the vungle_key placement; playAdVungle later asks the SDK
        // whether that placement is ready.
        Vungle.loadAd(App_Settings.getString(activity, "vungle_key"), new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                Log.d(TAG, "Vungle rewarded ad loaded");
            }
        });
    }

    public static void playAdVungle(final Activity activity) {
        String placementId = App_Settings.getString(activity, "vungle_key");
        // The SDK's own ready check takes the place of a static field here.
        if (!Vungle.canPlayAd(placementId)) {
            Log.d(TAG, "The Vungle rewarded ad wasn't ready yet. Please try again.");
            loadAdVungle(activity);
            return;
        }
        Vungle.playAd(placementId, new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {
                Log.d(TAG, "Vungle rewarded ad shown");
            }

            @Override
            public void onAdRewarded(String placementId) {
                Log.d(TAG, "Vungle reward earned");
            }

            @Override
            public void onAdEnd(String placementId) {
                // Reloads the same placement once the ad ends.
                loadAdVungle(activity);
            }
        });
    }

    public static void initVungleInterstitial() {
        // Same app ID as initVungle, read through AppController's context because no Activity is
        // passed in.
        Vungle.init(App_Settings.getString(AppController.getContext(), "vungle_key"), AppController.getContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Vungle initialized for interstitials");
            }
        });
    }

    public static void loadVungleAdInterstitial() {
        Vungle.loadAd(App_Settings.getString(AppController.getContext(), "vungle_int_ads_id"), new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                Log.d(TAG, "Vungle interstitial loaded");
            }
        });
    }

    // AdColony
    public static void initRewardedAdAdColony(Activity activity) {
        // Configures both zones at once. The rewarded zone is requested below, and the
        // interstitial zone by AdcolonyInitInterstitialAd, which EverdayGiftViewA calls right
        // after.
        AdColony.configure(activity, App_Settings.getString(activity, "adcolony_app_id"),
                App_Settings.getString(activity, "adcolony_reward_zone"),
                App_Settings.getString(activity, "adcolony_int_zone_id"));
        // A single global reward listener, set again on each call; it only logs.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                Log.d(TAG, "AdColony reward earned");
            }
        });
        if (adColonyRewardedAd == null) {
            requestAdColonyRewarded();
        }
    }

    /**
     * Called at start, when a show finds nothing loaded, and from onClosed, so each closed
     * rewarded ad leads straight to a request for the next one.
     */
    private static void requestAdColonyRewarded() {
        AdColony.requestInterstitial(App_Settings.getString(AppController.getContext(), "adcolony_reward_zone"), new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Stored for ShowAdcolonyAds; a filled slot also stops initRewardedAdAdColony from
                // requesting again.
                adColonyRewardedAd = ad;
                Log.d(TAG, "AdColony rewarded ad loaded");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Log.d(TAG, "AdColony rewarded ad shown");
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                requestAdColonyRewarded();
            }
        });
    }

    public static void ShowAdcolonyAds(Activity activity) {
        if (adColonyRewardedAd == null) {
            Log.d(TAG, "The AdColony rewarded ad wasn't ready yet. Please try again.");
            requestAdColonyRewarded();
            return;
        }
        AdColonyInterstitial ad = adColonyRewardedAd;
        // Cleared before show; the onClosed from the request above brings the next ad.
        adColonyRewardedAd = null;
        ad.show();
    }

    public static void AdcolonyInitInterstitialAd() {
        // Returns while an interstitial is held. onClosed calls this method again, and by then
        // showInterstitial has cleared the slot, so the request goes through.
        if (adColonyInterstitialAd != null) {
            return;
        }
        AdColony.requestInterstitial(App_Settings.getString(AppController.getContext(), "adcolony_int_zone_id"), new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                adColonyInterstitialAd = ad;
                Log.d(TAG, "AdColony interstitial loaded");
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                AdcolonyInitInterstitialAd();
            }
        });
    }

    // StartApp
    public static void LoadStartAppInterstitial(Activity activity) {
        // The ad is published to the static slot only in onReceiveAd, so showInterstitial never
        // picks up one that is still loading.
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppInterstitialAd = startAppAd;
                Log.d(TAG, "StartApp interstitial loaded");
            }
        });
    }

    /** Loads a StartApp rewarded video and shows it as soon as it has arrived. */
    public static void StartappRewardedVideo(Activity activity) {
        // A new StartAppAd on every call with nothing cached, so each tap waits for a full load
        // before the video appears.
        final StartAppAd rewardedVideo = new StartAppAd(activity);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                Log.d(TAG, "StartApp reward earned");
            }
        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Shown from inside the load callback, so nothing appears unless the load
                // succeeds.
                rewardedVideo.showAd(new AdDisplayListener() {
                    @Override
                    public void adDisplayed(Ad ad) {
                        Log.d(TAG, "StartApp rewarded video shown");
                    }

                    @Override
                    public void adHidden(Ad ad) {
                        Log.d(TAG, "StartApp rewarded video closed");
                    }
                });
            }
        });
    }

    // IronSource
    public static void IronSourceInterstitialInt(Activity activity) {
        // Init and listener come before the first load; onInterstitialAdClosed starts the next
        // load, so IronSource stays ready without a static slot.
        IronSource.init(activity, App_Settings.getString(activity, "ironsource_app_key"));
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.d(TAG, "IronSource interstitial loaded");
            }

            @Override
            public void onInterstitialAdOpened() {
                Log.d(TAG, "IronSource interstitial shown");
            }

            @Override
            public void onInterstitialAdClosed() {
                IronSource.loadInterstitial();
            }
        });
        IronSource.loadInterstitial();
    }

    // AppLovin: no screen loads it ahead, so a show with nothing loaded loads and then shows.
    public static void ApplovinShowAds(final Activity activity) {
        // Created lazily with the application context on first use.
        if (appLovinAd == null) {
            appLovinAd = AppLovinIncentivizedInterstitial.create(activity.getApplicationContext());
        }
        // If ready, the ad is shown at once. If not, it is preloaded and shown from adReceived, so
        // the video can appear some time after the tap.
        if (appLovinAd.isAdReadyToDisplay()) {
            showAppLovin(activity);
            return;
        }
        Log.d(TAG, "The AppLovin ad wasn't ready yet. Loading it.");
        appLovinAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                showAppLovin(activity);
            }
        });
    }

    /**
     * Relies on appLovinAd being set, which both call paths in ApplovinShowAds ensure.
     */
    private static void showAppLovin(Activity activity) {
        appLovinAd.show(activity, new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                Log.d(TAG, "AppLovin reward earned");
            }
        }, new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                Log.d(TAG, "AppLovin ad shown");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                Log.d(TAG, "AppLovin ad closed");
            }
        });
    }

    /**
     * Shows the first interstitial that is loaded: AdMob, Vungle, AdColony, StartApp, IronSource.
     * With none loaded it logs and loads an AdMob one.
     */
    public static void showInterstitial(final Activity activity) {
        // Read first because Vungle readiness is checked by placement id.
        String vungleInt = App_Settings.getString(activity, "vungle_int_ads_id");
        // A branch is reached only when every one above has nothing ready, so at most one ad is
        // shown per call and a ready AdMob ad always wins.
        if (admobInterstitialAd != null) {
            InterstitialAd ad = admobInterstitialAd;
            admobInterstitialAd = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "AdMob interstitial shown");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    loadAdmobAdINT(activity);
                }
            });
            ad.show(activity);
        } else if (Vungle.canPlayAd(vungleInt)) {
            Vungle.playAd(vungleInt, new PlayAdCallback() {
                @Override
                public void onAdStart(String placementId) {
                    Log.d(TAG, "Vungle interstitial shown");
                }

                // Interstitials carry no reward, so this is left empty.
                @Override
                public void onAdRewarded(String placementId) {
                }

                @Override
                public void onAdEnd(String placementId) {
                    // Reloads the interstitial placement.
                    loadVungleAdInterstitial();
                }
            });
        } else if (adColonyInterstitialAd != null) {
            AdColonyInterstitial ad = adColonyInterstitialAd;
            // Cleared before show; the onClosed given when this ad was requested calls
            // AdcolonyInitInterstitialAd for the next one.
            adColonyInterstitialAd = null;
            ad.show();
        } else if (startAppInterstitialAd != null) {
            StartAppAd ad = startAppInterstitialAd;
            // Cleared before show, and replaced in adHidden by a freshly loaded StartAppAd.
            startAppInterstitialAd = null;
            ad.showAd(new AdDisplayListener() {
                @Override
                public void adDisplayed(Ad ad) {
                    Log.d(TAG, "StartApp interstitial shown");
                }

                @Override
                public void adHidden(Ad ad) {
                    LoadStartAppInterstitial(activity);
                }
            });
        } else if (IronSource.isInterstitialReady()) {
            // Its listener from IronSourceInterstitialInt loads the next one after close.
            IronSource.showInterstitial();
        } else {
            Log.d(TAG, "No interstitial was ready yet. Please try again.");
            // Only AdMob is reloaded here; the other networks rely on their own close callbacks or
            // earlier load calls.
            loadAdmobAdINT(activity);
        }
    }
}
