/*
 * Keeps the app receiving server events about cases and comments, either over a Pusher websocket
 * or by polling the API every 10 seconds, and feeds both sources into one dispatcher. initPusher
 * subscribes to the user's private channel, or only polls for users flagged as polling-only.
 * joinSharedCase and leaveSharedCase add and remove a shared-case channel on the same lazily
 * created client. A failed general connection or failed user-channel auth starts polling. Polling
 * tries to reconnect after 70 seconds, and any event on the user channel stops polling. Every
 * event is parsed with Gson in dispatchEvent's handlers and handed to PusherEventHandler as a
 * typed message.
 */
package com.miterix.face2gene.pusher;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.api.SessionCookies;
import com.miterix.face2gene.config.ConfigStore;
import com.miterix.face2gene.config.ApiEnvironment;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.PusherMessage;
import com.miterix.face2gene.models.PusherMessageCaseDataReady;
import com.miterix.face2gene.models.PusherMessageCaseDataUpdating;
import com.miterix.face2gene.models.PusherMessageImageTypeResolved;
import com.miterix.face2gene.models.forums.NewPusherComment;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.User;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A pusher client
 */
public class PusherHandler {

    /**
     * Static and public, so it is shared by all instances. It is written each time any connection
     * reaches CONNECTED.
     */
    public static String socketId;

    /**
     * Read once at class load and read again in initPusher, so the key used by a client created
     * afterwards reflects the current config.
     */
    private static String pusherAppKey = ConfigStore.getPusherKey();
    /**
     * Starts as a format pattern. The first initPusher call replaces it with the formatted name,
     * e.g. user 42 gives private-f2g-42. Later calls format that string again; it has no
     * placeholder, so it stays unchanged.
     */
    private String userChannelName = "private-f2g-%d";
    /**
     * Empty until joinSharedCase sets it, and subscribeSharedChannel ignores an empty name.
     */
    private String sharedCaseChannelName = "";
    private Pusher pusher; //the pusher connection
    /**
     * GENERAL selects the user channel and enables the fall back to polling on connection loss.
     * SHARED_CASE selects the shared-case channel and never starts polling.
     */
    public enum SubscriptionType {
        GENERAL, SHARED_CASE
    }

    // polling handler
    private static int pollingElapsedMillis = 0;
    /**
     * True from startPolling until cancelPolling. pausePolling leaves it true, which is what lets
     * resumePolling restart the loop.
     */
    private boolean pollingActive;
    /**
     * Sent with every poll request and advanced to the id of each message received. initPusher
     * resets it to "0".
     */
    private String lastPollingMessageId;
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates this object.
     */
    private Handler pollingHandler = new Handler();
    private Runnable pollingRunnable;


    private API api = Face2GeneApplication.getApiService();


    /**
     * Initialize pusher and subscribe to the user's private channel, or start polling
     * when the user only uses polling.
     */
    public void initPusher() {
        Log.i("Pusher Handler", "initPusher");

        // Without a current user nothing is subscribed and polling is not started.
        if (UserManager.getCurrentUser() == null) {
            return;
        }
        pusherAppKey = ConfigStore.getPusherKey();
        int userId = UserManager.getCurrentUser().getUserId();
        // Resets the poll cursor and the polling flag for this session before either path starts.
        lastPollingMessageId = "0";
        pollingActive = false;

        userChannelName = String.format(Locale.US, userChannelName, userId);
        // Polling-only users never get a Pusher client from this method.
        if (UserManager.getCurrentUser().isOnlyPolling()) {
            startPolling();
        } else {
            connect(SubscriptionType.GENERAL);
        }
    }


    /**
     * Subscribes to the channel of the selected shared case.
     */
    public void joinSharedCase() {

        // Returns silently when there is no shared case manager or no selected shared case.
        if (isCaseChannelMissing()) return;

        // The prefix of this name decides below whether a private, presence or public subscription
        // is made.
        sharedCaseChannelName = SharedCaseManager.getInstance().getSelectedSharedCase().getChannelName();

        connect(SubscriptionType.SHARED_CASE);
    }


    /**
     * Un-subscribes from the shared case channel.
     */

    public void leaveSharedCase() {
        // No-op when no client was ever created. An IllegalArgumentException from unsubscribe is
        // only logged.
        if (pusher != null) {
            try {
                pusher.unsubscribe(sharedCaseChannelName);
                Log.d("Pusher Handler", "un-subscribed from channel " + sharedCaseChannelName);
            } catch (IllegalArgumentException iae) {
                Log.d("Pusher Handler", "null channel");
            }
        }
    }


