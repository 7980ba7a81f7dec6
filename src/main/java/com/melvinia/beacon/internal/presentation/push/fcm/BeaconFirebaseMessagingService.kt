/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. It passes only payloads that the
 * processor recognises on to that processor, and forwards every refreshed token to Beacon.
 */
package com.melvinia.beacon.internal.presentation.push.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.ui.BeaconPushNotificationsProcessor

import timber.log.Timber

internal class BeaconFirebaseMessagingService : FirebaseMessagingService() {

    lateinit var processor: BeaconPushNotificationsProcessor

    override fun onCreate() {
        super.onCreate()
        // Created here because onCreate runs before any message callback, so process never sees an
        // uninitialised lateinit.
        processor = BeaconPushNotificationsProcessor()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        Beacon.logsEnabled()
        Timber.i("Push Payload: ${remoteMessage.data}")
        // Messages that are not Beacon notifications are only logged and are otherwise ignored.
        if (BeaconPushNotificationsProcessor.isBeaconNotification(data)) {
            processor.process(applicationContext, data)
        }
    }

    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        Beacon.setFirebaseCloudMessagingToken(refreshedToken)
    }

}
