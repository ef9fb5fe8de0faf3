/*
 * Provides one static entry point per screen or system action: each method builds an Intent, packs
 * its arguments as extras under fixed string keys, and starts it, and most catch any exception and
 * report it with a toast and a stack trace. Shorter overloads chain into a fuller form and supply
 * defaults such as "0", "1", empty strings or null. Methods that use startActivityForResult send
 * the result back under a request code (0, 1, 10, 11 or 102), which the receiving Activity or
 * Fragment must match in onActivityResult. Many methods cast the Context to Activity or
 * BaseActivity, so they work only when called from a screen. The dialing path checks the call
 * permission first, and gotoActivityByPushModel maps a push message type onto one of the other
 * methods.
 */
package com.cysatia.yaodian.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.cysatia.yaodian.activity.AddonItemActivity;
import com.cysatia.yaodian.activity.AddressActivity;
import com.cysatia.yaodian.activity.BigBrowseActivity;
import com.cysatia.yaodian.activity.CaptureActivity;
import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.CheckEvaluateActivity;
import com.cysatia.yaodian.activity.CustomServiceListActivity;
import com.cysatia.yaodian.activity.DingGouActivity;
import com.cysatia.yaodian.activity.DingGouButtomActivity;
import com.cysatia.yaodian.activity.DiscountCouponActivity;
import com.cysatia.yaodian.activity.DrugCateActivity;
import com.cysatia.yaodian.activity.DrugDetailsActivity;
import com.cysatia.yaodian.activity.DrugListActivity;
import com.cysatia.yaodian.activity.DrugSpecialActivity;
import com.cysatia.yaodian.activity.EssenceCentreActivity;
import com.cysatia.yaodian.activity.FastDrugActivity;
import com.cysatia.yaodian.activity.FavorableImgsActivity;
import com.cysatia.yaodian.activity.FavorableListActivity;
import com.cysatia.yaodian.activity.FeedbackActivity;
import com.cysatia.yaodian.activity.GuidanceActivity;
import com.cysatia.yaodian.activity.HeadImgSelectActivity;
import com.cysatia.yaodian.activity.InviteEvaluateActivity;
import com.cysatia.yaodian.activity.LocationActivity;
import com.cysatia.yaodian.activity.LoginActivity;
import com.cysatia.yaodian.activity.MainSplashActivity;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.MapActivity;
import com.cysatia.yaodian.activity.MassageListActivity;
import com.cysatia.yaodian.activity.OrderAddressActivity;
import com.cysatia.yaodian.activity.OrderDetailsActivity;
import com.cysatia.yaodian.activity.OrderEvaluateActivity;
import com.cysatia.yaodian.activity.OrderSuccActivity;
import com.cysatia.yaodian.activity.OrderWriteNewActivity;
import com.cysatia.yaodian.activity.PersonDataActivity;
import com.cysatia.yaodian.activity.PickUpCodeActivity;
import com.cysatia.yaodian.activity.PictureActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.RemarkActivity;
import com.cysatia.yaodian.activity.SeckillingDrugListActivity;
import com.cysatia.yaodian.activity.SelectAddressActivity;
import com.cysatia.yaodian.activity.SelectBaiDuSuggAddressActivity;
import com.cysatia.yaodian.activity.SelectCollectActivity;
import com.cysatia.yaodian.activity.SelectOrderActivity;
import com.cysatia.yaodian.activity.SelectPayTypeActivity;
import com.cysatia.yaodian.activity.SelectQuyuActivity;
import com.cysatia.yaodian.activity.SettingActivity;
import com.cysatia.yaodian.activity.ShopActivity;
import com.cysatia.yaodian.activity.SubclassActivity;
import com.cysatia.yaodian.activity.SubmitOrderRequirementActivity;
import com.cysatia.yaodian.activity.TraceGoodsActivity;
import com.cysatia.yaodian.activity.TraceLocationActivity;
import com.cysatia.yaodian.activity.TraceOrderActivity;
import com.cysatia.yaodian.activity.UpdateActivity;
import com.cysatia.yaodian.activity.WebActivity;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.fragment.FirstFragment;
import com.cysatia.yaodian.model.AreaItem;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DrugSpecial;
import com.cysatia.yaodian.model.EssenceActivityItem;
import com.cysatia.yaodian.model.FavorableImgsUrl;
import com.cysatia.yaodian.model.GoodsCategory;
import com.cysatia.yaodian.model.OrderContent;
import com.cysatia.yaodian.model.PushModel;
import com.cysatia.yaodian.model.RemarkInfo;
import com.cysatia.yaodian.model.SalesActivity;
import com.cysatia.yaodian.model.SelectAddress;
import com.cysatia.yaodian.model.SubmitOrder;
import com.cysatia.yaodian.model.request.OrderContentRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class GoToActivityUtils {
	/**
	 * Log tag for the LogUtils calls in this class, taken from the simple class name.
	 */
	private static final String TAG = GoToActivityUtils.class.getSimpleName();

	/**
	 * 跳页面 --> 选择支付方式页 SelectPayTypeActivity
	 *
	 * @param mContext
	 * @param mSubmitOrder
	 */
	public static void gotoSelectPayTypeActivity(Context mContext, SubmitOrder mSubmitOrder) {
		// SelectPayTypeActivity must read the order under the key mSubmitOrder. Any failure while
		// building or starting the intent, such as an undeclared activity, is caught and shown as
		// a toast instead of reaching the caller.
		try {
			Intent mIntent = new Intent(mContext, SelectPayTypeActivity.class);
			mIntent.putExtra("mSubmitOrder", mSubmitOrder);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转选择支付方式页面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> SubmitOrderRequirementActivity
	 *
	 * @param mContext
	 * @param drug_id
	 */
	public static void gotoSubmitOrderRequirementActivity(Context mContext, String drug_id) {
		// drug_id goes under a key of the same name, and a null id is stored as a null extra.
		// Unlike most helpers here, the error toast uses the showToast overload that takes the
		// context.
		try {
			Intent mIntent = new Intent(mContext, SubmitOrderRequirementActivity.class);
			mIntent.putExtra("drug_id", drug_id);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast(mContext, "无法跳转");
			e.printStackTrace();
		}
	}

	/**
	 * 跳拍照
	 *
	 * @param mContext
	 * @param mFragment 用于调用Fragment的startActivityForResult()
	 */
	public static void gotoTakePhoto(Context mContext, Fragment mFragment) {
		try {
			Intent mIntent;
			// The camera writes the full image to the shared MyConstants image URI instead of
			// returning it in the result Intent, so the caller reads that URI when request code 10
			// comes back. gotoAlbum puts the same URI in its intent.
			mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, MyConstants.ImageConstant.imageuri);
			// A non-null fragment takes precedence, so the result goes to that fragment's
			// onActivityResult. Otherwise the context must be an Activity. If it is neither, the
			// method returns without launching anything and without any message.
			if (mFragment != null) {
				mFragment.startActivityForResult(mIntent, 10);
			} else if (mContext instanceof Activity) {
				((Activity) mContext).startActivityForResult(mIntent, 10);
			}
		} catch (Exception e) {
			// Failures here are only logged, with no toast as most helpers show, and the
			// exception's details are not included in the log.
			LogUtils.e(TAG, "==跳转异常");
		}
	}

	/**
	 * 跳相册
	 *
	 * @param mContext
	 * @param mFragment 用于调用Fragment的startActivityForResult()
	 */
	public static void gotoAlbum(Context mContext, Fragment mFragment) {
		try {
			Intent mIntent;
			mIntent = new Intent(Intent.ACTION_PICK);
			mIntent.setType("image/*");// 查看类型
			// The crop and scale flags and the output URI are plain extras. Whether they have any
			// effect depends on which picker app handles ACTION_PICK.
			mIntent.putExtra("crop", true);
			mIntent.putExtra("scale", true);
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, MyConstants.ImageConstant.imageuri);
			if (mFragment != null) {
				mFragment.startActivityForResult(mIntent, 11);
			} else if (mContext instanceof Activity) {
				((Activity) mContext).startActivityForResult(mIntent, 11);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "==跳转异常");
		}
	}

	/**
	 * 跳页面 --> 拍照
	 *
	 * @param mContext
	 */
	public static void gotoMediaStore(Context mContext) {
		// The guard runs first because the camera is started with startActivityForResult, which
		// only an Activity offers. A null or non-Activity context is logged under the
		// gotoPictureActivity label and ignored.
		if (mContext == null || !(mContext instanceof Activity)) {
			LogUtils.e(TAG, "==gotoPictureActivity activity is null or not activity");
			return;
		}
		try {
			// No EXTRA_OUTPUT is set, so the camera returns its image inside the result Intent,
			// usually as a small thumbnail. The result comes under request code 1, not the 10 used
			// by gotoTakePhoto.
			Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//1、启动系统相机
			((Activity) mContext).startActivityForResult(mIntent, 1);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 相册
	 *
	 * @param mContext
	 */
	public static void gotoPictureActivity(Context mContext) {
		// The same Activity guard as gotoMediaStore is needed for the cast and for
		// startActivityForResult below.
		if (mContext == null || !(mContext instanceof Activity)) {
			LogUtils.e(TAG, "==gotoPictureActivity activity is null or not activity");
			return;
		}
		try {
			// The numbered info logs show how far the launch got, so if the catch shows its toast
			// the log tells which step failed.
			LogUtils.i(TAG, "==gotoPictureActivity==1");
			Activity mActivity = (Activity) mContext;
			LogUtils.i(TAG, "==gotoPictureActivity==2");
			Intent mIntent = new Intent(mContext, PictureActivity.class);
			LogUtils.i(TAG, "==gotoPictureActivity==3");
			// Request code 0 is also used by gotoBigBrowse, gotoMap, gotoCaptureActivity,
			// gotoLocationActivity and gotoFavorableImgsActivity. A caller that starts more than
			// one of them cannot tell their results apart by code alone.
			mActivity.startActivityForResult(mIntent, 0);
			LogUtils.i(TAG, "==gotoPictureActivity==4");
		} catch (Exception e) {
			MyUtils.showToast("跳转相册失败");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 地址栏页 AddressActivity
	 *
	 * @param mContext
	 */
	public static void gotoAddress(Context mContext, String area_id) {
		// area_id may be null. overridePendingTransition takes effect only when called right after
		// startActivity, so the order matters: start first, then the slide-up entry animation
		// replaces the default one. The cast requires an Activity. Any other context raises a
		// ClassCastException, which lands in the catch after the screen has already been started.
		try {
			Intent mIntent = new Intent(mContext, AddressActivity.class);
			mIntent.putExtra("area_id", area_id);
			mContext.startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(R.anim.address_up_in,
					R.anim.delay_out);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到地址栏页");
			e.printStackTrace();
		}
	}

	/**
	 * Does the same as the two-argument form, and also passes current_obtain_type unchanged for
	 * AddressActivity. The Activity cast and the custom animation apply as before.
	 */
	public static void gotoAddress(Context mContext, String area_id, String current_obtain_type) {
		try {
			Intent mIntent = new Intent(mContext, AddressActivity.class);
			mIntent.putExtra("area_id", area_id);
			mIntent.putExtra("current_obtain_type", current_obtain_type);
			mContext.startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(R.anim.address_up_in,
					R.anim.delay_out);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到地址栏页");
			e.printStackTrace();
		}
	}


	/**
	 * 跳页面 --> 地址栏页 AddressActivity
	 *
	 * @param mContext
	 */
	public static void gotoAddress(Context mContext, AreaItem mAreaItem) {
		// This form sends a whole AreaItem under mAreaItem instead of area_id and keeps the
		// default transition. So AddressActivity receives one extra or the other, depending on
		// which overload the caller used.
		try {
			Intent mIntent = new Intent(mContext, AddressActivity.class);
			mIntent.putExtra("mAreaItem", mAreaItem);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到地址栏页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 大图浏览 BigBrowseActivity
	 *
	 * @param mActivity
	 */
	public static void gotoBigBrowse(Activity mActivity, Fragment mFragment, List<String> image_arr, int index) {
		// The result of BigBrowseActivity goes to mFragment's onActivityResult under request code
		// 0, and mActivity only serves as the context for the intent and the toast. image_arr must
		// really be an ArrayList, because any other List fails the cast. That failure, like a null
		// mFragment, is caught and shown as a toast.
		try {
			Intent mIntent = new Intent(mActivity, BigBrowseActivity.class);
			mIntent.putStringArrayListExtra("image_arr", (ArrayList<String>) image_arr);
			mIntent.putExtra("index", index);
			mFragment.startActivityForResult(mIntent, 0);
		} catch (Exception e) {
			MyUtils.showToast(mActivity, "进入大图失败");
			e.printStackTrace();
		}
	}

	/**
	 * In this Activity-level form the result returns to mActivity itself under request code 0.
	 * image_arr must still be an ArrayList, and index is passed through unchanged.
	 */
	public static void gotoBigBrowse(Activity mActivity, List<String> image_arr, int index) {
		try {
			Intent mIntent = new Intent(mActivity, BigBrowseActivity.class);
			mIntent.putStringArrayListExtra("image_arr", (ArrayList<String>) image_arr);
			mIntent.putExtra("index", index);
			mActivity.startActivityForResult(mIntent, 0);
		} catch (Exception e) {
			MyUtils.showToast("进入大图失败");
			e.printStackTrace();
		}
	}

	/**
	 * Opens the catalogue with no query, category, title or tag list. Every short form ends in the
	 * six-argument version with is_purchasing set to "0".
	 */
	public static void gotoCatalogue(Context mContext) {
		gotoCatalogue(mContext, null, null, null, "0", null);
	}

	public static void gotoCatalogue(Context mContext, String query, String category,
									 String title_name) {
		gotoCatalogue(mContext, query, category, title_name, "0", null);
	}

	/**
	 * Same as above, but also passes the GoodsCategory list on. is_purchasing still defaults to
	 * "0".
	 */
	public static void gotoCatalogue(Context mContext, String query, String category,
									 String title_name, ArrayList<GoodsCategory> mList) {
		gotoCatalogue(mContext, query, category, title_name, "0", mList);
	}

	/**
	 * 跳页面 --> 商品列表页 CatalogueActivity
	 *
	 * @param mContext
	 */
	public static void gotoCatalogue(Context mContext, String query, String category,
									 String title_name, String is_purchasing,
									 ArrayList<GoodsCategory> mList) {
		((BaseActivity) mContext).myApp.getUmengAnalyticsManager().onEvent(mContext, "first_search");
		// The analytics event above runs before this try and casts mContext to BaseActivity, so
		// every overload needs a BaseActivity context. Any other context throws to the caller
		// instead of showing the toast. Each argument is written as an extra, nulls included, and
		// the category list goes under the key tagList, not its parameter name.
		try {
			Intent mIntent = new Intent(mContext, CatalogueActivity.class);
			mIntent.putExtra("query", query);
			mIntent.putExtra("category", category);
			mIntent.putExtra("title_name", title_name);
			mIntent.putExtra("is_purchasing", is_purchasing);
			mIntent.putExtra("tagList", mList);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到商品列表页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 使用优惠券页 DiscountCouponActivity
	 *
	 * @param mContext
	 */
	public static void gotoDiscountCoupon(Context mContext) {
		// Delegates with an empty type. That reaches the four-argument form with no OrderContent
		// and an empty drug_id.
		gotoDiscountCoupon(mContext, "");
	}

	public static void gotoDiscountCoupon(Context mContext, OrderContent mOrderContent) {
		// Coupon selection for one order: type and drug_id are empty strings and only the
		// OrderContent is filled.
		gotoDiscountCoupon(mContext, "", mOrderContent, "");
	}

	public static void gotoDiscountCoupon(Context mContext, String type, OrderContent mOrderContent,
										  String drug_id) {
		// setFlags replaces any other flags with FLAG_ACTIVITY_NEW_TASK, which lets this start
		// from a context that is not an Activity, as on the push path. The overloads use empty
		// strings, not null, as defaults for type and drug_id.
		try {
			Intent mIntent = new Intent(mContext, DiscountCouponActivity.class);
			mIntent.putExtra("type", type);
			mIntent.putExtra("mOrderContent", mOrderContent);
			mIntent.putExtra("drug_id", drug_id);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到使用优惠券界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 使用优惠券页 DiscountCouponActivity
	 *
	 * @param mContext
	 */
	public static void gotoDiscountCoupon(Context mContext, String type) {
		// Reached from gotoDiscountCoupon(Context) with "" and from gotoActivityByPushModel with
		// the literal "type".
		gotoDiscountCoupon(mContext, type, null, "");
	}

	/**
	 * 跳页面 --> 商品详情页 DrugDetailsActivity
	 *
	 * @param mContext
	 * @param currentInt
	 */
	public static void gotoDrugDetails(Context mContext, int currentInt) {
		// Nothing is started here. The intent only carries currentInt as result data, and
		// setResult hands it to whichever screen started the calling activity once that activity
		// finishes. The context must be an Activity for the cast.
		try {
			Intent mIntent = new Intent(mContext, DrugDetailsActivity.class);
			mIntent.putExtra("currentInt", currentInt);
			((Activity) mContext).setResult(Activity.RESULT_OK, mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到商品详情页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 商品详情页 DrugDetailsActivity
	 *
	 * @param mContext
	 * @param mCommodity
	 */
	public static void gotoDrugDetails(Context mContext, Commodity mCommodity) {
		// This overload does start DrugDetailsActivity, with the Commodity under the key
		// mCommodity.
		try {
			Intent mIntent = new Intent(mContext, DrugDetailsActivity.class);
			mIntent.putExtra("mCommodity", mCommodity);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到商品详情页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 快速找药页 FastDrugActivity
	 *
	 * @param mContext
	 */
	public static void gotoFastDrug(Context mContext) {
		// Uses the 全部 label as sort_id, so calling with no sort and passing that label explicitly
		// send the same extra.
		gotoFastDrug(mContext, "全部");
	}

	public static void gotoFastDrug(Context mContext, String sort_id) {
		try {
			Intent mIntent = new Intent(mContext, FastDrugActivity.class);
			mIntent.putExtra("sort_id", sort_id);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到快速找药页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 优惠列表页 FavorableListActivity
	 *
	 * @param mContext
	 * @param mSalesActivity
	 */
	public static void gotoFavorableList(Context mContext, SalesActivity mSalesActivity) {
		// The SalesActivity goes under its parameter name. A null value is stored as a null extra
		// rather than causing a failure here.
		try {
			Intent mIntent = new Intent(mContext, FavorableListActivity.class);
			mIntent.putExtra("mSalesActivity", mSalesActivity);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到优惠列表页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 意见反馈页 FeedbackActivity
	 *
	 * @param mContext
	 */
	public static void gotoFeedback(Context mContext) {
		// Plain launches like this one carry no extras and no flags, so mContext should be an
		// Activity. On most platform versions, starting from another kind of context without
		// FLAG_ACTIVITY_NEW_TASK throws, and the catch turns that into a toast.
		try {
			mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到意见反馈页界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 引导页 GuidanceActivity
	 *
	 * @param mContext
	 */
	public static void gotoGuidance(Context mContext) {
		try {
			mContext.startActivity(new Intent(mContext, GuidanceActivity.class));
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到引导页界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 清单评价开关页 InviteEvaluateActivity
	 *
	 * @param mContext
	 */
	public static void gotoInviteEvaluate(Context mContext) {
		try {
			mContext.startActivity(new Intent(mContext, InviteEvaluateActivity.class));
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到清单评价开关界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 登录页页 LoginActivity
	 *
	 * @param mContext
	 */
	public static void gotoLogin(Context mContext) {
		try {
			// Uses the same slide-up entry animation as gotoAddress, so it also needs an Activity
			// context for the transition cast.
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			((Activity) mContext).overridePendingTransition(R.anim.address_up_in, R.anim.delay_out);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到登录页页界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 启动页 MainSplashActivity
	 *
	 * @param mContext
	 */
	public static void gotoMainSplash(Context mContext, PushModel mPushModel) {
		try {
			// FLAG_ACTIVITY_NEW_TASK lets this run from a context that is not an Activity.
			// mPushModel is passed through and is null when gotoMainSplash(Context) is used.
			Intent mIntent = new Intent(mContext, MainSplashActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("mPushModel", mPushModel);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到启动页");
			e.printStackTrace();
		}
	}

	public static void gotoMainSplash(Context mContext) {
		gotoMainSplash(mContext, null);
	}

	/**
	 * 跳页面 --> 主页面 MainTabActivity index=0
	 *
	 * @param mContext
	 */
	public static void gotoMainTab(Context mContext) {
		// Logs the call time in milliseconds for tracing, then opens tab 0 through the
		// two-argument form, which ends in the uri overload.
		LogUtils.i("TAG", "==gotoMainTab" + System.currentTimeMillis());
		gotoMainTab(mContext, 0);
	}

	public static void gotoMainTab(Context mContext, int index, PushModel mPushModel) {
		try {
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainTabActivity in
			// the task before it is shown. index selects the tab, and mPushModel is passed
			// through, null included.
			Intent mIntent = new Intent(mContext, MainTabActivity.class);
			mIntent.putExtra("index", index);
			mIntent.putExtra("mPushModel", mPushModel);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到首页");
			e.printStackTrace();
		}
	}

	/**
	 * Same navigation, but carries a uri string instead of a push model. gotoMainTab(Context, int)
	 * arrives here with an empty uri.
	 */
	public static void gotoMainTab(Context mContext, int index, String uri) {
		try {
			Intent mIntent = new Intent(mContext, MainTabActivity.class);
			mIntent.putExtra("index", index);
			mIntent.putExtra("uri", uri);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到首页");
			e.printStackTrace();
		}
	}

	/**
	 * Carries a window URL and title for MainTabActivity to read, and clears the activities above
	 * the tab screen like the other forms.
	 */
	public static void gotoMainTab(Context mContext, int index, String window_url, String window_title) {
		try {
			Intent mIntent = new Intent(mContext, MainTabActivity.class);
			mIntent.putExtra("index", index);
			mIntent.putExtra("window_url", window_url);
			mIntent.putExtra("window_title", window_title);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到首页");
			e.printStackTrace();
		}
	}

	public static void gotoMainTab(Context mContext, int index) {
		// The empty string literal picks the String uri overload, not the PushModel or window
		// form. For example, a type 4 push calls this with index 4 and ends with uri set to "".
		gotoMainTab(mContext, index, "");
	}

	/**
	 * Description:启动地图 MapActivity
	 *
	 * @param context
	 * @param bundle
	 */
	public static void gotoMap(Context context, Bundle bundle) {
		try {
			Intent intent = new Intent(context, MapActivity.class);
			// The caller's Bundle is copied into the intent as its extras. The map result returns
			// under request code 0 to the Activity that context must be.
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent, 0);
		} catch (Exception e) {
			MyUtils.showToast("无法启动百度地图");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 消息列表页 MassageListActivity
	 *
	 * @param mContext
	 */
	public static void gotoMassageList(Context mContext) {
		try {
			Intent mIntent = new Intent(mContext, MassageListActivity.class);
			// Starting in a new task lets the push dispatcher open the message list for type 5
			// without an Activity context.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到消息列表Activity");
			e.printStackTrace();
		}
	}

	/**
	 * Description: OrderAddressActivity
	 *
	 * @param mContext
	 */
	public static void gotoOrderAddres(Context mContext) {
		// The short forms pass null for mSelectAddress, and the first one also passes null for
		// mAreaItem. The three-argument form stores both, nulls included.
		gotoOrderAddres(mContext, null, null);
	}

	public static void gotoOrderAddres(Context mContext, AreaItem mAreaItem) {
		gotoOrderAddres(mContext, null, mAreaItem);
	}

	public static void gotoOrderAddres(Context mContext,
									   SelectAddress mSelectAddress, AreaItem mAreaItem) {
		try {
			Intent mIntent = new Intent(mContext, OrderAddressActivity.class);
			mIntent.putExtra("mSelectAddress", mSelectAddress);
			mIntent.putExtra("mAreaItem", mAreaItem);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法编辑或新建收货地址");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 订单详情页OrderDetailsActivity
	 *
	 * @param mContext
	 */
	public static void gotoOrderDetails(Context mContext, String order_id) {
		try {
			// NEW_TASK lets a type 2 push open an order's details, with the push's message_type_id
			// used as order_id.
			Intent mIntent = new Intent(mContext, OrderDetailsActivity.class);
			mIntent.putExtra("order_id", order_id);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到清单详情页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 清单评价页OrderEvaluateActivity
	 *
	 * @param mContext
	 */
	public static void gotoOrderEvaluate(Context mContext, String order_id) {
		try {
			// Reached from a type 3 push with message_type_id as order_id. The new-task flag
			// serves the same purpose as for order details.
			Intent mIntent = new Intent(mContext, OrderEvaluateActivity.class);
			mIntent.putExtra("order_id", order_id);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("跳转到清单评价页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 购物清单成功页OrderSuccActivity
	 *
	 * @param mContext
	 */
	public static void gotoOrderSucc(Context mContext, SubmitOrder mSubmitOrder,
									 boolean isSelectSaveAddr) {
		// isPaySucc defaults to true, so only the four-argument form can pass false.
		gotoOrderSucc(mContext, mSubmitOrder, isSelectSaveAddr, true);
	}

	public static void gotoOrderSucc(Context mContext, SubmitOrder mSubmitOrder,
									 boolean isSelectSaveAddr, boolean isPaySucc) {
		try {
			// Both booleans are written as extras even when false, so the target screen gets
			// explicit values from this path.
			LogUtils.i(TAG, "==gotoSucc GoToActivityUtils跳转中");
			Intent mIntent = new Intent(mContext, OrderSuccActivity.class);
			mIntent.putExtra("mSubmitOrder", mSubmitOrder);
			mIntent.putExtra("isSelectSaveAddr", isSelectSaveAddr);
			mIntent.putExtra("isPaySucc", isPaySucc);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到购物清单成功页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 填写清单页 OrderWriteNewActivity
	 *
	 * @param mContext
	 */
	public static void gotoNewOrderWriteActivity(Context mContext) {
		try {
			// No order data is attached. gotoOrderWrite is an alias that ends here.
			Intent mIntent = new Intent(mContext, OrderWriteNewActivity.class);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到填写清单页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 填写清单页 OrderWriteNewActivity
	 *
	 * @param mContext
	 */

	public static void gotoNewOrderWriteActivity(Context mContext,
												 OrderContentRequest mOrderContentRequest) {
		try {
			// Opens the same screen, with the request object under the key mOrderContentRequest.
			Intent mIntent = new Intent(mContext, OrderWriteNewActivity.class);
			mIntent.putExtra("mOrderContentRequest", mOrderContentRequest);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到填写清单页");
			e.printStackTrace();
		}
	}

	public static void gotoOrderWrite(Context mContext) {
		gotoNewOrderWriteActivity(mContext);
	}

	/**
	 * 跳页面 --> 地址列表页面 SelectAddressActivity
	 *
	 * @param mContext
	 */
	public static void gotoSelectAddress(Context mContext) {
		// add_id is passed as null, which the extra stores as null.
		gotoSelectAddress(mContext, null);
	}

	public static void gotoSelectAddress(Context mContext, String add_id) {
		try {
			Intent mIntent = new Intent(mContext, SelectAddressActivity.class);
			mIntent.putExtra("add_id", add_id);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到地址列表页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 我的收藏列表页 SelectCollectActivity
	 *
	 * @param mContext
	 */
	public static void gotoSelectCollect(Context mContext) {
		try {
			mContext.startActivity(new Intent(mContext, SelectCollectActivity.class));
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到我的收藏列表");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 查询清单列表页 SelectOrderActivity
	 *
	 * @param mContext
	 */
	public static void gotoSelectOrder(Context mContext) {
		// order_type defaults to "0". Both the no-argument call and a type 1 push use this
		// default.
		gotoSelectOrder(mContext, "0");
	}

	public static void gotoSelectOrder(Context mContext, String order_type) {
		try {
			Intent mIntent = new Intent(mContext, SelectOrderActivity.class);
			mIntent.putExtra("order_type", order_type);
			// The new-task flag is what lets the push dispatcher reach this screen without an
			// Activity context.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到查询清单列表页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 清单页 ShopActivity
	 *
	 * @param mContext
	 */
	public static void gotoShop(Context mContext) {
		try {
			// The error toast uses the showToast overload that takes the context, as in
			// gotoSubclass.
			mContext.startActivity(new Intent(mContext, ShopActivity.class));
		} catch (Exception e) {
			MyUtils.showToast(mContext, "无法跳转到清单页");
			e.printStackTrace();
		}
	}

	/**
	 * Description:备货照片页 TraceGoodsActivity
	 *
	 * @param context
	 * @param order_id
	 */
	public static void gotoTraceGoods(Context context, String order_id) {
		try {
			// order_id is the only extra. The courier fields from the overload below are simply
			// absent.
			Intent intent = new Intent(context, TraceGoodsActivity.class);
			intent.putExtra("order_id", order_id);
			context.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast(context, "无法跳转到备货照片页");
			e.printStackTrace();
		}
	}

	/**
	 * Description:快递跟踪页 TraceLocationActivity
	 *
	 * @param context
	 * @param order_id
	 */
	public static void gotoTraceLoaction(Context context, String order_id) {
		try {
			Intent intent = new Intent(context, TraceLocationActivity.class);
			intent.putExtra("order_id", order_id);
			context.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast(context, "无法跳转到快递轨迹页");
			e.printStackTrace();
		}
	}

	public static void gotoTraceLoaction(Context context, String order_id, String kdy_name,
										 String kdy_phone) {
		// Adds the courier name and phone next to order_id. The two-argument form leaves these
		// keys absent rather than setting them to null.
		try {
			Intent intent = new Intent(context, TraceLocationActivity.class);
			intent.putExtra("order_id", order_id);
			intent.putExtra("kdy_name", kdy_name);
			intent.putExtra("kdy_phone", kdy_phone);
			context.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到快递轨迹页");
			e.printStackTrace();
		}
	}

	/**
	 * Description:跟踪清单页 TraceOrderActivity
	 *
	 * @param context
	 */
	public static void gotoTraceOrder(Context context, String order_id) {
		try {
			Intent intent = new Intent(context, TraceOrderActivity.class);
			intent.putExtra("order_id", order_id);
			context.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到跟踪清单页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 分类页 SubclassActivity
	 *
	 * @param mContext
	 */
	public static void gotoSubclass(Context mContext) {
		try {
			// The parameterless form sends no type extras at all.
			mContext.startActivity(new Intent(mContext, SubclassActivity.class));
		} catch (Exception e) {
			MyUtils.showToast(mContext, "无法跳转到分类页");
			e.printStackTrace();
		}
	}

	public static void gotoSubclass(Context mContext, String type_id, String type_name) {
		try {
			// This form sends type_id and type_name, and either may be null.
			Intent intent = new Intent(mContext, SubclassActivity.class);
			intent.putExtra("type_id", type_id);
			intent.putExtra("type_name", type_name);
			mContext.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到分类页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 定购页 DingGouActivity
	 *
	 * @param mContext
	 */
	public static void gotoDingGou(Context mContext) {
		try {
			mContext.startActivity(new Intent(mContext, DingGouActivity.class));
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到定购页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 定购底部按钮 DingGouButtomActivity
	 *
	 * @param mContext
	 */
	public static void gotoDingGouButtom(Context mContext, String webName, String url) {
		try {
			// isTitle is fixed to "0" here, while gotoWeb defaults it to "1". Both are strings,
			// not booleans.
			Intent intent = new Intent(mContext, DingGouButtomActivity.class);
			intent.putExtra("webName", webName);
			intent.putExtra("url", url);
			intent.putExtra("isTitle", "0");
			mContext.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast(mContext, "无法跳转到定购页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 选择地址列表页 SelectBaiDuSuggAddressActivity
	 *
	 * @param mContext
	 */
	public static void gotoSelectBaiduSuggAddress(Context mContext, String msg) {
		try {
			// msg goes under the key mLatLon, and the result returns to the Activity under request
			// code 1. gotoMediaStore, gotoHeadImgSelectActivity and gotoRemarkActivity use that
			// code too.
			Intent mIntent = new Intent(mContext, SelectBaiDuSuggAddressActivity.class);
			mIntent.putExtra("mLatLon", msg);
			((Activity) mContext).startActivityForResult(mIntent, 1);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到选择地址列表页");
			e.printStackTrace();
		}
	}

	public static void gotoSelectBaiduSuggAddress(Context mContext, AreaItem mAreaItem) {
		try {
			// This overload starts the screen without waiting for a result and sends an AreaItem
			// instead. The screen gets mLatLon or mAreaItem depending on the caller.
			Intent mIntent = new Intent(mContext, SelectBaiDuSuggAddressActivity.class);
			mIntent.putExtra("mAreaItem", mAreaItem);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到选择地址列表页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> 强制更新界面 UpdateActivity
	 *
	 * @param mActivity
	 */
	public static void gotoUpdate(Activity mActivity) {
		try {
			// Takes an Activity directly, so no cast is needed to start the screen.
			mActivity.startActivity(new Intent(mActivity, UpdateActivity.class));
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到强制更新界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳页面 --> Web界面 WebActivity
	 *
	 * @param mContext
	 */
	public static void gotoWeb(Context mContext, String url, String webName) {
		// Defaults to no shared data, isTitle "1" and, through the next overloads, isShowOnLine
		// false.
		gotoWeb(mContext, url, webName, null, "1");
	}

	public static void gotoWeb(Context mContext, String url, String webName, Serializable sharedDate) {
		gotoWeb(mContext, url, webName, sharedDate, "1");
	}

	public static void gotoWeb(Context mContext, String url, String webName,
							   Serializable sharedDate, String isTitle) {
		gotoWeb(mContext, url, webName, sharedDate, isTitle, false);
	}

	public static void gotoWeb(Context mContext, String url, String webName,
							   Serializable sharedDate, String isTitle, boolean isShowOnLine) {
		try {
			// sharedDate may be any Serializable or null, and a null still creates the key. For a
			// type 8 push, the url is the push's message_type_id.
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("webName", webName);
			intent.putExtra("sharedDate", sharedDate);
			intent.putExtra("isTitle", isTitle);
			intent.putExtra("isShowOnLine", isShowOnLine);
			mContext.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到Web页");
			e.printStackTrace();
		}
	}


	/**
	 * 描述：跳转到拨打电话
	 *
	 * @param mContext
	 * @param phone
	 * @return void
	 */
	public static void gotoPhone(Context mContext, String phone) {
		// All dialing and permission handling happens in methodRequiresCallPhonePermission, which
		// puts phone into a tel: URI as given. A null phone therefore becomes tel:null.
		try {
			methodRequiresCallPhonePermission(mContext, phone);
		} catch (Exception e) {
			MyUtils.showToast("电话号：" + phone + " 不正确");
			e.printStackTrace();
		}
	}

	/**
	 * 拨打电话
	 */
	@AfterPermissionGranted(102)
	private static void methodRequiresCallPhonePermission(final Context mContext, String phone) {
		try {
			// From Android 6.0, CALL_PHONE is a runtime permission and must be checked before
			// ACTION_CALL. Below that version the manifest grant is enough, and the final else
			// dials directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String[] perms = {Manifest.permission.CALL_PHONE};
				// When the permission is held, ACTION_CALL places the call at once, without the
				// dialer's confirmation step.
				if (EasyPermissions.hasPermissions(mContext, perms)) {
					//有权限
					mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
				} else if (MyUtils.isMIUI()) {
					// On MIUI the calling app-op is checked instead of asking through
					// EasyPermissions, and the dialog appears only when that op is not allowed.
					// When the op is already allowed, this branch neither dials nor requests
					// anything.
					AppOpsManager aom = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
					if (aom.checkOp("android:call_phone", android.os.Process.myUid(), mContext.getPackageName())
							!= AppOpsManager.MODE_ALLOWED) {
						// The dialog uses the AppCompat alert theme from the barlibrary resources
						// and needs a context that can show a dialog.
						AlertDialog dialog = new AlertDialog.Builder(mContext, com.gyf.barlibrary.R.style.Theme_AppCompat_Light_Dialog_Alert)
								.setMessage("请求拨打电话权限，请到授权页面允许直接拨打电话")
								.setPositiveButton("前往授权", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Opens the MIUI permission editor for this package, but
										// only if some activity resolves the intent. Otherwise the
										// click does nothing. The editor runs under request code
										// 102, the same value as the AfterPermissionGranted
										// annotation.
										Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
										intent.putExtra("extra_pkgname", mContext.getPackageName());
										if (mContext.getPackageManager().queryIntentActivities(intent, 0x10000).size() > 0) {
											((BaseActivity) mContext).startActivityForResult(intent, 102);
										}

									}
								}).setNegativeButton("取消授权", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Cancelling only closes the dialog, and no call is
										// placed.
										dialog.dismiss();

									}
								}).create();
						dialog.show();
					}
				} else {
					// Other devices ask through EasyPermissions with the call rationale and
					// request code 102, which needs a BaseActivity context. No call is placed in
					// this pass, and the annotation ties code 102 to this method.
					EasyPermissions.requestPermissions(new PermissionRequest.Builder((BaseActivity) mContext, 102, perms)
							.setRationale(R.string.cysatia_permission_call_rationale)
							.setTheme(com.gyf.barlibrary.R.style.Theme_AppCompat_Light_Dialog)
							.build());
				}
			} else {
				mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
			}
		} catch (Exception e) {
			// Any failure, such as a failed cast or no app handling ACTION_CALL, is only logged
			// with its message.
			LogUtils.e(TAG, e.getMessage());
		}
	}

	/**
	 * 跳页面 --> 系统定位设置界面
	 *
	 * @param mContext
	 */
	public static void gotoOpenGPS(Context mContext) {
		try {
			// The settings screen is started with no flags. A failure only prints the stack trace,
			// with no toast.
			mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description:界面跳转（CaptureActivity）
	 *
	 * @param context
	 */
	public static void gotoCaptureActivity(Context context) {
		try {
			// The scan result returns under request code 0, so the context must be an Activity.
			Intent intent = new Intent(context, CaptureActivity.class);
			((Activity) context).startActivityForResult(intent, 0);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到二维码界面");
			e.printStackTrace();
		}
	}

	/**
	 * Description:上下Fragment跳页
	 *
	 * @param mFirstFragment
	 */
	public static void gotoFavorableImgsActivity(FirstFragment mFirstFragment,
												 ArrayList<FavorableImgsUrl> mList) {
		try {
			// The fragment's activity field supplies the context. Starting from the fragment sends
			// the result to FirstFragment's onActivityResult under request code 0.
			Intent intent = new Intent(mFirstFragment.activity, FavorableImgsActivity.class);
			intent.putExtra("mFavorableImgsUrlList", mList);
			mFirstFragment.startActivityForResult(intent, 0);
		} catch (Exception e) {
			MyUtils.showToast("无法弹框");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至百度地图定位页 LocationActivity
	 */
	public static void gotoLocationActivity(Context mContext, BaiduLocation mBaiduLocation) {
		try {
			// The location goes under its parameter name. The result returns to the calling
			// Activity under request code 0.
			Intent mIntent = new Intent(mContext, LocationActivity.class);
			mIntent.putExtra("mBaiduLocation", mBaiduLocation);
			((Activity) mContext).startActivityForResult(mIntent, 0);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到地图定位页面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至商品专场页 DrugSpecialActivity
	 *
	 * @param mContext
	 * @param mDrugSpecial
	 * @param type
	 */
	public static void gotoDrugSpecialActivity(Context mContext, DrugSpecial mDrugSpecial, String type) {
		try {
			// type is passed unchanged next to the DrugSpecial.
			Intent intent = new Intent(mContext, DrugSpecialActivity.class);
			intent.putExtra("mDrugSpecial", mDrugSpecial);
			intent.putExtra("type", type);
			mContext.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到商品专场页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至精品活动界面 EssenceCentreActivity
	 */
	public static void gotoEssenceCentreActivity(Activity mActivity, ArrayList<EssenceActivityItem> mEssenceActivityItemList, String sale_id) {
		try {
			// The list and sale_id both go into this one intent under separate keys.
			Intent intent = new Intent(mActivity, EssenceCentreActivity.class);
			intent.putExtra("sale_id", sale_id);
			intent.putExtra("mEssenceActivityItemList", mEssenceActivityItemList);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到精品活动界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至商品清单页 DrugListActivity
	 */
	public static void gotoDrugListActivity(Activity mActivity, ArrayList<Commodity> mCommodityList) {
		try {
			Intent intent = new Intent(mActivity, DrugListActivity.class);
			intent.putExtra("mCommodityList", mCommodityList);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到商品清单界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至区域选择界面 SelectQuyuActivity
	 */
	public static void gotoSelectQuyuActivity(Activity mActivity, String type) {
		try {
			// type is passed through unchanged. Taking an Activity avoids any cast.
			Intent intent = new Intent(mActivity, SelectQuyuActivity.class);
			intent.putExtra("type", type);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到区域选择界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至清单评价页面 CheckEvaluateActivity
	 *
	 * @param mActivity
	 */
	public static void gotoCheckEvaluateActivity(Context mActivity, String order_id) {
		try {
			// Same order_id key as the other order screens, unlike gotoPickUpCodeActivity.
			Intent intent = new Intent(mActivity, CheckEvaluateActivity.class);
			intent.putExtra("order_id", order_id);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到查看订单评价页面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至抢购商品列表页 SeckillingDrugListActivity
	 * * @param mActivity
	 */
	public static void gotoSeckillingDrugListActivity(Context mActivity) {
		try {
			Intent intent = new Intent(mActivity, SeckillingDrugListActivity.class);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到抢购商品列表页面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至客服聊天页面 CustomServiceListActivity
	 * * @param mActivity
	 */
	public static void gotoCustomServiceListActivity(Context mActivity) {
		try {
			Intent intent = new Intent(mActivity, CustomServiceListActivity.class);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到客服聊天页面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至客服聊天页面 CustomServiceListActivity
	 * * @param mActivity
	 */
	public static void gotoCustomServiceListActivity(Context mActivity, Commodity mCommodity) {
		try {
			Intent intent = new Intent(mActivity, CustomServiceListActivity.class);
			intent.putExtra("mCommodity", mCommodity);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到客服聊天页面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至设置界面 SettingActivity
	 * * @param mActivity
	 */
	public static void gotoSettingActivity(Context mActivity) {
		try {
			Intent intent = new Intent(mActivity, SettingActivity.class);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到设置界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至个人信息设置界面 PersonDataActivity
	 * * @param mActivity
	 */
	public static void gotoPersonDataActivity(Context mActivity) {
		try {
			Intent intent = new Intent(mActivity, PersonDataActivity.class);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到个人信息设置界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至个性头像设置界面 HeadImgSelectActivity
	 * * @param mActivity
	 */
	public static void gotoHeadImgSelectActivity(Activity mActivity, String img_id) {
		// This method has no try, unlike the others here, so a failed start throws to the caller.
		// The result returns to mActivity under request code 1.
		Intent intent = new Intent(mActivity, HeadImgSelectActivity.class);
		intent.putExtra("img_id", img_id);
		mActivity.startActivityForResult(intent, 1);
	}

	/**
	 * 跳转至全部分类页 DrugCateActivity
	 * * @param mActivity
	 */
	public static void gotoDrugCateActivity(Activity mActivity, String sort_id) {
		try {
			Intent intent = new Intent(mActivity, DrugCateActivity.class);
			intent.putExtra("sort_id", sort_id);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到全部分类页");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至凑单界面 AddonItemActivity
	 * * @param mActivity
	 */
	public static void gotoAddonItemActivity(Context mActivity) {
		try {
			Intent intent = new Intent(mActivity, AddonItemActivity.class);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到凑单界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至取货码界面 PickUpCodeActivity
	 * * @param mActivity
	 */
	public static void gotoPickUpCodeActivity(Context mActivity, String order_id) {
		try {
			Intent intent = new Intent(mActivity, PickUpCodeActivity.class);
			// The order id goes under the key mOrderId, not order_id as the other order screens
			// use.
			intent.putExtra("mOrderId", order_id);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到取货码界面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至备注页面 RemarkActivity
	 * * @param mActivity
	 */
	public static void gotoRemarkActivity(Context mActivity, ArrayList<RemarkInfo> remarkInfoArr,
										  String inputText) {
		try {
			// The remark list and the current input text go out together. The result comes back to
			// the Activity under request code 1.
			Intent intent = new Intent(mActivity, RemarkActivity.class);
			intent.putExtra("remarkInfoArr", remarkInfoArr);
			intent.putExtra("inputText", inputText);
			((Activity) mActivity).startActivityForResult(intent, 1);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到备注页面");
			e.printStackTrace();
		}
	}

	/**
	 * 跳转短信
	 *
	 * @param mActivity
	 * @param msg
	 */
	public static void gotoSms(Activity mActivity, String msg) {
		try {
			// smsto: with an empty recipient opens a messaging app. The text goes in the sms_body
			// extra.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", msg);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			MyUtils.showToast("无法跳转到短信界面");
			e.printStackTrace();
		}
	}

	public static void gotoActivityByPushModel(Context mContext, PushModel mPushModel) {
		// mPushModel and its message_type must be non-null, because equals is called on
		// message_type directly. Types 1 to 6 and 8 each lead to one screen, while 7 or any other
		// value does nothing. Types 4 and 8 reach gotoMainTab and gotoWeb, which set no new-task
		// flag.
		if (mPushModel.message_type.equals("1")) {// 跳转 清单列表页
			gotoSelectOrder(mContext);
		} else if (mPushModel.message_type.equals("2")) {// 跳转 清单详情页
			gotoOrderDetails(mContext, mPushModel.message_type_id);
		} else if (mPushModel.message_type.equals("3")) {// 跳转 清单评价页
			gotoOrderEvaluate(mContext, mPushModel.message_type_id);
		} else if (mPushModel.message_type.equals("4")) {// 跳转 主页面
			gotoMainTab(mContext, 4);
		} else if (mPushModel.message_type.equals("5")) {// 跳转 消息列表页
			gotoMassageList(mContext);
		} else if (mPushModel.message_type.equals("6")) {// 跳转 优惠券页
			// Passes the literal string "type" as the coupon type, not a value taken from the
			// push.
			gotoDiscountCoupon(mContext, "type");
		} else if (mPushModel.message_type.equals("8")) {// id是网址 --> 跳转 web页
			// message_type_id carries the URL here and message_url_title the page title.
			// sharedDate stays null and isTitle "1".
			gotoWeb(mContext, mPushModel.message_type_id, mPushModel.message_url_title);
		}
	}

}