    /**
     * Resume API polling
     */
    public void resumePolling() {
        Log.i("Pusher Handler", "resumePolling");

        // Restarts only if polling was running, and the restarted loop fires its first request
        // after 10 seconds, not immediately.
        if (pollingActive) {
            Log.i("Pusher Handler", "Resume Polling");
            startPolling();
        }

    }

    /**
     * Pause API polling
     */
    public void pausePolling() {
        Log.i("Pusher Handler", "pausePolling");
        // Only removes the pending tick, keeping pollingActive and the runnable so resumePolling
        // can restart. A request already in flight still delivers its messages.
        if (pollingRunnable != null) {
            Log.i("Pusher Handler", "Pause Polling");
            pollingHandler.removeCallbacks(pollingRunnable);
        }
    }

    /**
     * Setup pusher connection
     */
    private void createPusherClient() {
        //The Pusher object is only created when it is not existing yet
        if (null == pusher) {

            // The client is created once and reused for both the user and shared-case channels.
            Log.i("Pusher Handler", "setupPusher");
            // set pusher auth endpoint and cookies
            com.pusher.client.util.HttpAuthorizer authorizer = new com.pusher.client.util.HttpAuthorizer(ApiEnvironment.getApiUrl() + "/user/pusher-auth");
            // Private and presence subscriptions are authorised against the API's pusher-auth
            // endpoint, with the session cookies sent as request headers.
            authorizer.setHeaders(SessionCookies.cookieMap());

            // set the authorizer
            PusherOptions options = new PusherOptions()
                    .setAuthorizer(authorizer);

            // instantiate the pusher client
            pusher = new Pusher(pusherAppKey, options);
        }
    }

