/*
 * Builds a system notification from a NotifyContent holder. The caller fills in the title, text,
 * ticker and an optional PendingIntent, then calls createNotification. It returns a high-priority
 * notification that cancels itself when tapped, and whose expanded form shows the full text.
 */
package com.valvalio.hodo.android.bpush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.valvalio.hodo.android.R;

public class TextNotification
{
    private NotifyContent notifyContent;
    
    public TextNotification(NotifyContent param)
    {
        notifyContent = param;
    }
    
    /**
     * Title and text are set on the collapsed notification and again on the big-text style, so the
     * expanded view repeats them in full. The LED blinks 1000 ms on and 2000 ms off in the
     * R.color.bule colour. setOnlyAlertOnce limits the sound to the first alert.
     */
    public Notification createNotification(Context context)
    {
        NotificationCompat.BigTextStyle bigTextStyle =
            new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(notifyContent.getContentTitle())
            .bigText(notifyContent.getContentText());
        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(notifyContent.getContentTitle())
            .setContentText(notifyContent.getContentText())
            .setTicker(notifyContent.getTicker())
            .setDefaults(Notification.DEFAULT_SOUND)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setLights(context.getResources().getColor(R.color.bule),
                1000,
                2000)
            .setStyle(bigTextStyle)
            .setPriority(Notification.PRIORITY_HIGH);
        
        // With no content intent, tapping only dismisses the notification through auto-cancel and
        // opens nothing.
        if (notifyContent.getPendingIntent() != null)
        {
            builder.setContentIntent(notifyContent.getPendingIntent());
        }
        
        return builder.build();
    }
    
    /**
     * Mutable holder: create one, call the setters, then pass it to the TextNotification
     * constructor. The constructor keeps the same instance, so later setter calls still change
     * what a later createNotification builds.
     */
    public static class NotifyContent
    {
        private String contentTitle;
        
        private String contentText;
        
        private String ticker;
        
        private PendingIntent pendingIntent;
        
        /**
         * The strings start empty rather than null, so an unset field yields empty text. The
         * PendingIntent stays null until it is set.
         */
        public NotifyContent()
        {
            contentTitle = "";
            contentText = "";
            ticker = "";
        }
        
        public String getContentTitle()
        {
            return contentTitle;
        }
        
        public void setContentTitle(String param)
        {
            contentTitle = param;
        }
        
        public String getContentText()
        {
            return contentText;
        }
        
        public void setContentText(String param)
        {
            contentText = param;
        }
        
        public String getTicker()
        {
            return ticker;
        }
        
        public void setTicker(String param)
        {
            ticker = param;
        }
        
        public PendingIntent getPendingIntent()
        {
            return pendingIntent;
        }
        
        public void setPendingIntent(PendingIntent param)
        {
            pendingIntent = param;
        }
    }
}
