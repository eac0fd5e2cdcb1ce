// Stand-in for Minecraft 1.21.1's SoundEvents (class_3417): only the members this mod calls.
package net.minecraft;

/**
 * The sounds the mod plays, registered in SOUND_EVENT under their vanilla ids (minecraft:block.anvil.land ...). As in
 * the game, some constants are the sound and some its registry Reference.
 */
public class class_3417 {
    /** AMBIENT_UNDERWATER_ENTER. */
    public static final class_3414 field_14756 = register("ambient.underwater.enter");
    /** BLOCK_AMETHYST_BLOCK_CHIME. */
    public static final class_3414 field_26980 = register("block.amethyst_block.chime");
    /** BLOCK_AMETHYST_BLOCK_RESONATE. */
    public static final class_3414 field_43154 = register("block.amethyst_block.resonate");
    /** BLOCK_AMETHYST_BLOCK_STEP. */
    public static final class_3414 field_26941 = register("block.amethyst_block.step");
    /** BLOCK_ANVIL_LAND. */
    public static final class_3414 field_14833 = register("block.anvil.land");
    /** BLOCK_ANVIL_USE. */
    public static final class_3414 field_14559 = register("block.anvil.use");
    /** BLOCK_BEACON_DEACTIVATE. */
    public static final class_3414 field_19344 = register("block.beacon.deactivate");
    /** BLOCK_BEACON_POWER_SELECT. */
    public static final class_3414 field_14891 = register("block.beacon.power_select");
    /** BLOCK_BELL_RESONATE. */
    public static final class_3414 field_19167 = register("block.bell.resonate");
    /** BLOCK_BREWING_STAND_BREW. */
    public static final class_3414 field_14978 = register("block.brewing_stand.brew");
    /** BLOCK_CHAIN_PLACE. */
    public static final class_3414 field_24063 = register("block.chain.place");
    /** BLOCK_DEEPSLATE_BREAK. */
    public static final class_3414 field_28973 = register("block.deepslate.break");
    /** BLOCK_DISPENSER_FAIL. */
    public static final class_3414 field_14701 = register("block.dispenser.fail");
    /** BLOCK_ENCHANTMENT_TABLE_USE. */
    public static final class_3414 field_15119 = register("block.enchantment_table.use");
    /** BLOCK_FIRE_AMBIENT. */
    public static final class_3414 field_14993 = register("block.fire.ambient");
    /** BLOCK_FIRE_EXTINGUISH. */
    public static final class_3414 field_15102 = register("block.fire.extinguish");
    /** BLOCK_GLASS_BREAK. */
    public static final class_3414 field_15081 = register("block.glass.break");
    /** BLOCK_GRAVEL_BREAK. */
    public static final class_3414 field_15211 = register("block.gravel.break");
    /** BLOCK_LAVA_AMBIENT. */
    public static final class_3414 field_15021 = register("block.lava.ambient");
    /** BLOCK_NOTE_BLOCK_BASEDRUM. */
    public static final class_6880.class_6883<class_3414> field_15047 = registerReference("block.note_block.basedrum");
    /** BLOCK_NOTE_BLOCK_BASS. */
    public static final class_6880.class_6883<class_3414> field_14624 = registerReference("block.note_block.bass");
    /** BLOCK_NOTE_BLOCK_BELL. */
    public static final class_6880.class_6883<class_3414> field_14793 = registerReference("block.note_block.bell");
    /** BLOCK_NOTE_BLOCK_CHIME. */
    public static final class_6880.class_6883<class_3414> field_14725 = registerReference("block.note_block.chime");
    /** BLOCK_NOTE_BLOCK_DIDGERIDOO. */
    public static final class_6880.class_6883<class_3414> field_18310 = registerReference("block.note_block.didgeridoo");
    /** BLOCK_NOTE_BLOCK_HAT. */
    public static final class_6880.class_6883<class_3414> field_15204 = registerReference("block.note_block.hat");
    /** BLOCK_NOTE_BLOCK_PLING. */
    public static final class_6880.class_6883<class_3414> field_14622 = registerReference("block.note_block.pling");
    /** BLOCK_PISTON_EXTEND. */
    public static final class_3414 field_15134 = register("block.piston.extend");
    /** BLOCK_SAND_FALL. */
    public static final class_3414 field_14943 = register("block.sand.fall");
    /** BLOCK_SCULK_SENSOR_CLICKING. */
    public static final class_3414 field_28081 = register("block.sculk_sensor.clicking");
    /** BLOCK_STONE_BREAK. */
    public static final class_3414 field_15026 = register("block.stone.break");
    /** BLOCK_WOOL_PLACE. */
    public static final class_3414 field_15226 = register("block.wool.place");
    /** ENTITY_ALLAY_HURT. */
    public static final class_3414 field_38369 = register("entity.allay.hurt");
    /** ENTITY_ALLAY_ITEM_GIVEN. */
    public static final class_3414 field_38370 = register("entity.allay.item_given");
    /** ENTITY_ALLAY_ITEM_TAKEN. */
    public static final class_3414 field_38371 = register("entity.allay.item_taken");
    /** ENTITY_ENDERMAN_TELEPORT. */
    public static final class_3414 field_14879 = register("entity.enderman.teleport");
    /** ENTITY_GENERIC_EXPLODE. */
    public static final class_6880.class_6883<class_3414> field_15152 = registerReference("entity.generic.explode");
    /** ENTITY_HORSE_SADDLE. */
    public static final class_3414 field_14704 = register("entity.horse.saddle");
    /** ENTITY_ITEM_BREAK. */
    public static final class_3414 field_15075 = register("entity.item.break");
    /** ENTITY_ITEM_PICKUP. */
    public static final class_3414 field_15197 = register("entity.item.pickup");
    /** ENTITY_LIGHTNING_BOLT_THUNDER. */
    public static final class_3414 field_14865 = register("entity.lightning_bolt.thunder");
    /** ENTITY_PLAYER_ATTACK_WEAK. */
    public static final class_3414 field_14625 = register("entity.player.attack.weak");
    /** ENTITY_PLAYER_HURT. */
    public static final class_3414 field_15115 = register("entity.player.hurt");
    /** ENTITY_PLAYER_LEVELUP. */
    public static final class_3414 field_14709 = register("entity.player.levelup");
    /** ENTITY_SLIME_JUMP. */
    public static final class_3414 field_14919 = register("entity.slime.jump");
    /** ENTITY_SNOWBALL_THROW. */
    public static final class_3414 field_14873 = register("entity.snowball.throw");
    /** ENTITY_VILLAGER_NO. */
    public static final class_3414 field_15008 = register("entity.villager.no");
    /** ENTITY_WARDEN_HEARTBEAT. */
    public static final class_3414 field_38068 = register("entity.warden.heartbeat");
    /** ENTITY_WARDEN_SONIC_BOOM. */
    public static final class_3414 field_38830 = register("entity.warden.sonic_boom");
    /** ENTITY_WITHER_SPAWN. */
    public static final class_3414 field_14792 = register("entity.wither.spawn");
    /** ENTITY_WOLF_HOWL. */
    public static final class_3414 field_15117 = register("entity.wolf.howl");
    /** ENTITY_ZOMBIE_INFECT. */
    public static final class_3414 field_14986 = register("entity.zombie.infect");
    /** ENTITY_ZOMBIE_VILLAGER_CONVERTED. */
    public static final class_3414 field_15168 = register("entity.zombie_villager.converted");
    /** EVENT_RAID_HORN. */
    public static final class_6880.class_6883<class_3414> field_17266 = registerReference("event.raid.horn");
    /** ITEM_BUNDLE_DROP_CONTENTS. */
    public static final class_3414 field_34375 = register("item.bundle.drop_contents");
    /** ITEM_CROSSBOW_SHOOT. */
    public static final class_3414 field_15187 = register("item.crossbow.shoot");
    /** ITEM_ELYTRA_FLYING. */
    public static final class_3414 field_14572 = register("item.elytra.flying");
    /** ITEM_GOAT_HORN_PLAY. */
    public static final class_3414 field_39025 = register("item.goat_horn.play");
    /** UI_BUTTON_CLICK. */
    public static final class_6880.class_6883<class_3414> field_15015 = registerReference("ui.button.click");

    private static class_3414 register(String id) {
        class_2960 key = class_2960.method_60656(id);
        // The sound made here holds only its id; the game builds it with SoundEvent.of, which also
        // gives it a range that varies with the volume it is played at.
        return class_2378.method_10230(class_7923.SOUND_EVENT, key, new class_3414(key));
    }

    private static class_6880.class_6883<class_3414> registerReference(String id) {
        class_2960 key = class_2960.method_60656(id);
        return class_2378.method_47985(class_7923.SOUND_EVENT, key, new class_3414(key));
    }
}
