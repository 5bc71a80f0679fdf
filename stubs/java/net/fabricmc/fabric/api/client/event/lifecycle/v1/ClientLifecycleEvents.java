// Stand-in for Fabric API's ClientLifecycleEvents.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientLifecycleEvents {
    public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>(ClientStopping.class, callbacks -> client -> {
        for (ClientStopping callback : callbacks) callback.onClientStopping(client);
    });

    public interface ClientStopping {
        void onClientStopping(class_310 client);
    }
}
