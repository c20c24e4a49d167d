/*
 * Turns inflated data-binding layouts into binding objects. First, layoutIds turns a layout
 * resource id into a small internal id. Then getDataBinder integer-divides (internal id - 1) by 50
 * to pick a createBindings helper. That helper checks the root view's tag string before it
 * constructs the matching binding class. getLayoutId goes the other way, from a tag string to a
 * layout resource id, through LayoutTagLookup, which loads on first use. Both tables are filled
 * once in static initializers and only read afterwards. A layout not registered here yields null
 * or 0, not an exception.
 */
package com.elsavia.tjapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.RecordRightsBinding;
import com.elsavia.tjapp.databinding.ActivityTfileListExtraBindingImpl;
import com.elsavia.tjapp.databinding.ActivityTgiftTimeCardBindingImpl;
import com.elsavia.tjapp.databinding.ActivityTransferAudioBindingImpl;
import com.elsavia.tjapp.databinding.ActivityTransferTxtexBindingImpl;
import com.elsavia.tjapp.databinding.ActivityTransfertypeExBindingImpl;
import com.elsavia.tjapp.databinding.ActivityTranstxtExBindingImpl;
import com.elsavia.tjapp.databinding.ActivityTranstxtExM1sBindingImpl;
import com.elsavia.tjapp.databinding.CustomEditTextLimitingLengthBindingImpl;
import com.elsavia.tjapp.databinding.DialogGoToEvaluateBindingImpl;
import com.elsavia.tjapp.databinding.HeaderBindingImpl;
import com.elsavia.tjapp.databinding.HeaderBlueBindingImpl;
import com.elsavia.tjapp.databinding.ItemAskBindingImpl;
import com.elsavia.tjapp.databinding.ItemChatFootBindingImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.AuditCenterBinding;
import app.databinding.BindingCardBinding;
import app.databinding.ShareDirectoryBinding;
import app.databinding.HotwordBinding;
import app.databinding.ActivityLayoutOrderdetailBindingImpl;
import app.databinding.SearchListBinding;
import app.databinding.TransferStatusBinding;
import app.databinding.ActivityRechargedetailBindingImpl;
import app.databinding.SettlementBinding;
import app.databinding.PasswordInputBinding;
import app.databinding.AudioUploadBinding;
import app.databinding.AudioItemBinding;
import app.databinding.WebErrorViewBinding;
import app.databinding.ToolbarBinding;
import app.databinding.EditLimitDialogBinding;
import app.databinding.NoResultBinding;
import app.databinding.HistoryListBinding;
import app.databinding.ChatMessageBinding;
import app.databinding.ItemPreviewImageBindingImpl;
import app.databinding.OrderStateBinding;
import app.databinding.BatteryBinding;
import app.databinding.AuditCenterBindingImpl;
import app.databinding.PwdDecryptBindingImpl;
import app.databinding.WasteAudioBindingImpl;
import app.databinding.NormalHeaderBindingImpl;
import app.databinding.PayStatusBindingImpl;
import app.databinding.DeviceSettingsBindingImpl;
import app.databinding.RecordDetailBinding;
import app.databinding.DataListBinding;
import app.databinding.RecordEditBinding;
import app.databinding.DeviceStatusBinding;
import app.databinding.AboutBinding;
import app.databinding.AudioInfoBinding;
import app.databinding.TitleBarBinding;
import app.databinding.TapeBatteryBinding;
import app.databinding.LoginOutBinding;
import app.databinding.RecordButtonBinding;
import app.databinding.TipContainerBinding;
import app.databinding.MonthCardBinding;
import app.databinding.DeviceSearchBinding;
import app.databinding.TelladorBatteryViewH1BindingImpl;
import app.databinding.WebPageBindingImpl;
import app.databinding.ActivityDeviceEncryptBindingImpl;
import app.databinding.CareSearchBindingImpl;
import app.databinding.ActivityIflyLoopDeviceManageBindingImpl;
import app.databinding.FileRenameBindingImpl;
import com.elsavia.tjapp.databinding.ActivityA1TransferTextBindingImpl;
import com.elsavia.tjapp.databinding.ActivityAccountManagerBindingImpl;
import app.databinding.RechargeBinding;
import app.databinding.ScanDeviceBinding;
import app.databinding.AudioPlayerBinding;
import com.elsavia.tjapp.databinding.ActivityAccountUnbindBindingImpl;
import app.databinding.CardItemBinding;
import app.databinding.DiskPsdInputBinding;
import app.databinding.DialogOperationBinding;
import app.databinding.FragmentActivePackBindingImpl;
import app.databinding.DeptRootBinding;
import com.elsavia.tjapp.databinding.ActivityActiveDeviceBindingImpl;
import app.databinding.TemplateItemBinding;
import app.databinding.TitleBinding;
import app.databinding.SearchTitleBinding;
import app.databinding.ActivityBindCardBinding;
import app.databinding.ActivityResetPasswordBinding;
import app.databinding.ResetVerifyBinding;
import app.databinding.SettingsBinding;
import com.elsavia.tjapp.databinding.ActivityAudioNewDetailBindingImpl;
import com.elsavia.tjapp.databinding.ActivityAuditcenterBindingImpl;
import com.elsavia.tjapp.databinding.ActivityAuditsuccessBindingImpl;
import app.databinding.RecordBinding;
import app.databinding.WaListSearchBinding;
import com.elsavia.tjapp.databinding.ActivityBluetoothBindingImpl;
import com.elsavia.tjapp.databinding.ActivityCertificationBindingImpl;
import app.databinding.FileItemBinding;
import app.databinding.BackOnlyBinding;
import app.databinding.VersionUpdateBinding;
import app.databinding.AiAskBinding;
import app.databinding.EmptyListBinding;
import app.databinding.EchoCardBinding;
import app.databinding.JoinMeetingHeaderBindingImpl;
import app.databinding.ReceiveCardBinding;
import app.databinding.SeacherHeaderBindingImpl;
import app.databinding.LoadingListBinding;
import app.databinding.WifiSyncBinding;
import app.databinding.SystemSettingsBinding;
import app.databinding.StorageManageBinding;
import app.databinding.WaAudioListBinding;
import app.databinding.MainTabBinding;
import com.elsavia.tjapp.databinding.ActivityLayoutUploaddocexBindingImpl;
import com.elsavia.tjapp.databinding.ActivityLayoutWaexBindingImpl;
import app.databinding.RecordingPanelBinding;
import com.elsavia.tjapp.databinding.ActivityLoginBindingImpl;
import com.elsavia.tjapp.databinding.ActivityLoginsmsBindingImpl;
import com.elsavia.tjapp.databinding.ActivityM1sTransferTextBindingImpl;
import app.databinding.AdapterItemViewBindingImpl;
import app.databinding.EditTextLayoutBinding;
import app.databinding.TitleContentDialogBinding;
import app.databinding.ChapterListBinding;
import app.databinding.CoordinatorListBinding;
import app.databinding.SingleLayoutBinding;
import app.databinding.SearchResultBinding;
import app.databinding.ScrollContentBinding;
import app.databinding.AudioHeaderBinding;
import app.databinding.CareCardBindingImpl;
import app.databinding.TransferUploadBinding;
import app.databinding.AiRingCardBinding;
import app.databinding.OtaDeviceBinding;
import com.elsavia.tjapp.databinding.ActivityMainBindingImpl;
import com.elsavia.tjapp.databinding.ActivityMainV4BindingImpl;
import com.elsavia.tjapp.databinding.ActivityOrderResultMakerBindingImpl;
import app.databinding.RecordPreviewBinding;
import app.databinding.ActivitySettingBindingImpl;
import app.databinding.TicketActivityBinding;
import app.databinding.ActiveTicketBinding;
import app.databinding.TransTxtActivityBinding;
import app.databinding.AudioFileItemBinding;
import app.databinding.CommonDialogBinding;
import app.databinding.ConnectPenDialogBinding;
import app.databinding.AiChapterOverviewBinding;
import app.databinding.FragmentSelectLanRightBindingImpl;
import app.databinding.TypeNameItemBinding;
import app.databinding.LayoutAiFolderBindingImpl;
import app.databinding.TranslateBinding;
import app.databinding.VcodeDialogBinding;
import app.databinding.WebViewBinding;
import app.databinding.UpgradeBinding;
import app.databinding.HardwareUpgradeBinding;
import app.databinding.ActivityImageListBindingImpl;
import app.databinding.LoginOptionsBinding;
import app.databinding.MeetingListBinding;
import app.databinding.RssParseBinding;
import app.databinding.AppVersionBinding;
import app.databinding.OrderConfirmBinding;
import app.databinding.PasswordInputBinding3;
import app.databinding.UploadProgressBinding;
import app.databinding.AdapterOrderItemBindingImpl;
import app.databinding.DialogProgressBinding;
import app.databinding.RecordMenuBinding;
import app.databinding.FragmentAiChatBindingImpl;
import app.databinding.ShareDialogBinding;
import app.databinding.PicItemBinding;
import app.databinding.ViewPagerDialogBinding;
import app.databinding.ZanCaiBinding;
import app.databinding.EchoPromptBinding;
import app.databinding.CertificationBinding;
import app.databinding.CloudSelectBinding;
import app.databinding.DeviceSettingsBinding;
import app.databinding.AudioSearchBinding;
import app.databinding.LoginPasswordBinding;
import app.databinding.UserCenterBinding;
import app.databinding.PreLoginBinding;
import app.databinding.DeviceScanBinding;
import app.databinding.ActivityShareBindingImpl;
import com.elsavia.tjapp.databinding.ActivityOrderResultMaker2BindingImpl;
import app.databinding.ActivityUploadExceptionSuccessBindingImpl;
import app.databinding.AdapterTelladorItemLayoutBindingImpl;
import com.elsavia.tjapp.databinding.ActivityPayFailBindingImpl;
import app.databinding.DialogTelladorAutoConnectBindingImpl;
import app.databinding.FragmentAiInsightBindingImpl;
import app.databinding.CareCardBinding;
import app.databinding.MeetingPersonBinding;
import app.databinding.PicPreviewBinding;
import app.databinding.ImageButtonBarBinding;
import app.databinding.EchoPanelBinding;
import app.databinding.PhoneTypeSelectBinding;
import app.databinding.EncryptedCodeInputBinding;
import app.databinding.ActivityHarewareCookieScanBindingImpl;
import app.databinding.TransferTimesBinding;
import app.databinding.LoginVerifyCodeBinding;
import app.databinding.WebViewPageBinding;
import app.databinding.GrantSettingsBinding;
import app.databinding.ConnectEntryBinding;
import app.databinding.ShareQrBinding;
import app.databinding.AudioEditBinding3;
import app.databinding.AudioRenameBinding;
import app.databinding.ActivityUsageRecordBindingImpl;
import app.databinding.AdapterResultAudioBindingImpl;
import app.databinding.DialogTelladorAutoConnectTopBindingImpl;
import app.databinding.FragmentAiMeetBindingImpl;
import app.databinding.FragmentUserCenterUnloginBindingImpl;
import app.databinding.MinutesBinding;
import app.databinding.HistoryFooterBinding;
import app.databinding.HistoryListItemBinding;
import app.databinding.PodcastParseBinding;
import app.databinding.ActivityCustomerServiceBinding;
import app.databinding.ActivityEnterHwBindingImpl;
import app.databinding.WebTitleBinding;
import app.databinding.ActivityInvalidFileBindingImpl;
import app.databinding.WifiSecretBinding;
import app.databinding.WifiListBinding;
import app.databinding.RaiseHandBinding;
import app.databinding.AudioManageBinding;
import app.databinding.ActivityShareMyBindingImpl;
import app.databinding.TextEditBinding;
import app.databinding.AudioDetailBinding;
import app.databinding.UserCenterBinding3;
import app.databinding.TicketCardBinding;
import app.databinding.HwUpgradeDialogBinding;
import app.databinding.ExitRecyclerBinding;
import app.databinding.SummaryOverviewBinding;
import app.databinding.FragmentWebBindingImpl;
import app.databinding.FooterBinding;
import app.databinding.RightsWebBinding;
import app.databinding.SingleTextBinding;
import app.databinding.ReportActivityBinding;
import app.databinding.ExceptionReportBinding;
import app.databinding.HomeFragmentBinding;
import app.databinding.TagLayoutBinding;
import app.databinding.DeviceSettingBinding;
import app.databinding.RelativeTitleBinding;
import app.databinding.RecordOrderBinding;
import app.databinding.ActivityTelladorManagePageBindingImpl;
import app.databinding.ActivitySimpleWebBindingImpl;
import app.databinding.TransferTextAppBindingImpl;
import app.databinding.ActivityAudioDetailTitleBindingImpl;
import app.databinding.HelpCenterBinding;
import app.databinding.FileNameBinding;
import app.databinding.ContentDialogBinding;
import app.databinding.TemplateDialogBinding;
import app.databinding.DeptListBinding;
import app.databinding.FragmetRspimageBindingImpl;
import app.databinding.MinutesTitleBinding;
import app.databinding.LayoutHomePicBindingImpl;
import app.databinding.LockMeetingBinding;
import app.databinding.UpdateVersionBinding;
import app.databinding.AccountInfoBinding;
import app.databinding.ActivityHotWordDescBindingImpl;
import app.databinding.FileManageBinding;
import app.databinding.ActivityM1sFileBindingImpl;
import app.databinding.OrderPayBindingImpl;
import app.databinding.ActivityTelladorManagePageH1BindingImpl;
import app.databinding.ReceiveBindingImpl;
import app.databinding.AudioUploadBindingImpl;
import app.databinding.OrderDetailBindingImpl;
import app.databinding.InvoiceFormBindingImpl;
import app.databinding.AdapterWaiteAudioBindingImpl;
import app.databinding.DialogHaveNewVersionBindingImpl;
import app.databinding.TextItemBinding;
import app.databinding.FragmentLoginPasswordBindingImpl;
import app.databinding.PriceItemBinding;
import app.databinding.ItemNoteBinding;
import app.databinding.ItemTipsBinding;
import app.databinding.TitleProgressBinding;
import app.databinding.FeedbackFormBinding;
import app.databinding.ContactTagBinding;
import app.databinding.OrderAudioListBinding;
import app.databinding.BackTitleListBinding;
import app.databinding.TransferProgressBinding;
import app.databinding.OrderPayBinding;
import app.databinding.RegisterAudioBinding;
import app.databinding.DecryptBinding;
import com.elsavia.tjapp.databinding.ActivityPaySuccessBindingImpl;
import com.elsavia.tjapp.databinding.ActivityPayTypeBindingImpl;
import app.databinding.HeaderBottomBinding;
import app.databinding.AdvancedSetupBinding;
import app.databinding.DialogInputContactBindingImpl;
import app.databinding.ErrorViewEmptyAppointBindingImpl;
import app.databinding.FragmentLoginVerifyCodeBindingImpl;
import app.databinding.ItemNewVersionImageBindingImpl;
import app.databinding.JoinMeetingBinding;
import app.databinding.RaiseHandHeaderBindingImpl;
import app.databinding.ActivityAboutUsBindingImpl;
import com.elsavia.tjapp.databinding.ActivityPersonalProfileBindingImpl;
import app.databinding.ActivityAllorderBindingImpl;
import app.databinding.WalistBinding;

