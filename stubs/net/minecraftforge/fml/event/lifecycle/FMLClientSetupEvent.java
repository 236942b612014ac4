// Stand-in for Forge's client setup event, posted on a mod's bus group.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class FMLClientSetupEvent {
    public static EventBus<FMLClientSetupEvent> getBus(BusGroup group) {
        return group.getBus(FMLClientSetupEvent.class);
    }
}
