// Stand-in for Architectury API's EntityEvent: living entity death and hurt.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

public interface EntityEvent {
    /** Fired when a living entity dies; isFalse() cancels the death. */
    Event<LivingDeath> LIVING_DEATH = EventFactory.createEventResult(LivingDeath.class);
    /** Fired before a living entity takes damage; isFalse() cancels the damage. */
    Event<LivingHurt> LIVING_HURT = EventFactory.createEventResult(LivingHurt.class);

    interface LivingDeath {
        EventResult die(class_1309 entity, class_1282 source);
    }

    interface LivingHurt {
        EventResult hurt(class_1309 entity, class_1282 source, float amount);
    }
}
