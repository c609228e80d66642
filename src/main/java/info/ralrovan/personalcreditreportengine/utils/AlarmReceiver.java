/*
 * On boot, if the stored report status is LOGGED_REPORT_CREATING and a positive processing time is
 * stored, it sets an alarm aimed at this same receiver. Any other broadcast, including that alarm,
 * posts a notification titled with the intent's "loginName" extra.
 */
package info.ralrovan.personalcreditreportengine.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.data.AccessData;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * A single fixed id means each new notification replaces the one before it.
     */
    private final int notifyId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            AccessData.ReportStatus reportStatus = AccessData.getReportStatus(context);
            if (reportStatus == AccessData.ReportStatus.LOGGED_REPORT_CREATING) {
                long reportProcessingTime = AccessData.getReportProcessingTime(context);
                if (reportProcessingTime > 0) {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // RTC_WAKEUP treats the stored time as wall-clock milliseconds and wakes the
                    // device. Request code 0 with no flags reuses the same PendingIntent each
                    // time.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, reportProcessingTime,
                            PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0));
                }
            }
        } else {
            String loginName = intent.getStringExtra("loginName");
            showNotification(context, loginName);
        }
    }

    private void showNotification(Context context, String loginName) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.kc_pcr_ic_launcher)
                .setContentTitle(loginName)
                .setContentText(context.getString(R.string.kc_pcr_notification_content));
        // The notification is dismissed when the user taps it.
        builder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, builder.getNotification());
    }
}
