/*
 * Builds NotificationData for a local notification by taking the content entry named by the
 * message's key from its content map, copying style, text, background and colors, and loading icon
 * bitmaps. A missing map or entry yields an empty NotificationData without an id.
 * hasCustomBackground applies the same lookup and checks the style tag against three background
 * styles.
 */
package notification.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.push.local.data.db.NotificationContentEntity;

import icon.SmallIconLoader;
import message.LocalNotificationMessage;
import model.NotificationData;
import util.BitmapUtil;
import util.DisplayUtil;
import util.ResourceUtil;

public class ContentNotificationFormatter implements NotificationFormatter<LocalNotificationMessage> {

	public static Bitmap loadIcon(Context context, NotificationContentEntity content) {
		Bitmap iconBitmap;
		// The file path wins; a resource id is tried only without a path, and the resource name
		// only when decoding the id fails. A path whose file fails to decode gets no fallback.
		if (!TextUtils.isEmpty(content.getIconPath())) {
			iconBitmap = BitmapFactory.decodeFile(content.getIconPath());
		} else if (content.getIconResId() != 0) {
			iconBitmap = BitmapFactory.decodeResource(context.getResources(), content.getIconResId());
			if (iconBitmap == null && !TextUtils.isEmpty(content.getIconResName())) {
				int resId = ResourceUtil.getDrawableId(context, content.getIconResName());
				iconBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			}
		} else {
			return null;
		}
		return iconBitmap;
	}

	/**
	 * 根据不同类型生成通知对象
	 *
	 */
	@Override
	public NotificationData buildNotification(final LocalNotificationMessage msg, final Context cxt) {
		NotificationData notification = new NotificationData();
		if (msg.getContentMap() == null) {
			// Returned before the id is set, so callers get an object with only default fields.
			return notification;
		}
		final NotificationContentEntity content = msg.getContentMap().get(msg.getContentKey());
		if (content == null) {
			return notification;
		}

		notification.setId(msg.getInfo().getId());

		notification.setStyle(content.getStyle());
		notification.setTitle(content.getTitle());
		notification.setContent(content.getContent());
		notification.setBackground(content.getBackground());

		notification.setTitleColor(content.getTitleColor());
		notification.setContentColor(content.getContentColor());

		Bitmap iconBitmap = loadIcon(cxt, content);
		notification.setIcon(iconBitmap);
		if (iconBitmap != null) {
			// The large icon is scaled to 64 dp below API 31 and to 48 dp from API 31 on.
			if (Build.VERSION.SDK_INT < 31) {
				notification.setLargeIcon(BitmapUtil.scale(DisplayUtil.dpToPx(cxt, 64.0F), iconBitmap));
			} else {
				notification.setLargeIcon(BitmapUtil.scale(DisplayUtil.dpToPx(cxt, 48.0F), iconBitmap));
			}
		}

		Bitmap smallIconBitmap = SmallIconLoader.load(cxt, content);
		// Without a small icon from SmallIconLoader, the app icon is used.
		if (null == smallIconBitmap) {
			smallIconBitmap = BitmapUtil.getAppIcon(cxt);
		}

		notification.setSmallIcon(smallIconBitmap);
		return notification;
	}

	@Override
	public boolean hasCustomBackground(LocalNotificationMessage msg) {
		boolean hasCustomBg = false;
		if (msg.getContentMap() == null) {
			return false;
		}
		final NotificationContentEntity content = msg.getContentMap().get(msg.getContentKey());
		if (content == null) {
			return false;
		}

		final String bgTypeTag = content.getStyle();

		// Only these three tags count; any other style, including null, gives false.
		if (TextUtils.equals("bg_color", bgTypeTag)
			|| TextUtils.equals("bg_color_btn", bgTypeTag)
			|| TextUtils.equals("bg_image", bgTypeTag)) {
			hasCustomBg = true;
		}
		return hasCustomBg;
	}

}
