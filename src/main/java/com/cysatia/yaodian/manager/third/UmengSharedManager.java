/*
 * Shares a title and a link through the system share sheet, either directly or by choosing the
 * first entry of a given type from a list.
 */
package com.cysatia.yaodian.manager.third;

import android.app.Activity;
import android.content.Intent;

import com.cysatia.yaodian.model.FirstShared;

import java.util.List;

/**
 * 分享：没有第三方分享SDK，交给系统的分享（ACTION_SEND，标题和链接）
 */
public class UmengSharedManager {

	/** 分享一条 */
	public static void sharedByType(Activity activity, FirstShared shared) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shared.shared_title);
		// The text is the title, a newline, then the URL.
		intent.putExtra(Intent.EXTRA_TEXT, shared.shared_title + "\n" + shared.shared_url);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** 从分享列表中取shared_type为type的一条分享 */
	public static void sharedByType(Activity activity, List<FirstShared> sharedList, String type) {
		for (FirstShared shared : sharedList) {
			// The first entry whose shared_type matches is shared; with no match nothing happens.
			// type must not be null.
			if (type.equals(shared.shared_type)) {
				sharedByType(activity, shared);
				return;
			}
		}
	}
}
