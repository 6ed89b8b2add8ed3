/*
 * Holds typed references to the views of the activity_main layout so other code can reach them
 * through fields instead of repeated id lookups. The two inflate methods turn the layout resource
 * into a view tree and hand its root to bind. bind searches that tree for every required R.id and
 * passes the found views to the private constructor, so an instance exists only after all lookups
 * succeed. The first id that cannot be found ends bind with a NullPointerException carrying that
 * id's resource name. getRoot returns the top LinearLayout of the tree that the fields belong to.
 */
package com.valtetor.earpiece.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valtetor.earpiece.R;

/**
 * Implements ViewBinding, whose contract is a single getRoot method; all other access goes through
 * the public final fields, which are set once in the constructor and cannot be reassigned
 * afterwards.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top of the bound view tree, kept private and exposed only through getRoot; bind casts the view
   * it receives to LinearLayout before storing it here, so a root of any other class fails with a
   * ClassCastException before a binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although marked NonNull, these fields are only guaranteed non-null because bind returns early
   * with an exception on any missing lookup and the constructor is private, so no other path can
   * pass null.
   */
  @NonNull
  public final LinearLayout bannerDemoMode;

  /**
   * Typed as BottomNavigationView, so the view carrying R.id.bottomNav must be that class or a
   * subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * The MaterialButton fields below are declared with the Material Components button class rather
   * than the platform Button, so callers can use MaterialButton methods without casting.
   */
  @NonNull
  public final MaterialButton btnApplyTickets;

  @NonNull
  public final MaterialButton btnBannerBuy;

  @NonNull
  public final MaterialButton btnBuySubscription;

  @NonNull
  public final MaterialButton btnClearTickets;

  @NonNull
  public final MaterialButton btnImportFile;

  @NonNull
  public final MaterialButton btnLoadSample;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnPasteKey;

  @NonNull
  public final MaterialButton btnPrev;

  @NonNull
  public final MaterialButton btnStopSystem;

  @NonNull
  public final MaterialButton btnSupport;

  @NonNull
  public final MaterialButton btnTestAudioProfile;

  @NonNull
  public final MaterialButton btnTestVoice;

  /**
   * Unlike the neighbouring button fields, btnThemeToggle is an ImageButton, so
   * MaterialButton-specific methods are not available on it.
   */
  @NonNull
  public final ImageButton btnThemeToggle;

  @NonNull
  public final MaterialButton btnTogglePrompter;

  /**
   * The card fields are declared only as LinearLayout; anything finer about each card lives in the
   * layout resource, not in this class.
   */
  @NonNull
  public final LinearLayout cardMicSignal;

  @NonNull
  public final LinearLayout cardModes;

  @NonNull
  public final LinearLayout cardProfiles;

  @NonNull
  public final LinearLayout cardSliders;

  @NonNull
  public final LinearLayout cardSpeech;

  @NonNull
  public final LinearLayout cardSubBenefits;

  @NonNull
  public final LinearLayout cardSubDevice;

  @NonNull
  public final LinearLayout cardSubStatus;

  @NonNull
  public final LinearLayout cardSubTariffs;

  @NonNull
  public final LinearLayout cardTicket;

  @NonNull
  public final LinearLayout cardVoices;

  /**
   * Declared as SwitchMaterial even though its name begins with cb, so code reading its state
   * should use the CompoundButton methods that SwitchMaterial inherits.
   */
  @NonNull
  public final SwitchMaterial cbAudioFeedback;

  /**
   * The divider fields are typed as plain View, the widest type, so whatever widget carries these
   * ids in the layout passes the assignment in bind.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerMode1;

  @NonNull
  public final View dividerMode2;

  @NonNull
  public final View dividerProfile;

  @NonNull
  public final View dividerProfile1;

  @NonNull
  public final View dividerProfile2;

  @NonNull
  public final View dividerSubActivation;

  @NonNull
  public final View dividerTariff1;

  @NonNull
  public final View dividerTariff2;

  @NonNull
  public final View dividerTop;

  /**
   * Both EditText fields give direct access to editable text through getText and setText without a
   * cast.
   */
  @NonNull
  public final EditText etLicenseKey;

  @NonNull
  public final EditText etTicketsText;

  /**
   * ivSpinnerArrow and layoutSpinnerVoices are separate fields from spinnerVoices; this class does
   * not link them, so any coordination between them is left to the caller.
   */
  @NonNull
  public final ImageView ivSpinnerArrow;

  @NonNull
  public final FrameLayout layoutSpinnerVoices;

  @NonNull
  public final LinearLayout layoutTopBar;

  /**
   * Three ProgressBar fields follow; their range and value are set on the views themselves and
   * nothing here constrains them.
   */
  @NonNull
  public final ProgressBar progressBarActivation;

  @NonNull
  public final ProgressBar progressBarMic;

  @NonNull
  public final ProgressBar progressBarThesis;

  /**
   * The RadioGroup fields and the RadioButton fields after them are stored independently; whether
   * each button sits inside a given group is decided by the layout, not by this class.
   */
  @NonNull
  public final RadioGroup radioGroupModes;

  @NonNull
  public final RadioGroup radioGroupProfiles;

  @NonNull
  public final RadioButton rbModeAutoAll;

  @NonNull
  public final RadioButton rbModeHeadset;

  @NonNull
  public final RadioButton rbModeTaps;

  @NonNull
  public final RadioButton rbProfileCapsule;

  @NonNull
  public final RadioButton rbProfileMagnet;

  @NonNull
  public final RadioButton rbProfileStandard;

  /**
   * Declared as the AndroidX NestedScrollView, unlike viewHelp, viewPrompter and viewSettings,
   * which use the platform ScrollView, so scrolling calls differ between them.
   */
  @NonNull
  public final NestedScrollView scrollTicketsContainer;

  /**
   * The Slider fields use the Material Components slider, whose value is a float read with
   * getValue rather than an int progress.
   */
  @NonNull
  public final Slider sliderPause;

  @NonNull
  public final Slider sliderSensitivity;

  @NonNull
  public final Slider sliderSpeed;

  /**
   * spinnerVoices is a platform Spinner; its items come from whatever adapter a caller sets, since
   * nothing here installs one.
   */
  @NonNull
  public final Spinner spinnerVoices;

  /**
   * The TextView fields from here on are the largest group; each is found by its own id in bind,
   * in the same order as declared.
   */
  @NonNull
  public final TextView tvActivationStatus;

  @NonNull
  public final TextView tvActiveModePrompter;

  @NonNull
  public final TextView tvBenefit1Desc;

  @NonNull
  public final TextView tvBenefit1Title;

  @NonNull
  public final TextView tvBenefit2Desc;

  @NonNull
  public final TextView tvBenefit2Title;

  @NonNull
  public final TextView tvBenefit3Desc;

  @NonNull
  public final TextView tvBenefit3Title;

  @NonNull
  public final TextView tvBenefit4Desc;

  @NonNull
  public final TextView tvBenefit4Title;

  @NonNull
  public final TextView tvCurrentSpeechText;

  @NonNull
  public final TextView tvDemoBannerDesc;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvLastCommand;

  @NonNull
  public final TextView tvLegalDot;

  @NonNull
  public final TextView tvLogo;

  @NonNull
  public final TextView tvMicLevelNumber;

  @NonNull
  public final TextView tvMicPulseBadge;

  @NonNull
  public final TextView tvMicStatusHeader;

  @NonNull
  public final TextView tvModeHint;

  @NonNull
  public final TextView tvModesHeader;

  @NonNull
  public final TextView tvParagraphIndicator;

  @NonNull
  public final TextView tvPauseLabel;

  @NonNull
  public final TextView tvPrivacyLink;

  @NonNull
  public final TextView tvProfileDescription;

  @NonNull
  public final TextView tvProfilesHeader;

  @NonNull
  public final TextView tvSensitivityLabel;

  @NonNull
  public final TextView tvSlidersHeader;

  @NonNull
  public final TextView tvSpeechHeader;

  @NonNull
  public final TextView tvSpeedLabel;

  @NonNull
  public final TextView tvStatusBadge;

  @NonNull
  public final TextView tvSubActivationHeader;

  @NonNull
  public final TextView tvSubBenefitsHeader;

  @NonNull
  public final TextView tvSubDescription;

  @NonNull
  public final TextView tvSubDeviceHeader;

  @NonNull
  public final TextView tvSubStatusText;

  @NonNull
  public final TextView tvSubTariffsHeader;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTariff1Desc;

  @NonNull
  public final TextView tvTariff1Price;

  @NonNull
  public final TextView tvTariff1Title;

  @NonNull
  public final TextView tvTariff2Desc;

  @NonNull
  public final TextView tvTariff2Price;

  @NonNull
  public final TextView tvTariff2Title;

  @NonNull
  public final TextView tvTariff3Desc;

  @NonNull
  public final TextView tvTariff3Price;

  @NonNull
  public final TextView tvTariff3Title;

  @NonNull
  public final TextView tvTermsLink;

  @NonNull
  public final TextView tvTicketCounter;

  @NonNull
  public final TextView tvTicketTitle;

  @NonNull
  public final TextView tvVoiceDescription;

  @NonNull
  public final TextView tvVoicesHeader;

  /**
   * viewHelp, viewPrompter and viewSettings are ScrollView containers, while viewTickets is a
   * LinearLayout, so code that swaps between these views must handle the differing types.
   */
  @NonNull
  public final ScrollView viewHelp;

  @NonNull
  public final ScrollView viewPrompter;

  @NonNull
  public final ScrollView viewSettings;

  @NonNull
  public final LinearLayout viewTickets;

  /**
   * Private so the only way to build an instance is bind, which guarantees that every argument was
   * found and type-checked first; parameter order must match the argument order in bind's return
   * statement exactly, because many parameters share a type and a swap would compile silently.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannerDemoMode, @NonNull BottomNavigationView bottomNav,
      @NonNull MaterialButton btnApplyTickets, @NonNull MaterialButton btnBannerBuy,
      @NonNull MaterialButton btnBuySubscription, @NonNull MaterialButton btnClearTickets,
      @NonNull MaterialButton btnImportFile, @NonNull MaterialButton btnLoadSample,
      @NonNull MaterialButton btnNext, @NonNull MaterialButton btnPasteKey,
      @NonNull MaterialButton btnPrev, @NonNull MaterialButton btnStopSystem,
      @NonNull MaterialButton btnSupport, @NonNull MaterialButton btnTestAudioProfile,
      @NonNull MaterialButton btnTestVoice, @NonNull ImageButton btnThemeToggle,
      @NonNull MaterialButton btnTogglePrompter, @NonNull LinearLayout cardMicSignal,
      @NonNull LinearLayout cardModes, @NonNull LinearLayout cardProfiles,
      @NonNull LinearLayout cardSliders, @NonNull LinearLayout cardSpeech,
      @NonNull LinearLayout cardSubBenefits, @NonNull LinearLayout cardSubDevice,
      @NonNull LinearLayout cardSubStatus, @NonNull LinearLayout cardSubTariffs,
      @NonNull LinearLayout cardTicket, @NonNull LinearLayout cardVoices,
      @NonNull SwitchMaterial cbAudioFeedback, @NonNull View dividerBottom,
      @NonNull View dividerMode1, @NonNull View dividerMode2, @NonNull View dividerProfile,
      @NonNull View dividerProfile1, @NonNull View dividerProfile2,
      @NonNull View dividerSubActivation, @NonNull View dividerTariff1,
      @NonNull View dividerTariff2, @NonNull View dividerTop, @NonNull EditText etLicenseKey,
      @NonNull EditText etTicketsText, @NonNull ImageView ivSpinnerArrow,
      @NonNull FrameLayout layoutSpinnerVoices, @NonNull LinearLayout layoutTopBar,
      @NonNull ProgressBar progressBarActivation, @NonNull ProgressBar progressBarMic,
      @NonNull ProgressBar progressBarThesis, @NonNull RadioGroup radioGroupModes,
      @NonNull RadioGroup radioGroupProfiles, @NonNull RadioButton rbModeAutoAll,
      @NonNull RadioButton rbModeHeadset, @NonNull RadioButton rbModeTaps,
      @NonNull RadioButton rbProfileCapsule, @NonNull RadioButton rbProfileMagnet,
      @NonNull RadioButton rbProfileStandard, @NonNull NestedScrollView scrollTicketsContainer,
      @NonNull Slider sliderPause, @NonNull Slider sliderSensitivity, @NonNull Slider sliderSpeed,
      @NonNull Spinner spinnerVoices, @NonNull TextView tvActivationStatus,
      @NonNull TextView tvActiveModePrompter, @NonNull TextView tvBenefit1Desc,
      @NonNull TextView tvBenefit1Title, @NonNull TextView tvBenefit2Desc,
      @NonNull TextView tvBenefit2Title, @NonNull TextView tvBenefit3Desc,
      @NonNull TextView tvBenefit3Title, @NonNull TextView tvBenefit4Desc,
      @NonNull TextView tvBenefit4Title, @NonNull TextView tvCurrentSpeechText,
      @NonNull TextView tvDemoBannerDesc, @NonNull TextView tvDeviceId,
      @NonNull TextView tvLastCommand, @NonNull TextView tvLegalDot, @NonNull TextView tvLogo,
      @NonNull TextView tvMicLevelNumber, @NonNull TextView tvMicPulseBadge,
      @NonNull TextView tvMicStatusHeader, @NonNull TextView tvModeHint,
      @NonNull TextView tvModesHeader, @NonNull TextView tvParagraphIndicator,
      @NonNull TextView tvPauseLabel, @NonNull TextView tvPrivacyLink,
      @NonNull TextView tvProfileDescription, @NonNull TextView tvProfilesHeader,
      @NonNull TextView tvSensitivityLabel, @NonNull TextView tvSlidersHeader,
      @NonNull TextView tvSpeechHeader, @NonNull TextView tvSpeedLabel,
      @NonNull TextView tvStatusBadge, @NonNull TextView tvSubActivationHeader,
      @NonNull TextView tvSubBenefitsHeader, @NonNull TextView tvSubDescription,
      @NonNull TextView tvSubDeviceHeader, @NonNull TextView tvSubStatusText,
      @NonNull TextView tvSubTariffsHeader, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTariff1Desc, @NonNull TextView tvTariff1Price,
      @NonNull TextView tvTariff1Title, @NonNull TextView tvTariff2Desc,
      @NonNull TextView tvTariff2Price, @NonNull TextView tvTariff2Title,
      @NonNull TextView tvTariff3Desc, @NonNull TextView tvTariff3Price,
      @NonNull TextView tvTariff3Title, @NonNull TextView tvTermsLink,
      @NonNull TextView tvTicketCounter, @NonNull TextView tvTicketTitle,
      @NonNull TextView tvVoiceDescription, @NonNull TextView tvVoicesHeader,
      @NonNull ScrollView viewHelp, @NonNull ScrollView viewPrompter,
      @NonNull ScrollView viewSettings, @NonNull LinearLayout viewTickets) {
    // Stores the root before the children; the assignments are independent, so their order has no
    // effect beyond matching the parameter list.
    this.rootView = rootView;
    this.bannerDemoMode = bannerDemoMode;
    this.bottomNav = bottomNav;
    this.btnApplyTickets = btnApplyTickets;
    this.btnBannerBuy = btnBannerBuy;
    this.btnBuySubscription = btnBuySubscription;
    this.btnClearTickets = btnClearTickets;
    this.btnImportFile = btnImportFile;
    this.btnLoadSample = btnLoadSample;
    this.btnNext = btnNext;
    this.btnPasteKey = btnPasteKey;
    this.btnPrev = btnPrev;
    this.btnStopSystem = btnStopSystem;
    this.btnSupport = btnSupport;
    this.btnTestAudioProfile = btnTestAudioProfile;
    this.btnTestVoice = btnTestVoice;
    this.btnThemeToggle = btnThemeToggle;
    this.btnTogglePrompter = btnTogglePrompter;
    this.cardMicSignal = cardMicSignal;
    this.cardModes = cardModes;
    this.cardProfiles = cardProfiles;
    this.cardSliders = cardSliders;
    this.cardSpeech = cardSpeech;
    this.cardSubBenefits = cardSubBenefits;
    this.cardSubDevice = cardSubDevice;
    this.cardSubStatus = cardSubStatus;
    this.cardSubTariffs = cardSubTariffs;
    this.cardTicket = cardTicket;
    this.cardVoices = cardVoices;
    this.cbAudioFeedback = cbAudioFeedback;
    this.dividerBottom = dividerBottom;
    this.dividerMode1 = dividerMode1;
    this.dividerMode2 = dividerMode2;
    this.dividerProfile = dividerProfile;
    this.dividerProfile1 = dividerProfile1;
    this.dividerProfile2 = dividerProfile2;
    this.dividerSubActivation = dividerSubActivation;
    this.dividerTariff1 = dividerTariff1;
    this.dividerTariff2 = dividerTariff2;
    this.dividerTop = dividerTop;
    this.etLicenseKey = etLicenseKey;
    this.etTicketsText = etTicketsText;
    this.ivSpinnerArrow = ivSpinnerArrow;
    this.layoutSpinnerVoices = layoutSpinnerVoices;
    this.layoutTopBar = layoutTopBar;
    this.progressBarActivation = progressBarActivation;
    this.progressBarMic = progressBarMic;
    this.progressBarThesis = progressBarThesis;
    this.radioGroupModes = radioGroupModes;
    this.radioGroupProfiles = radioGroupProfiles;
    this.rbModeAutoAll = rbModeAutoAll;
    this.rbModeHeadset = rbModeHeadset;
    this.rbModeTaps = rbModeTaps;
    this.rbProfileCapsule = rbProfileCapsule;
    this.rbProfileMagnet = rbProfileMagnet;
    this.rbProfileStandard = rbProfileStandard;
    this.scrollTicketsContainer = scrollTicketsContainer;
    this.sliderPause = sliderPause;
    this.sliderSensitivity = sliderSensitivity;
    this.sliderSpeed = sliderSpeed;
    this.spinnerVoices = spinnerVoices;
    this.tvActivationStatus = tvActivationStatus;
    this.tvActiveModePrompter = tvActiveModePrompter;
    this.tvBenefit1Desc = tvBenefit1Desc;
    this.tvBenefit1Title = tvBenefit1Title;
    this.tvBenefit2Desc = tvBenefit2Desc;
    this.tvBenefit2Title = tvBenefit2Title;
    this.tvBenefit3Desc = tvBenefit3Desc;
    this.tvBenefit3Title = tvBenefit3Title;
    this.tvBenefit4Desc = tvBenefit4Desc;
    this.tvBenefit4Title = tvBenefit4Title;
    this.tvCurrentSpeechText = tvCurrentSpeechText;
    this.tvDemoBannerDesc = tvDemoBannerDesc;
    this.tvDeviceId = tvDeviceId;
    this.tvLastCommand = tvLastCommand;
    this.tvLegalDot = tvLegalDot;
    this.tvLogo = tvLogo;
    this.tvMicLevelNumber = tvMicLevelNumber;
    this.tvMicPulseBadge = tvMicPulseBadge;
    this.tvMicStatusHeader = tvMicStatusHeader;
    this.tvModeHint = tvModeHint;
    this.tvModesHeader = tvModesHeader;
    this.tvParagraphIndicator = tvParagraphIndicator;
    this.tvPauseLabel = tvPauseLabel;
    this.tvPrivacyLink = tvPrivacyLink;
    this.tvProfileDescription = tvProfileDescription;
    this.tvProfilesHeader = tvProfilesHeader;
    this.tvSensitivityLabel = tvSensitivityLabel;
    this.tvSlidersHeader = tvSlidersHeader;
    this.tvSpeechHeader = tvSpeechHeader;
    this.tvSpeedLabel = tvSpeedLabel;
    this.tvStatusBadge = tvStatusBadge;
    this.tvSubActivationHeader = tvSubActivationHeader;
    this.tvSubBenefitsHeader = tvSubBenefitsHeader;
    this.tvSubDescription = tvSubDescription;
    this.tvSubDeviceHeader = tvSubDeviceHeader;
    this.tvSubStatusText = tvSubStatusText;
    this.tvSubTariffsHeader = tvSubTariffsHeader;
    this.tvSubTitle = tvSubTitle;
    this.tvTariff1Desc = tvTariff1Desc;
    this.tvTariff1Price = tvTariff1Price;
    this.tvTariff1Title = tvTariff1Title;
    this.tvTariff2Desc = tvTariff2Desc;
    this.tvTariff2Price = tvTariff2Price;
    this.tvTariff2Title = tvTariff2Title;
    this.tvTariff3Desc = tvTariff3Desc;
    this.tvTariff3Price = tvTariff3Price;
    this.tvTariff3Title = tvTariff3Title;
    this.tvTermsLink = tvTermsLink;
    this.tvTicketCounter = tvTicketCounter;
    this.tvTicketTitle = tvTicketTitle;
    this.tvVoiceDescription = tvVoiceDescription;
    this.tvVoicesHeader = tvVoicesHeader;
    this.viewHelp = viewHelp;
    this.viewPrompter = viewPrompter;
    this.viewSettings = viewSettings;
    // After this last assignment every field refers to a view inside the tree below rootView, so a
    // binding and its root share one lifetime.
    this.viewTickets = viewTickets;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to LinearLayout, so callers can use
   * LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance that was passed to bind, not a copy, so changes made through it
    // are seen by the views held in the fields.
    return rootView;
  }

  /**
   * Convenience overload for a binding with no parent container, such as one set as an activity's
   * content view.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot create parent-specific layout params for the root,
    // so layout_ attributes on the root element that depend on a parent are not applied at this
    // point.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller asks to attach, because LayoutInflater
    // returns the parent rather than the new root when attachToRoot is true, and bind needs the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching happens here by hand so that the inflated root is both added to the parent and
    // returned; for example, with a FrameLayout parent and attachToParent true, root is inflated
    // with FrameLayout params and then appended as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failure in bind leaves the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Works on any view tree built from activity_main, whether just inflated or inflated elsewhere;
   * calling it twice on the same root yields two bindings that share the same view instances.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block with the id of the first missing view.
    int id;
    // The labelled block turns every failed lookup into a single jump to the error path below, so
    // the success path is straight-line code ending in the constructor call.
    missingId: {
      // id is updated before each lookup so that, when the block is left, it still holds the id
      // that failed.
      id = R.id.bannerDemoMode;
      // findChildViewById returns null when no matching view is found; the declared type of the
      // local variable decides the checked cast, so a view of the wrong class throws
      // ClassCastException instead of returning null.
      LinearLayout bannerDemoMode = ViewBindings.findChildViewById(rootView, id);
      // Each null check stops at the first absent view; later ids are not looked up, so when two
      // views are missing only the earlier one in this order is reported.
      if (bannerDemoMode == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      // Lookups run in the same order as the field declarations; for example, if both
      // btnApplyTickets and tvLogo were absent, the exception would name btnApplyTickets, since it
      // is checked first.
      id = R.id.btnApplyTickets;
      MaterialButton btnApplyTickets = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyTickets == null) {
        break missingId;
      }

      id = R.id.btnBannerBuy;
      MaterialButton btnBannerBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerBuy == null) {
        break missingId;
      }

      id = R.id.btnBuySubscription;
      MaterialButton btnBuySubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnBuySubscription == null) {
        break missingId;
      }

      id = R.id.btnClearTickets;
      MaterialButton btnClearTickets = ViewBindings.findChildViewById(rootView, id);
      if (btnClearTickets == null) {
        break missingId;
      }

      id = R.id.btnImportFile;
      MaterialButton btnImportFile = ViewBindings.findChildViewById(rootView, id);
      if (btnImportFile == null) {
        break missingId;
      }

      id = R.id.btnLoadSample;
      MaterialButton btnLoadSample = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadSample == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPasteKey;
      MaterialButton btnPasteKey = ViewBindings.findChildViewById(rootView, id);
      if (btnPasteKey == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      MaterialButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btnStopSystem;
      MaterialButton btnStopSystem = ViewBindings.findChildViewById(rootView, id);
      if (btnStopSystem == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      MaterialButton btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.btnTestAudioProfile;
      MaterialButton btnTestAudioProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnTestAudioProfile == null) {
        break missingId;
      }

      id = R.id.btnTestVoice;
      MaterialButton btnTestVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnTestVoice == null) {
        break missingId;
      }

      id = R.id.btnThemeToggle;
      // The ImageButton cast is checked here, so a MaterialButton placed under this id would still
      // pass only if it is also an ImageButton, which it is not, and would throw.
      ImageButton btnThemeToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeToggle == null) {
        break missingId;
      }

      id = R.id.btnTogglePrompter;
      MaterialButton btnTogglePrompter = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePrompter == null) {
        break missingId;
      }

      id = R.id.cardMicSignal;
      LinearLayout cardMicSignal = ViewBindings.findChildViewById(rootView, id);
      if (cardMicSignal == null) {
        break missingId;
      }

      id = R.id.cardModes;
      LinearLayout cardModes = ViewBindings.findChildViewById(rootView, id);
      if (cardModes == null) {
        break missingId;
      }

      id = R.id.cardProfiles;
      LinearLayout cardProfiles = ViewBindings.findChildViewById(rootView, id);
      if (cardProfiles == null) {
        break missingId;
      }

      id = R.id.cardSliders;
      LinearLayout cardSliders = ViewBindings.findChildViewById(rootView, id);
      if (cardSliders == null) {
        break missingId;
      }

      id = R.id.cardSpeech;
      LinearLayout cardSpeech = ViewBindings.findChildViewById(rootView, id);
      if (cardSpeech == null) {
        break missingId;
      }

      id = R.id.cardSubBenefits;
      LinearLayout cardSubBenefits = ViewBindings.findChildViewById(rootView, id);
      if (cardSubBenefits == null) {
        break missingId;
      }

      id = R.id.cardSubDevice;
      LinearLayout cardSubDevice = ViewBindings.findChildViewById(rootView, id);
      if (cardSubDevice == null) {
        break missingId;
      }

      id = R.id.cardSubStatus;
      LinearLayout cardSubStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardSubStatus == null) {
        break missingId;
      }

      id = R.id.cardSubTariffs;
      LinearLayout cardSubTariffs = ViewBindings.findChildViewById(rootView, id);
      if (cardSubTariffs == null) {
        break missingId;
      }

      id = R.id.cardTicket;
      LinearLayout cardTicket = ViewBindings.findChildViewById(rootView, id);
      if (cardTicket == null) {
        break missingId;
      }

      id = R.id.cardVoices;
      LinearLayout cardVoices = ViewBindings.findChildViewById(rootView, id);
      if (cardVoices == null) {
        break missingId;
      }

      id = R.id.cbAudioFeedback;
      // Declared as SwitchMaterial, so a plain platform Switch or CheckBox under this id fails the
      // cast rather than being accepted.
      SwitchMaterial cbAudioFeedback = ViewBindings.findChildViewById(rootView, id);
      if (cbAudioFeedback == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      // Because the local is typed View, this and the other divider lookups accept a view of any
      // class; only absence stops them.
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dividerMode1;
      View dividerMode1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerMode1 == null) {
        break missingId;
      }

      id = R.id.dividerMode2;
      View dividerMode2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerMode2 == null) {
        break missingId;
      }

      id = R.id.dividerProfile;
      View dividerProfile = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfile == null) {
        break missingId;
      }

      id = R.id.dividerProfile1;
      View dividerProfile1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfile1 == null) {
        break missingId;
      }

      id = R.id.dividerProfile2;
      View dividerProfile2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfile2 == null) {
        break missingId;
      }

      id = R.id.dividerSubActivation;
      View dividerSubActivation = ViewBindings.findChildViewById(rootView, id);
      if (dividerSubActivation == null) {
        break missingId;
      }

      id = R.id.dividerTariff1;
      View dividerTariff1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerTariff1 == null) {
        break missingId;
      }

      id = R.id.dividerTariff2;
      View dividerTariff2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerTariff2 == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.etLicenseKey;
      // An EditText subclass under this id is accepted, since the cast only requires assignability
      // to EditText.
      EditText etLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (etLicenseKey == null) {
        break missingId;
      }

      id = R.id.etTicketsText;
      EditText etTicketsText = ViewBindings.findChildViewById(rootView, id);
      if (etTicketsText == null) {
        break missingId;
      }

      id = R.id.ivSpinnerArrow;
      ImageView ivSpinnerArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSpinnerArrow == null) {
        break missingId;
      }

      id = R.id.layoutSpinnerVoices;
      // A FrameLayout subclass would also pass here; the check is assignability, not an exact
      // class match.
      FrameLayout layoutSpinnerVoices = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpinnerVoices == null) {
        break missingId;
      }

      id = R.id.layoutTopBar;
      LinearLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.progressBarActivation;
      ProgressBar progressBarActivation = ViewBindings.findChildViewById(rootView, id);
      if (progressBarActivation == null) {
        break missingId;
      }

      id = R.id.progressBarMic;
      ProgressBar progressBarMic = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMic == null) {
        break missingId;
      }

      id = R.id.progressBarThesis;
      ProgressBar progressBarThesis = ViewBindings.findChildViewById(rootView, id);
      if (progressBarThesis == null) {
        break missingId;
      }

      id = R.id.radioGroupModes;
      // Found separately from the radio buttons that follow; bind does not check that those
      // buttons are children of this group.
      RadioGroup radioGroupModes = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupModes == null) {
        break missingId;
      }

      id = R.id.radioGroupProfiles;
      RadioGroup radioGroupProfiles = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupProfiles == null) {
        break missingId;
      }

      id = R.id.rbModeAutoAll;
      RadioButton rbModeAutoAll = ViewBindings.findChildViewById(rootView, id);
      if (rbModeAutoAll == null) {
        break missingId;
      }

      id = R.id.rbModeHeadset;
      RadioButton rbModeHeadset = ViewBindings.findChildViewById(rootView, id);
      if (rbModeHeadset == null) {
        break missingId;
      }

      id = R.id.rbModeTaps;
      RadioButton rbModeTaps = ViewBindings.findChildViewById(rootView, id);
      if (rbModeTaps == null) {
        break missingId;
      }

      id = R.id.rbProfileCapsule;
      RadioButton rbProfileCapsule = ViewBindings.findChildViewById(rootView, id);
      if (rbProfileCapsule == null) {
        break missingId;
      }

      id = R.id.rbProfileMagnet;
      RadioButton rbProfileMagnet = ViewBindings.findChildViewById(rootView, id);
      if (rbProfileMagnet == null) {
        break missingId;
      }

      id = R.id.rbProfileStandard;
      RadioButton rbProfileStandard = ViewBindings.findChildViewById(rootView, id);
      if (rbProfileStandard == null) {
        break missingId;
      }

      id = R.id.scrollTicketsContainer;
      // Typed as the AndroidX NestedScrollView, so a platform ScrollView under this id fails the
      // cast.
      NestedScrollView scrollTicketsContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollTicketsContainer == null) {
        break missingId;
      }

      id = R.id.sliderPause;
      // Slider lookups require the Material Components Slider class; a platform SeekBar with this
      // id would throw ClassCastException.
      Slider sliderPause = ViewBindings.findChildViewById(rootView, id);
      if (sliderPause == null) {
        break missingId;
      }

      id = R.id.sliderSensitivity;
      Slider sliderSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (sliderSensitivity == null) {
        break missingId;
      }

      id = R.id.sliderSpeed;
      Slider sliderSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sliderSpeed == null) {
        break missingId;
      }

      id = R.id.spinnerVoices;
      // Found like the others; no adapter or selection is set here, so the spinner keeps whatever
      // the layout inflation gave it.
      Spinner spinnerVoices = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVoices == null) {
        break missingId;
      }

      id = R.id.tvActivationStatus;
      // The long run of TextView lookups that starts here accepts any TextView subclass, such as a
      // Button or EditText, because each check is only assignability to TextView.
      TextView tvActivationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationStatus == null) {
        break missingId;
      }

      id = R.id.tvActiveModePrompter;
      TextView tvActiveModePrompter = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveModePrompter == null) {
        break missingId;
      }

      id = R.id.tvBenefit1Desc;
      TextView tvBenefit1Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit1Desc == null) {
        break missingId;
      }

      id = R.id.tvBenefit1Title;
      TextView tvBenefit1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit1Title == null) {
        break missingId;
      }

      id = R.id.tvBenefit2Desc;
      TextView tvBenefit2Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit2Desc == null) {
        break missingId;
      }

      id = R.id.tvBenefit2Title;
      TextView tvBenefit2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit2Title == null) {
        break missingId;
      }

      id = R.id.tvBenefit3Desc;
      TextView tvBenefit3Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit3Desc == null) {
        break missingId;
      }

      id = R.id.tvBenefit3Title;
      TextView tvBenefit3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit3Title == null) {
        break missingId;
      }

      id = R.id.tvBenefit4Desc;
      TextView tvBenefit4Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit4Desc == null) {
        break missingId;
      }

      id = R.id.tvBenefit4Title;
      TextView tvBenefit4Title = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit4Title == null) {
        break missingId;
      }

      id = R.id.tvCurrentSpeechText;
      TextView tvCurrentSpeechText = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSpeechText == null) {
        break missingId;
      }

      id = R.id.tvDemoBannerDesc;
      TextView tvDemoBannerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDemoBannerDesc == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tvLastCommand;
      TextView tvLastCommand = ViewBindings.findChildViewById(rootView, id);
      if (tvLastCommand == null) {
        break missingId;
      }

      id = R.id.tvLegalDot;
      TextView tvLegalDot = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalDot == null) {
        break missingId;
      }

      id = R.id.tvLogo;
      // Same pattern as the other TextView lookups; a missing view here stops bind and none of the
      // later TextView ids are searched.
      TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tvMicLevelNumber;
      TextView tvMicLevelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMicLevelNumber == null) {
        break missingId;
      }

      id = R.id.tvMicPulseBadge;
      TextView tvMicPulseBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMicPulseBadge == null) {
        break missingId;
      }

      id = R.id.tvMicStatusHeader;
      TextView tvMicStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvMicStatusHeader == null) {
        break missingId;
      }

      id = R.id.tvModeHint;
      TextView tvModeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvModeHint == null) {
        break missingId;
      }

      id = R.id.tvModesHeader;
      TextView tvModesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvModesHeader == null) {
        break missingId;
      }

      id = R.id.tvParagraphIndicator;
      TextView tvParagraphIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraphIndicator == null) {
        break missingId;
      }

      id = R.id.tvPauseLabel;
      TextView tvPauseLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseLabel == null) {
        break missingId;
      }

      id = R.id.tvPrivacyLink;
      TextView tvPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyLink == null) {
        break missingId;
      }

      id = R.id.tvProfileDescription;
      TextView tvProfileDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileDescription == null) {
        break missingId;
      }

      id = R.id.tvProfilesHeader;
      TextView tvProfilesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvProfilesHeader == null) {
        break missingId;
      }

      id = R.id.tvSensitivityLabel;
      TextView tvSensitivityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSensitivityLabel == null) {
        break missingId;
      }

      id = R.id.tvSlidersHeader;
      TextView tvSlidersHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSlidersHeader == null) {
        break missingId;
      }

      id = R.id.tvSpeechHeader;
      TextView tvSpeechHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeechHeader == null) {
        break missingId;
      }

      id = R.id.tvSpeedLabel;
      TextView tvSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLabel == null) {
        break missingId;
      }

      id = R.id.tvStatusBadge;
      // A missing tvStatusBadge would be reported only if every earlier lookup had succeeded,
      // since the block is left at the first null.
      TextView tvStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvSubActivationHeader;
      TextView tvSubActivationHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubActivationHeader == null) {
        break missingId;
      }

      id = R.id.tvSubBenefitsHeader;
      TextView tvSubBenefitsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubBenefitsHeader == null) {
        break missingId;
      }

      id = R.id.tvSubDescription;
      TextView tvSubDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDescription == null) {
        break missingId;
      }

      id = R.id.tvSubDeviceHeader;
      TextView tvSubDeviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDeviceHeader == null) {
        break missingId;
      }

      id = R.id.tvSubStatusText;
      TextView tvSubStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubStatusText == null) {
        break missingId;
      }

      id = R.id.tvSubTariffsHeader;
      TextView tvSubTariffsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTariffsHeader == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTariff1Desc;
      // The tariff TextView fields are looked up in declaration order, Desc before Price before
      // Title, which is also the order in which a missing one would be reported.
      TextView tvTariff1Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff1Desc == null) {
        break missingId;
      }

      id = R.id.tvTariff1Price;
      TextView tvTariff1Price = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff1Price == null) {
        break missingId;
      }

      id = R.id.tvTariff1Title;
      TextView tvTariff1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff1Title == null) {
        break missingId;
      }

      id = R.id.tvTariff2Desc;
      TextView tvTariff2Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff2Desc == null) {
        break missingId;
      }

      id = R.id.tvTariff2Price;
      TextView tvTariff2Price = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff2Price == null) {
        break missingId;
      }

      id = R.id.tvTariff2Title;
      TextView tvTariff2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff2Title == null) {
        break missingId;
      }

      id = R.id.tvTariff3Desc;
      TextView tvTariff3Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff3Desc == null) {
        break missingId;
      }

      id = R.id.tvTariff3Price;
      TextView tvTariff3Price = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff3Price == null) {
        break missingId;
      }

      id = R.id.tvTariff3Title;
      TextView tvTariff3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvTariff3Title == null) {
        break missingId;
      }

      id = R.id.tvTermsLink;
      TextView tvTermsLink = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsLink == null) {
        break missingId;
      }

      id = R.id.tvTicketCounter;
      TextView tvTicketCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketCounter == null) {
        break missingId;
      }

      id = R.id.tvTicketTitle;
      TextView tvTicketTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketTitle == null) {
        break missingId;
      }

      id = R.id.tvVoiceDescription;
      TextView tvVoiceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDescription == null) {
        break missingId;
      }

      id = R.id.tvVoicesHeader;
      TextView tvVoicesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvVoicesHeader == null) {
        break missingId;
      }

      id = R.id.viewHelp;
      // The three ScrollView lookups use the platform class, so a NestedScrollView under these ids
      // fails the cast, because it does not extend the platform ScrollView.
      ScrollView viewHelp = ViewBindings.findChildViewById(rootView, id);
      if (viewHelp == null) {
        break missingId;
      }

      id = R.id.viewPrompter;
      ScrollView viewPrompter = ViewBindings.findChildViewById(rootView, id);
      if (viewPrompter == null) {
        break missingId;
      }

      id = R.id.viewSettings;
      ScrollView viewSettings = ViewBindings.findChildViewById(rootView, id);
      if (viewSettings == null) {
        break missingId;
      }

      id = R.id.viewTickets;
      // Last required view; reaching the constructor call means all lookups above returned a
      // non-null view of the expected type.
      LinearLayout viewTickets = ViewBindings.findChildViewById(rootView, id);
      if (viewTickets == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only now, after every child lookup, so a root
      // of the wrong class with all children present fails here with ClassCastException rather
      // than the missing-view error.
      return new ActivityMainBinding((LinearLayout) rootView, bannerDemoMode, bottomNav,
          btnApplyTickets, btnBannerBuy, btnBuySubscription, btnClearTickets, btnImportFile,
          btnLoadSample, btnNext, btnPasteKey, btnPrev, btnStopSystem, btnSupport,
          btnTestAudioProfile, btnTestVoice, btnThemeToggle, btnTogglePrompter, cardMicSignal,
          cardModes, cardProfiles, cardSliders, cardSpeech, cardSubBenefits, cardSubDevice,
          cardSubStatus, cardSubTariffs, cardTicket, cardVoices, cbAudioFeedback, dividerBottom,
          dividerMode1, dividerMode2, dividerProfile, dividerProfile1, dividerProfile2,
          dividerSubActivation, dividerTariff1, dividerTariff2, dividerTop, etLicenseKey,
          etTicketsText, ivSpinnerArrow, layoutSpinnerVoices, layoutTopBar, progressBarActivation,
          progressBarMic, progressBarThesis, radioGroupModes, radioGroupProfiles, rbModeAutoAll,
          rbModeHeadset, rbModeTaps, rbProfileCapsule, rbProfileMagnet, rbProfileStandard,
          scrollTicketsContainer, sliderPause, sliderSensitivity, sliderSpeed, spinnerVoices,
          tvActivationStatus, tvActiveModePrompter, tvBenefit1Desc, tvBenefit1Title, tvBenefit2Desc,
          tvBenefit2Title, tvBenefit3Desc, tvBenefit3Title, tvBenefit4Desc, tvBenefit4Title,
          tvCurrentSpeechText, tvDemoBannerDesc, tvDeviceId, tvLastCommand, tvLegalDot, tvLogo,
          tvMicLevelNumber, tvMicPulseBadge, tvMicStatusHeader, tvModeHint, tvModesHeader,
          tvParagraphIndicator, tvPauseLabel, tvPrivacyLink, tvProfileDescription, tvProfilesHeader,
          tvSensitivityLabel, tvSlidersHeader, tvSpeechHeader, tvSpeedLabel, tvStatusBadge,
          tvSubActivationHeader, tvSubBenefitsHeader, tvSubDescription, tvSubDeviceHeader,
          tvSubStatusText, tvSubTariffsHeader, tvSubTitle, tvTariff1Desc, tvTariff1Price,
          tvTariff1Title, tvTariff2Desc, tvTariff2Price, tvTariff2Title, tvTariff3Desc,
          tvTariff3Price, tvTariff3Title, tvTermsLink, tvTicketCounter, tvTicketTitle,
          tvVoiceDescription, tvVoicesHeader, viewHelp, viewPrompter, viewSettings, viewTickets);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, for example a missing bottomNav gives the form package:id/bottomNav, which is easier
    // to trace than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used as the signal for a missing view; callers cannot tell it apart
    // from other null errors by type, so the message text is the only place the failing id
    // appears.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
