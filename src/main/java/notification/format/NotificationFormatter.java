package notification.format;

import android.content.Context;

import com.minovex.push.notification.NotificationMessage;

import model.NotificationData;

/**
 * 通知格式化 接口
 *
 */
public interface NotificationFormatter<T extends NotificationMessage> {

	/**
	 * 是否带有自定义背景
	 *
	 * @return true 有自定义背景，false 没有自定义背景
	 */
	boolean hasCustomBackground(T notificationMessage);

	/**
	 * 根据不同类型生成通知对象
	 *
	 * @param notificationMessage 通知消息
	 */
	NotificationData buildNotification(T notificationMessage, Context cxt);
}