    /**
     * Called to connect to a channel, general or shared.
     * @param subscriptionType type of channel to connect to
     */
    private void connect(SubscriptionType subscriptionType) {

        // Makes sure the client exists before subscribing, since the subscribe helpers dereference
        // it.
        createPusherClient();

        // subscribe to the shared case channel or to the user channel
        if (subscriptionType == SubscriptionType.SHARED_CASE) {
            subscribeSharedChannel();
        } else {
            subscribeUserChannel();
        }

        // The listener registered here captures this call's subscriptionType. CONNECTED stores the
        // socket id, while DISCONNECTED or an error falls back to polling only for GENERAL and
        // only when polling is not already running.
        pusher.connect(new com.pusher.client.connection.ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange d) {
                Log.i("Pusher Handler", "Pusher state: " + d.getCurrentState());

                if (d.getCurrentState() == com.pusher.client.connection.ConnectionState.CONNECTED) {


                    if (pusher.getConnection() != null) {
                        PusherHandler.socketId = pusher.getConnection().getSocketId();
                    }
                    Log.i("Pusher Handler", "Connected successfully!");
                } else if (d.getCurrentState() == com.pusher.client.connection.ConnectionState.DISCONNECTED) {
                    // A shared-case connection that drops never starts polling, because only the
                    // user channel has a polling substitute.
                    if (!pollingActive && subscriptionType == SubscriptionType.GENERAL) {
                        startPolling();
                    }
                }
            }

            @Override
            public void onError(String s, String code, Exception e) {
                Log.i("Pusher Handler", "pusher connection error");
                Log.i("Pusher Handler", "message: " + s);
                Log.i("Pusher Handler", "code: " + code);
                if (!pollingActive && subscriptionType == SubscriptionType.GENERAL) {
                    startPolling();
                }
            }
        });

    }

    private boolean isUserChannelConnected() {
        // True only when the client has a private channel object under this name and it reports
        // itself subscribed.
        if (null != pusher && null != userChannelName && pusher.getPrivateChannel(userChannelName) != null) {
            Log.i("Pusher Handler", "Already Connected to: " + userChannelName);
            return pusher.getPrivateChannel(userChannelName).isSubscribed();
        }
        return false;
    }

    /**
     * The flags pick which lookup is used: private, presence, or the plain channel when both are
     * false. Callers pass at most one true flag.
     */
    private boolean isChannelConnected(boolean privateChannel, boolean presenceChannel) {

        boolean isConnected = false;
        if (null != pusher && null != sharedCaseChannelName) {

            if (privateChannel && pusher.getPrivateChannel(sharedCaseChannelName) != null) {
                isConnected = pusher.getPrivateChannel(sharedCaseChannelName).isSubscribed();
            }

            if (presenceChannel && pusher.getPresenceChannel(sharedCaseChannelName) != null) {
                isConnected = pusher.getPresenceChannel(sharedCaseChannelName).isSubscribed();
            }

            if (!privateChannel && !presenceChannel && pusher.getChannel(sharedCaseChannelName) != null) {
                isConnected = pusher.getChannel(sharedCaseChannelName).isSubscribed();
            }
        }
        Log.i("Pusher Handler", "Is Already Connected to: " + userChannelName + "? " + isConnected);
        return isConnected;
    }


    /**
     * Sets the flag, removes any pending tick so repeated calls never stack two loops, and
     * schedules the first tick 10 seconds out. Each tick adds 10000 to the static counter, fires
     * one asynchronous request and either reschedules itself or reconnects. Example: starting at
     * 0, ticks at 10, 20 … 70 seconds reach 70000 on the seventh tick and trigger a reconnect. The
     * counter is reset only there, so polling stopped at 30000 and restarted later reconnects
     * after four more ticks.
     */
    private void startPolling() {
        pollingActive = true;
        if (pollingHandler == null) {
            pollingHandler = new Handler(Looper.getMainLooper());
        } else {
            pollingHandler.removeCallbacks(pollingRunnable);
        }
        pollingRunnable = new Runnable() {
            @Override
            public void run() {

                Log.i("Pusher Handler", "Polling request sent");
                // Counted before the request, so failed polls count toward the reconnect time too.
                pollingElapsedMillis += 10 * 1000;
                // The callback runs asynchronously, so the rescheduling below happens without
                // waiting for this response.
                api.getPusherMessages(lastPollingMessageId).enqueue(new Callback<List<PusherMessage>>() {
                    @Override
                    public void onResponse(Call<List<PusherMessage>> call, Response<List<PusherMessage>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Log.i("Pusher Handler", "Polling request success");
                            for (PusherMessage message : response.body()) {
                                // After the loop the cursor holds the last message's id. An empty
                                // list or a failed request leaves it unchanged, so the next poll
                                // asks from the same point.
                                lastPollingMessageId = message.id;
                                Log.i("Pusher Handler", "GOT POLLING EVENT: " + message.event + " " + message.data);
                                // The payload is turned into a string so it goes through the same
                                // JSON parsing as socket event data.
                                dispatchEvent(message.event, message.data.toString());
                            }
                        } else {
                            Log.i("Pusher Handler", "Polling request failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PusherMessage>> call, Throwable t) {
                        Log.i("Pusher Handler", "Polling request failed");
                    }
                });

                // With no current user the tick is not rescheduled, so polling stops while
                // pollingActive stays true.
                if (UserManager.getCurrentUser() == null) {
                    return;
                }

                // Try to reconnect pusher after 70 seconds of polling
                if (70 * 1000 == pollingElapsedMillis && !UserManager.getCurrentUser().isOnlyPolling()) {
                    Log.i("Pusher Handler", "Reconnecting Pusher");
                    pollingElapsedMillis = 0;
                    // Polling is cancelled before connecting, so if this connection fails the
                    // listener sees pollingActive false and starts polling again.
                    cancelPolling();
                    connect(SubscriptionType.GENERAL);
                } else {
                    // Polling-only users never take the reconnect branch, so for them the loop
                    // continues every 10 seconds indefinitely.
                    pollingHandler.postDelayed(this, 10 * 1000);
                }
            }
        };

        pollingHandler.postDelayed(pollingRunnable, 10 * 1000);
    }


    /**
     * Clears the runnable and the flag, so pausePolling then does nothing and resumePolling does
     * not restart. The elapsed counter is left as it is.
     */
    private void cancelPolling() {
        Log.i("Pusher Handler", "cancelPolling");
        if (pollingHandler != null) {
            pollingHandler.removeCallbacks(pollingRunnable);
        }
        pollingActive = false;
        pollingRunnable = null;
    }


    private void subscribeUserChannel() {

        Log.i("Pusher Handler", "Trying to subscribe to: " + userChannelName);

        // Skips subscribing when the user channel is already subscribed, so repeated connect calls
        // do not bind the events twice.
        if (!isUserChannelConnected()) {

            try {
                // Only the four listed event names reach onEvent. Any exception from
                // subscribePrivate is swallowed.
                pusher.subscribePrivate(userChannelName, new PrivateChannelEventListener() {
                    @Override
                    public void onAuthenticationFailure(String s, Exception e) {
                        Log.i("Pusher Handler", "pusher auth failed");
                        Log.i("Pusher Handler", String.format(Locale.US, "Authentication failure due to [%s]", s));
                        Log.i("Pusher Handler", String.format(Locale.US, "exception was [%s]", e));
                        // Auth failure starts polling even if it is already running. startPolling
                        // removes the pending tick first, so this restarts the 10 second timer
                        // instead of adding a second loop.
                        startPolling();
                    }

                    @Override
                    public void onSubscriptionSucceeded(String channelName) {
                        Log.i("Pusher Handler", "pusher subscription success, channel: " + channelName);
                    }

                    @Override
                    public void onEvent(String channelName, String event, String data) {
                        Log.i("Pusher Handler", "GOT EVENT: " + channelName + " " + event + " " + data);
                        // A live event shows the socket works, so polling is stopped. Events on
                        // shared-case channels do not do this.
                        if (pollingRunnable != null) {
                            cancelPolling();
                        }
                        dispatchEvent(event, data);
                    }
                }, new String[]{"case_data_updating", "case_data_ready", "image_type_resolved", "frontal_image_changed"});
            } catch (Exception ex) {
            }
        } else {
            Log.i("Pusher Handler", "Already subscribed to: " + userChannelName);
        }

    }

    private void subscribeSharedChannel() {

        Log.d("Pusher Handler", "Trying to subscribe to channel: " + sharedCaseChannelName);

        // Nothing happens before joinSharedCase has supplied a non-empty name.
        if (null != sharedCaseChannelName && !sharedCaseChannelName.isEmpty()) {
            // A name starting with "private" gets a private subscription, one starting with
            // "presence" a presence subscription, and any other name a public one. Each is skipped
            // when already subscribed.
            if (sharedCaseChannelName.startsWith("private")) {
                if (!isChannelConnected(true, false)) {
                    subscribePrivateSharedCase();
                }

            } else if (sharedCaseChannelName.startsWith("presence")) {
                if (!isChannelConnected(false, true)) {
                    subscribePresenceSharedCase();
                }
            } else {
                if (!isChannelConnected(false, false)) {
                    subscribePublicSharedCase();
                }
            }
        }
    }

    private void subscribePublicSharedCase() {
        Log.i("Pusher Handler", "Trying to subscribe to shared case: " + sharedCaseChannelName);
        try {
            // Shared-case channels listen only for new_comment. Exceptions from subscribing are
            // swallowed.
            pusher.subscribe(sharedCaseChannelName, new com.pusher.client.channel.ChannelEventListener() {

                @Override
                public void onSubscriptionSucceeded(String channelName) {
                    Log.i("Pusher Handler", "pusher subscription success, shared case channel: " + channelName);
                }

                @Override
                public void onEvent(String channelName, String event, String data) {
                    Log.i("Pusher Handler", "GOT EVENT: " + channelName + " " + event + " " + data);
                    dispatchEvent(event, data);
                }
            }, "new_comment");

        } catch (Exception ex) {
        }

    }

    private void subscribePresenceSharedCase() {
        Log.i("Pusher Handler", "Trying to subscribe to presence shared case: " + sharedCaseChannelName);
        try {
            // Authentication failure here is only logged and does not start polling, unlike on the
            // user channel.
            pusher.subscribePresence(sharedCaseChannelName, new com.pusher.client.channel.PresenceChannelEventListener() {
                @Override
                public void userSubscribed(String channelName, User i) {
                    Log.i("Pusher Handler", "pusher user subscribed, presence shared case channel: " + channelName);
                }

                @Override
                public void userUnsubscribed(String channelName, User i) {
                    Log.i("Pusher Handler", "pusher user un-subscribed, presence shared case channel: " + channelName);
                }

                @Override
                public void onAuthenticationFailure(String channelName, Exception e) {
                    Log.i("Pusher Handler", "pusher subscription authentication failure, private shared case channel: " + channelName);
                }

                @Override
                public void onSubscriptionSucceeded(String channelName) {
                    Log.i("Pusher Handler", "pusher user subscription succeeded, presence shared case channel: " + channelName);
                }

                // Member list updates are ignored. Only comment events are acted on.
                @Override
                public void onUsersInformationReceived(String channel, Set<User> set) {
                }

                @Override
                public void onEvent(String channelName, String event, String data) {
                    Log.i("Pusher Handler", "GOT EVENT: " + channelName + " " + event + " " + data);
                    dispatchEvent(event, data);
                }
            }, new String[]{"new_comment"});
        } catch (Exception ex) {
        }

    }

    private void subscribePrivateSharedCase() {
        Log.i("Pusher Handler", "Trying to subscribe to private shared case: " + sharedCaseChannelName);

        try {
            // Same handling as the presence case: failures are logged and events go straight to
            // dispatchEvent.
            pusher.subscribePrivate(sharedCaseChannelName, new PrivateChannelEventListener() {
                @Override
                public void onAuthenticationFailure(String channelName, Exception e) {
                    Log.i("Pusher Handler", "pusher subscription failure, private shared case channel: " + channelName);
                }

                @Override
                public void onSubscriptionSucceeded(String channelName) {
                    Log.i("Pusher Handler", "pusher subscription success, private shared case channel: " + channelName);
                }

                @Override
                public void onEvent(String channelName, String event, String data) {
                    Log.i("Pusher Handler", "GOT EVENT: " + channelName + " " + event + " " + data);
                    dispatchEvent(event, data);
                }
            }, new String[]{"new_comment"});
        } catch (Exception ex) {
        }

    }


    private boolean isCaseChannelMissing() {
        return SharedCaseManager.getInstance() == null || SharedCaseManager.getInstance().getSelectedSharedCase() == null;
    }


    /**
     * Single entry point for socket and polling events. A null event name throws
     * NullPointerException, because a String switch calls hashCode on it.
     */
    private void dispatchEvent(String event, String data) {
        switch (event) {
            case "case_data_updating":
                handleCaseDataUpdating(data);
                break;
            case "case_data_ready":
                handleCaseDataReady(data);
                break;
            case "new_comment":
                handleNewComment(data);
                break;
            case "image_type_resolved":
                handleImageTypeResolved(data);
                break;
            case "frontal_image_changed":
                handleFrontalImageChanged(data);
                break;
            // Unknown names are logged and dropped without failing.
            default:
                Log.i("Pusher Handler", "Pusher event " + event + " is unsupported: data: " + data);
                break;
        }
    }

    /**
     * Parses a case_data_updating event and forwards it.
     */
    private void handleCaseDataUpdating(String data) {
        Gson gson = new Gson();
        try {

            // Gson returns null for null or empty input, which the check below turns into a silent
            // no-op. Malformed JSON is caught, but exceptions from PusherEventHandler propagate.
            PusherMessageCaseDataUpdating pusherMessage = gson.fromJson(data, new TypeToken<PusherMessageCaseDataUpdating>() {
            }.getType());
            if (pusherMessage != null) {
                PusherEventHandler.handleCaseDataUpdating(pusherMessage);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a case_data_ready event and forwards it.
     */
    private void handleCaseDataReady(String data) {
        Gson gson = new Gson();
        try {
            // Also catches JsonIOException, unlike the other typed handlers.
            final PusherMessageCaseDataReady pusherMessage = gson.fromJson(data, new TypeToken<PusherMessageCaseDataReady>() {
            }.getType());
            if (pusherMessage != null) {
                PusherEventHandler.handleCaseDataReady(pusherMessage);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an image_type_resolved event and forwards it.
     */
    private void handleImageTypeResolved(String data) {
        Gson gson = new Gson();
        try {
            PusherMessageImageTypeResolved pusherMessage = gson.fromJson(data, new TypeToken<PusherMessageImageTypeResolved>() {
            }.getType());
            if (pusherMessage != null) {
                PusherEventHandler.handleImageTypeResolved(pusherMessage);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the frontal image of a case is changed.
     */
    private void handleFrontalImageChanged(String data) {
        Gson gson = new Gson();
        try {
            // Parses into the same message type as image_type_resolved, but forwards it to the
            // frontal-image method of PusherEventHandler.
            PusherMessageImageTypeResolved pusherMessage = gson.fromJson(data, new TypeToken<PusherMessageImageTypeResolved>() {
            }.getType());
            if (pusherMessage != null) {
                PusherEventHandler.handleFrontalImageTypeResolved(pusherMessage);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    private void handleNewComment(String data) {
        try {
            Gson gson = new Gson();
            // Catches every Exception, including any thrown by PusherEventHandler while handling
            // the comment.
            NewPusherComment theNewComment = gson.fromJson(data, NewPusherComment.class);
            if (theNewComment != null) {
                PusherEventHandler.handleNewComment(theNewComment);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
