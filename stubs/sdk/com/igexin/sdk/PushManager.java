// Stand-in for the Getui push SDK's PushManager: no push server; a test or run hands messages over with deliverMessage.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.clientid";
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service and gives this process its client id. */
    public void initialize(Context context, Class<?> userService) {
        if (clientId == null) {
            // Made at once in this process, whereas the real SDK gets the client id from Getui's
            // server and reports it later.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        context.startService(new Intent(context, userService));
        if (intentService != null) {
            context.startService(toIntentService(context).putExtra(EXTRA_CLIENT_ID, clientId));
        }
    }

    /** Remembers the app's GTIntentService; it receives the client id once there is one. */
    public void registerPushIntentService(Context context, Class<?> service) {
        intentService = service;
        if (clientId != null) {
            context.startService(toIntentService(context).putExtra(EXTRA_CLIENT_ID, clientId));
        }
    }

    /** The client id made by initialize, or null before it. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** Hands a pass-through message to the registered GTIntentService. */
    public void deliverMessage(Context ctx, byte[] payload) {
        if (intentService != null) {
            ctx.startService(toIntentService(ctx).putExtra(EXTRA_PAYLOAD, payload));
        }
    }

    private Intent toIntentService(Context context) {
        return new Intent(context, intentService);
    }
}