/**
 * Keeps no per-instance state: both lookup tables are static and are written only while the class
 * initializes, so every instance gives the same answers. Adding a layout takes three matching
 * edits. First, an internal id constant plus a layoutIds entry. Second, a case in the helper whose
 * id range contains that constant. Third, a tag entry in LayoutTagLookup. Without the case, the
 * helper falls through to null. Without the tag entry, getLayoutId answers 0 for that tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are this class's internal ids. SparseIntArray.get
   * returns 0 for a key it does not hold, and getDataBinder reads 0 as "not registered", so no
   * internal id may be 0 or negative. The 269 is only the starting capacity of the backing arrays;
   * putting more keys makes them grow.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(269);

  /**
   * Internal ids start at 1 because 0 is the miss value of layoutIds. This id routes to bucket (1
   * - 1) / 50 = 0, which is createBindings1to50.
   */
  private static final int LAYOUT_ACTIVITYATRANSFERTEXT = 1;

  /**
   * An internal id only routes: it picks a bucket in getDataBinder and a case inside that bucket's
   * helper. It must be unique. If two layouts shared one id, both would reach the same case, and
   * that case's single tag check would throw IllegalArgumentException for one of them.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 2;

  /**
   * Belongs to activity_about_us, while id 2 above belongs to activity_about. The two cases build
   * different classes, so the ids must not be swapped.
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 3;

  private static final int LAYOUT_ACTIVITYACCOUNTMANAGER = 4;

  private static final int LAYOUT_ACTIVITYACCOUNTUNBIND = 5;

  private static final int LAYOUT_ACTIVITYACTIVEDEVICE = 6;

  private static final int LAYOUT_ACTIVITYALLORDER = 7;

  private static final int LAYOUT_ACTIVITYALLTICKET = 8;

  /**
   * activity_audio_detail (9), activity_audio_detail_new (10), activity_audio_new_detail (13) and
   * activity_audio_detail_ex (273, further down) are four separate layouts. Each has its own id
   * and its own case.
   */
  private static final int LAYOUT_ACTIVITYAUDIODETAIL = 9;

  private static final int LAYOUT_ACTIVITYAUDIODETAILNEW = 10;

  private static final int LAYOUT_ACTIVITYAUDIODETAILTITLE = 11;

  private static final int LAYOUT_ACTIVITYAUDIOLIST = 12;

  /**
   * Kept apart from id 10: the layout names differ only in word order, and the two cases build
   * different binding classes.
   */
  private static final int LAYOUT_ACTIVITYAUDIONEWDETAIL = 13;

  private static final int LAYOUT_ACTIVITYAUDITCENTER = 14;

  private static final int LAYOUT_ACTIVITYAUDITSUCCESS = 15;

  private static final int LAYOUT_ACTIVITYBANNERWEB = 16;

  private static final int LAYOUT_ACTIVITYBINDCARD = 17;

  private static final int LAYOUT_ACTIVITYBLUETOOTH = 18;

  private static final int LAYOUT_ACTIVITYCARD = 19;

  private static final int LAYOUT_ACTIVITYCAREOBSTACLE = 20;

  private static final int LAYOUT_ACTIVITYCERTIFICATION = 21;

  private static final int LAYOUT_ACTIVITYCHOOSEIMPORTTYPE = 22;

  private static final int LAYOUT_ACTIVITYCUSTOMERSERVICE = 23;

  private static final int LAYOUT_ACTIVITYDAILYREPORT = 24;

  /**
   * Ids 25 and 26 belong to activity_db_tips and activity_db_update, two separate layouts with
   * separate cases.
   */
  private static final int LAYOUT_ACTIVITYDBTIPS = 25;

  private static final int LAYOUT_ACTIVITYDBUPDATE = 26;

  private static final int LAYOUT_ACTIVITYDEVICEBIND = 27;

  /**
   * activity_device_decrypt (28) and activity_device_encrypt (29) sit next to each other. Each id
   * leads to its own tag literal, so a view tagged for one layout cannot pass the other's check.
   */
  private static final int LAYOUT_ACTIVITYDEVICEDECRYPT = 28;

  private static final int LAYOUT_ACTIVITYDEVICEENCRYPT = 29;

  private static final int LAYOUT_ACTIVITYDEVICERESET = 30;

  private static final int LAYOUT_ACTIVITYDEVICESYNCLIST = 31;

  private static final int LAYOUT_ACTIVITYDEVICETRANSFERTEXT = 32;

  private static final int LAYOUT_ACTIVITYDEVICEUPGRADE = 33;

  private static final int LAYOUT_ACTIVITYDEVICECLOUD = 34;

  private static final int LAYOUT_ACTIVITYDISKENCRYPT = 35;

  private static final int LAYOUT_ACTIVITYENTERHW = 36;

  private static final int LAYOUT_ACTIVITYEXCEPTIONFEEDBACK = 37;

  private static final int LAYOUT_ACTIVITYEXPORTUSERINFO = 38;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 39;

  private static final int LAYOUT_ACTIVITYFILEEXPLORER = 40;

  private static final int LAYOUT_ACTIVITYFILEMANAGER = 41;

  private static final int LAYOUT_ACTIVITYFILESEARCHER = 42;

  private static final int LAYOUT_ACTIVITYFORGETSECRET = 43;

  private static final int LAYOUT_ACTIVITYGRANTPERMISSION = 44;

  private static final int LAYOUT_ACTIVITYHARDWARESELECTION = 45;

  private static final int LAYOUT_ACTIVITYHARDWAREUPGRADE = 46;

  private static final int LAYOUT_ACTIVITYHARDWAREUSERCENTER = 47;

  private static final int LAYOUT_ACTIVITYHARECWARECOOKIESCAN = 48;

  private static final int LAYOUT_ACTIVITYHELPCENTER = 49;

  /**
   * Last id of bucket 0: (50 - 1) / 50 = 0, so it still goes to createBindings1to50. Subtracting 1
   * before dividing is what keeps 50 in the first bucket; without it 50 / 50 = 1 would send it to
   * the wrong helper.
   */
  private static final int LAYOUT_ACTIVITYHOMEPAGE = 50;

  /**
   * First id of bucket 1: (51 - 1) / 50 = 1, so it is handled by createBindings51to100.
   */
  private static final int LAYOUT_ACTIVITYHOTWORDDESC = 51;

  /**
   * activity_hot_words (52) and activity_hotword (53) are different layouts with different cases;
   * only the tag literal in each case tells them apart.
   */
  private static final int LAYOUT_ACTIVITYHOTWORDS = 52;

  private static final int LAYOUT_ACTIVITYHOTWORD = 53;

  private static final int LAYOUT_ACTIVITYHXCALL = 54;

  private static final int LAYOUT_ACTIVITYIFLYLOOPDEVICEMANAGE = 55;

  private static final int LAYOUT_ACTIVITYIFLYLOOPDEVICESETTINGS = 56;

  private static final int LAYOUT_ACTIVITYIFLYLOOPDEVICESTORAGE = 57;

  private static final int LAYOUT_ACTIVITYIFLYLOOPFIRMWARE = 58;

  private static final int LAYOUT_ACTIVITYIMAGELIST = 59;

  private static final int LAYOUT_ACTIVITYIMPORTFILE = 60;

  private static final int LAYOUT_ACTIVITYINTERSTTRANSFER = 61;

  private static final int LAYOUT_ACTIVITYINVALIDFILE = 62;

  private static final int LAYOUT_ACTIVITYLABEL = 63;

  private static final int LAYOUT_ACTIVITYLAYOUTMEET1 = 64;

  private static final int LAYOUT_ACTIVITYLAYOUTORDERAUDIOLIST = 65;

  private static final int LAYOUT_ACTIVITYLAYOUTORDERDETAIL = 66;

  private static final int LAYOUT_ACTIVITYLAYOUTRTRESULT = 67;

  private static final int LAYOUT_ACTIVITYLAYOUTTRANSFERDOC = 68;

  private static final int LAYOUT_ACTIVITYLAYOUTUPLOADDOCEX = 69;

  private static final int LAYOUT_ACTIVITYLAYOUTWAEX = 70;

  private static final int LAYOUT_ACTIVITYLOGIN = 71;

  private static final int LAYOUT_ACTIVITYLOGINCENTER = 72;

  private static final int LAYOUT_ACTIVITYLOGINPSD = 73;

  private static final int LAYOUT_ACTIVITYLOGINSMS = 74;

  private static final int LAYOUT_ACTIVITYM1SINPUTSECRET = 75;

  private static final int LAYOUT_ACTIVITYM1SCENTER = 76;

  private static final int LAYOUT_ACTIVITYM1SFILE = 77;

  private static final int LAYOUT_ACTIVITYM1SFILELIST = 78;

  private static final int LAYOUT_ACTIVITYM1SLIST = 79;

  private static final int LAYOUT_ACTIVITYM1SMANAGEPAGE = 80;

  private static final int LAYOUT_ACTIVITYM1STRANSFERTEXT = 81;

  /**
   * activity_main (82), activity_main_v3 (83) and activity_main_v4 (84) each have their own id.
   * activity_main_v2 is numbered far away at 2701, so it is built by a different helper.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 82;

  private static final int LAYOUT_ACTIVITYMAINV3 = 83;

  private static final int LAYOUT_ACTIVITYMAINV4 = 84;

  private static final int LAYOUT_ACTIVITYMEETINGLIST = 85;

  private static final int LAYOUT_ACTIVITYMORE = 86;

  private static final int LAYOUT_ACTIVITYNETSTORECARD = 87;

  private static final int LAYOUT_ACTIVITYNETWORKCONFIG = 88;

  private static final int LAYOUT_ACTIVITYONEKEYLOGIN = 89;

  private static final int LAYOUT_ACTIVITYORDERDETAIL = 90;

  private static final int LAYOUT_ACTIVITYORDERRESULTMAKER = 91;

  private static final int LAYOUT_ACTIVITYORDERRESULTMAKER2 = 92;

  private static final int LAYOUT_ACTIVITYORDERRESULT = 93;

  private static final int LAYOUT_ACTIVITYPAYFAIL = 94;

  private static final int LAYOUT_ACTIVITYPAYSUCCESS = 95;

  private static final int LAYOUT_ACTIVITYPAYTYPE = 96;

  private static final int LAYOUT_ACTIVITYPERSONALPROFILE = 97;

  private static final int LAYOUT_ACTIVITYPODCASTRSS = 98;

  private static final int LAYOUT_ACTIVITYPRELOGIN = 99;

  /**
   * Last id of bucket 1: (100 - 1) / 50 = 1.
   */
  private static final int LAYOUT_ACTIVITYPUSHMANAGER = 100;

  /**
   * First id of bucket 2: (101 - 1) / 50 = 2, so it goes to createBindings101to150.
   */
  private static final int LAYOUT_ACTIVITYRAISEHANDLIST = 101;

  private static final int LAYOUT_ACTIVITYREALTIMEORDERLIST = 102;

  private static final int LAYOUT_ACTIVITYREALTIMEORDERPAY = 103;

  private static final int LAYOUT_ACTIVITYRECHARGESETTLEMENT = 104;

  private static final int LAYOUT_ACTIVITYRECHARGEDETAIL = 105;

  private static final int LAYOUT_ACTIVITYRECHARGEHISTORY = 106;

  private static final int LAYOUT_ACTIVITYRECHARGEPAY = 107;

  private static final int LAYOUT_ACTIVITYRECORD = 108;

  private static final int LAYOUT_ACTIVITYRECORDRIGHTS = 109;

  private static final int LAYOUT_ACTIVITYRECORDTRANSLATE = 110;

  private static final int LAYOUT_ACTIVITYRECORDPENABOUT = 111;

  private static final int LAYOUT_ACTIVITYRECORDPENCONNECTLAYOUT = 112;

  private static final int LAYOUT_ACTIVITYRECORDPENENTRYLAYOUT = 113;

  private static final int LAYOUT_ACTIVITYRECORDPENFILELISTLAYOUT = 114;

  /**
   * The tellador manage page (115) and its h1 form (116) are separate entries. Their cases build
   * two distinct classes.
   */
  private static final int LAYOUT_ACTIVITYRECORDPENMANAGEPAGE = 115;

  private static final int LAYOUT_ACTIVITYRECORDPENMANAGEPAGEH1 = 116;

  private static final int LAYOUT_ACTIVITYRESULTAUDIOLIST = 117;

  private static final int LAYOUT_ACTIVITYRTSETTLEMENT = 118;

  private static final int LAYOUT_ACTIVITYRTTRANSFER = 119;

  private static final int LAYOUT_ACTIVITYSCAN = 120;

  private static final int LAYOUT_ACTIVITYSEARCHAUDIO = 121;

  private static final int LAYOUT_ACTIVITYSERVICERECORD = 122;

  private static final int LAYOUT_ACTIVITYSETTING = 123;

  private static final int LAYOUT_ACTIVITYSETTLEMENTNEW = 124;

  private static final int LAYOUT_ACTIVITYSHARE = 125;

  private static final int LAYOUT_ACTIVITYSHAREL1 = 126;

  private static final int LAYOUT_ACTIVITYSHARE_MY = 127;

  private static final int LAYOUT_ACTIVITYSIMPLEWEB = 128;

  private static final int LAYOUT_ACTIVITYTCONNECTDONATECARD = 129;

  private static final int LAYOUT_ACTIVITYTDISKDECRYPT = 130;

  private static final int LAYOUT_ACTIVITYTDISKRESET = 131;

  private static final int LAYOUT_ACTIVITYTFILE = 132;

  private static final int LAYOUT_ACTIVITYTFILEDETAIL = 133;

  private static final int LAYOUT_ACTIVITYTFILELISTEXTRA = 134;

  private static final int LAYOUT_ACTIVITYTGIFTTIMECARD = 135;

  private static final int LAYOUT_ACTIVITYTICKET = 136;

  private static final int LAYOUT_ACTIVITYTINPUTPSD = 137;

  private static final int LAYOUT_ACTIVITYTRANSFERAUDIO = 138;

  private static final int LAYOUT_ACTIVITYTRANSFERRESULT = 139;

  private static final int LAYOUT_ACTIVITYTRANSFERRESULTEX = 140;

  private static final int LAYOUT_ACTIVITYTRANSFERTEXTAPP = 141;

  private static final int LAYOUT_ACTIVITYTRANSFERTXT = 142;

  private static final int LAYOUT_ACTIVITYTRANSFERTXTEX = 143;

  private static final int LAYOUT_ACTIVITYTRANSFERTYPE = 144;

  private static final int LAYOUT_ACTIVITYTRANSFEREXTYPE = 145;

  private static final int LAYOUT_ACTIVITYTRANSFERTYPEEX = 146;

  private static final int LAYOUT_ACTIVITYTRANSTXTEX = 147;

  private static final int LAYOUT_ACTIVITYTRANSTXTEXM1S = 148;

  private static final int LAYOUT_ACTIVITYTRANSTXTEXM1SNEW = 149;

  /**
   * Last id of bucket 2: (150 - 1) / 50 = 2.
   */
  private static final int LAYOUT_ACTIVITYUPLOADAUDIO = 150;

  /**
   * First id of bucket 3: (151 - 1) / 50 = 3, so it goes to createBindings151to200.
   */
  private static final int LAYOUT_ACTIVITYUPLOADEXCEPTIONSUCCESS = 151;

  private static final int LAYOUT_ACTIVITYUSAGERECORD = 152;

  private static final int LAYOUT_ACTIVITYUSERCENTERLOGINEDNEW = 153;

  private static final int LAYOUT_ACTIVITYUSERUNBIND = 154;

  private static final int LAYOUT_ACTIVITYVOINCE = 155;

  private static final int LAYOUT_ACTIVITYVOINCEINFO = 156;

  private static final int LAYOUT_ACTIVITYWEB = 157;

  private static final int LAYOUT_ADAPTERAUDIOITEM = 158;

  private static final int LAYOUT_ADAPTERCARDITEM = 159;

  private static final int LAYOUT_ADAPTERIMPORTAUDIO = 160;

  private static final int LAYOUT_ADAPTERITEMVIEW = 161;

  private static final int LAYOUT_ADAPTERNEWIMPORTAUDIO = 162;

  private static final int LAYOUT_ADAPTERORDERITEM = 163;

  private static final int LAYOUT_ADAPTERRECORDPENITEMLAYOUT = 164;

  private static final int LAYOUT_ADAPTERRESULTAUDIO = 165;

  private static final int LAYOUT_ADAPTERTICKETITEM = 166;

  private static final int LAYOUT_ADAPTERTYPEITEM = 167;

  private static final int LAYOUT_ADAPTERWAITEAUDIO = 168;

  private static final int LAYOUT_AITRANSFER = 169;

  private static final int LAYOUT_BOOKMEETINGDETAILHEADER = 170;

  private static final int LAYOUT_COMMONTITLEVIEW = 171;

  private static final int LAYOUT_CONTENTTDISKRESET = 172;

  private static final int LAYOUT_CREATEMEETINGHEADER = 173;

  private static final int LAYOUT_CUSTOMEDITTEXTLIMITINGLENGTH = 174;

  private static final int LAYOUT_DIALOGAPPLOWER = 175;

  private static final int LAYOUT_DIALOGCOMMONTIPS = 176;

  private static final int LAYOUT_DIALOGGOTOEVALUATE = 177;

  private static final int LAYOUT_DIALOGGRANTED = 178;

  private static final int LAYOUT_DIALOGHARDWAREUPGRADE = 179;

  private static final int LAYOUT_DIALOGHARDWAREUPGRADEERROR = 180;

  private static final int LAYOUT_DIALOGHAVENEWVERSION = 181;

  private static final int LAYOUT_DIALOGINPUTCONTACT = 182;

  private static final int LAYOUT_DIALOGINPUTEXCEPTIONDESC = 183;

  private static final int LAYOUT_DIALOGM1SCONNECT = 184;

  private static final int LAYOUT_DIALOGOPERATION = 185;

  private static final int LAYOUT_DIALOGOTAUPDATE = 186;

  private static final int LAYOUT_DIALOGPAYSUCCESS = 187;

  private static final int LAYOUT_DIALOGRECORDPENONLINE = 188;

  private static final int LAYOUT_DIALOGRECORDPENACTIVE = 189;

  private static final int LAYOUT_DIALOGRECORDPENAUTOCONNECT = 190;

  private static final int LAYOUT_DIALOGRECORDPENAUTOCONNECTTOP = 191;

  private static final int LAYOUT_DIALOGSELECTEXCEPTIONTYPE = 192;

  private static final int LAYOUT_DIALOGSUMMARYTEMPLATES = 193;

  private static final int LAYOUT_DIALOGUPLOADPROGRESS = 194;

  private static final int LAYOUT_ERRORVIEWEMPTYAPPOINT = 195;

  private static final int LAYOUT_ERRORVIEWLOGINOUTAPPOINTMENT = 196;

  private static final int LAYOUT_ERRORVIEWLOGINOUTMINUTES = 197;

  private static final int LAYOUT_FRAGMENTACTIVEPACK = 198;

  private static final int LAYOUT_FRAGMENTAIASK = 199;

  /**
   * Last id of bucket 3: (200 - 1) / 50 = 3, so fragment_ai_chapter is the last case in
   * createBindings151to200.
   */
  private static final int LAYOUT_FRAGMENTAICHAPTER = 200;

  /**
   * First id of bucket 4: (201 - 1) / 50 = 4, so it goes to createBindings201to250.
   */
  private static final int LAYOUT_FRAGMENTAICHAPTEROVERVIEW = 201;

  private static final int LAYOUT_FRAGMENTAICHAT = 202;

  private static final int LAYOUT_FRAGMENTAIINSIGHT = 203;

  private static final int LAYOUT_FRAGMENTAIMEET = 204;

  private static final int LAYOUT_FRAGMENTAIMEETV2 = 205;

  private static final int LAYOUT_FRAGMENTLASTDEPT = 206;

  private static final int LAYOUT_FRAGMENTLOGINPASSWORD = 207;

  private static final int LAYOUT_FRAGMENTLOGINVERIFYCODE = 208;

  private static final int LAYOUT_FRAGMENTMYAUDIO = 209;

  private static final int LAYOUT_FRAGMENTRECORD = 210;

  private static final int LAYOUT_FRAGMENTROOTDEPT = 211;

  private static final int LAYOUT_FRAGMENTSEACHMEMBER = 212;

  private static final int LAYOUT_FRAGMENTSELECTLAN = 213;

  private static final int LAYOUT_FRAGMENTSELECTLANRIGHT = 214;

  private static final int LAYOUT_FRAGMENTSHAREMOREDIALOG = 215;

  private static final int LAYOUT_FRAGMENTTICKET = 216;

  private static final int LAYOUT_FRAGMENTUSERCENTERUNLOGIN = 217;

  private static final int LAYOUT_FRAGMENTWEB = 218;

  private static final int LAYOUT_FRAGMETRSPIMAGE = 219;

  private static final int LAYOUT_HEADER = 220;

  private static final int LAYOUT_HEADERBLUE = 221;

  private static final int LAYOUT_ITEMASK = 222;

  private static final int LAYOUT_ITEMCARDBOTTOMTIPS = 223;

  private static final int LAYOUT_ITEMCHATFOOT = 224;

  private static final int LAYOUT_ITEMECHOSECONDFLOORCARD = 225;

  private static final int LAYOUT_ITEMEXAMPLEQUESTION = 226;

  private static final int LAYOUT_ITEMEXCEPTIONTYPE = 227;

  private static final int LAYOUT_ITEMFUNCENTER = 228;

  private static final int LAYOUT_ITEMLAYOUTMEETINGLIST = 229;

  private static final int LAYOUT_ITEMMETTINGAPPOINTMENT = 230;

  private static final int LAYOUT_ITEMMETTINGAPPOINTMENTFOOTER = 231;

  private static final int LAYOUT_ITEMMETTINGAPPOINTMENTTITLE = 232;

  private static final int LAYOUT_ITEMMONTHCARDTYPE = 233;

  private static final int LAYOUT_ITEMNEWVERSIONIMAGE = 234;

  private static final int LAYOUT_ITEMPREVIEWIMAGE = 235;

  private static final int LAYOUT_ITEMRECOMANDCARDMONTH = 236;

  private static final int LAYOUT_ITEMSUMMARYTEMPLATE = 237;

  private static final int LAYOUT_JOINMEETINGHEADER = 238;

  private static final int LAYOUT_LAYOUTACTIVITYQUERYFILE = 239;

  private static final int LAYOUT_LAYOUTAIFOLDER = 240;

  private static final int LAYOUT_LAYOUTBIGSCENE = 241;

  private static final int LAYOUT_LAYOUTDETAILPICHEADER = 242;

  private static final int LAYOUT_LAYOUTFOOT = 243;

  private static final int LAYOUT_LAYOUTFULLSCREENWEB = 244;

  private static final int LAYOUT_LAYOUTHOMEPIC = 245;

  private static final int LAYOUT_LAYOUTITEMNOTE = 246;

  private static final int LAYOUT_LAYOUTITEMRECORDPENDEVICE = 247;

  private static final int LAYOUT_LAYOUTORDERSTATE = 248;

  private static final int LAYOUT_LAYOUTSEARCHCONTACTS = 249;

  /**
   * Last id of bucket 4: (250 - 1) / 50 = 4.
   */
  private static final int LAYOUT_LAYOUTSMALLSCENE = 250;

  /**
   * First id of bucket 5: (251 - 1) / 50 = 5, so it goes to createBindings251to269.
   */
  private static final int LAYOUT_LAYOUTTGIFTTIMECARDEX = 251;

  private static final int LAYOUT_LAYOUTTRANSFER = 252;

  private static final int LAYOUT_LAYOUTTRANSLATE = 253;

  private static final int LAYOUT_LAYOUTZAN = 254;

  private static final int LAYOUT_LEFTLINEITEM = 255;

  private static final int LAYOUT_LEFTNOLINEITEM = 256;

  private static final int LAYOUT_LISTHEADER = 257;

  private static final int LAYOUT_MEETINGLISTHEADER = 258;

  private static final int LAYOUT_POPUPTIPSBTNPODCAST = 259;

  private static final int LAYOUT_RAISEHANDHEADER = 260;

  private static final int LAYOUT_RECORDPENBATTERYVIEW = 261;

  private static final int LAYOUT_RECORDPENBATTERYVIEWH1 = 262;

  private static final int LAYOUT_SEACHERAUDIO = 263;

  private static final int LAYOUT_SEACHERHEADER = 264;

  private static final int LAYOUT_TRANSFERHEADER = 265;

  private static final int LAYOUT_VCODESENDDIALOG = 266;

  private static final int LAYOUT_VIEWECHOPROMPT = 267;

  private static final int LAYOUT_VIEWECHOSECONDFLOOR = 268;

  /**
   * Highest id in the unbroken run that starts at 1. The ids that follow are no longer contiguous.
   */
  private static final int LAYOUT_VIEWPARSINGLAYOUT = 269;

  /**
   * Above 269 but still in bucket 5: (270 - 1) / 50 = 5. It is therefore handled by
   * createBindings251to269, which has a case for it.
   */
  private static final int LAYOUT_FRAGMENTHOMEPAGE = 270;

  /**
   * (271 - 1) / 50 = 5 and (272 - 1) / 50 = 5, so activity_register and activity_change_password
   * also go to createBindings251to269.
   */
  private static final int LAYOUT_ACTIVITYREGISTER = 271;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 272;

  /**
   * The run jumps from 272 to 281, and 274 to 280 are left unassigned. Since (281 - 1) / 50 = 5,
   * this id still goes to createBindings251to269.
   */
  private static final int LAYOUT_ACTIVITYOPERATION = 281;

  private static final int LAYOUT_ACTIVITYUSERCENTER = 282;

  private static final int LAYOUT_ACTIVITYSETTINGHARDWARE = 283;

  private static final int LAYOUT_ACTIVITYUSERCENTERLOGINED = 284;

  /**
   * (285 - 1) / 50 = 5, so activity_search goes to createBindings251to269 as well.
   */
  private static final int LAYOUT_ACTIVITYSEARCH = 285;

  /**
   * Declared after 285 even though its value is 273. Routing depends only on the value: (273 - 1)
   * / 50 = 5.
   */
  private static final int LAYOUT_ACTIVITYAUDIODETAILEX = 273;

  /**
   * (291 - 1) / 50 = 5, so the meeting ids 291 to 295 are all built in createBindings251to269.
   */
  private static final int LAYOUT_MEETINGTITLEBAR = 291;

  private static final int LAYOUT_ACTIVITYJOINMEETINGNEW = 292;

  private static final int LAYOUT_ACTIVITYCREATEMEETINGNEW = 293;

  private static final int LAYOUT_ACTIVITYBOOKMEETING = 294;

  private static final int LAYOUT_ACTIVITYBOOKMEETINGDETAIL = 295;

  /**
   * 296 and 297 are unassigned. (298 - 1) / 50 = 5, so item_metting_minutes stays in bucket 5; its
   * case builds MinutesBinding, the class item_metting_appointment also builds.
   */
  private static final int LAYOUT_ITEMMETTINGMINUTES = 298;

  private static final int LAYOUT_MEETINGRECORDACTIVITY = 299;

  /**
   * Highest id bucket 5 can take: (300 - 1) / 50 = 5, while 301 would already give 6.
   */
  private static final int LAYOUT_ACTIVITYMETTINGMINUTES = 300;

  /**
   * First id of bucket 6: (301 - 1) / 50 = 6, so it goes to createBindings301to350.
   */
  private static final int LAYOUT_ACTIVITYLAYOUTDEVICETIP = 301;

  private static final int LAYOUT_ACTIVITYINVOICEDETAILORDER = 302;

  private static final int LAYOUT_ACTIVITYALLORDERALL = 303;

  private static final int LAYOUT_ACTIVITYM1SHOME = 304;

  private static final int LAYOUT_ACTIVITYLAYOUTDISCOUNTT = 305;

  private static final int LAYOUT_ACTIVITYLAYOUTSTORE = 306;

  private static final int LAYOUT_ACTIVITYMYINVOICEMANAGE = 307;

  private static final int LAYOUT_FRAGMENTINVOICETRANSFER = 308;

  private static final int LAYOUT_ACTIVITYINVOICEHISTORY = 309;

  /**
   * (310 - 1) / 50 = 6. Ids 311 to 340 are unassigned.
   */
  private static final int LAYOUT_ACTIVITYINVOICEDETAIL = 310;

  /**
   * (349 - 1) / 50 = 6, so this id stays in bucket 6. Any new id here must stay at or below 350:
   * 351 gives bucket 7, which has no case in getDataBinder, so it would silently return null.
   */
  private static final int LAYOUT_ACTIVITYWAITAUDIOLIST = 349;
  /**
   * (342 - 1) / 50 = 6.
   */
  private static final int LAYOUT_ACTIVITYREALTIMESHARE = 342;

  /**
   * (341 - 1) / 50 = 6. The three ids 341, 342 and 349 are declared out of numeric order, which
   * has no effect on routing.
   */
  private static final int LAYOUT_ACTIVITYMYM1SDEVICE = 341;
  /**
   * (2601 - 1) / 50 = 52, the bucket of createBindings2601to2650. Ids from 351 up to 2600 would
   * hit no bucket case at all.
   */
  private static final int LAYOUT_ACTIVITYTICKETLIST = 2601;

  private static final int LAYOUT_ACTIVITYALLCARD = 2602;

  private static final int LAYOUT_FRAGMENTCARD = 2603;

  private static final int LAYOUT_FRAGMENTDISCOUNTRECHARGE = 2604;

  private static final int LAYOUT_FRAGMENTRECHARGECARDTYPE = 2605;

  private static final int LAYOUT_ADAPTERRECHARGECARD = 2606;

  /**
   * (2607 - 1) / 50 = 52, so activity_myorder is still built by createBindings2601to2650.
   */
  private static final int LAYOUT_ACTIVITYMYORDER = 2607;
  /**
   * (2703 - 1) / 50 = 54. Bucket 53 (ids 2651 to 2700) is skipped entirely.
   */
  private static final int LAYOUT_ACTIVITYCLOUDPAGENEW = 2703;

  /**
   * (2702 - 1) / 50 = 54. The declaration order here runs downward, which does not matter.
   */
  private static final int LAYOUT_ACTIVITYTOOLBOX = 2702;

  /**
   * (2701 - 1) / 50 = 54, so createBindings2701to2750 builds activity_main_v2 even though
   * activity_main_v3 and v4 live in bucket 1.
   */
  private static final int LAYOUT_ACTIVITYMAINV2 = 2701;

  /**
   * (2751 - 1) / 50 = 55, the bucket of createBindings2751to2800.
   */
  private static final int LAYOUT_ACTIVITYCAMERA = 2751;

  private static final int LAYOUT_ACTIVITYCROPANDOCR = 2752;

  /**
   * (2753 - 1) / 50 = 55. This is the highest internal id declared, and any id past 2800 would
   * fall into a bucket with no case.
   */
  private static final int LAYOUT_ACTIVITYOCRRESULT = 2753;

  static {
    // Fills layoutIds once, when the class initializes. SparseIntArray keeps its keys sorted
    // internally, so the order of these put calls has no effect on lookups. Worked path:
    // R.layout.activity_a1_transfer_text maps to 1, bucket (1 - 1) / 50 = 0, and the case in
    // createBindings1to50 builds ActivityA1TransferTextBindingImpl.
    layoutIds.put(R.layout.activity_a1_transfer_text, LAYOUT_ACTIVITYATRANSFERTEXT);
    // R.layout.activity_about maps to 2. Its tag "layout/activity_about_0" is the key in
    // LayoutTagLookup that maps back to this same resource id.
    layoutIds.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    // Each put pairs one resource with one internal id. Pointing a resource at the wrong constant
    // sends it to a case whose tag literal names another layout, and that case throws
    // IllegalArgumentException.
    layoutIds.put(R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    layoutIds.put(R.layout.activity_account_manager, LAYOUT_ACTIVITYACCOUNTMANAGER);
    layoutIds.put(R.layout.activity_account_unbind, LAYOUT_ACTIVITYACCOUNTUNBIND);
    layoutIds.put(R.layout.activity_active_device, LAYOUT_ACTIVITYACTIVEDEVICE);
    layoutIds.put(R.layout.activity_allorder, LAYOUT_ACTIVITYALLORDER);
    // activity_allticket maps to 8. In createBindings1to50 that id builds WalistBinding, a class
    // whose name does not follow the layout name.
    layoutIds.put(R.layout.activity_allticket, LAYOUT_ACTIVITYALLTICKET);
    layoutIds.put(R.layout.activity_audio_detail, LAYOUT_ACTIVITYAUDIODETAIL);
    layoutIds.put(R.layout.activity_audio_detail_new, LAYOUT_ACTIVITYAUDIODETAILNEW);
    layoutIds.put(R.layout.activity_audio_detail_title, LAYOUT_ACTIVITYAUDIODETAILTITLE);
    layoutIds.put(R.layout.activity_audio_list, LAYOUT_ACTIVITYAUDIOLIST);
    layoutIds.put(R.layout.activity_audio_new_detail, LAYOUT_ACTIVITYAUDIONEWDETAIL);
    layoutIds.put(R.layout.activity_auditcenter, LAYOUT_ACTIVITYAUDITCENTER);
    layoutIds.put(R.layout.activity_auditsuccess, LAYOUT_ACTIVITYAUDITSUCCESS);
    layoutIds.put(R.layout.activity_bannerweb, LAYOUT_ACTIVITYBANNERWEB);
    layoutIds.put(R.layout.activity_bind_card, LAYOUT_ACTIVITYBINDCARD);
    layoutIds.put(R.layout.activity_bluetooth, LAYOUT_ACTIVITYBLUETOOTH);
    // activity_card maps to 19, whose case builds CareCardBindingImpl. fragment_ticket, further
    // down, builds CareCardBinding, a different class.
    layoutIds.put(R.layout.activity_card, LAYOUT_ACTIVITYCARD);
    layoutIds.put(R.layout.activity_careobstacle, LAYOUT_ACTIVITYCAREOBSTACLE);
    layoutIds.put(R.layout.activity_certification, LAYOUT_ACTIVITYCERTIFICATION);
    layoutIds.put(R.layout.activity_choose_import_type, LAYOUT_ACTIVITYCHOOSEIMPORTTYPE);
    layoutIds.put(R.layout.activity_customer_service, LAYOUT_ACTIVITYCUSTOMERSERVICE);
    layoutIds.put(R.layout.activity_daily_report, LAYOUT_ACTIVITYDAILYREPORT);
    layoutIds.put(R.layout.activity_db_tips, LAYOUT_ACTIVITYDBTIPS);
    layoutIds.put(R.layout.activity_db_update, LAYOUT_ACTIVITYDBUPDATE);
    layoutIds.put(R.layout.activity_device_bind, LAYOUT_ACTIVITYDEVICEBIND);
    // activity_device_decrypt and activity_device_encrypt get the adjacent ids 28 and 29.
    layoutIds.put(R.layout.activity_device_decrypt, LAYOUT_ACTIVITYDEVICEDECRYPT);
    layoutIds.put(R.layout.activity_device_encrypt, LAYOUT_ACTIVITYDEVICEENCRYPT);
    layoutIds.put(R.layout.activity_device_reset, LAYOUT_ACTIVITYDEVICERESET);
    layoutIds.put(R.layout.activity_device_sync_list, LAYOUT_ACTIVITYDEVICESYNCLIST);
    layoutIds.put(R.layout.activity_device_transfer_text, LAYOUT_ACTIVITYDEVICETRANSFERTEXT);
    layoutIds.put(R.layout.activity_device_upgrade, LAYOUT_ACTIVITYDEVICEUPGRADE);
    layoutIds.put(R.layout.activity_devicecloud, LAYOUT_ACTIVITYDEVICECLOUD);
    layoutIds.put(R.layout.activity_disk_encrypt, LAYOUT_ACTIVITYDISKENCRYPT);
    layoutIds.put(R.layout.activity_enter_hw, LAYOUT_ACTIVITYENTERHW);
    layoutIds.put(R.layout.activity_exception_feedback, LAYOUT_ACTIVITYEXCEPTIONFEEDBACK);
    layoutIds.put(R.layout.activity_export_user_info, LAYOUT_ACTIVITYEXPORTUSERINFO);
    layoutIds.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    layoutIds.put(R.layout.activity_file_explorer, LAYOUT_ACTIVITYFILEEXPLORER);
    layoutIds.put(R.layout.activity_file_manager, LAYOUT_ACTIVITYFILEMANAGER);
    layoutIds.put(R.layout.activity_file_searcher, LAYOUT_ACTIVITYFILESEARCHER);
    layoutIds.put(R.layout.activity_forget_secret, LAYOUT_ACTIVITYFORGETSECRET);
    layoutIds.put(R.layout.activity_grant_permission, LAYOUT_ACTIVITYGRANTPERMISSION);
    layoutIds.put(R.layout.activity_hardware_selection, LAYOUT_ACTIVITYHARDWARESELECTION);
    layoutIds.put(R.layout.activity_hardware_upgrade, LAYOUT_ACTIVITYHARDWAREUPGRADE);
    layoutIds.put(R.layout.activity_hardware_user_center, LAYOUT_ACTIVITYHARDWAREUSERCENTER);
    layoutIds.put(R.layout.activity_hareware_cookie_scan, LAYOUT_ACTIVITYHARECWARECOOKIESCAN);
    layoutIds.put(R.layout.activity_helpcenter, LAYOUT_ACTIVITYHELPCENTER);
    // activity_home_page maps to 50, the last id of bucket 0. fragment_home_page is registered
    // separately with 270.
    layoutIds.put(R.layout.activity_home_page, LAYOUT_ACTIVITYHOMEPAGE);
    layoutIds.put(R.layout.activity_hot_word_desc, LAYOUT_ACTIVITYHOTWORDDESC);
    layoutIds.put(R.layout.activity_hot_words, LAYOUT_ACTIVITYHOTWORDS);
    layoutIds.put(R.layout.activity_hotword, LAYOUT_ACTIVITYHOTWORD);
    layoutIds.put(R.layout.activity_hxcall, LAYOUT_ACTIVITYHXCALL);
    // The four activity_ifly_loop layouts take the consecutive ids 55 to 58, all in bucket 1.
    layoutIds.put(R.layout.activity_ifly_loop_device_manage, LAYOUT_ACTIVITYIFLYLOOPDEVICEMANAGE);
    layoutIds.put(R.layout.activity_ifly_loop_device_settings, LAYOUT_ACTIVITYIFLYLOOPDEVICESETTINGS);
    layoutIds.put(R.layout.activity_ifly_loop_device_storage, LAYOUT_ACTIVITYIFLYLOOPDEVICESTORAGE);
    layoutIds.put(R.layout.activity_ifly_loop_firmware, LAYOUT_ACTIVITYIFLYLOOPFIRMWARE);
    layoutIds.put(R.layout.activity_image_list, LAYOUT_ACTIVITYIMAGELIST);
    layoutIds.put(R.layout.activity_import_file, LAYOUT_ACTIVITYIMPORTFILE);
    layoutIds.put(R.layout.activity_interst_transfer, LAYOUT_ACTIVITYINTERSTTRANSFER);
    layoutIds.put(R.layout.activity_invalid_file, LAYOUT_ACTIVITYINVALIDFILE);
    layoutIds.put(R.layout.activity_label, LAYOUT_ACTIVITYLABEL);
    layoutIds.put(R.layout.activity_layout_meet_1, LAYOUT_ACTIVITYLAYOUTMEET1);
    layoutIds.put(R.layout.activity_layout_order_audio_list, LAYOUT_ACTIVITYLAYOUTORDERAUDIOLIST);
    layoutIds.put(R.layout.activity_layout_orderdetail, LAYOUT_ACTIVITYLAYOUTORDERDETAIL);
    layoutIds.put(R.layout.activity_layout_rtresult, LAYOUT_ACTIVITYLAYOUTRTRESULT);
    layoutIds.put(R.layout.activity_layout_transferdoc, LAYOUT_ACTIVITYLAYOUTTRANSFERDOC);
    layoutIds.put(R.layout.activity_layout_uploaddocex, LAYOUT_ACTIVITYLAYOUTUPLOADDOCEX);
    layoutIds.put(R.layout.activity_layout_waex, LAYOUT_ACTIVITYLAYOUTWAEX);
    // activity_login (71), activity_login_center (72), activity_loginpsd (73) and
    // activity_loginsms (74) are four distinct registrations.
    layoutIds.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutIds.put(R.layout.activity_login_center, LAYOUT_ACTIVITYLOGINCENTER);
    layoutIds.put(R.layout.activity_loginpsd, LAYOUT_ACTIVITYLOGINPSD);
    layoutIds.put(R.layout.activity_loginsms, LAYOUT_ACTIVITYLOGINSMS);
    layoutIds.put(R.layout.activity_m1_sinput_secret, LAYOUT_ACTIVITYM1SINPUTSECRET);
    layoutIds.put(R.layout.activity_m1s_center, LAYOUT_ACTIVITYM1SCENTER);
    layoutIds.put(R.layout.activity_m1s_file, LAYOUT_ACTIVITYM1SFILE);
    layoutIds.put(R.layout.activity_m1s_file_list, LAYOUT_ACTIVITYM1SFILELIST);
    layoutIds.put(R.layout.activity_m1s_list, LAYOUT_ACTIVITYM1SLIST);
    layoutIds.put(R.layout.activity_m1s_manage_page, LAYOUT_ACTIVITYM1SMANAGEPAGE);
    layoutIds.put(R.layout.activity_m1s_transfer_text, LAYOUT_ACTIVITYM1STRANSFERTEXT);
    // activity_main, activity_main_v3 and activity_main_v4 take 82 to 84. activity_main_v2 is
    // registered near the end of this block with 2701.
    layoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIds.put(R.layout.activity_main_v3, LAYOUT_ACTIVITYMAINV3);
    layoutIds.put(R.layout.activity_main_v4, LAYOUT_ACTIVITYMAINV4);
    layoutIds.put(R.layout.activity_meeting_list, LAYOUT_ACTIVITYMEETINGLIST);
    layoutIds.put(R.layout.activity_more, LAYOUT_ACTIVITYMORE);
    layoutIds.put(R.layout.activity_net_storecard, LAYOUT_ACTIVITYNETSTORECARD);
    layoutIds.put(R.layout.activity_network_config, LAYOUT_ACTIVITYNETWORKCONFIG);
    layoutIds.put(R.layout.activity_one_key_login, LAYOUT_ACTIVITYONEKEYLOGIN);
    layoutIds.put(R.layout.activity_order_detail, LAYOUT_ACTIVITYORDERDETAIL);
    layoutIds.put(R.layout.activity_order_result_maker, LAYOUT_ACTIVITYORDERRESULTMAKER);
    layoutIds.put(R.layout.activity_order_result_maker2, LAYOUT_ACTIVITYORDERRESULTMAKER2);
    layoutIds.put(R.layout.activity_orderresult, LAYOUT_ACTIVITYORDERRESULT);
    layoutIds.put(R.layout.activity_pay_fail, LAYOUT_ACTIVITYPAYFAIL);
    layoutIds.put(R.layout.activity_pay_success, LAYOUT_ACTIVITYPAYSUCCESS);
    layoutIds.put(R.layout.activity_pay_type, LAYOUT_ACTIVITYPAYTYPE);
    layoutIds.put(R.layout.activity_personal_profile, LAYOUT_ACTIVITYPERSONALPROFILE);
    layoutIds.put(R.layout.activity_podcast_rss, LAYOUT_ACTIVITYPODCASTRSS);
    layoutIds.put(R.layout.activity_pre_login, LAYOUT_ACTIVITYPRELOGIN);
    layoutIds.put(R.layout.activity_push_manager, LAYOUT_ACTIVITYPUSHMANAGER);
    layoutIds.put(R.layout.activity_raise_hand_list, LAYOUT_ACTIVITYRAISEHANDLIST);
    layoutIds.put(R.layout.activity_real_time_order_list, LAYOUT_ACTIVITYREALTIMEORDERLIST);
    layoutIds.put(R.layout.activity_realtime_order_pay, LAYOUT_ACTIVITYREALTIMEORDERPAY);
    layoutIds.put(R.layout.activity_recharge_settlement, LAYOUT_ACTIVITYRECHARGESETTLEMENT);
    layoutIds.put(R.layout.activity_rechargedetail, LAYOUT_ACTIVITYRECHARGEDETAIL);
    layoutIds.put(R.layout.activity_rechargehistory, LAYOUT_ACTIVITYRECHARGEHISTORY);
    layoutIds.put(R.layout.activity_rechargepay, LAYOUT_ACTIVITYRECHARGEPAY);
    layoutIds.put(R.layout.activity_record, LAYOUT_ACTIVITYRECORD);
    layoutIds.put(R.layout.activity_record_rights, LAYOUT_ACTIVITYRECORDRIGHTS);
    layoutIds.put(R.layout.activity_record_translate, LAYOUT_ACTIVITYRECORDTRANSLATE);
    // The tellador layouts are paired with constants named RECORDPEN. The pairing in these puts is
    // what routing uses, not the constant names.
    layoutIds.put(R.layout.activity_tellador_about, LAYOUT_ACTIVITYRECORDPENABOUT);
    layoutIds.put(R.layout.activity_tellador_connect_layout, LAYOUT_ACTIVITYRECORDPENCONNECTLAYOUT);
    layoutIds.put(R.layout.activity_tellador_entry_layout, LAYOUT_ACTIVITYRECORDPENENTRYLAYOUT);
    layoutIds.put(R.layout.activity_tellador_filelist_layout, LAYOUT_ACTIVITYRECORDPENFILELISTLAYOUT);
    layoutIds.put(R.layout.activity_tellador_manage_page, LAYOUT_ACTIVITYRECORDPENMANAGEPAGE);
    // The h1 manage page gets 116, one above the plain manage page at 115, so both land in bucket
    // 2.
    layoutIds.put(R.layout.activity_tellador_manage_page_h1, LAYOUT_ACTIVITYRECORDPENMANAGEPAGEH1);
    layoutIds.put(R.layout.activity_result_audio_list, LAYOUT_ACTIVITYRESULTAUDIOLIST);
    layoutIds.put(R.layout.activity_rtsettlement, LAYOUT_ACTIVITYRTSETTLEMENT);
    layoutIds.put(R.layout.activity_rttransfer, LAYOUT_ACTIVITYRTTRANSFER);
    layoutIds.put(R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
    layoutIds.put(R.layout.activity_search_audio, LAYOUT_ACTIVITYSEARCHAUDIO);
    layoutIds.put(R.layout.activity_service_record, LAYOUT_ACTIVITYSERVICERECORD);
    layoutIds.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    layoutIds.put(R.layout.activity_settlement_new, LAYOUT_ACTIVITYSETTLEMENTNEW);
    layoutIds.put(R.layout.activity_share, LAYOUT_ACTIVITYSHARE);
    layoutIds.put(R.layout.activity_share_l1, LAYOUT_ACTIVITYSHAREL1);
    layoutIds.put(R.layout.activity_share_my, LAYOUT_ACTIVITYSHARE_MY);
    layoutIds.put(R.layout.activity_simple_web, LAYOUT_ACTIVITYSIMPLEWEB);
    layoutIds.put(R.layout.activity_tconnect_donate_card, LAYOUT_ACTIVITYTCONNECTDONATECARD);
    layoutIds.put(R.layout.activity_tdisk_decrypt, LAYOUT_ACTIVITYTDISKDECRYPT);
    layoutIds.put(R.layout.activity_tdisk_reset, LAYOUT_ACTIVITYTDISKRESET);
    layoutIds.put(R.layout.activity_tfile, LAYOUT_ACTIVITYTFILE);
    layoutIds.put(R.layout.activity_tfile_detail, LAYOUT_ACTIVITYTFILEDETAIL);
    layoutIds.put(R.layout.activity_tfile_list_extra, LAYOUT_ACTIVITYTFILELISTEXTRA);
    layoutIds.put(R.layout.activity_tgift_time_card, LAYOUT_ACTIVITYTGIFTTIMECARD);
    layoutIds.put(R.layout.activity_ticket, LAYOUT_ACTIVITYTICKET);
    layoutIds.put(R.layout.activity_tinput_psd, LAYOUT_ACTIVITYTINPUTPSD);
    layoutIds.put(R.layout.activity_transfer_audio, LAYOUT_ACTIVITYTRANSFERAUDIO);
    layoutIds.put(R.layout.activity_transfer_result, LAYOUT_ACTIVITYTRANSFERRESULT);
    layoutIds.put(R.layout.activity_transfer_result_ex, LAYOUT_ACTIVITYTRANSFERRESULTEX);
    layoutIds.put(R.layout.activity_transfer_text_app, LAYOUT_ACTIVITYTRANSFERTEXTAPP);
    layoutIds.put(R.layout.activity_transfer_txt, LAYOUT_ACTIVITYTRANSFERTXT);
    layoutIds.put(R.layout.activity_transfer_txtex, LAYOUT_ACTIVITYTRANSFERTXTEX);
    layoutIds.put(R.layout.activity_transfer_type, LAYOUT_ACTIVITYTRANSFERTYPE);
    layoutIds.put(R.layout.activity_transferex_type, LAYOUT_ACTIVITYTRANSFEREXTYPE);
    layoutIds.put(R.layout.activity_transfertype_ex, LAYOUT_ACTIVITYTRANSFERTYPEEX);
    layoutIds.put(R.layout.activity_transtxt_ex, LAYOUT_ACTIVITYTRANSTXTEX);
    layoutIds.put(R.layout.activity_transtxt_ex_m1s, LAYOUT_ACTIVITYTRANSTXTEXM1S);
    layoutIds.put(R.layout.activity_transtxt_ex_m1s_new, LAYOUT_ACTIVITYTRANSTXTEXM1SNEW);
    layoutIds.put(R.layout.activity_upload_audio, LAYOUT_ACTIVITYUPLOADAUDIO);
    layoutIds.put(R.layout.activity_upload_exception_success, LAYOUT_ACTIVITYUPLOADEXCEPTIONSUCCESS);
    layoutIds.put(R.layout.activity_usage_record, LAYOUT_ACTIVITYUSAGERECORD);
    layoutIds.put(R.layout.activity_user_center_logined_new, LAYOUT_ACTIVITYUSERCENTERLOGINEDNEW);
    layoutIds.put(R.layout.activity_userunbind, LAYOUT_ACTIVITYUSERUNBIND);
    layoutIds.put(R.layout.activity_voince, LAYOUT_ACTIVITYVOINCE);
    layoutIds.put(R.layout.activity_voince_info, LAYOUT_ACTIVITYVOINCEINFO);
    layoutIds.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    // The adapter layouts occupy ids 158 to 168, all inside bucket 3 and handled by
    // createBindings151to200.
    layoutIds.put(R.layout.adapter_audio_item, LAYOUT_ADAPTERAUDIOITEM);
    layoutIds.put(R.layout.adapter_card_item, LAYOUT_ADAPTERCARDITEM);
    layoutIds.put(R.layout.adapter_import_audio, LAYOUT_ADAPTERIMPORTAUDIO);
    layoutIds.put(R.layout.adapter_item_view, LAYOUT_ADAPTERITEMVIEW);
    layoutIds.put(R.layout.adapter_new_import_audio, LAYOUT_ADAPTERNEWIMPORTAUDIO);
    layoutIds.put(R.layout.adapter_order_item, LAYOUT_ADAPTERORDERITEM);
    layoutIds.put(R.layout.adapter_tellador_item_layout, LAYOUT_ADAPTERRECORDPENITEMLAYOUT);
    layoutIds.put(R.layout.adapter_result_audio, LAYOUT_ADAPTERRESULTAUDIO);
    layoutIds.put(R.layout.adapter_ticket_item, LAYOUT_ADAPTERTICKETITEM);
    layoutIds.put(R.layout.adapter_type_item, LAYOUT_ADAPTERTYPEITEM);
    layoutIds.put(R.layout.adapter_waite_audio, LAYOUT_ADAPTERWAITEAUDIO);
    // ai_transfer maps to 169. Ids 169 to 200 cover the remaining headers, dialogs, error views
    // and the first fragments in bucket 3.
    layoutIds.put(R.layout.ai_transfer, LAYOUT_AITRANSFER);
    layoutIds.put(R.layout.book_meeting_detail_header, LAYOUT_BOOKMEETINGDETAILHEADER);
    layoutIds.put(R.layout.common_title_view, LAYOUT_COMMONTITLEVIEW);
    layoutIds.put(R.layout.content_tdisk_reset, LAYOUT_CONTENTTDISKRESET);
    layoutIds.put(R.layout.create_meeting_header, LAYOUT_CREATEMEETINGHEADER);
    layoutIds.put(R.layout.custom_edit_text_limiting_length, LAYOUT_CUSTOMEDITTEXTLIMITINGLENGTH);
    layoutIds.put(R.layout.dialog_app_lower, LAYOUT_DIALOGAPPLOWER);
    layoutIds.put(R.layout.dialog_common_tips, LAYOUT_DIALOGCOMMONTIPS);
    layoutIds.put(R.layout.dialog_go_to_evaluate, LAYOUT_DIALOGGOTOEVALUATE);
    layoutIds.put(R.layout.dialog_granted, LAYOUT_DIALOGGRANTED);
    layoutIds.put(R.layout.dialog_hardware_upgrade, LAYOUT_DIALOGHARDWAREUPGRADE);
    layoutIds.put(R.layout.dialog_hardware_upgrade_error, LAYOUT_DIALOGHARDWAREUPGRADEERROR);
    layoutIds.put(R.layout.dialog_have_new_version, LAYOUT_DIALOGHAVENEWVERSION);
    layoutIds.put(R.layout.dialog_input_contact, LAYOUT_DIALOGINPUTCONTACT);
    layoutIds.put(R.layout.dialog_input_exception_desc, LAYOUT_DIALOGINPUTEXCEPTIONDESC);
    layoutIds.put(R.layout.dialog_m1s_connect, LAYOUT_DIALOGM1SCONNECT);
    layoutIds.put(R.layout.dialog_operation, LAYOUT_DIALOGOPERATION);
    layoutIds.put(R.layout.dialog_ota_update, LAYOUT_DIALOGOTAUPDATE);
    layoutIds.put(R.layout.dialog_pay_success, LAYOUT_DIALOGPAYSUCCESS);
    layoutIds.put(R.layout.dialog_record_pen_online, LAYOUT_DIALOGRECORDPENONLINE);
    layoutIds.put(R.layout.dialog_tellador_active, LAYOUT_DIALOGRECORDPENACTIVE);
    layoutIds.put(R.layout.dialog_tellador_auto_connect, LAYOUT_DIALOGRECORDPENAUTOCONNECT);
    layoutIds.put(R.layout.dialog_tellador_auto_connect_top, LAYOUT_DIALOGRECORDPENAUTOCONNECTTOP);
    layoutIds.put(R.layout.dialog_select_exception_type, LAYOUT_DIALOGSELECTEXCEPTIONTYPE);
    layoutIds.put(R.layout.dialog_summary_templates, LAYOUT_DIALOGSUMMARYTEMPLATES);
    layoutIds.put(R.layout.dialog_upload_progress, LAYOUT_DIALOGUPLOADPROGRESS);
    layoutIds.put(R.layout.error_view_empty_appoint, LAYOUT_ERRORVIEWEMPTYAPPOINT);
    layoutIds.put(R.layout.error_view_login_out_appointment, LAYOUT_ERRORVIEWLOGINOUTAPPOINTMENT);
    layoutIds.put(R.layout.error_view_login_out_minutes, LAYOUT_ERRORVIEWLOGINOUTMINUTES);
    // The fragment layouts from fragment_active_pack (198) to fragment_ai_chapter (200) close
    // bucket 3. Everything from fragment_ai_chapter_overview (201) onward falls into bucket 4.
    layoutIds.put(R.layout.fragment_active_pack, LAYOUT_FRAGMENTACTIVEPACK);
    layoutIds.put(R.layout.fragment_ai_ask, LAYOUT_FRAGMENTAIASK);
    layoutIds.put(R.layout.fragment_ai_chapter, LAYOUT_FRAGMENTAICHAPTER);
    layoutIds.put(R.layout.fragment_ai_chapter_overview, LAYOUT_FRAGMENTAICHAPTEROVERVIEW);
    layoutIds.put(R.layout.fragment_ai_chat, LAYOUT_FRAGMENTAICHAT);
    layoutIds.put(R.layout.fragment_ai_insight, LAYOUT_FRAGMENTAIINSIGHT);
    layoutIds.put(R.layout.fragment_ai_meet, LAYOUT_FRAGMENTAIMEET);
    layoutIds.put(R.layout.fragment_ai_meet_v2, LAYOUT_FRAGMENTAIMEETV2);
    layoutIds.put(R.layout.fragment_last_dept, LAYOUT_FRAGMENTLASTDEPT);
    layoutIds.put(R.layout.fragment_login_password, LAYOUT_FRAGMENTLOGINPASSWORD);
    layoutIds.put(R.layout.fragment_login_verify_code, LAYOUT_FRAGMENTLOGINVERIFYCODE);
    layoutIds.put(R.layout.fragment_my_audio, LAYOUT_FRAGMENTMYAUDIO);
    layoutIds.put(R.layout.fragment_record, LAYOUT_FRAGMENTRECORD);
    layoutIds.put(R.layout.fragment_root_dept, LAYOUT_FRAGMENTROOTDEPT);
    layoutIds.put(R.layout.fragment_seach_member, LAYOUT_FRAGMENTSEACHMEMBER);
    layoutIds.put(R.layout.fragment_select_lan, LAYOUT_FRAGMENTSELECTLAN);
    layoutIds.put(R.layout.fragment_select_lan_right, LAYOUT_FRAGMENTSELECTLANRIGHT);
    layoutIds.put(R.layout.fragment_share_more_dialog, LAYOUT_FRAGMENTSHAREMOREDIALOG);
    layoutIds.put(R.layout.fragment_ticket, LAYOUT_FRAGMENTTICKET);
    layoutIds.put(R.layout.fragment_user_center_unlogin, LAYOUT_FRAGMENTUSERCENTERUNLOGIN);
    layoutIds.put(R.layout.fragment_web, LAYOUT_FRAGMENTWEB);
    layoutIds.put(R.layout.fragmet_rspimage, LAYOUT_FRAGMETRSPIMAGE);
    // header maps to 220 and header_blue to 221. Both are handled by createBindings201to250.
    layoutIds.put(R.layout.header, LAYOUT_HEADER);
    layoutIds.put(R.layout.header_blue, LAYOUT_HEADERBLUE);
    layoutIds.put(R.layout.item_ask, LAYOUT_ITEMASK);
    layoutIds.put(R.layout.item_card_bottom_tips, LAYOUT_ITEMCARDBOTTOMTIPS);
    layoutIds.put(R.layout.item_chat_foot, LAYOUT_ITEMCHATFOOT);
    layoutIds.put(R.layout.item_echo_second_floor_card, LAYOUT_ITEMECHOSECONDFLOORCARD);
    layoutIds.put(R.layout.item_example_question, LAYOUT_ITEMEXAMPLEQUESTION);
    layoutIds.put(R.layout.item_exception_type, LAYOUT_ITEMEXCEPTIONTYPE);
    layoutIds.put(R.layout.item_fun_center, LAYOUT_ITEMFUNCENTER);
    layoutIds.put(R.layout.item_layout_meeting_list, LAYOUT_ITEMLAYOUTMEETINGLIST);
    layoutIds.put(R.layout.item_metting_appointment, LAYOUT_ITEMMETTINGAPPOINTMENT);
    layoutIds.put(R.layout.item_metting_appointment_footer, LAYOUT_ITEMMETTINGAPPOINTMENTFOOTER);
    layoutIds.put(R.layout.item_metting_appointment_title, LAYOUT_ITEMMETTINGAPPOINTMENTTITLE);
    layoutIds.put(R.layout.item_month_card_type, LAYOUT_ITEMMONTHCARDTYPE);
    layoutIds.put(R.layout.item_new_version_image, LAYOUT_ITEMNEWVERSIONIMAGE);
    layoutIds.put(R.layout.item_preview_image, LAYOUT_ITEMPREVIEWIMAGE);
    layoutIds.put(R.layout.item_recomand_card_month, LAYOUT_ITEMRECOMANDCARDMONTH);
    layoutIds.put(R.layout.item_summary_template, LAYOUT_ITEMSUMMARYTEMPLATE);
    layoutIds.put(R.layout.join_meeting_header, LAYOUT_JOINMEETINGHEADER);
    layoutIds.put(R.layout.layout_activity_queryfile, LAYOUT_LAYOUTACTIVITYQUERYFILE);
    layoutIds.put(R.layout.layout_ai_folder, LAYOUT_LAYOUTAIFOLDER);
    layoutIds.put(R.layout.layout_big_scene, LAYOUT_LAYOUTBIGSCENE);
    layoutIds.put(R.layout.layout_detail_pic_header, LAYOUT_LAYOUTDETAILPICHEADER);
    layoutIds.put(R.layout.layout_foot, LAYOUT_LAYOUTFOOT);
    layoutIds.put(R.layout.layout_fullscreenweb, LAYOUT_LAYOUTFULLSCREENWEB);
    layoutIds.put(R.layout.layout_home_pic, LAYOUT_LAYOUTHOMEPIC);
    layoutIds.put(R.layout.layout_item_note, LAYOUT_LAYOUTITEMNOTE);
    layoutIds.put(R.layout.layout_item_tellador_device, LAYOUT_LAYOUTITEMRECORDPENDEVICE);
    layoutIds.put(R.layout.layout_order_state, LAYOUT_LAYOUTORDERSTATE);
    layoutIds.put(R.layout.layout_search_contacts, LAYOUT_LAYOUTSEARCHCONTACTS);
    layoutIds.put(R.layout.layout_small_scene, LAYOUT_LAYOUTSMALLSCENE);
    // layout_tgift_time_card_ex maps to 251, the first id of bucket 5.
    layoutIds.put(R.layout.layout_tgift_time_card_ex, LAYOUT_LAYOUTTGIFTTIMECARDEX);
    layoutIds.put(R.layout.layout_transfer, LAYOUT_LAYOUTTRANSFER);
    layoutIds.put(R.layout.layout_translate, LAYOUT_LAYOUTTRANSLATE);
    layoutIds.put(R.layout.layout_zan, LAYOUT_LAYOUTZAN);
    layoutIds.put(R.layout.left_line_item, LAYOUT_LEFTLINEITEM);
    layoutIds.put(R.layout.left_no_line_item, LAYOUT_LEFTNOLINEITEM);
    layoutIds.put(R.layout.list_header, LAYOUT_LISTHEADER);
    layoutIds.put(R.layout.meeting_list_header, LAYOUT_MEETINGLISTHEADER);
    layoutIds.put(R.layout.popup_tips_btn_podcast, LAYOUT_POPUPTIPSBTNPODCAST);
    layoutIds.put(R.layout.raise_hand_header, LAYOUT_RAISEHANDHEADER);
    // The two battery views map to 261 and 262, whose cases build BatteryBinding and
    // TelladorBatteryViewH1BindingImpl respectively.
    layoutIds.put(R.layout.tellador_battery_view, LAYOUT_RECORDPENBATTERYVIEW);
    layoutIds.put(R.layout.tellador_battery_view_h1, LAYOUT_RECORDPENBATTERYVIEWH1);
    layoutIds.put(R.layout.seacher_audio, LAYOUT_SEACHERAUDIO);
    layoutIds.put(R.layout.seacher_header, LAYOUT_SEACHERHEADER);
    layoutIds.put(R.layout.transfer_header, LAYOUT_TRANSFERHEADER);
    layoutIds.put(R.layout.vcode_send_dialog, LAYOUT_VCODESENDDIALOG);
    layoutIds.put(R.layout.view_echo_prompt, LAYOUT_VIEWECHOPROMPT);
    layoutIds.put(R.layout.view_echo_second_floor, LAYOUT_VIEWECHOSECONDFLOOR);
    // view_parsing_layout maps to 269, the last id of the contiguous run.
    layoutIds.put(R.layout.view_parsing_layout, LAYOUT_VIEWPARSINGLAYOUT);
    // From here on the resource ids pair with non-contiguous internal ids. fragment_home_page gets
    // 270, which still divides into bucket 5.
    layoutIds.put(R.layout.fragment_home_page, LAYOUT_FRAGMENTHOMEPAGE);
    layoutIds.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    layoutIds.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    // activity_operation gets 281. Together with the next four puts, it covers 281 to 285 in
    // bucket 5.
    layoutIds.put(R.layout.activity_operation, LAYOUT_ACTIVITYOPERATION);
    layoutIds.put(R.layout.activity_user_center, LAYOUT_ACTIVITYUSERCENTER);
    layoutIds.put(R.layout.activity_setting_hardware, LAYOUT_ACTIVITYSETTINGHARDWARE);
    layoutIds.put(R.layout.activity_user_center_logined, LAYOUT_ACTIVITYUSERCENTERLOGINED);
    layoutIds.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    // activity_audio_detail_ex gets 273, registered after 285. Only the pairing matters, not where
    // the put sits.
    layoutIds.put(R.layout.activity_audio_detail_ex, LAYOUT_ACTIVITYAUDIODETAILEX);
    // activity_layout_discountt gets 305. This put and the following ones up to
    // activity_layout_devicetip register bucket-6 ids, handled by createBindings301to350.
    layoutIds.put(R.layout.activity_layout_discountt, LAYOUT_ACTIVITYLAYOUTDISCOUNTT);
    layoutIds.put(R.layout.activity_layout_store, LAYOUT_ACTIVITYLAYOUTSTORE);
    layoutIds.put(R.layout.activity_my_invoicemanage, LAYOUT_ACTIVITYMYINVOICEMANAGE);
    layoutIds.put(R.layout.fragment_invoice_transfer, LAYOUT_FRAGMENTINVOICETRANSFER);
    layoutIds.put(R.layout.activity_invoice_history, LAYOUT_ACTIVITYINVOICEHISTORY);
    // activity_m1_shome gets 304 and activity_allorder_all gets 303, registered in descending
    // order next to each other.
    layoutIds.put(R.layout.activity_m1_shome, LAYOUT_ACTIVITYM1SHOME);
    layoutIds.put(R.layout.activity_allorder_all, LAYOUT_ACTIVITYALLORDERALL);
    layoutIds.put(R.layout.activity_invoicedetail_order, LAYOUT_ACTIVITYINVOICEDETAILORDER);
    // activity_layout_devicetip gets 301, the first id of bucket 6.
    layoutIds.put(R.layout.activity_layout_devicetip, LAYOUT_ACTIVITYLAYOUTDEVICETIP);
    // meeting_title_bar gets 291. This put and the next seven register ids 291 to 300 in bucket 5.
    layoutIds.put(R.layout.meeting_title_bar, LAYOUT_MEETINGTITLEBAR);
    layoutIds.put(R.layout.activity_join_meeting_new, LAYOUT_ACTIVITYJOINMEETINGNEW);
    layoutIds.put(R.layout.activity_create_meeting_new, LAYOUT_ACTIVITYCREATEMEETINGNEW);
    layoutIds.put(R.layout.activity_book_meeting, LAYOUT_ACTIVITYBOOKMEETING);
    layoutIds.put(R.layout.activity_book_meeting_detail, LAYOUT_ACTIVITYBOOKMEETINGDETAIL);
    // item_metting_minutes gets 298, whose case builds MinutesBinding, the same class used for
    // item_metting_appointment.
    layoutIds.put(R.layout.item_metting_minutes, LAYOUT_ITEMMETTINGMINUTES);
    layoutIds.put(R.layout.meeting_record_activity, LAYOUT_MEETINGRECORDACTIVITY);
    // activity_metting_minutes gets 300, the highest id bucket 5 can route.
    layoutIds.put(R.layout.activity_metting_minutes, LAYOUT_ACTIVITYMETTINGMINUTES);
    // activity_invoicedetail gets 310, so it joins the other bucket-6 entries even though it is
    // registered after the meeting layouts.
    layoutIds.put(R.layout.activity_invoicedetail, LAYOUT_ACTIVITYINVOICEDETAIL);
    // activity_waitaudio_list gets 349, which stays in bucket 6 because (349 - 1) / 50 = 6.
    layoutIds.put(R.layout.activity_waitaudio_list, LAYOUT_ACTIVITYWAITAUDIOLIST);
    // activity_realtime_share gets 342 and activity_my_m1s_device gets 341, both in bucket 6.
    layoutIds.put(R.layout.activity_realtime_share, LAYOUT_ACTIVITYREALTIMESHARE);
    layoutIds.put(R.layout.activity_my_m1s_device, LAYOUT_ACTIVITYMYM1SDEVICE);
    // activity_ticket_list gets 2601. This put and the next six, through activity_myorder at 2607,
    // go to createBindings2601to2650.
    layoutIds.put(R.layout.activity_ticket_list, LAYOUT_ACTIVITYTICKETLIST);
    layoutIds.put(R.layout.activity_all_card, LAYOUT_ACTIVITYALLCARD);
    layoutIds.put(R.layout.fragment_card, LAYOUT_FRAGMENTCARD);
    layoutIds.put(R.layout.fragment_discount_recharge, LAYOUT_FRAGMENTDISCOUNTRECHARGE);
    layoutIds.put(R.layout.fragment_recharge_card_type, LAYOUT_FRAGMENTRECHARGECARDTYPE);
    layoutIds.put(R.layout.adapter_recharge_card, LAYOUT_ADAPTERRECHARGECARD);
    // activity_myorder gets 2607, the last of the bucket-52 registrations.
    layoutIds.put(R.layout.activity_myorder, LAYOUT_ACTIVITYMYORDER);
    // activity_cloud_page_new, activity_tool_box and activity_main_v2 get 2703, 2702 and 2701, all
    // in bucket 54.
    layoutIds.put(R.layout.activity_cloud_page_new, LAYOUT_ACTIVITYCLOUDPAGENEW);
    layoutIds.put(R.layout.activity_tool_box, LAYOUT_ACTIVITYTOOLBOX);
    // activity_main_v2 gets 2701. That id routes to createBindings2701to2750, not to the bucket-1
    // helper that builds the other main layouts.
    layoutIds.put(R.layout.activity_main_v2, LAYOUT_ACTIVITYMAINV2);
    // activity_camera, activity_crop_and_ocr and activity_ocr_result get 2751 to 2753, all in
    // bucket 55.
    layoutIds.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
    layoutIds.put(R.layout.activity_crop_and_ocr, LAYOUT_ACTIVITYCROPANDOCR);
    // Last registration. Any resource id not put in this block makes getDataBinder return null for
    // that layout.
    layoutIds.put(R.layout.activity_ocr_result, LAYOUT_ACTIVITYOCRRESULT);
  }

  /**
   * Returns a new list holding new mapper instances on every call; this class caches none of them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the two mappers added below. Adding a third would just grow the list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper from the androidx data-binding base adapters library, placed first in the returned
    // list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Binding mapper of the com.elsavia.ztapp.unified module. Layouts declared there are not
    // registered in this class, so they resolve to internal id 0 here.
    result.add(new com.elsavia.ztapp.unified.DataBinderMapperImpl());
    // Holds the base adapters mapper followed by the unified-module mapper, in that order.
    return result;
  }

  /**
   * Main entry point for a single root view. It resolves the layout id, requires a tag on the
   * root, then dispatches by bucket. Worked path for R.layout.activity_ocr_result: layoutIds gives
   * 2753, and (2753 - 1) / 50 = 55. createBindings2751to2800 then builds
   * ActivityOcrResultBindingImpl when the tag is "layout/activity_ocr_result_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id comes back as 0 here because SparseIntArray.get defaults to 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // This test is the only membership check. An id that is unregistered, or registered with a
    // value of 0 or below, skips straight to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down to the helper, so the helper compares against this
      // same object.
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root has no tag fails loudly here rather than returning null.
        // An untagged root therefore cannot pass for an unregistered layout.
        throw new RuntimeException("view must have a tag");
      }
      // Bucket = (id - 1) / 50 by integer division: ids 1 to 50 give 0, 51 to 100 give 1, and so
      // on up to 251 to 300, which give 5, and 301 to 350, which give 6. Subtracting 1 keeps each
      // multiple of 50 in the lower bucket: id 100 gives 99 / 50 = 1, not 2.
      switch(((localizedLayoutId - 1) / 50)) {
        case 0:
        return createBindings1to50(component, view, localizedLayoutId, tag);
        case 1:
        return createBindings51to100(component, view, localizedLayoutId, tag);
        case 2:
        return createBindings101to150(component, view, localizedLayoutId, tag);
        case 3:
        return createBindings151to200(component, view, localizedLayoutId, tag);
        case 4:
        return createBindings201to250(component, view, localizedLayoutId, tag);
        case 5:
        // Bucket 5 spans ids 251 to 300, so ids such as 270, 273, 285, 291 and 300 also reach
        // createBindings251to269. That helper's switch has cases for them despite the upper bound
        // in its name.
        return createBindings251to269(component, view, localizedLayoutId, tag);
        // Buckets 7 to 51 have no case. An internal id from 351 to 2600 skips this switch, and the
        // method returns null.
        case 6:
        return createBindings301to350(component, view, localizedLayoutId, tag);
        // (2601 - 1) / 50 = 52, and the same holds for every id up to 2650.
        case 52:
        return createBindings2601to2650(component, view, localizedLayoutId, tag);
        // Bucket 53 (ids 2651 to 2700) has no case, so an id placed there falls through to null.
        // The 2700s start at bucket 54.
        case 54:
        return createBindings2701to2750(component, view, localizedLayoutId, tag);
        // (2751 - 1) / 50 = 55 and (2800 - 1) / 50 = 55.
        case 55:
        return createBindings2751to2800(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for unregistered layouts and for ids whose bucket or case is missing. A registered
    // layout with a matching case but a wrong tag never gets here, because that helper throws
    // instead.
    return null;
  }

  /**
   * Multi-root variant. A null or empty views array returns null before any lookup. For a
   * registered layout only views[0] must carry a tag, and a missing tag throws. Every path then
   * returns null, so this class never builds a binding from an array of root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking the array first means views[0] below is only read when at least one element exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 for an unregistered layout.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view is inspected; tags on later elements of views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same message and exception type as the single-view overload, so a missing tag looks the
        // same in both paths.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for unregistered layouts and for registered ones whose tag is present. No helper is
    // called on this path.
    return null;
  }

  /**
   * Maps a root tag such as "layout/activity_about_0" to R.layout.activity_about. Null and any
   * unlisted string give 0, the same value layoutIds uses for a miss.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null test comes before the map read, so a null tag never reaches the HashMap.
    if (tag == null) {
      return 0;
    }
    // This is the first access to LayoutTagLookup, so Java runs its static initializer and fills
    // the map at this point. getDataBinder never reads the map, so the table is built only when a
    // tag lookup is actually requested.
    Integer tmpVal = LayoutTagLookup.tagToLayoutId.get(tag);
    // The Integer is unboxed only after the null check; unboxing a missing entry directly would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds bindings for internal ids 1 to 50. getDataBinder has already rejected a null tag, so
   * tag is non-null here. Each case calls equals on the literal "layout/<name>_0", returns a new
   * binding on a match and otherwise throws IllegalArgumentException quoting the received tag. An
   * id in range with no case falls out of the switch to null. Example: activity_about resolves to
   * 2, and (2 - 1) / 50 = 0, so its case here builds AboutBinding.
   */
  private ViewDataBinding createBindings1to50(DataBindingComponent 
component, View view, int internalId, Object tag) {
    // Case labels must be compile-time constants, which is why the LAYOUT_ ids are static final
    // int fields with literal values. The order of cases inside the switch does not matter.
    switch (internalId) {
      case  LAYOUT_ACTIVITYATRANSFERTEXT: {
        // Calling equals on the string literal rather than on tag means the comparison itself
        // cannot throw. A tag that is not a String simply fails to match.
        if ("layout/activity_a1_transfer_text_0".equals(tag)) {
          // The view is handed to the binding constructor, so the binding is attached to this root
          // only after the tag has proved it is the expected layout.
          return new ActivityA1TransferTextBindingImpl(component, view);
        }
        // The received tag is put into the message so a mismatch shows which layout's view was
        // actually passed in.
        throw new IllegalArgumentException("The tag for activity_a1_transfer_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYABOUT: {
        if ("layout/activity_about_0".equals(tag)) {
          // activity_about builds the imported AboutBinding. activity_about_us, next, builds a
          // class written with its full package.
          return new AboutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYABOUTUS: {
        if ("layout/activity_about_us_0".equals(tag)) {
          // Named with its full com.elsavia.tjapp.databinding package because no import for this
          // class appears at the top of the file.
          return new com.elsavia.tjapp.databinding.ActivityAboutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYACCOUNTMANAGER: {
        if ("layout/activity_account_manager_0".equals(tag)) {
          return new ActivityAccountManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYACCOUNTUNBIND: {
        if ("layout/activity_account_unbind_0".equals(tag)) {
          return new ActivityAccountUnbindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_unbind is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYACTIVEDEVICE: {
        if ("layout/activity_active_device_0".equals(tag)) {
          return new ActivityActiveDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_active_device is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALLORDER: {
        if ("layout/activity_allorder_0".equals(tag)) {
          // Builds ActivityAllorderBindingImpl from app.databinding. activity_allorder_all, in
          // bucket 6, builds ActivityAllorderBinding from com.elsavia.tjapp.databinding, a
          // different class.
          return new ActivityAllorderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_allorder is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALLTICKET: {
        if ("layout/activity_allticket_0".equals(tag)) {
          // activity_allticket builds WalistBinding. The class name does not follow the layout
          // name, so a search by layout name will not find this binding class.
          return new WalistBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_allticket is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUDIODETAIL: {
        if ("layout/activity_audio_detail_0".equals(tag)) {
          // activity_audio_detail builds AudioRenameBinding. activity_audio_detail_new, next,
          // builds AudioDetailBinding, so the class names are not the reverse of the layout names.
          return new AudioRenameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_audio_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUDIODETAILNEW: {
        if ("layout/activity_audio_detail_new_0".equals(tag)) {
          return new AudioDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_audio_detail_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUDIODETAILTITLE: {
        if ("layout/activity_audio_detail_title_0".equals(tag)) {
          return new ActivityAudioDetailTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_audio_detail_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUDIOLIST: {
        if ("layout/activity_audio_list_0".equals(tag)) {
          // activity_audio_list builds OrderDetailBindingImpl. activity_layout_orderdetail, in
          // bucket 1, builds ActivityLayoutOrderdetailBindingImpl, and activity_order_detail
          // builds yet another class.
          return new OrderDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_audio_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUDIONEWDETAIL: {
        if ("layout/activity_audio_new_detail_0".equals(tag)) {
          return new ActivityAudioNewDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_audio_new_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUDITCENTER: {
        if ("layout/activity_auditcenter_0".equals(tag)) {
          return new ActivityAuditcenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_auditcenter is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUDITSUCCESS: {
        if ("layout/activity_auditsuccess_0".equals(tag)) {
          return new ActivityAuditsuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_auditsuccess is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBANNERWEB: {
        if ("layout/activity_bannerweb_0".equals(tag)) {
          // activity_bannerweb builds WebPageBindingImpl. The other web layouts (activity_web,
          // activity_simple_web, activity_net_storecard, fragment_web, layout_fullscreenweb) each
          // build a different class.
          return new WebPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bannerweb is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBINDCARD: {
        if ("layout/activity_bind_card_0".equals(tag)) {
          return new ActivityBindCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBLUETOOTH: {
        if ("layout/activity_bluetooth_0".equals(tag)) {
          return new ActivityBluetoothBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bluetooth is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCARD: {
        if ("layout/activity_card_0".equals(tag)) {
          // activity_card builds CareCardBindingImpl. fragment_ticket, in bucket 4, builds
          // CareCardBinding; both are imported, and they are two distinct classes.
          return new CareCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCAREOBSTACLE: {
        if ("layout/activity_careobstacle_0".equals(tag)) {
          // activity_careobstacle builds WebViewBinding, not a class named after the layout.
          return new WebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_careobstacle is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCERTIFICATION: {
        if ("layout/activity_certification_0".equals(tag)) {
          return new ActivityCertificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_certification is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHOOSEIMPORTTYPE: {
        if ("layout/activity_choose_import_type_0".equals(tag)) {
          // activity_choose_import_type builds PhoneTypeSelectBinding.
          return new PhoneTypeSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_choose_import_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSERVICE: {
        if ("layout/activity_customer_service_0".equals(tag)) {
          // Named with its full app.databinding package. The import at the top brings in
          // ActivityCustomerServiceBinding without the Impl suffix, which is a different name.
          return new app.databinding.ActivityCustomerServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_service is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDAILYREPORT: {
        if ("layout/activity_daily_report_0".equals(tag)) {
          // activity_daily_report builds ReportActivityBinding.
          return new ReportActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_daily_report is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDBTIPS: {
        if ("layout/activity_db_tips_0".equals(tag)) {
          // activity_db_tips builds UpdateVersionBinding, and activity_db_update, next, builds
          // TitleProgressBinding.
          return new UpdateVersionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_db_tips is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDBUPDATE: {
        if ("layout/activity_db_update_0".equals(tag)) {
          return new TitleProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_db_update is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEBIND: {
        if ("layout/activity_device_bind_0".equals(tag)) {
          // activity_device_bind builds BindingCardBinding.
          return new BindingCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEDECRYPT: {
        if ("layout/activity_device_decrypt_0".equals(tag)) {
          // activity_device_decrypt builds PwdDecryptBindingImpl, and activity_device_encrypt
          // builds ActivityDeviceEncryptBindingImpl: two distinct classes.
          return new PwdDecryptBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_decrypt is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEENCRYPT: {
        if ("layout/activity_device_encrypt_0".equals(tag)) {
          // activity_device_encrypt builds ActivityDeviceEncryptBindingImpl, while
          // activity_disk_encrypt, a few cases down, builds EncryptedCodeInputBinding.
          return new ActivityDeviceEncryptBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_encrypt is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICERESET: {
        if ("layout/activity_device_reset_0".equals(tag)) {
          // activity_device_reset builds ActivityResetPasswordBinding.
          return new ActivityResetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_reset is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICESYNCLIST: {
        if ("layout/activity_device_sync_list_0".equals(tag)) {
          // activity_device_sync_list builds WifiSyncBinding.
          return new WifiSyncBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_sync_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICETRANSFERTEXT: {
        if ("layout/activity_device_transfer_text_0".equals(tag)) {
          // activity_device_transfer_text builds TransferUploadBinding.
          return new TransferUploadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_transfer_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEUPGRADE: {
        if ("layout/activity_device_upgrade_0".equals(tag)) {
          return new UpgradeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_upgrade is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICECLOUD: {
        if ("layout/activity_devicecloud_0".equals(tag)) {
          // activity_devicecloud builds CloudSelectBinding.
          return new CloudSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_devicecloud is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISKENCRYPT: {
        if ("layout/activity_disk_encrypt_0".equals(tag)) {
          return new EncryptedCodeInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_disk_encrypt is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYENTERHW: {
        if ("layout/activity_enter_hw_0".equals(tag)) {
          return new ActivityEnterHwBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_enter_hw is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEXCEPTIONFEEDBACK: {
        if ("layout/activity_exception_feedback_0".equals(tag)) {
          // activity_exception_feedback builds ExceptionReportBinding, and activity_feedback
          // builds FeedbackFormBinding: two classes for two feedback layouts.
          return new ExceptionReportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_exception_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEXPORTUSERINFO: {
        if ("layout/activity_export_user_info_0".equals(tag)) {
          // activity_export_user_info builds AccountInfoBinding.
          return new AccountInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_export_user_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFEEDBACK: {
        if ("layout/activity_feedback_0".equals(tag)) {
          return new FeedbackFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILEEXPLORER: {
        if ("layout/activity_file_explorer_0".equals(tag)) {
          // activity_file_explorer builds ShareDirectoryBinding, activity_file_manager builds
          // WasteAudioBindingImpl, and activity_file_searcher builds CareSearchBindingImpl.
          return new ShareDirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_file_explorer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILEMANAGER: {
        if ("layout/activity_file_manager_0".equals(tag)) {
          return new WasteAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_file_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILESEARCHER: {
        if ("layout/activity_file_searcher_0".equals(tag)) {
          return new CareSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_file_searcher is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGETSECRET: {
        if ("layout/activity_forget_secret_0".equals(tag)) {
          // activity_forget_secret builds ResetVerifyBinding.
          return new ResetVerifyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forget_secret is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGRANTPERMISSION: {
        if ("layout/activity_grant_permission_0".equals(tag)) {
          // activity_grant_permission builds SystemSettingsBinding. activity_push_manager, in
          // bucket 1, builds GrantSettingsBinding.
          return new SystemSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_grant_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHARDWARESELECTION: {
        if ("layout/activity_hardware_selection_0".equals(tag)) {
          // activity_hardware_selection builds AiRingCardBinding.
          return new AiRingCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hardware_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHARDWAREUPGRADE: {
        if ("layout/activity_hardware_upgrade_0".equals(tag)) {
          return new HardwareUpgradeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hardware_upgrade is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHARDWAREUSERCENTER: {
        if ("layout/activity_hardware_user_center_0".equals(tag)) {
          // activity_hardware_user_center builds DeviceSettingsBinding. DeviceSettingsBindingImpl
          // belongs to another layout.
          return new DeviceSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hardware_user_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHARECWARECOOKIESCAN: {
        if ("layout/activity_hareware_cookie_scan_0".equals(tag)) {
          // The layout name spells "hareware" while its constant spells "HARECWARE"; the tag
          // literal and resource name in this case are what matter.
          return new ActivityHarewareCookieScanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hareware_cookie_scan is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHELPCENTER: {
        if ("layout/activity_helpcenter_0".equals(tag)) {
          // activity_helpcenter builds WebTitleBinding. activity_userunbind, in bucket 3, builds
          // HelpCenterBinding.
          return new WebTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_helpcenter is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMEPAGE: {
        if ("layout/activity_home_page_0".equals(tag)) {
          // activity_home_page builds HomeFragmentBinding. fragment_home_page, in bucket 5, builds
          // FragmentHomePageBindingImpl.
          return new HomeFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_page is invalid. Received: " + tag);
      }
    }
    // Reached only when an id from 1 to 50 has no case in this switch. getDataBinder then returns
    // this null.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 100, with the same tag-check pattern as
   * createBindings1to50. Example: activity_login resolves to 71, and (71 - 1) / 50 = 1, so it
   * lands here. It builds ActivityLoginBindingImpl only when the tag is "layout/activity_login_0";
   * any other tag throws IllegalArgumentException.
   */
  private ViewDataBinding createBindings51to100(DataBindingComponent 
component, View view, int internalId, Object tag) {
    // The ids handled here run from LAYOUT_ACTIVITYHOTWORDDESC (51) to LAYOUT_ACTIVITYPUSHMANAGER
    // (100).
    switch (internalId) {
      case  LAYOUT_ACTIVITYHOTWORDDESC: {
        if ("layout/activity_hot_word_desc_0".equals(tag)) {
          return new ActivityHotWordDescBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hot_word_desc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOTWORDS: {
        if ("layout/activity_hot_words_0".equals(tag)) {
          // activity_hot_words builds ContactTagBinding, and activity_hotword, next, builds
          // HotwordBinding.
          return new ContactTagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hot_words is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOTWORD: {
        if ("layout/activity_hotword_0".equals(tag)) {
          return new HotwordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hotword is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHXCALL: {
        if ("layout/activity_hxcall_0".equals(tag)) {
          // activity_hxcall builds NormalHeaderBindingImpl.
          return new NormalHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hxcall is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIFLYLOOPDEVICEMANAGE: {
        if ("layout/activity_ifly_loop_device_manage_0".equals(tag)) {
          // activity_ifly_loop_device_manage builds ActivityIflyLoopDeviceManageBindingImpl.
          return new ActivityIflyLoopDeviceManageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ifly_loop_device_manage is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIFLYLOOPDEVICESETTINGS: {
        if ("layout/activity_ifly_loop_device_settings_0".equals(tag)) {
          // activity_ifly_loop_device_settings builds SettingsBinding, storage builds
          // StorageManageBinding, and firmware builds OtaDeviceBinding.
          return new SettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ifly_loop_device_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIFLYLOOPDEVICESTORAGE: {
        if ("layout/activity_ifly_loop_device_storage_0".equals(tag)) {
          return new StorageManageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ifly_loop_device_storage is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIFLYLOOPFIRMWARE: {
        if ("layout/activity_ifly_loop_firmware_0".equals(tag)) {
          return new OtaDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ifly_loop_firmware is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIMAGELIST: {
        if ("layout/activity_image_list_0".equals(tag)) {
          return new ActivityImageListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIMPORTFILE: {
        if ("layout/activity_import_file_0".equals(tag)) {
          // activity_import_file builds AudioSearchBinding.
          return new AudioSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_import_file is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINTERSTTRANSFER: {
        if ("layout/activity_interst_transfer_0".equals(tag)) {
          // activity_interst_transfer builds TransferTimesBinding.
          return new TransferTimesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_interst_transfer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVALIDFILE: {
        if ("layout/activity_invalid_file_0".equals(tag)) {
          return new ActivityInvalidFileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invalid_file is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLABEL: {
        if ("layout/activity_label_0".equals(tag)) {
          // activity_label builds TagLayoutBinding.
          return new TagLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_label is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUTMEET1: {
        if ("layout/activity_layout_meet_1_0".equals(tag)) {
          // activity_layout_meet_1 builds FileManageBinding.
          return new FileManageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_meet_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUTORDERAUDIOLIST: {
        if ("layout/activity_layout_order_audio_list_0".equals(tag)) {
          // activity_layout_order_audio_list builds OrderAudioListBinding.
          return new OrderAudioListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_order_audio_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUTORDERDETAIL: {
        if ("layout/activity_layout_orderdetail_0".equals(tag)) {
          return new ActivityLayoutOrderdetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_orderdetail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUTRTRESULT: {
        if ("layout/activity_layout_rtresult_0".equals(tag)) {
          // activity_layout_rtresult builds PayStatusBindingImpl.
          return new PayStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_rtresult is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUTTRANSFERDOC: {
        if ("layout/activity_layout_transferdoc_0".equals(tag)) {
          // activity_layout_transferdoc builds FileRenameBindingImpl.
          return new FileRenameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_transferdoc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUTUPLOADDOCEX: {
        if ("layout/activity_layout_uploaddocex_0".equals(tag)) {
          return new ActivityLayoutUploaddocexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_uploaddocex is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUTWAEX: {
        if ("layout/activity_layout_waex_0".equals(tag)) {
          return new ActivityLayoutWaexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_waex is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINCENTER: {
        if ("layout/activity_login_center_0".equals(tag)) {
          // activity_login_center builds LoginOptionsBinding, and activity_loginpsd builds
          // LoginPasswordBinding. fragment_login_password, in bucket 4, builds
          // FragmentLoginPasswordBindingImpl.
          return new LoginOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINPSD: {
        if ("layout/activity_loginpsd_0".equals(tag)) {
          return new LoginPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_loginpsd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINSMS: {
        if ("layout/activity_loginsms_0".equals(tag)) {
          return new ActivityLoginsmsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_loginsms is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYM1SINPUTSECRET: {
        if ("layout/activity_m1_sinput_secret_0".equals(tag)) {
          // activity_m1_sinput_secret builds WifiSecretBinding.
          return new WifiSecretBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_m1_sinput_secret is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYM1SCENTER: {
        if ("layout/activity_m1s_center_0".equals(tag)) {
          // activity_m1s_center builds DeviceSettingBinding (singular). It differs from
          // DeviceSettingsBinding for activity_hardware_user_center and from
          // DeviceSettingsBindingImpl for activity_m1s_manage_page.
          return new DeviceSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_m1s_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYM1SFILE: {
        if ("layout/activity_m1s_file_0".equals(tag)) {
          return new ActivityM1sFileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_m1s_file is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYM1SFILELIST: {
        if ("layout/activity_m1s_file_list_0".equals(tag)) {
          // activity_m1s_file_list builds BackTitleListBinding, and activity_m1s_list builds
          // SearchListBinding.
          return new BackTitleListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_m1s_file_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYM1SLIST: {
        if ("layout/activity_m1s_list_0".equals(tag)) {
          return new SearchListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_m1s_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYM1SMANAGEPAGE: {
        if ("layout/activity_m1s_manage_page_0".equals(tag)) {
          // activity_m1s_manage_page builds DeviceSettingsBindingImpl.
          return new DeviceSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_m1s_manage_page is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYM1STRANSFERTEXT: {
        if ("layout/activity_m1s_transfer_text_0".equals(tag)) {
          return new ActivityM1sTransferTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_m1s_transfer_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAINV3: {
        if ("layout/activity_main_v3_0".equals(tag)) {
          // activity_main_v3 builds MainTabBinding, while activity_main and activity_main_v4 build
          // classes named after their layouts.
          return new MainTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_v3 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAINV4: {
        if ("layout/activity_main_v4_0".equals(tag)) {
          return new ActivityMainV4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_v4 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEETINGLIST: {
        if ("layout/activity_meeting_list_0".equals(tag)) {
          // activity_meeting_list builds MeetingListBinding.
          return new MeetingListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_meeting_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMORE: {
        if ("layout/activity_more_0".equals(tag)) {
          // activity_more builds UserCenterBinding. activity_user_center, in bucket 5, builds
          // ActivityUserCenterBindingImpl.
          return new UserCenterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNETSTORECARD: {
        if ("layout/activity_net_storecard_0".equals(tag)) {
          // activity_net_storecard builds WebViewPageBinding.
          return new WebViewPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_net_storecard is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNETWORKCONFIG: {
        if ("layout/activity_network_config_0".equals(tag)) {
          // activity_network_config builds WifiListBinding.
          return new WifiListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_network_config is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYONEKEYLOGIN: {
        if ("layout/activity_one_key_login_0".equals(tag)) {
          // activity_one_key_login builds RelativeTitleBinding.
          return new RelativeTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_one_key_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERDETAIL: {
        if ("layout/activity_order_detail_0".equals(tag)) {
          // Named with its full com.elsavia.tjapp.databinding package. The name is distinct from
          // ActivityLayoutOrderdetailBindingImpl, which activity_layout_orderdetail builds.
          return new com.elsavia.tjapp.databinding.ActivityOrderDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERRESULTMAKER: {
        if ("layout/activity_order_result_maker_0".equals(tag)) {
          return new ActivityOrderResultMakerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_result_maker is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERRESULTMAKER2: {
        if ("layout/activity_order_result_maker2_0".equals(tag)) {
          return new ActivityOrderResultMaker2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_result_maker2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERRESULT: {
        if ("layout/activity_orderresult_0".equals(tag)) {
          // activity_orderresult builds RecordDetailBinding. activity_order_result_maker and
          // maker2 build their own classes just above.
          return new RecordDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_orderresult is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAYFAIL: {
        if ("layout/activity_pay_fail_0".equals(tag)) {
          return new ActivityPayFailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_fail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAYSUCCESS: {
        if ("layout/activity_pay_success_0".equals(tag)) {
          return new ActivityPaySuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_success is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAYTYPE: {
        if ("layout/activity_pay_type_0".equals(tag)) {
          return new ActivityPayTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPERSONALPROFILE: {
        if ("layout/activity_personal_profile_0".equals(tag)) {
          return new ActivityPersonalProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPODCASTRSS: {
        if ("layout/activity_podcast_rss_0".equals(tag)) {
          // activity_podcast_rss builds RssParseBinding.
          return new RssParseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_podcast_rss is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRELOGIN: {
        if ("layout/activity_pre_login_0".equals(tag)) {
          // activity_pre_login builds PreLoginBinding.
          return new PreLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pre_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPUSHMANAGER: {
        if ("layout/activity_push_manager_0".equals(tag)) {
          // activity_push_manager builds GrantSettingsBinding.
          return new GrantSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_push_manager is invalid. Received: " + tag);
      }
    }
    // Reached only when an id from 51 to 100 has no case here.
    return null;
  }

  /**
   * Builds bindings for internal ids 101 to 150, in the same way as the lower buckets. Example:
   * activity_share resolves to 125, and (125 - 1) / 50 = 2. It builds ActivityShareBindingImpl
   * when the tag is "layout/activity_share_0".
   */
  private ViewDataBinding createBindings101to150(DataBindingComponent 
component, View view, int internalId, Object tag) {
    // Cases run from LAYOUT_ACTIVITYRAISEHANDLIST (101) to LAYOUT_ACTIVITYUPLOADAUDIO (150).
    switch (internalId) {
      case  LAYOUT_ACTIVITYRAISEHANDLIST: {
        if ("layout/activity_raise_hand_list_0".equals(tag)) {
          // activity_raise_hand_list builds RaiseHandBinding. raise_hand_header, in bucket 5,
          // builds RaiseHandHeaderBindingImpl.
          return new RaiseHandBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_raise_hand_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREALTIMEORDERLIST: {
        if ("layout/activity_real_time_order_list_0".equals(tag)) {
          // activity_real_time_order_list builds RecordOrderBinding.
          return new RecordOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_real_time_order_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREALTIMEORDERPAY: {
        if ("layout/activity_realtime_order_pay_0".equals(tag)) {
          // activity_realtime_order_pay builds OrderPayBindingImpl, while
          // activity_recharge_settlement, next, builds OrderPayBinding. Both classes are imported
          // and are not the same type.
          return new OrderPayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_realtime_order_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECHARGESETTLEMENT: {
        if ("layout/activity_recharge_settlement_0".equals(tag)) {
          return new OrderPayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recharge_settlement is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECHARGEDETAIL: {
        if ("layout/activity_rechargedetail_0".equals(tag)) {
          return new ActivityRechargedetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rechargedetail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECHARGEHISTORY: {
        if ("layout/activity_rechargehistory_0".equals(tag)) {
          // activity_rechargehistory builds DataListBinding, and activity_rechargepay builds
          // RechargeBinding.
          return new DataListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rechargehistory is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECHARGEPAY: {
        if ("layout/activity_rechargepay_0".equals(tag)) {
          return new RechargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rechargepay is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORD: {
        if ("layout/activity_record_0".equals(tag)) {
          // activity_record builds RecordBinding. fragment_record, in bucket 4, builds
          // RecordButtonBinding.
          return new RecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDRIGHTS: {
        if ("layout/activity_record_rights_0".equals(tag)) {
          // Named with its full com.elsavia.tjapp.databinding package; this case uses that
          // package's class for activity_record_rights.
          return new com.elsavia.tjapp.databinding.ActivityRecordRightsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_record_rights is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDTRANSLATE: {
        if ("layout/activity_record_translate_0".equals(tag)) {
          // activity_record_translate builds RecordPreviewBinding.
          return new RecordPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_record_translate is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDPENABOUT: {
        if ("layout/activity_tellador_about_0".equals(tag)) {
          // activity_tellador_about builds AppVersionBinding, connect_layout builds
          // DeviceScanBinding, entry_layout builds ConnectEntryBinding, and filelist_layout builds
          // AudioManageBinding.
          return new AppVersionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tellador_about is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDPENCONNECTLAYOUT: {
        if ("layout/activity_tellador_connect_layout_0".equals(tag)) {
          return new DeviceScanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tellador_connect_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDPENENTRYLAYOUT: {
        if ("layout/activity_tellador_entry_layout_0".equals(tag)) {
          return new ConnectEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tellador_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDPENFILELISTLAYOUT: {
        if ("layout/activity_tellador_filelist_layout_0".equals(tag)) {
          return new AudioManageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tellador_filelist_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDPENMANAGEPAGE: {
        if ("layout/activity_tellador_manage_page_0".equals(tag)) {
          // The plain tellador manage page builds ActivityTelladorManagePageBindingImpl.
          return new ActivityTelladorManagePageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tellador_manage_page is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDPENMANAGEPAGEH1: {
        if ("layout/activity_tellador_manage_page_h1_0".equals(tag)) {
          // activity_tellador_manage_page_h1 builds ActivityTelladorManagePageH1BindingImpl, while
          // activity_tellador_manage_page above builds ActivityTelladorManagePageBindingImpl.
          return new ActivityTelladorManagePageH1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tellador_manage_page_h1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRESULTAUDIOLIST: {
        if ("layout/activity_result_audio_list_0".equals(tag)) {
          // activity_result_audio_list builds RegisterAudioBinding. adapter_result_audio, in
          // bucket 3, builds AdapterResultAudioBindingImpl.
          return new RegisterAudioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_result_audio_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRTSETTLEMENT: {
        if ("layout/activity_rtsettlement_0".equals(tag)) {
          // activity_rtsettlement builds SettlementBinding, and activity_rttransfer builds
          // RecordEditBinding.
          return new SettlementBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rtsettlement is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRTTRANSFER: {
        if ("layout/activity_rttransfer_0".equals(tag)) {
          return new RecordEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rttransfer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCAN: {
        if ("layout/activity_scan_0".equals(tag)) {
          // activity_scan builds ScanDeviceBinding.
          return new ScanDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHAUDIO: {
        if ("layout/activity_search_audio_0".equals(tag)) {
          // activity_search_audio builds WaListSearchBinding. activity_search, in bucket 5, builds
          // ActivitySearchBindingImpl.
          return new WaListSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSERVICERECORD: {
        if ("layout/activity_service_record_0".equals(tag)) {
          // activity_service_record builds RecordingPanelBinding.
          return new RecordingPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_service_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTING: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTLEMENTNEW: {
        if ("layout/activity_settlement_new_0".equals(tag)) {
          // activity_settlement_new builds OrderConfirmBinding.
          return new OrderConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settlement_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHARE: {
        if ("layout/activity_share_0".equals(tag)) {
          return new ActivityShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHAREL1: {
        if ("layout/activity_share_l1_0".equals(tag)) {
          // activity_share_l1 builds ShareQrBinding, and activity_share_my builds
          // ActivityShareMyBindingImpl.
          return new ShareQrBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_l1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHARE_MY: {
        if ("layout/activity_share_my_0".equals(tag)) {
          return new ActivityShareMyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_my is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSIMPLEWEB: {
        if ("layout/activity_simple_web_0".equals(tag)) {
          return new ActivitySimpleWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_simple_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTCONNECTDONATECARD: {
        if ("layout/activity_tconnect_donate_card_0".equals(tag)) {
          // activity_tconnect_donate_card builds ReceiveBindingImpl. layout_tgift_time_card_ex, in
          // bucket 5, builds ReceiveCardBinding, a different class.
          return new ReceiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tconnect_donate_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTDISKDECRYPT: {
        if ("layout/activity_tdisk_decrypt_0".equals(tag)) {
          // activity_tdisk_decrypt builds DecryptBinding, while activity_device_decrypt builds
          // PwdDecryptBindingImpl.
          return new DecryptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tdisk_decrypt is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTDISKRESET: {
        if ("layout/activity_tdisk_reset_0".equals(tag)) {
          // activity_tdisk_reset builds PasswordInputBinding, and activity_tinput_psd builds
          // PasswordInputBinding3. content_tdisk_reset, in bucket 3, builds DiskPsdInputBinding.
          return new PasswordInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tdisk_reset is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTFILE: {
        if ("layout/activity_tfile_0".equals(tag)) {
          // activity_tfile builds DeviceStatusBinding, and activity_tfile_detail builds
          // AudioPlayerBinding.
          return new DeviceStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tfile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTFILEDETAIL: {
        if ("layout/activity_tfile_detail_0".equals(tag)) {
          return new AudioPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tfile_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTFILELISTEXTRA: {
        if ("layout/activity_tfile_list_extra_0".equals(tag)) {
          return new ActivityTfileListExtraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tfile_list_extra is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTGIFTTIMECARD: {
        if ("layout/activity_tgift_time_card_0".equals(tag)) {
          return new ActivityTgiftTimeCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tgift_time_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTICKET: {
        if ("layout/activity_ticket_0".equals(tag)) {
          // activity_ticket builds TicketActivityBinding. activity_ticket_list, at 2601, builds
          // ActivityTicketListBindingImpl.
          return new TicketActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ticket is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTINPUTPSD: {
        if ("layout/activity_tinput_psd_0".equals(tag)) {
          return new PasswordInputBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tinput_psd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSFERAUDIO: {
        if ("layout/activity_transfer_audio_0".equals(tag)) {
          return new ActivityTransferAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfer_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSFERRESULT: {
        if ("layout/activity_transfer_result_0".equals(tag)) {
          // activity_transfer_result builds AudioEditBinding3, and activity_transfer_result_ex
          // builds TextEditBinding.
          return new AudioEditBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfer_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSFERRESULTEX: {
        if ("layout/activity_transfer_result_ex_0".equals(tag)) {
          return new TextEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfer_result_ex is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSFERTEXTAPP: {
        if ("layout/activity_transfer_text_app_0".equals(tag)) {
          // activity_transfer_text_app builds TransferTextAppBindingImpl.
          return new TransferTextAppBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfer_text_app is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSFERTXT: {
        if ("layout/activity_transfer_txt_0".equals(tag)) {
          // activity_transfer_txt builds AudioUploadBindingImpl. activity_upload_audio, at 150,
          // builds UploadProgressBinding.
          return new AudioUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfer_txt is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSFERTXTEX: {
        if ("layout/activity_transfer_txtex_0".equals(tag)) {
          return new ActivityTransferTxtexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfer_txtex is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSFERTYPE: {
        if ("layout/activity_transfer_type_0".equals(tag)) {
          // activity_transfer_type builds AudioItemBinding. The two similarly named layouts that
          // follow build two other classes.
          return new AudioItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfer_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSFEREXTYPE: {
        if ("layout/activity_transferex_type_0".equals(tag)) {
          // Named with its full com.elsavia.tjapp.databinding package. The class differs from
          // ActivityTransfertypeExBindingImpl, which activity_transfertype_ex builds next.
          return new com.elsavia.tjapp.databinding.ActivityTransferexTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transferex_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSFERTYPEEX: {
        if ("layout/activity_transfertype_ex_0".equals(tag)) {
          return new ActivityTransfertypeExBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transfertype_ex is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSTXTEX: {
        if ("layout/activity_transtxt_ex_0".equals(tag)) {
          return new ActivityTranstxtExBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transtxt_ex is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSTXTEXM1S: {
        if ("layout/activity_transtxt_ex_m1s_0".equals(tag)) {
          return new ActivityTranstxtExM1sBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transtxt_ex_m1s is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSTXTEXM1SNEW: {
        if ("layout/activity_transtxt_ex_m1s_new_0".equals(tag)) {
          // activity_transtxt_ex_m1s_new builds TransTxtActivityBinding. The two layouts just
          // above build classes named after themselves.
          return new TransTxtActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transtxt_ex_m1s_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPLOADAUDIO: {
        if ("layout/activity_upload_audio_0".equals(tag)) {
          // activity_upload_audio builds UploadProgressBinding. dialog_upload_progress, in bucket
          // 3, builds TextItemBinding.
          return new UploadProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upload_audio is invalid. Received: " + tag);
      }
    }
    // Reached only when an id from 101 to 150 has no case here.
    return null;
  }

  /**
   * Builds bindings for internal ids 151 to 200. These are mostly adapter items, dialogs and error
   * views, plus the first fragments. Example: dialog_operation resolves to 185, and (185 - 1) / 50
   * = 3. It builds DialogOperationBinding when the tag is "layout/dialog_operation_0".
   */
  private ViewDataBinding createBindings151to200(DataBindingComponent 
component, View view, int internalId, Object tag) {
    // Cases run from LAYOUT_ACTIVITYUPLOADEXCEPTIONSUCCESS (151) to LAYOUT_FRAGMENTAICHAPTER
    // (200).
    switch (internalId) {
      case  LAYOUT_ACTIVITYUPLOADEXCEPTIONSUCCESS: {
        if ("layout/activity_upload_exception_success_0".equals(tag)) {
          return new ActivityUploadExceptionSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upload_exception_success is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSAGERECORD: {
        if ("layout/activity_usage_record_0".equals(tag)) {
          return new ActivityUsageRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_usage_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERCENTERLOGINEDNEW: {
        if ("layout/activity_user_center_logined_new_0".equals(tag)) {
          // Named with its full com.elsavia.tjapp.databinding package.
          // activity_user_center_logined, in bucket 5, builds a separate
          // ActivityUserCenterLoginedBindingImpl.
          return new com.elsavia.tjapp.databinding.ActivityUserCenterLoginedNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_center_logined_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERUNBIND: {
        if ("layout/activity_userunbind_0".equals(tag)) {
          // activity_userunbind builds HelpCenterBinding.
          return new HelpCenterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_userunbind is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVOINCE: {
        if ("layout/activity_voince_0".equals(tag)) {
          // activity_voince builds InvoiceFormBindingImpl, and activity_voince_info builds
          // HeaderBottomBinding.
          return new InvoiceFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voince is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVOINCEINFO: {
        if ("layout/activity_voince_info_0".equals(tag)) {
          return new HeaderBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voince_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEB: {
        if ("layout/activity_web_0".equals(tag)) {
          // activity_web builds WebErrorViewBinding.
          return new WebErrorViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERAUDIOITEM: {
        if ("layout/adapter_audio_item_0".equals(tag)) {
          // adapter_audio_item builds AudioInfoBinding.
          return new AudioInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_audio_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERCARDITEM: {
        if ("layout/adapter_card_item_0".equals(tag)) {
          return new CardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERIMPORTAUDIO: {
        if ("layout/adapter_import_audio_0".equals(tag)) {
          // adapter_import_audio builds FileItemBinding, and adapter_new_import_audio builds
          // AudioFileItemBinding.
          return new FileItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_import_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERITEMVIEW: {
        if ("layout/adapter_item_view_0".equals(tag)) {
          return new AdapterItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERNEWIMPORTAUDIO: {
        if ("layout/adapter_new_import_audio_0".equals(tag)) {
          return new AudioFileItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_new_import_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERORDERITEM: {
        if ("layout/adapter_order_item_0".equals(tag)) {
          return new AdapterOrderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_order_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERRECORDPENITEMLAYOUT: {
        if ("layout/adapter_tellador_item_layout_0".equals(tag)) {
          return new AdapterTelladorItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_tellador_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERRESULTAUDIO: {
        if ("layout/adapter_result_audio_0".equals(tag)) {
          return new AdapterResultAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_result_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERTICKETITEM: {
        if ("layout/adapter_ticket_item_0".equals(tag)) {
          // adapter_ticket_item builds TicketCardBinding.
          return new TicketCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_ticket_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERTYPEITEM: {
        if ("layout/adapter_type_item_0".equals(tag)) {
          // adapter_type_item builds FileNameBinding.
          return new FileNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_type_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERWAITEAUDIO: {
        if ("layout/adapter_waite_audio_0".equals(tag)) {
          return new AdapterWaiteAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_waite_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_AITRANSFER: {
        if ("layout/ai_transfer_0".equals(tag)) {
          // ai_transfer builds AdvancedSetupBinding.
          return new AdvancedSetupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ai_transfer is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKMEETINGDETAILHEADER: {
        if ("layout/book_meeting_detail_header_0".equals(tag)) {
          // book_meeting_detail_header builds ToolbarBinding, and common_title_view builds
          // TitleBarBinding.
          return new ToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for book_meeting_detail_header is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMONTITLEVIEW: {
        if ("layout/common_title_view_0".equals(tag)) {
          return new TitleBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for common_title_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTTDISKRESET: {
        if ("layout/content_tdisk_reset_0".equals(tag)) {
          return new DiskPsdInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for content_tdisk_reset is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATEMEETINGHEADER: {
        if ("layout/create_meeting_header_0".equals(tag)) {
          // create_meeting_header builds BackOnlyBinding. join_meeting_header, in bucket 4, builds
          // JoinMeetingHeaderBindingImpl.
          return new BackOnlyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for create_meeting_header is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMEDITTEXTLIMITINGLENGTH: {
        if ("layout/custom_edit_text_limiting_length_0".equals(tag)) {
          return new CustomEditTextLimitingLengthBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_edit_text_limiting_length is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAPPLOWER: {
        if ("layout/dialog_app_lower_0".equals(tag)) {
          // dialog_app_lower builds CommonDialogBinding, and dialog_common_tips builds
          // DialogProgressBinding.
          return new CommonDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_app_lower is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMONTIPS: {
        if ("layout/dialog_common_tips_0".equals(tag)) {
          return new DialogProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_tips is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGOTOEVALUATE: {
        if ("layout/dialog_go_to_evaluate_0".equals(tag)) {
          return new DialogGoToEvaluateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_go_to_evaluate is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGRANTED: {
        if ("layout/dialog_granted_0".equals(tag)) {
          // Named with its full com.elsavia.tjapp.databinding package, as no import covers this
          // class.
          return new com.elsavia.tjapp.databinding.DialogGrantedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_granted is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHARDWAREUPGRADE: {
        if ("layout/dialog_hardware_upgrade_0".equals(tag)) {
          // dialog_hardware_upgrade builds HwUpgradeDialogBinding and its error form builds
          // ContentDialogBinding. activity_hardware_upgrade, in bucket 0, builds
          // HardwareUpgradeBinding.
          return new HwUpgradeDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hardware_upgrade is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHARDWAREUPGRADEERROR: {
        if ("layout/dialog_hardware_upgrade_error_0".equals(tag)) {
          return new ContentDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hardware_upgrade_error is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHAVENEWVERSION: {
        if ("layout/dialog_have_new_version_0".equals(tag)) {
          return new DialogHaveNewVersionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_have_new_version is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINPUTCONTACT: {
        if ("layout/dialog_input_contact_0".equals(tag)) {
          return new DialogInputContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINPUTEXCEPTIONDESC: {
        if ("layout/dialog_input_exception_desc_0".equals(tag)) {
          // dialog_input_exception_desc builds EditLimitDialogBinding.
          return new EditLimitDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input_exception_desc is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGM1SCONNECT: {
        if ("layout/dialog_m1s_connect_0".equals(tag)) {
          // dialog_m1s_connect builds TapeBatteryBinding.
          return new TapeBatteryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_m1s_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGOPERATION: {
        if ("layout/dialog_operation_0".equals(tag)) {
          return new DialogOperationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_operation is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGOTAUPDATE: {
        if ("layout/dialog_ota_update_0".equals(tag)) {
          // dialog_ota_update builds VersionUpdateBinding.
          return new VersionUpdateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ota_update is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPAYSUCCESS: {
        if ("layout/dialog_pay_success_0".equals(tag)) {
          // dialog_pay_success builds TitleContentDialogBinding. activity_pay_success, in bucket
          // 1, builds ActivityPaySuccessBindingImpl.
          return new TitleContentDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pay_success is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRECORDPENONLINE: {
        if ("layout/dialog_record_pen_online_0".equals(tag)) {
          // dialog_record_pen_online builds ConnectPenDialogBinding, and dialog_tellador_active
          // builds RecordMenuBinding.
          return new ConnectPenDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_record_pen_online is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRECORDPENACTIVE: {
        if ("layout/dialog_tellador_active_0".equals(tag)) {
          return new RecordMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tellador_active is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRECORDPENAUTOCONNECT: {
        if ("layout/dialog_tellador_auto_connect_0".equals(tag)) {
          return new DialogTelladorAutoConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tellador_auto_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRECORDPENAUTOCONNECTTOP: {
        if ("layout/dialog_tellador_auto_connect_top_0".equals(tag)) {
          return new DialogTelladorAutoConnectTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tellador_auto_connect_top is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTEXCEPTIONTYPE: {
        if ("layout/dialog_select_exception_type_0".equals(tag)) {
          // dialog_select_exception_type builds ExitRecyclerBinding. item_exception_type, in
          // bucket 4, builds TypeNameItemBinding.
          return new ExitRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_exception_type is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSUMMARYTEMPLATES: {
        if ("layout/dialog_summary_templates_0".equals(tag)) {
          // dialog_summary_templates builds TemplateDialogBinding. item_summary_template, in
          // bucket 4, builds TemplateItemBinding.
          return new TemplateDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_summary_templates is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUPLOADPROGRESS: {
        if ("layout/dialog_upload_progress_0".equals(tag)) {
          // dialog_upload_progress builds TextItemBinding.
          return new TextItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_upload_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_ERRORVIEWEMPTYAPPOINT: {
        if ("layout/error_view_empty_appoint_0".equals(tag)) {
          return new ErrorViewEmptyAppointBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for error_view_empty_appoint is invalid. Received: " + tag);
      }
      case  LAYOUT_ERRORVIEWLOGINOUTAPPOINTMENT: {
        if ("layout/error_view_login_out_appointment_0".equals(tag)) {
          // error_view_login_out_appointment builds NoResultBinding, and the minutes form builds
          // LoginOutBinding.
          return new NoResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for error_view_login_out_appointment is invalid. Received: " + tag);
      }
      case  LAYOUT_ERRORVIEWLOGINOUTMINUTES: {
        if ("layout/error_view_login_out_minutes_0".equals(tag)) {
          return new LoginOutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for error_view_login_out_minutes is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACTIVEPACK: {
        if ("layout/fragment_active_pack_0".equals(tag)) {
          return new FragmentActivePackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_active_pack is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIASK: {
        if ("layout/fragment_ai_ask_0".equals(tag)) {
          // fragment_ai_ask builds AiAskBinding, and fragment_ai_chapter builds
          // ChapterListBinding.
          return new AiAskBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_ask is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAICHAPTER: {
        if ("layout/fragment_ai_chapter_0".equals(tag)) {
          return new ChapterListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_chapter is invalid. Received: " + tag);
      }
    }
    // Reached only when an id from 151 to 200 has no case here.
    return null;
  }

  /**
   * Builds bindings for internal ids 201 to 250, which are mostly fragments, list items and small
   * layout pieces. Example: item_ask resolves to 222, and (222 - 1) / 50 = 4. It builds
   * ItemAskBindingImpl when the tag is "layout/item_ask_0".
   */
  private ViewDataBinding createBindings201to250(DataBindingComponent 
component, View view, int internalId, Object tag) {
    // Cases run from LAYOUT_FRAGMENTAICHAPTEROVERVIEW (201) to LAYOUT_LAYOUTSMALLSCENE (250).
    switch (internalId) {
      case  LAYOUT_FRAGMENTAICHAPTEROVERVIEW: {
        if ("layout/fragment_ai_chapter_overview_0".equals(tag)) {
          // fragment_ai_chapter_overview builds AiChapterOverviewBinding.
          return new AiChapterOverviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_chapter_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAICHAT: {
        if ("layout/fragment_ai_chat_0".equals(tag)) {
          return new FragmentAiChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIINSIGHT: {
        if ("layout/fragment_ai_insight_0".equals(tag)) {
          return new FragmentAiInsightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_insight is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIMEET: {
        if ("layout/fragment_ai_meet_0".equals(tag)) {
          return new FragmentAiMeetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_meet is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIMEETV2: {
        if ("layout/fragment_ai_meet_v2_0".equals(tag)) {
          // fragment_ai_meet_v2 builds SummaryOverviewBinding, while fragment_ai_meet builds
          // FragmentAiMeetBindingImpl.
          return new SummaryOverviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_meet_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLASTDEPT: {
        if ("layout/fragment_last_dept_0".equals(tag)) {
          // fragment_last_dept builds DeptListBinding, and fragment_root_dept builds
          // DeptRootBinding.
          return new DeptListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_last_dept is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINPASSWORD: {
        if ("layout/fragment_login_password_0".equals(tag)) {
          return new FragmentLoginPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINVERIFYCODE: {
        if ("layout/fragment_login_verify_code_0".equals(tag)) {
          return new FragmentLoginVerifyCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_verify_code is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYAUDIO: {
        if ("layout/fragment_my_audio_0".equals(tag)) {
          // fragment_my_audio builds HistoryListBinding.
          return new HistoryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECORD: {
        if ("layout/fragment_record_0".equals(tag)) {
          // fragment_record builds RecordButtonBinding.
          return new RecordButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_record is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROOTDEPT: {
        if ("layout/fragment_root_dept_0".equals(tag)) {
          return new DeptRootBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_root_dept is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEACHMEMBER: {
        if ("layout/fragment_seach_member_0".equals(tag)) {
          // fragment_seach_member builds EmptyListBinding.
          return new EmptyListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_seach_member is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTLAN: {
        if ("layout/fragment_select_lan_0".equals(tag)) {
          // fragment_select_lan builds CoordinatorListBinding, while fragment_select_lan_right
          // builds FragmentSelectLanRightBindingImpl.
          return new CoordinatorListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_lan is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTLANRIGHT: {
        if ("layout/fragment_select_lan_right_0".equals(tag)) {
          return new FragmentSelectLanRightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_lan_right is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREMOREDIALOG: {
        if ("layout/fragment_share_more_dialog_0".equals(tag)) {
          // fragment_share_more_dialog builds ShareDialogBinding.
          return new ShareDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_more_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTICKET: {
        if ("layout/fragment_ticket_0".equals(tag)) {
          // fragment_ticket builds CareCardBinding. activity_card builds CareCardBindingImpl
          // instead.
          return new CareCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ticket is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERCENTERUNLOGIN: {
        if ("layout/fragment_user_center_unlogin_0".equals(tag)) {
          return new FragmentUserCenterUnloginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_center_unlogin is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEB: {
        if ("layout/fragment_web_0".equals(tag)) {
          return new FragmentWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMETRSPIMAGE: {
        if ("layout/fragmet_rspimage_0".equals(tag)) {
          return new FragmetRspimageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragmet_rspimage is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADER: {
        if ("layout/header_0".equals(tag)) {
          return new HeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for header is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERBLUE: {
        if ("layout/header_blue_0".equals(tag)) {
          return new HeaderBlueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for header_blue is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMASK: {
        if ("layout/item_ask_0".equals(tag)) {
          return new ItemAskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ask is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDBOTTOMTIPS: {
        if ("layout/item_card_bottom_tips_0".equals(tag)) {
          // item_card_bottom_tips builds TipContainerBinding.
          return new TipContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_bottom_tips is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATFOOT: {
        if ("layout/item_chat_foot_0".equals(tag)) {
          return new ItemChatFootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_foot is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMECHOSECONDFLOORCARD: {
        if ("layout/item_echo_second_floor_card_0".equals(tag)) {
          // item_echo_second_floor_card builds EchoCardBinding. view_echo_second_floor, in bucket
          // 5, builds EchoPanelBinding.
          return new EchoCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_echo_second_floor_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEXAMPLEQUESTION: {
        if ("layout/item_example_question_0".equals(tag)) {
          // item_example_question builds SingleLayoutBinding.
          return new SingleLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_example_question is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEXCEPTIONTYPE: {
        if ("layout/item_exception_type_0".equals(tag)) {
          return new TypeNameItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_exception_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFUNCENTER: {
        if ("layout/item_fun_center_0".equals(tag)) {
          // item_fun_center builds PicItemBinding.
          return new PicItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fun_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLAYOUTMEETINGLIST: {
        if ("layout/item_layout_meeting_list_0".equals(tag)) {
          // item_layout_meeting_list builds MeetingPersonBinding.
          return new MeetingPersonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_layout_meeting_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMETTINGAPPOINTMENT: {
        if ("layout/item_metting_appointment_0".equals(tag)) {
          // item_metting_appointment builds MinutesBinding, the same class item_metting_minutes
          // builds in bucket 5. Two layouts therefore share one binding type.
          return new MinutesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_metting_appointment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMETTINGAPPOINTMENTFOOTER: {
        if ("layout/item_metting_appointment_footer_0".equals(tag)) {
          // item_metting_appointment_footer builds FooterBinding, and the title form builds
          // MinutesTitleBinding.
          return new FooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_metting_appointment_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMETTINGAPPOINTMENTTITLE: {
        if ("layout/item_metting_appointment_title_0".equals(tag)) {
          return new MinutesTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_metting_appointment_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMONTHCARDTYPE: {
        if ("layout/item_month_card_type_0".equals(tag)) {
          // item_month_card_type builds PriceItemBinding. item_recomand_card_month builds
          // MonthCardBinding.
          return new PriceItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_month_card_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWVERSIONIMAGE: {
        if ("layout/item_new_version_image_0".equals(tag)) {
          return new ItemNewVersionImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_new_version_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPREVIEWIMAGE: {
        if ("layout/item_preview_image_0".equals(tag)) {
          return new ItemPreviewImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_preview_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECOMANDCARDMONTH: {
        if ("layout/item_recomand_card_month_0".equals(tag)) {
          return new MonthCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recomand_card_month is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUMMARYTEMPLATE: {
        if ("layout/item_summary_template_0".equals(tag)) {
          return new TemplateItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_summary_template is invalid. Received: " + tag);
      }
      case  LAYOUT_JOINMEETINGHEADER: {
        if ("layout/join_meeting_header_0".equals(tag)) {
          return new JoinMeetingHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for join_meeting_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTACTIVITYQUERYFILE: {
        if ("layout/layout_activity_queryfile_0".equals(tag)) {
          // layout_activity_queryfile builds SearchResultBinding.
          return new SearchResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_activity_queryfile is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTAIFOLDER: {
        if ("layout/layout_ai_folder_0".equals(tag)) {
          return new LayoutAiFolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_ai_folder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTBIGSCENE: {
        if ("layout/layout_big_scene_0".equals(tag)) {
          // layout_big_scene builds ViewPagerDialogBinding. layout_small_scene, at 250, builds
          // TitleBinding.
          return new ViewPagerDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_big_scene is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDETAILPICHEADER: {
        if ("layout/layout_detail_pic_header_0".equals(tag)) {
          // layout_detail_pic_header builds PicPreviewBinding.
          return new PicPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_detail_pic_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTFOOT: {
        if ("layout/layout_foot_0".equals(tag)) {
          // layout_foot builds HistoryFooterBinding.
          return new HistoryFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_foot is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTFULLSCREENWEB: {
        if ("layout/layout_fullscreenweb_0".equals(tag)) {
          // layout_fullscreenweb builds RightsWebBinding.
          return new RightsWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_fullscreenweb is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHOMEPIC: {
        if ("layout/layout_home_pic_0".equals(tag)) {
          return new LayoutHomePicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_home_pic is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMNOTE: {
        if ("layout/layout_item_note_0".equals(tag)) {
          // layout_item_note builds ItemNoteBinding.
          return new ItemNoteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_note is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMRECORDPENDEVICE: {
        if ("layout/layout_item_tellador_device_0".equals(tag)) {
          // layout_item_tellador_device builds JoinMeetingBinding.
          return new JoinMeetingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_tellador_device is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERSTATE: {
        if ("layout/layout_order_state_0".equals(tag)) {
          return new OrderStateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_state is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHCONTACTS: {
        if ("layout/layout_search_contacts_0".equals(tag)) {
          // layout_search_contacts builds DeviceSearchBinding.
          return new DeviceSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSMALLSCENE: {
        if ("layout/layout_small_scene_0".equals(tag)) {
          return new TitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_small_scene is invalid. Received: " + tag);
      }
    }
    // Reached only when an id from 201 to 250 has no case here.
    return null;
  }

  /**
   * Builds bindings for every id in bucket 5, which covers 251 to 300 even though the name ends at
   * 269. The switch holds cases for 251 to 273, 281 to 285, 291 to 295 and 298 to 300. Example:
   * meeting_title_bar resolves to 291, and (291 - 1) / 50 = 5, so it is handled here.
   */
  private ViewDataBinding createBindings251to269(DataBindingComponent 
component, View view, int internalId, Object tag) {
    // Unassigned ids in this bucket (274 to 280, 286 to 290, 296 and 297) have no case and fall
    // through to null.
    switch (internalId) {
      case  LAYOUT_LAYOUTTGIFTTIMECARDEX: {
        if ("layout/layout_tgift_time_card_ex_0".equals(tag)) {
          // layout_tgift_time_card_ex builds ReceiveCardBinding. activity_tgift_time_card, in
          // bucket 2, builds ActivityTgiftTimeCardBindingImpl.
          return new ReceiveCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tgift_time_card_ex is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTRANSFER: {
        if ("layout/layout_transfer_0".equals(tag)) {
          // layout_transfer builds ScrollContentBinding, and layout_translate builds
          // TranslateBinding.
          return new ScrollContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_transfer is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTRANSLATE: {
        if ("layout/layout_translate_0".equals(tag)) {
          return new TranslateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_translate is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTZAN: {
        if ("layout/layout_zan_0".equals(tag)) {
          // layout_zan builds ZanCaiBinding.
          return new ZanCaiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_zan is invalid. Received: " + tag);
      }
      case  LAYOUT_LEFTLINEITEM: {
        if ("layout/left_line_item_0".equals(tag)) {
          // left_line_item builds ImageButtonBarBinding, and left_no_line_item builds
          // HistoryListItemBinding.
          return new ImageButtonBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for left_line_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LEFTNOLINEITEM: {
        if ("layout/left_no_line_item_0".equals(tag)) {
          return new HistoryListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for left_no_line_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTHEADER: {
        if ("layout/list_header_0".equals(tag)) {
          // list_header builds SingleTextBinding.
          return new SingleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_header is invalid. Received: " + tag);
      }
      case  LAYOUT_MEETINGLISTHEADER: {
        if ("layout/meeting_list_header_0".equals(tag)) {
          // meeting_list_header builds LockMeetingBinding.
          return new LockMeetingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for meeting_list_header is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPTIPSBTNPODCAST: {
        if ("layout/popup_tips_btn_podcast_0".equals(tag)) {
          // popup_tips_btn_podcast builds ItemTipsBinding.
          return new ItemTipsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_tips_btn_podcast is invalid. Received: " + tag);
      }
      case  LAYOUT_RAISEHANDHEADER: {
        if ("layout/raise_hand_header_0".equals(tag)) {
          return new RaiseHandHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for raise_hand_header is invalid. Received: " + tag);
      }
      case  LAYOUT_RECORDPENBATTERYVIEW: {
        if ("layout/tellador_battery_view_0".equals(tag)) {
          // tellador_battery_view builds BatteryBinding, while the h1 form builds
          // TelladorBatteryViewH1BindingImpl.
          return new BatteryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tellador_battery_view is invalid. Received: " + tag);
      }
      case  LAYOUT_RECORDPENBATTERYVIEWH1: {
        if ("layout/tellador_battery_view_h1_0".equals(tag)) {
          return new TelladorBatteryViewH1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tellador_battery_view_h1 is invalid. Received: " + tag);
      }
      case  LAYOUT_SEACHERAUDIO: {
        if ("layout/seacher_audio_0".equals(tag)) {
          // seacher_audio builds SearchTitleBinding, while seacher_header builds
          // SeacherHeaderBindingImpl.
          return new SearchTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for seacher_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_SEACHERHEADER: {
        if ("layout/seacher_header_0".equals(tag)) {
          return new SeacherHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for seacher_header is invalid. Received: " + tag);
      }
      case  LAYOUT_TRANSFERHEADER: {
        if ("layout/transfer_header_0".equals(tag)) {
          // transfer_header builds AudioHeaderBinding.
          return new AudioHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VCODESENDDIALOG: {
        if ("layout/vcode_send_dialog_0".equals(tag)) {
          // vcode_send_dialog builds VcodeDialogBinding.
          return new VcodeDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for vcode_send_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWECHOPROMPT: {
        if ("layout/view_echo_prompt_0".equals(tag)) {
          // view_echo_prompt builds EchoPromptBinding.
          return new EchoPromptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_echo_prompt is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWECHOSECONDFLOOR: {
        if ("layout/view_echo_second_floor_0".equals(tag)) {
          return new EchoPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_echo_second_floor is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPARSINGLAYOUT: {
        if ("layout/view_parsing_layout_0".equals(tag)) {
          // view_parsing_layout builds PodcastParseBinding, the last case of the contiguous run at
          // 269.
          return new PodcastParseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_parsing_layout is invalid. Received: " + tag);
      }
      // Id 270: the first case above 269. It is reachable because (270 - 1) / 50 = 5.
      case  LAYOUT_FRAGMENTHOMEPAGE: {
        if ("layout/fragment_home_page_0".equals(tag)) {
          // Named with its full com.elsavia.tjapp.databinding package; the cases from here to the
          // end of this switch use full package names.
          return new com.elsavia.tjapp.databinding.FragmentHomePageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_page is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
        if ("layout/activity_change_password_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityChangePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      // Id 281, after the unassigned 274 to 280.
      case  LAYOUT_ACTIVITYOPERATION: {
        if ("layout/activity_operation_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityOperationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_operation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERCENTER: {
        if ("layout/activity_user_center_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityUserCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGHARDWARE: {
        if ("layout/activity_setting_hardware_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivitySettingHardwareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_hardware is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERCENTERLOGINED: {
        if ("layout/activity_user_center_logined_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityUserCenterLoginedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_center_logined is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCH: {
        if ("layout/activity_search_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivitySearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      // Id 273, handled after 285 in this switch. The position of a case in a switch has no effect
      // on which id reaches it.
      case  LAYOUT_ACTIVITYAUDIODETAILEX: {
        if ("layout/activity_audio_detail_ex_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityAudioDetailExBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_audio_detail_ex is invalid. Received: " + tag);
      }
      // Id 291, the first of the meeting cases that run through 295.
      case  LAYOUT_MEETINGTITLEBAR: {
        if ("layout/meeting_title_bar_0".equals(tag)) {
          // This class has no Impl suffix, and neither do the join and create meeting classes that
          // follow, unlike the book meeting classes.
          return new com.elsavia.tjapp.databinding.MeetingTitleBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for meeting_title_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYJOINMEETINGNEW: {
        if ("layout/activity_join_meeting_new_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityJoinMeetingNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_join_meeting_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATEMEETINGNEW: {
        if ("layout/activity_create_meeting_new_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityCreateMeetingNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_meeting_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBOOKMEETING: {
        if ("layout/activity_book_meeting_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityBookMeetingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_book_meeting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBOOKMEETINGDETAIL: {
        if ("layout/activity_book_meeting_detail_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityBookMeetingDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_book_meeting_detail is invalid. Received: " + tag);
      }
      // Id 298.
      case  LAYOUT_ITEMMETTINGMINUTES: {
        if ("layout/item_metting_minutes_0".equals(tag)) {
          // The same MinutesBinding class item_metting_appointment builds in
          // createBindings201to250.
          return new MinutesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_metting_minutes is invalid. Received: " + tag);
      }
      case  LAYOUT_MEETINGRECORDACTIVITY: {
        if ("layout/meeting_record_activity_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.MeetingRecordActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for meeting_record_activity is invalid. Received: " + tag);
      }
      // Id 300, the highest id bucket 5 can route.
      case  LAYOUT_ACTIVITYMETTINGMINUTES: {
        if ("layout/activity_metting_minutes_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityMettingMinutesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_metting_minutes is invalid. Received: " + tag);
      }
    }
    // Reached for any bucket-5 id without a case, such as 274 to 280.
    return null;
  }

  /** Ids 301 to 350: bindings of the screens brought in from the left-out list. */
  private ViewDataBinding createBindings301to350(DataBindingComponent
component, View view, int internalId, Object tag) {
    // Cases are listed in the order 301 to 310, then 349, 341 and 342. Routing depends only on the
    // case label.
    switch (internalId) {
      // Id 301, the lowest in bucket 6: (301 - 1) / 50 = 6.
      case  LAYOUT_ACTIVITYLAYOUTDEVICETIP: {
        if ("layout/activity_layout_devicetip_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityLayoutDevicetipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_devicetip is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVOICEDETAILORDER: {
        if ("layout/activity_invoicedetail_order_0".equals(tag)) {
          // Id 302. Its class carries no Impl suffix, unlike ActivityInvoicedetailBinding's
          // neighbour ActivityM1ShomeBindingImpl.
          return new com.elsavia.tjapp.databinding.ActivityInvoicedetailOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoicedetail_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALLORDERALL: {
        if ("layout/activity_allorder_all_0".equals(tag)) {
          // Id 303. This class comes from com.elsavia.tjapp.databinding, not the app.databinding
          // ActivityAllorderBindingImpl that activity_allorder builds.
          return new com.elsavia.tjapp.databinding.ActivityAllorderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_allorder_all is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYM1SHOME: {
        if ("layout/activity_m1_shome_0".equals(tag)) {
          // Id 304.
          return new com.elsavia.tjapp.databinding.ActivityM1ShomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_m1_shome is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUTDISCOUNTT: {
        if ("layout/activity_layout_discountt_0".equals(tag)) {
          // Ids 305 and 306, the discountt and store layouts.
          return new com.elsavia.tjapp.databinding.ActivityLayoutDiscounttBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_discountt is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAYOUTSTORE: {
        if ("layout/activity_layout_store_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityLayoutStoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYINVOICEMANAGE: {
        if ("layout/activity_my_invoicemanage_0".equals(tag)) {
          // Id 307. The invoice cases from 307 to 310 build classes without an Impl suffix.
          return new com.elsavia.tjapp.databinding.ActivityMyInvoicemanageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_invoicemanage is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICETRANSFER: {
        if ("layout/fragment_invoice_transfer_0".equals(tag)) {
          // Id 308.
          return new com.elsavia.tjapp.databinding.FragmentInvoiceTransferBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_transfer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVOICEHISTORY: {
        if ("layout/activity_invoice_history_0".equals(tag)) {
          // Id 309.
          return new com.elsavia.tjapp.databinding.ActivityInvoiceHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVOICEDETAIL: {
        if ("layout/activity_invoicedetail_0".equals(tag)) {
          // Id 310, the highest contiguous id in bucket 6.
          return new com.elsavia.tjapp.databinding.ActivityInvoicedetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoicedetail is invalid. Received: " + tag);
      }
      // Id 349: (349 - 1) / 50 = 6, so it still reaches this switch.
      case  LAYOUT_ACTIVITYWAITAUDIOLIST: {
        if ("layout/activity_waitaudio_list_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityWaitaudioListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_waitaudio_list is invalid. Received: " + tag);
      }
      // Id 341.
      case  LAYOUT_ACTIVITYMYM1SDEVICE: {
        if ("layout/activity_my_m1s_device_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityMyM1sDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_m1s_device is invalid. Received: " + tag);
      }
      // Id 342.
      case  LAYOUT_ACTIVITYREALTIMESHARE: {
        if ("layout/activity_realtime_share_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityRealtimeShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_realtime_share is invalid. Received: " + tag);
      }
      // END 301-350
    }
    // Reached for any bucket-6 id without a case, such as 311 to 340.
    return null;
  }

  /**
   * Builds the bindings of internal ids 2601 to 2650 (the order screens' layouts).
   */
  private ViewDataBinding createBindings2601to2650(DataBindingComponent component, View view, int internalId, Object tag) {
    // Ids 2601 to 2607 are the only cases. Any other id from 2608 to 2650 reaches this helper and
    // falls through to null.
    switch(internalId) {
      case  LAYOUT_ACTIVITYTICKETLIST: {
        // Id 2601. For example, layoutIds maps R.layout.activity_ticket_list here, and (2601 - 1)
        // / 50 = 52.
        if ("layout/activity_ticket_list_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityTicketListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ticket_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALLCARD: {
        // Id 2602.
        if ("layout/activity_all_card_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityAllCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_all_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCARD: {
        // Id 2603. The fragment and adapter classes in this switch carry no Impl suffix.
        if ("layout/fragment_card_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.FragmentCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISCOUNTRECHARGE: {
        // Id 2604.
        if ("layout/fragment_discount_recharge_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.FragmentDiscountRechargeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_discount_recharge is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECHARGECARDTYPE: {
        // Id 2605.
        if ("layout/fragment_recharge_card_type_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.FragmentRechargeCardTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recharge_card_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERRECHARGECARD: {
        // Id 2606.
        if ("layout/adapter_recharge_card_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.AdapterRechargeCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_recharge_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYORDER: {
        // Id 2607, the highest registered id in this bucket.
        if ("layout/activity_myorder_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityMyorderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_myorder is invalid. Received: " + tag);
      }
    }
    // Reached for ids 2608 to 2650, which have no case.
    return null;
  }

  /** Ids 2701 to 2750: bindings of the old main shell's screens. */
  private ViewDataBinding createBindings2701to2750(DataBindingComponent component, View view, int internalId, Object tag) {
    // The cases appear in ascending id order, 2701 to 2703, even though the constants were
    // declared in descending order.
    switch (internalId) {
      case  LAYOUT_ACTIVITYMAINV2: {
        // Id 2701: (2701 - 1) / 50 = 54.
        if ("layout/activity_main_v2_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityMainV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTOOLBOX: {
        if ("layout/activity_tool_box_0".equals(tag)) {
          // Id 2702. Unlike its neighbours, this class has no Impl suffix.
          return new com.elsavia.tjapp.databinding.ActivityToolBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tool_box is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCLOUDPAGENEW: {
        if ("layout/activity_cloud_page_new_0".equals(tag)) {
          // Id 2703.
          return new com.elsavia.tjapp.databinding.ActivityCloudPageNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cloud_page_new is invalid. Received: " + tag);
      }
      // END 2701-2750
    }
    // Reached for ids 2704 to 2750, which have no case.
    return null;
  }

  /** Ids 2751 to 2800: bindings of the OCR screens. */
  private ViewDataBinding createBindings2751to2800(DataBindingComponent component, View view, int internalId, Object tag) {
    // Three cases, ids 2751 to 2753.
    switch (internalId) {
      case  LAYOUT_ACTIVITYCAMERA: {
        // Id 2751: (2751 - 1) / 50 = 55.
        if ("layout/activity_camera_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCROPANDOCR: {
        // Id 2752.
        if ("layout/activity_crop_and_ocr_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityCropAndOcrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_crop_and_ocr is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOCRRESULT: {
        // Id 2753, the highest internal id this class uses.
        if ("layout/activity_ocr_result_0".equals(tag)) {
          return new com.elsavia.tjapp.databinding.ActivityOcrResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ocr_result is invalid. Received: " + tag);
      }
    }
    // Reached for ids 2754 to 2800, which have no case.
    return null;
  }

  /**
   * Holder for the tag-to-layout table. Java initializes a nested class only when it is first
   * used, so the map is built on the first getLayoutId call and never for getDataBinder alone.
   */
  private static class LayoutTagLookup {
    /**
     * Keys are the same "layout/<name>_0" strings the createBindings cases compare against. Values
     * are R.layout resource ids, which layoutIds then turns into internal ids. The 269 is only an
     * initial capacity; the map grows as entries are added.
     */
    final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(269);

    static {
      // Worked round trip: "layout/activity_a1_transfer_text_0" gives
      // R.layout.activity_a1_transfer_text. layoutIds turns that into 1, bucket 0, whose case
      // accepts exactly this tag.
      tagToLayoutId.put("layout/activity_a1_transfer_text_0", R.layout.activity_a1_transfer_text);
      // Each key must match its case's literal character for character, including the "_0" suffix.
      // A key that differs makes getLayoutId and the binding check disagree.
      tagToLayoutId.put("layout/activity_about_0", R.layout.activity_about);
      // activity_about and activity_about_us get separate keys, matching their separate internal
      // ids 2 and 3.
      tagToLayoutId.put("layout/activity_about_us_0", R.layout.activity_about_us);
      tagToLayoutId.put("layout/activity_account_manager_0", R.layout.activity_account_manager);
      tagToLayoutId.put("layout/activity_account_unbind_0", R.layout.activity_account_unbind);
      tagToLayoutId.put("layout/activity_active_device_0", R.layout.activity_active_device);
      tagToLayoutId.put("layout/activity_allorder_0", R.layout.activity_allorder);
      // The tag of activity_allticket maps to its resource id. The binding built for it,
      // WalistBinding, is decided by the case, not by this table.
      tagToLayoutId.put("layout/activity_allticket_0", R.layout.activity_allticket);
      tagToLayoutId.put("layout/activity_audio_detail_0", R.layout.activity_audio_detail);
      tagToLayoutId.put("layout/activity_audio_detail_new_0", R.layout.activity_audio_detail_new);
      tagToLayoutId.put("layout/activity_audio_detail_title_0", R.layout.activity_audio_detail_title);
      tagToLayoutId.put("layout/activity_audio_list_0", R.layout.activity_audio_list);
      tagToLayoutId.put("layout/activity_audio_new_detail_0", R.layout.activity_audio_new_detail);
      tagToLayoutId.put("layout/activity_auditcenter_0", R.layout.activity_auditcenter);
      tagToLayoutId.put("layout/activity_auditsuccess_0", R.layout.activity_auditsuccess);
      tagToLayoutId.put("layout/activity_bannerweb_0", R.layout.activity_bannerweb);
      tagToLayoutId.put("layout/activity_bind_card_0", R.layout.activity_bind_card);
      tagToLayoutId.put("layout/activity_bluetooth_0", R.layout.activity_bluetooth);
      tagToLayoutId.put("layout/activity_card_0", R.layout.activity_card);
      tagToLayoutId.put("layout/activity_careobstacle_0", R.layout.activity_careobstacle);
      tagToLayoutId.put("layout/activity_certification_0", R.layout.activity_certification);
      tagToLayoutId.put("layout/activity_choose_import_type_0", R.layout.activity_choose_import_type);
      tagToLayoutId.put("layout/activity_customer_service_0", R.layout.activity_customer_service);
      tagToLayoutId.put("layout/activity_daily_report_0", R.layout.activity_daily_report);
      tagToLayoutId.put("layout/activity_db_tips_0", R.layout.activity_db_tips);
      tagToLayoutId.put("layout/activity_db_update_0", R.layout.activity_db_update);
      tagToLayoutId.put("layout/activity_device_bind_0", R.layout.activity_device_bind);
      // The decrypt and encrypt tags map to two resource ids, which layoutIds sends to ids 28 and
      // 29.
      tagToLayoutId.put("layout/activity_device_decrypt_0", R.layout.activity_device_decrypt);
      tagToLayoutId.put("layout/activity_device_encrypt_0", R.layout.activity_device_encrypt);
      tagToLayoutId.put("layout/activity_device_reset_0", R.layout.activity_device_reset);
      tagToLayoutId.put("layout/activity_device_sync_list_0", R.layout.activity_device_sync_list);
      tagToLayoutId.put("layout/activity_device_transfer_text_0", R.layout.activity_device_transfer_text);
      tagToLayoutId.put("layout/activity_device_upgrade_0", R.layout.activity_device_upgrade);
      tagToLayoutId.put("layout/activity_devicecloud_0", R.layout.activity_devicecloud);
      tagToLayoutId.put("layout/activity_disk_encrypt_0", R.layout.activity_disk_encrypt);
      tagToLayoutId.put("layout/activity_enter_hw_0", R.layout.activity_enter_hw);
      tagToLayoutId.put("layout/activity_exception_feedback_0", R.layout.activity_exception_feedback);
      tagToLayoutId.put("layout/activity_export_user_info_0", R.layout.activity_export_user_info);
      tagToLayoutId.put("layout/activity_feedback_0", R.layout.activity_feedback);
      tagToLayoutId.put("layout/activity_file_explorer_0", R.layout.activity_file_explorer);
      tagToLayoutId.put("layout/activity_file_manager_0", R.layout.activity_file_manager);
      tagToLayoutId.put("layout/activity_file_searcher_0", R.layout.activity_file_searcher);
      tagToLayoutId.put("layout/activity_forget_secret_0", R.layout.activity_forget_secret);
      tagToLayoutId.put("layout/activity_grant_permission_0", R.layout.activity_grant_permission);
      tagToLayoutId.put("layout/activity_hardware_selection_0", R.layout.activity_hardware_selection);
      tagToLayoutId.put("layout/activity_hardware_upgrade_0", R.layout.activity_hardware_upgrade);
      tagToLayoutId.put("layout/activity_hardware_user_center_0", R.layout.activity_hardware_user_center);
      tagToLayoutId.put("layout/activity_hareware_cookie_scan_0", R.layout.activity_hareware_cookie_scan);
      tagToLayoutId.put("layout/activity_helpcenter_0", R.layout.activity_helpcenter);
      // "layout/activity_home_page_0" maps to the resource for id 50. fragment_home_page's tag
      // appears much later and leads to 270.
      tagToLayoutId.put("layout/activity_home_page_0", R.layout.activity_home_page);
      tagToLayoutId.put("layout/activity_hot_word_desc_0", R.layout.activity_hot_word_desc);
      tagToLayoutId.put("layout/activity_hot_words_0", R.layout.activity_hot_words);
      tagToLayoutId.put("layout/activity_hotword_0", R.layout.activity_hotword);
      tagToLayoutId.put("layout/activity_hxcall_0", R.layout.activity_hxcall);
      tagToLayoutId.put("layout/activity_ifly_loop_device_manage_0", R.layout.activity_ifly_loop_device_manage);
      tagToLayoutId.put("layout/activity_ifly_loop_device_settings_0", R.layout.activity_ifly_loop_device_settings);
      tagToLayoutId.put("layout/activity_ifly_loop_device_storage_0", R.layout.activity_ifly_loop_device_storage);
      tagToLayoutId.put("layout/activity_ifly_loop_firmware_0", R.layout.activity_ifly_loop_firmware);
      tagToLayoutId.put("layout/activity_image_list_0", R.layout.activity_image_list);
      tagToLayoutId.put("layout/activity_import_file_0", R.layout.activity_import_file);
      tagToLayoutId.put("layout/activity_interst_transfer_0", R.layout.activity_interst_transfer);
      tagToLayoutId.put("layout/activity_invalid_file_0", R.layout.activity_invalid_file);
      tagToLayoutId.put("layout/activity_label_0", R.layout.activity_label);
      tagToLayoutId.put("layout/activity_layout_meet_1_0", R.layout.activity_layout_meet_1);
      tagToLayoutId.put("layout/activity_layout_order_audio_list_0", R.layout.activity_layout_order_audio_list);
      tagToLayoutId.put("layout/activity_layout_orderdetail_0", R.layout.activity_layout_orderdetail);
      tagToLayoutId.put("layout/activity_layout_rtresult_0", R.layout.activity_layout_rtresult);
      tagToLayoutId.put("layout/activity_layout_transferdoc_0", R.layout.activity_layout_transferdoc);
      tagToLayoutId.put("layout/activity_layout_uploaddocex_0", R.layout.activity_layout_uploaddocex);
      tagToLayoutId.put("layout/activity_layout_waex_0", R.layout.activity_layout_waex);
      tagToLayoutId.put("layout/activity_login_0", R.layout.activity_login);
      tagToLayoutId.put("layout/activity_login_center_0", R.layout.activity_login_center);
      tagToLayoutId.put("layout/activity_loginpsd_0", R.layout.activity_loginpsd);
      tagToLayoutId.put("layout/activity_loginsms_0", R.layout.activity_loginsms);
      tagToLayoutId.put("layout/activity_m1_sinput_secret_0", R.layout.activity_m1_sinput_secret);
      tagToLayoutId.put("layout/activity_m1s_center_0", R.layout.activity_m1s_center);
      tagToLayoutId.put("layout/activity_m1s_file_0", R.layout.activity_m1s_file);
      tagToLayoutId.put("layout/activity_m1s_file_list_0", R.layout.activity_m1s_file_list);
      tagToLayoutId.put("layout/activity_m1s_list_0", R.layout.activity_m1s_list);
      tagToLayoutId.put("layout/activity_m1s_manage_page_0", R.layout.activity_m1s_manage_page);
      tagToLayoutId.put("layout/activity_m1s_transfer_text_0", R.layout.activity_m1s_transfer_text);
      // The three main layouts' tags lead to internal ids 82 to 84, all in bucket 1. The v2 tag is
      // registered near the end of this block.
      tagToLayoutId.put("layout/activity_main_0", R.layout.activity_main);
      tagToLayoutId.put("layout/activity_main_v3_0", R.layout.activity_main_v3);
      tagToLayoutId.put("layout/activity_main_v4_0", R.layout.activity_main_v4);
      tagToLayoutId.put("layout/activity_meeting_list_0", R.layout.activity_meeting_list);
      tagToLayoutId.put("layout/activity_more_0", R.layout.activity_more);
      tagToLayoutId.put("layout/activity_net_storecard_0", R.layout.activity_net_storecard);
      tagToLayoutId.put("layout/activity_network_config_0", R.layout.activity_network_config);
      tagToLayoutId.put("layout/activity_one_key_login_0", R.layout.activity_one_key_login);
      tagToLayoutId.put("layout/activity_order_detail_0", R.layout.activity_order_detail);
      tagToLayoutId.put("layout/activity_order_result_maker_0", R.layout.activity_order_result_maker);
      tagToLayoutId.put("layout/activity_order_result_maker2_0", R.layout.activity_order_result_maker2);
      tagToLayoutId.put("layout/activity_orderresult_0", R.layout.activity_orderresult);
      tagToLayoutId.put("layout/activity_pay_fail_0", R.layout.activity_pay_fail);
      tagToLayoutId.put("layout/activity_pay_success_0", R.layout.activity_pay_success);
      tagToLayoutId.put("layout/activity_pay_type_0", R.layout.activity_pay_type);
      tagToLayoutId.put("layout/activity_personal_profile_0", R.layout.activity_personal_profile);
      tagToLayoutId.put("layout/activity_podcast_rss_0", R.layout.activity_podcast_rss);
      tagToLayoutId.put("layout/activity_pre_login_0", R.layout.activity_pre_login);
      tagToLayoutId.put("layout/activity_push_manager_0", R.layout.activity_push_manager);
      tagToLayoutId.put("layout/activity_raise_hand_list_0", R.layout.activity_raise_hand_list);
      tagToLayoutId.put("layout/activity_real_time_order_list_0", R.layout.activity_real_time_order_list);
      tagToLayoutId.put("layout/activity_realtime_order_pay_0", R.layout.activity_realtime_order_pay);
      tagToLayoutId.put("layout/activity_recharge_settlement_0", R.layout.activity_recharge_settlement);
      tagToLayoutId.put("layout/activity_rechargedetail_0", R.layout.activity_rechargedetail);
      tagToLayoutId.put("layout/activity_rechargehistory_0", R.layout.activity_rechargehistory);
      tagToLayoutId.put("layout/activity_rechargepay_0", R.layout.activity_rechargepay);
      tagToLayoutId.put("layout/activity_record_0", R.layout.activity_record);
      tagToLayoutId.put("layout/activity_record_rights_0", R.layout.activity_record_rights);
      tagToLayoutId.put("layout/activity_record_translate_0", R.layout.activity_record_translate);
      // The tellador tags map to resources whose internal constants are named RECORDPEN. This
      // table uses only the tag strings and resource ids.
      tagToLayoutId.put("layout/activity_tellador_about_0", R.layout.activity_tellador_about);
      tagToLayoutId.put("layout/activity_tellador_connect_layout_0", R.layout.activity_tellador_connect_layout);
      tagToLayoutId.put("layout/activity_tellador_entry_layout_0", R.layout.activity_tellador_entry_layout);
      tagToLayoutId.put("layout/activity_tellador_filelist_layout_0", R.layout.activity_tellador_filelist_layout);
      tagToLayoutId.put("layout/activity_tellador_manage_page_0", R.layout.activity_tellador_manage_page);
      // The h1 manage page tag leads to internal id 116, one above the plain manage page.
      tagToLayoutId.put("layout/activity_tellador_manage_page_h1_0", R.layout.activity_tellador_manage_page_h1);
      tagToLayoutId.put("layout/activity_result_audio_list_0", R.layout.activity_result_audio_list);
      tagToLayoutId.put("layout/activity_rtsettlement_0", R.layout.activity_rtsettlement);
      tagToLayoutId.put("layout/activity_rttransfer_0", R.layout.activity_rttransfer);
      tagToLayoutId.put("layout/activity_scan_0", R.layout.activity_scan);
      tagToLayoutId.put("layout/activity_search_audio_0", R.layout.activity_search_audio);
      tagToLayoutId.put("layout/activity_service_record_0", R.layout.activity_service_record);
      tagToLayoutId.put("layout/activity_setting_0", R.layout.activity_setting);
      tagToLayoutId.put("layout/activity_settlement_new_0", R.layout.activity_settlement_new);
      tagToLayoutId.put("layout/activity_share_0", R.layout.activity_share);
      tagToLayoutId.put("layout/activity_share_l1_0", R.layout.activity_share_l1);
      tagToLayoutId.put("layout/activity_share_my_0", R.layout.activity_share_my);
      tagToLayoutId.put("layout/activity_simple_web_0", R.layout.activity_simple_web);
      tagToLayoutId.put("layout/activity_tconnect_donate_card_0", R.layout.activity_tconnect_donate_card);
      tagToLayoutId.put("layout/activity_tdisk_decrypt_0", R.layout.activity_tdisk_decrypt);
      tagToLayoutId.put("layout/activity_tdisk_reset_0", R.layout.activity_tdisk_reset);
      tagToLayoutId.put("layout/activity_tfile_0", R.layout.activity_tfile);
      tagToLayoutId.put("layout/activity_tfile_detail_0", R.layout.activity_tfile_detail);
      tagToLayoutId.put("layout/activity_tfile_list_extra_0", R.layout.activity_tfile_list_extra);
      tagToLayoutId.put("layout/activity_tgift_time_card_0", R.layout.activity_tgift_time_card);
      tagToLayoutId.put("layout/activity_ticket_0", R.layout.activity_ticket);
      tagToLayoutId.put("layout/activity_tinput_psd_0", R.layout.activity_tinput_psd);
      tagToLayoutId.put("layout/activity_transfer_audio_0", R.layout.activity_transfer_audio);
      tagToLayoutId.put("layout/activity_transfer_result_0", R.layout.activity_transfer_result);
      tagToLayoutId.put("layout/activity_transfer_result_ex_0", R.layout.activity_transfer_result_ex);
      tagToLayoutId.put("layout/activity_transfer_text_app_0", R.layout.activity_transfer_text_app);
      tagToLayoutId.put("layout/activity_transfer_txt_0", R.layout.activity_transfer_txt);
      tagToLayoutId.put("layout/activity_transfer_txtex_0", R.layout.activity_transfer_txtex);
      tagToLayoutId.put("layout/activity_transfer_type_0", R.layout.activity_transfer_type);
      tagToLayoutId.put("layout/activity_transferex_type_0", R.layout.activity_transferex_type);
      tagToLayoutId.put("layout/activity_transfertype_ex_0", R.layout.activity_transfertype_ex);
      tagToLayoutId.put("layout/activity_transtxt_ex_0", R.layout.activity_transtxt_ex);
      tagToLayoutId.put("layout/activity_transtxt_ex_m1s_0", R.layout.activity_transtxt_ex_m1s);
      tagToLayoutId.put("layout/activity_transtxt_ex_m1s_new_0", R.layout.activity_transtxt_ex_m1s_new);
      // "layout/activity_upload_audio_0" leads to id 150, the last of bucket 2.
      tagToLayoutId.put("layout/activity_upload_audio_0", R.layout.activity_upload_audio);
      // "layout/activity_upload_exception_success_0" leads to 151, the first of bucket 3.
      tagToLayoutId.put("layout/activity_upload_exception_success_0", R.layout.activity_upload_exception_success);
      tagToLayoutId.put("layout/activity_usage_record_0", R.layout.activity_usage_record);
      tagToLayoutId.put("layout/activity_user_center_logined_new_0", R.layout.activity_user_center_logined_new);
      tagToLayoutId.put("layout/activity_userunbind_0", R.layout.activity_userunbind);
      tagToLayoutId.put("layout/activity_voince_0", R.layout.activity_voince);
      tagToLayoutId.put("layout/activity_voince_info_0", R.layout.activity_voince_info);
      tagToLayoutId.put("layout/activity_web_0", R.layout.activity_web);
      tagToLayoutId.put("layout/adapter_audio_item_0", R.layout.adapter_audio_item);
      tagToLayoutId.put("layout/adapter_card_item_0", R.layout.adapter_card_item);
      tagToLayoutId.put("layout/adapter_import_audio_0", R.layout.adapter_import_audio);
      tagToLayoutId.put("layout/adapter_item_view_0", R.layout.adapter_item_view);
      tagToLayoutId.put("layout/adapter_new_import_audio_0", R.layout.adapter_new_import_audio);
      tagToLayoutId.put("layout/adapter_order_item_0", R.layout.adapter_order_item);
      tagToLayoutId.put("layout/adapter_tellador_item_layout_0", R.layout.adapter_tellador_item_layout);
      tagToLayoutId.put("layout/adapter_result_audio_0", R.layout.adapter_result_audio);
      tagToLayoutId.put("layout/adapter_ticket_item_0", R.layout.adapter_ticket_item);
      tagToLayoutId.put("layout/adapter_type_item_0", R.layout.adapter_type_item);
      tagToLayoutId.put("layout/adapter_waite_audio_0", R.layout.adapter_waite_audio);
      tagToLayoutId.put("layout/ai_transfer_0", R.layout.ai_transfer);
      tagToLayoutId.put("layout/book_meeting_detail_header_0", R.layout.book_meeting_detail_header);
      tagToLayoutId.put("layout/common_title_view_0", R.layout.common_title_view);
      tagToLayoutId.put("layout/content_tdisk_reset_0", R.layout.content_tdisk_reset);
      tagToLayoutId.put("layout/create_meeting_header_0", R.layout.create_meeting_header);
      tagToLayoutId.put("layout/custom_edit_text_limiting_length_0", R.layout.custom_edit_text_limiting_length);
      tagToLayoutId.put("layout/dialog_app_lower_0", R.layout.dialog_app_lower);
      tagToLayoutId.put("layout/dialog_common_tips_0", R.layout.dialog_common_tips);
      tagToLayoutId.put("layout/dialog_go_to_evaluate_0", R.layout.dialog_go_to_evaluate);
      tagToLayoutId.put("layout/dialog_granted_0", R.layout.dialog_granted);
      tagToLayoutId.put("layout/dialog_hardware_upgrade_0", R.layout.dialog_hardware_upgrade);
      tagToLayoutId.put("layout/dialog_hardware_upgrade_error_0", R.layout.dialog_hardware_upgrade_error);
      tagToLayoutId.put("layout/dialog_have_new_version_0", R.layout.dialog_have_new_version);
      tagToLayoutId.put("layout/dialog_input_contact_0", R.layout.dialog_input_contact);
      tagToLayoutId.put("layout/dialog_input_exception_desc_0", R.layout.dialog_input_exception_desc);
      tagToLayoutId.put("layout/dialog_m1s_connect_0", R.layout.dialog_m1s_connect);
      tagToLayoutId.put("layout/dialog_operation_0", R.layout.dialog_operation);
      tagToLayoutId.put("layout/dialog_ota_update_0", R.layout.dialog_ota_update);
      tagToLayoutId.put("layout/dialog_pay_success_0", R.layout.dialog_pay_success);
      tagToLayoutId.put("layout/dialog_record_pen_online_0", R.layout.dialog_record_pen_online);
      tagToLayoutId.put("layout/dialog_tellador_active_0", R.layout.dialog_tellador_active);
      tagToLayoutId.put("layout/dialog_tellador_auto_connect_0", R.layout.dialog_tellador_auto_connect);
      tagToLayoutId.put("layout/dialog_tellador_auto_connect_top_0", R.layout.dialog_tellador_auto_connect_top);
      tagToLayoutId.put("layout/dialog_select_exception_type_0", R.layout.dialog_select_exception_type);
      tagToLayoutId.put("layout/dialog_summary_templates_0", R.layout.dialog_summary_templates);
      tagToLayoutId.put("layout/dialog_upload_progress_0", R.layout.dialog_upload_progress);
      tagToLayoutId.put("layout/error_view_empty_appoint_0", R.layout.error_view_empty_appoint);
      tagToLayoutId.put("layout/error_view_login_out_appointment_0", R.layout.error_view_login_out_appointment);
      tagToLayoutId.put("layout/error_view_login_out_minutes_0", R.layout.error_view_login_out_minutes);
      tagToLayoutId.put("layout/fragment_active_pack_0", R.layout.fragment_active_pack);
      tagToLayoutId.put("layout/fragment_ai_ask_0", R.layout.fragment_ai_ask);
      // "layout/fragment_ai_chapter_0" leads to 200, the last of bucket 3.
      tagToLayoutId.put("layout/fragment_ai_chapter_0", R.layout.fragment_ai_chapter);
      // "layout/fragment_ai_chapter_overview_0" leads to 201, the first of bucket 4.
      tagToLayoutId.put("layout/fragment_ai_chapter_overview_0", R.layout.fragment_ai_chapter_overview);
      tagToLayoutId.put("layout/fragment_ai_chat_0", R.layout.fragment_ai_chat);
      tagToLayoutId.put("layout/fragment_ai_insight_0", R.layout.fragment_ai_insight);
      tagToLayoutId.put("layout/fragment_ai_meet_0", R.layout.fragment_ai_meet);
      tagToLayoutId.put("layout/fragment_ai_meet_v2_0", R.layout.fragment_ai_meet_v2);
      tagToLayoutId.put("layout/fragment_last_dept_0", R.layout.fragment_last_dept);
      tagToLayoutId.put("layout/fragment_login_password_0", R.layout.fragment_login_password);
      tagToLayoutId.put("layout/fragment_login_verify_code_0", R.layout.fragment_login_verify_code);
      tagToLayoutId.put("layout/fragment_my_audio_0", R.layout.fragment_my_audio);
      tagToLayoutId.put("layout/fragment_record_0", R.layout.fragment_record);
      tagToLayoutId.put("layout/fragment_root_dept_0", R.layout.fragment_root_dept);
      tagToLayoutId.put("layout/fragment_seach_member_0", R.layout.fragment_seach_member);
      tagToLayoutId.put("layout/fragment_select_lan_0", R.layout.fragment_select_lan);
      tagToLayoutId.put("layout/fragment_select_lan_right_0", R.layout.fragment_select_lan_right);
      tagToLayoutId.put("layout/fragment_share_more_dialog_0", R.layout.fragment_share_more_dialog);
      tagToLayoutId.put("layout/fragment_ticket_0", R.layout.fragment_ticket);
      tagToLayoutId.put("layout/fragment_user_center_unlogin_0", R.layout.fragment_user_center_unlogin);
      tagToLayoutId.put("layout/fragment_web_0", R.layout.fragment_web);
      tagToLayoutId.put("layout/fragmet_rspimage_0", R.layout.fragmet_rspimage);
      tagToLayoutId.put("layout/header_0", R.layout.header);
      tagToLayoutId.put("layout/header_blue_0", R.layout.header_blue);
      tagToLayoutId.put("layout/item_ask_0", R.layout.item_ask);
      tagToLayoutId.put("layout/item_card_bottom_tips_0", R.layout.item_card_bottom_tips);
      tagToLayoutId.put("layout/item_chat_foot_0", R.layout.item_chat_foot);
      tagToLayoutId.put("layout/item_echo_second_floor_card_0", R.layout.item_echo_second_floor_card);
      tagToLayoutId.put("layout/item_example_question_0", R.layout.item_example_question);
      tagToLayoutId.put("layout/item_exception_type_0", R.layout.item_exception_type);
      tagToLayoutId.put("layout/item_fun_center_0", R.layout.item_fun_center);
      tagToLayoutId.put("layout/item_layout_meeting_list_0", R.layout.item_layout_meeting_list);
      tagToLayoutId.put("layout/item_metting_appointment_0", R.layout.item_metting_appointment);
      tagToLayoutId.put("layout/item_metting_appointment_footer_0", R.layout.item_metting_appointment_footer);
      tagToLayoutId.put("layout/item_metting_appointment_title_0", R.layout.item_metting_appointment_title);
      tagToLayoutId.put("layout/item_month_card_type_0", R.layout.item_month_card_type);
      tagToLayoutId.put("layout/item_new_version_image_0", R.layout.item_new_version_image);
      tagToLayoutId.put("layout/item_preview_image_0", R.layout.item_preview_image);
      tagToLayoutId.put("layout/item_recomand_card_month_0", R.layout.item_recomand_card_month);
      tagToLayoutId.put("layout/item_summary_template_0", R.layout.item_summary_template);
      tagToLayoutId.put("layout/join_meeting_header_0", R.layout.join_meeting_header);
      tagToLayoutId.put("layout/layout_activity_queryfile_0", R.layout.layout_activity_queryfile);
      tagToLayoutId.put("layout/layout_ai_folder_0", R.layout.layout_ai_folder);
      tagToLayoutId.put("layout/layout_big_scene_0", R.layout.layout_big_scene);
      tagToLayoutId.put("layout/layout_detail_pic_header_0", R.layout.layout_detail_pic_header);
      tagToLayoutId.put("layout/layout_foot_0", R.layout.layout_foot);
      tagToLayoutId.put("layout/layout_fullscreenweb_0", R.layout.layout_fullscreenweb);
      tagToLayoutId.put("layout/layout_home_pic_0", R.layout.layout_home_pic);
      tagToLayoutId.put("layout/layout_item_note_0", R.layout.layout_item_note);
      tagToLayoutId.put("layout/layout_item_tellador_device_0", R.layout.layout_item_tellador_device);
      tagToLayoutId.put("layout/layout_order_state_0", R.layout.layout_order_state);
      tagToLayoutId.put("layout/layout_search_contacts_0", R.layout.layout_search_contacts);
      // "layout/layout_small_scene_0" leads to 250, the last of bucket 4.
      tagToLayoutId.put("layout/layout_small_scene_0", R.layout.layout_small_scene);
      // "layout/layout_tgift_time_card_ex_0" leads to 251, the first of bucket 5.
      tagToLayoutId.put("layout/layout_tgift_time_card_ex_0", R.layout.layout_tgift_time_card_ex);
      tagToLayoutId.put("layout/layout_transfer_0", R.layout.layout_transfer);
      tagToLayoutId.put("layout/layout_translate_0", R.layout.layout_translate);
      tagToLayoutId.put("layout/layout_zan_0", R.layout.layout_zan);
      tagToLayoutId.put("layout/left_line_item_0", R.layout.left_line_item);
      tagToLayoutId.put("layout/left_no_line_item_0", R.layout.left_no_line_item);
      tagToLayoutId.put("layout/list_header_0", R.layout.list_header);
      tagToLayoutId.put("layout/meeting_list_header_0", R.layout.meeting_list_header);
      tagToLayoutId.put("layout/popup_tips_btn_podcast_0", R.layout.popup_tips_btn_podcast);
      tagToLayoutId.put("layout/raise_hand_header_0", R.layout.raise_hand_header);
      tagToLayoutId.put("layout/tellador_battery_view_0", R.layout.tellador_battery_view);
      tagToLayoutId.put("layout/tellador_battery_view_h1_0", R.layout.tellador_battery_view_h1);
      tagToLayoutId.put("layout/seacher_audio_0", R.layout.seacher_audio);
      tagToLayoutId.put("layout/seacher_header_0", R.layout.seacher_header);
      tagToLayoutId.put("layout/transfer_header_0", R.layout.transfer_header);
      tagToLayoutId.put("layout/vcode_send_dialog_0", R.layout.vcode_send_dialog);
      tagToLayoutId.put("layout/view_echo_prompt_0", R.layout.view_echo_prompt);
      tagToLayoutId.put("layout/view_echo_second_floor_0", R.layout.view_echo_second_floor);
      // "layout/view_parsing_layout_0" leads to 269. The tags after it lead to internal ids that
      // are no longer contiguous.
      tagToLayoutId.put("layout/view_parsing_layout_0", R.layout.view_parsing_layout);
      // "layout/fragment_home_page_0" leads to 270, still routed through bucket 5.
      tagToLayoutId.put("layout/fragment_home_page_0", R.layout.fragment_home_page);
      tagToLayoutId.put("layout/activity_register_0", R.layout.activity_register);
      tagToLayoutId.put("layout/activity_change_password_0", R.layout.activity_change_password);
      // "layout/activity_operation_0" leads to 281, after the unassigned 274 to 280.
      tagToLayoutId.put("layout/activity_operation_0", R.layout.activity_operation);
      tagToLayoutId.put("layout/activity_user_center_0", R.layout.activity_user_center);
      tagToLayoutId.put("layout/activity_setting_hardware_0", R.layout.activity_setting_hardware);
      tagToLayoutId.put("layout/activity_user_center_logined_0", R.layout.activity_user_center_logined);
      tagToLayoutId.put("layout/activity_search_0", R.layout.activity_search);
      // "layout/activity_audio_detail_ex_0" leads to 273, listed after the 281 to 285 tags.
      tagToLayoutId.put("layout/activity_audio_detail_ex_0", R.layout.activity_audio_detail_ex);
      // The tags from here through the invoice detail key lead to bucket-6 ids between 305 and
      // 310.
      tagToLayoutId.put("layout/activity_layout_discountt_0", R.layout.activity_layout_discountt);
      tagToLayoutId.put("layout/activity_layout_store_0", R.layout.activity_layout_store);
      tagToLayoutId.put("layout/activity_my_invoicemanage_0", R.layout.activity_my_invoicemanage);
      tagToLayoutId.put("layout/fragment_invoice_transfer_0", R.layout.fragment_invoice_transfer);
      tagToLayoutId.put("layout/activity_invoice_history_0", R.layout.activity_invoice_history);
      // "layout/activity_invoicedetail_0" leads to 310.
      tagToLayoutId.put("layout/activity_invoicedetail_0", R.layout.activity_invoicedetail);
      // "layout/activity_waitaudio_list_0" leads to 349, still in bucket 6.
      tagToLayoutId.put("layout/activity_waitaudio_list_0", R.layout.activity_waitaudio_list);
      // The realtime share and my_m1s_device tags lead to 342 and 341.
      tagToLayoutId.put("layout/activity_realtime_share_0", R.layout.activity_realtime_share);
      tagToLayoutId.put("layout/activity_my_m1s_device_0", R.layout.activity_my_m1s_device);
      // The tags from here through activity_myorder lead to ids 2601 to 2607, handled by
      // createBindings2601to2650.
      tagToLayoutId.put("layout/activity_ticket_list_0", R.layout.activity_ticket_list);
      tagToLayoutId.put("layout/activity_all_card_0", R.layout.activity_all_card);
      tagToLayoutId.put("layout/fragment_card_0", R.layout.fragment_card);
      tagToLayoutId.put("layout/fragment_discount_recharge_0", R.layout.fragment_discount_recharge);
      tagToLayoutId.put("layout/fragment_recharge_card_type_0", R.layout.fragment_recharge_card_type);
      tagToLayoutId.put("layout/adapter_recharge_card_0", R.layout.adapter_recharge_card);
      // "layout/activity_myorder_0" leads to 2607.
      tagToLayoutId.put("layout/activity_myorder_0", R.layout.activity_myorder);
      // The m1_shome, allorder_all, invoicedetail_order and devicetip tags lead to 304, 303, 302
      // and 301. They are registered here after the bucket-52 tags; a HashMap does not depend on
      // insertion order.
      tagToLayoutId.put("layout/activity_m1_shome_0", R.layout.activity_m1_shome);
      tagToLayoutId.put("layout/activity_allorder_all_0", R.layout.activity_allorder_all);
      tagToLayoutId.put("layout/activity_invoicedetail_order_0", R.layout.activity_invoicedetail_order);
      tagToLayoutId.put("layout/activity_layout_devicetip_0", R.layout.activity_layout_devicetip);
      // The meeting tags from here to activity_metting_minutes lead to 291 to 300 in bucket 5.
      tagToLayoutId.put("layout/meeting_title_bar_0", R.layout.meeting_title_bar);
      tagToLayoutId.put("layout/activity_join_meeting_new_0", R.layout.activity_join_meeting_new);
      tagToLayoutId.put("layout/activity_create_meeting_new_0", R.layout.activity_create_meeting_new);
      tagToLayoutId.put("layout/activity_book_meeting_0", R.layout.activity_book_meeting);
      tagToLayoutId.put("layout/activity_book_meeting_detail_0", R.layout.activity_book_meeting_detail);
      // "layout/item_metting_minutes_0" leads to 298, whose case builds MinutesBinding.
      tagToLayoutId.put("layout/item_metting_minutes_0", R.layout.item_metting_minutes);
      tagToLayoutId.put("layout/meeting_record_activity_0", R.layout.meeting_record_activity);
      // "layout/activity_metting_minutes_0" leads to 300, the highest id bucket 5 can route.
      tagToLayoutId.put("layout/activity_metting_minutes_0", R.layout.activity_metting_minutes);
      // The cloud page, tool box and main_v2 tags lead to 2703, 2702 and 2701 in bucket 54.
      tagToLayoutId.put("layout/activity_cloud_page_new_0", R.layout.activity_cloud_page_new);
      tagToLayoutId.put("layout/activity_tool_box_0", R.layout.activity_tool_box);
      tagToLayoutId.put("layout/activity_main_v2_0", R.layout.activity_main_v2);
      // The three OCR-screen tags lead to 2751 to 2753 in bucket 55.
      tagToLayoutId.put("layout/activity_camera_0", R.layout.activity_camera);
      tagToLayoutId.put("layout/activity_crop_and_ocr_0", R.layout.activity_crop_and_ocr);
      // Last key. A tag missing from this map makes getLayoutId return 0 even when layoutIds and a
      // case exist for that layout.
      tagToLayoutId.put("layout/activity_ocr_result_0", R.layout.activity_ocr_result);
    }
  }
}
