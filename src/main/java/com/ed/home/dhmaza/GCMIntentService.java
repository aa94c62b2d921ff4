/*
 * Receives GCM callbacks and turns each incoming push into a system notification that opens a
 * matching screen. onMessage reads the payload extras. When the user's notification preference is
 * on and the device runs Jelly Bean or later, it dispatches on notification_type to one of three
 * builders, for news, topic and profile pushes. Each builder puts the payload ids into an Intent,
 * wraps it in a PendingIntent keyed by a random number, and posts the notification under that same
 * number. Registration callbacks set the server-registration flag through GCMRegistrar, and error
 * callbacks report through CommonUtilities.
 */
package com.ed.home.dhmaza;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ed.home.settting.DH_PushNotification;
import com.ed.home.settting.DH_TopicPushNotification;
import com.ed.home.vadhuwar.DH_Wadhuwar_Tpoic;
import com.ed.utils.U_ShardPref;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService{

	private static final String TAG = "GCMIntentService";
	    private U_ShardPref mPref;
	    /**
	     * Passes the sender ID to the base class, which uses it when registering.
	     */
	    public GCMIntentService() {
	        super("000000000000");
	    }
	 
	    /**
	     * Method called on device registered
	     **/
	    @Override
	    protected void onRegistered(Context context, String registrationId) {
	        Log.i(TAG, "Device registered: regId = " + registrationId);
	        CommonUtilities.displayMessage(context, registrationId);
	        // Stores the registered flag that onUnregistered later clears.
	        GCMRegistrar.setRegisteredOnServer(context, true);
	    }
	 
	    /**
	     * Method called on device un registred
	     * */
	    @Override
	    protected void onUnregistered(Context context, String registrationId) {
	        Log.i(TAG, "Device unregistered");
	        GCMRegistrar.setRegisteredOnServer(context, false);
	    }
	 
	    /**
	     * Method called on Receiving a C2DM message
	     * */
	    @Override
	    protected void onMessage(Context context, Intent intent) {
	    	
	    	// Preferences are read anew for each message, so a changed setting applies to the next
	    	// push.
	    	mPref = new U_ShardPref(context);
	     
	        // Every field arrives as a string extra; an id the payload omits is passed on as null.
	        String message = intent.getExtras().getString("message");
	     
	        String news_pk = intent.getExtras().getString("news_pk");
	        String cat_pk = intent.getExtras().getString("cat_pk");
	        String topic_pk = intent.getExtras().getString("topic_pk");
	        String profile_pk = intent.getExtras().getString("profile_pk");
	        
	        String type = intent.getExtras().getString("notification_type");
	        
	        Log.e("got message", "messsage got"+cat_pk);
	        
	        if(mPref.IS_NOTIFICAITON())
	        {
	        	// notification_type selects the screen: 1 for news, 2 for topic, 3 for profile;
	        	// any other number posts nothing.
	        	switch(Integer.parseInt(type))
	        	{
	        	case 1:
	        		
	        		// Notifications are posted only on API 16 and above; older devices get none.
	        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
	    	    		generateNotification(context, message,news_pk,cat_pk);
	        		
	        		break;
	        	case 2:
	        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
	    	    		 generateNotificationTopic(context, message,topic_pk,cat_pk);
	        	    break;
	        	case 3:
	        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
	    	    		 generateNotificationWadhuwar(context, message,profile_pk,cat_pk);
	        	    break;        		
	        	}
	        }

	    }
	    
	    private void generateNotificationTopic(Context context, String message,String topic_pk,String cat_pk) {
	    	// Invoking the default notification service
	    	String app_name = context.getString(R.string.app_name);
	    	NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
			// Topic pushes open DH_TopicPushNotification with the message and topic_pk.
			Intent resultIntent = new Intent(context,DH_TopicPushNotification.class);  
			resultIntent.putExtra("message", message);
			resultIntent.putExtra("cat_pk", "46");
			resultIntent.putExtra("topic_pk", topic_pk);

			// nextInt(8999)+1000 yields 1000 to 9998, so a draw of 0 gives 1000 and a draw of 8998
			// gives 9998. The same number is both the request code and the notification ID, so
			// separate pushes normally keep their own extras. With FLAG_UPDATE_CURRENT, a repeated
			// number overwrites the earlier intent's extras.
			int notificationID = new Random().nextInt(8999) + 1000; 
			PendingIntent pendingResultIntent = PendingIntent.getActivity(context,notificationID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);    
			// Auto-cancel is off, so the notification stays in the tray after it is tapped.
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.ic_launcher)  
			.setAutoCancel(false)  
			.setContentIntent(pendingResultIntent)  
			.setContentTitle(this.getString(R.string.app_name))  
			.setContentTitle(app_name)  
			.setContentText(message);  

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  
				mNotifyBuilder.build();  
			}  

			Notification mNotification = mNotifyBuilder.getNotification();
			// Posting under a random ID lets several pushes stack instead of replacing one
			// another.
			notificationManager.notify(notificationID, mNotification); 
	    }
	    
	    private void generateNotificationWadhuwar(Context context, String message,String profile_pk,String cat_pk) {
	    	// Invoking the default notification service
	    	String app_name = context.getString(R.string.app_name);
	    	NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
			// Profile pushes open DH_Wadhuwar_Tpoic with the received cat_pk and profile_pk.
			Intent resultIntent = new Intent(context,DH_Wadhuwar_Tpoic.class);  
			resultIntent.putExtra("message", message);
			resultIntent.putExtra("cat_pk", cat_pk);
			resultIntent.putExtra("profile_pk", profile_pk);

			int notificationID = new Random().nextInt(8999) + 1000; 
			PendingIntent pendingResultIntent = PendingIntent.getActivity(context,notificationID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);    
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.ic_launcher)  
			.setAutoCancel(false)  
			.setContentIntent(pendingResultIntent)  
			.setContentTitle(this.getString(R.string.app_name))  
			.setContentTitle(app_name)  
			.setContentText(message);  

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  
				mNotifyBuilder.build();  
			}  

			Notification mNotification = mNotifyBuilder.getNotification();
			notificationManager.notify(notificationID, mNotification); 
	    }
	 
	    /**
	     * Method called on receiving a deleted message
	     * */
	    @Override
	    protected void onDeletedMessages(Context context, int total) {
	        Log.i(TAG, "Received deleted messages notification");
	        // gcm_deleted is formatted with the count of messages the server dropped.
	        String message = getString(R.string.gcm_deleted, total);
	        // Posted through the news builder with empty ids, and without the preference and
	        // version checks that onMessage applies.
	        generateNotification(context, message,"","");
	    }
	 
	    /**
	     * Method called on Error
	     * */
	    @Override
	    public void onError(Context context, String errorId) {
	        Log.i(TAG, "Received error: " + errorId);
	        // Errors are only reported through CommonUtilities; no notification is posted.
	        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	    }
	 
	    @Override
	    protected boolean onRecoverableError(Context context, String errorId) {
	        // log message
	        Log.i(TAG, "Received recoverable error: " + errorId);
	        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,
	                errorId));
	        // The base class result decides whether GCM retries; this override only adds logging
	        // and a message.
	        return super.onRecoverableError(context, errorId);
	    }
	 
	    /**
	     * Issues a notification to inform the user that server has sent a message.
	     */
	    private void generateNotification(Context context, String message,String news_pk,String cat_pk) {
	    	// Invoking the default notification service
	    	String app_name = context.getString(R.string.app_name);
	    	NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
			// News pushes open DH_PushNotification carrying the message, cat_pk and news_pk.
			Intent resultIntent = new Intent(context,DH_PushNotification.class);  
			resultIntent.putExtra("message", message);
			resultIntent.putExtra("cat_pk", cat_pk);
			resultIntent.putExtra("news_pk", news_pk);

			int notificationID = new Random().nextInt(8999) + 1000; 
			PendingIntent pendingResultIntent = PendingIntent.getActivity(context,notificationID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);    
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.ic_launcher)  
			.setAutoCancel(false)  
			.setContentIntent(pendingResultIntent)  
			.setContentTitle(this.getString(R.string.app_name))  
			.setContentTitle(app_name)  
			.setContentText(message);  

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  
				mNotifyBuilder.build();  
			}  

			Notification mNotification = mNotifyBuilder.getNotification();
			notificationManager.notify(notificationID, mNotification); 
	    }

}
