// Stand-in for Forge's event that lets a mod add key mappings to the Controls screen.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterKeyMappingsEvent {
    public static final EventBus<RegisterKeyMappingsEvent> BUS = new EventBus<>();

    public void register(KeyMapping mapping) {
        // This only adds to ALL, whereas Forge appends the mapping to the options' key list.
        KeyMapping.ALL.add(mapping);
    }
}
